/*
 * Handles taps on the first category grid, which refreshCategories fills with singer records. It
 * highlights the tapped item, shows its name in the category label and stores it as
 * selectedItems[0]. It searches only while some selection has an itemcode other than "00".
 */
package com.melnolin.ui.uiview;

import android.view.View;
import android.widget.AdapterView;

import com.melnolin.db.DbRecord;
import com.melnolin.tool.AppLog;

class VcSearchBar$1 implements AdapterView.OnItemClickListener {
    final VcSearchBar searchBar;

    VcSearchBar$1(VcSearchBar bar)
    {
        searchBar = bar;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        AppLog.logInfo("VcSearchBar", "gridViewArray[0]  is  on click");
        searchBar.categoryAdapters[0].setSelectedPosition(i);
        DbRecord dbrecord = (DbRecord)searchBar.categoryAdapters[0].getItem(i);
        // An itemcode of "00" hides the label (8 is View.GONE) and any other code shows it (0 is
        // View.VISIBLE); the name text is set either way.
        if("00".equals(dbrecord.getValue("itemcode")))
            searchBar.categoryLayouts[0].setVisibility(8);
        else
            searchBar.categoryLayouts[0].setVisibility(0);
        searchBar.categoryTexts[0].setText(dbrecord.getValue("itemname"));
        searchBar.selectedItems[0] = dbrecord;
        if(searchBar.hasSelection())
            searchBar.doSearch();
    }
}
