/*
 * Same flow as the other grid listeners, for the third grid, which refreshCategories fills with
 * location records: highlight the item, set the label, store selectedItems[2], then search if
 * hasSelection allows.
 */
package com.melnolin.ui.uiview;

import android.view.View;
import android.widget.AdapterView;

import com.melnolin.db.DbRecord;

class VcSearchBar$3 implements AdapterView.OnItemClickListener {
    final VcSearchBar searchBar;

    VcSearchBar$3(VcSearchBar bar)
    {
        searchBar = bar;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        searchBar.categoryAdapters[2].setSelectedPosition(i);
        DbRecord dbrecord = (DbRecord)searchBar.categoryAdapters[2].getItem(i);
        if("00".equals(dbrecord.getValue("itemcode")))
            searchBar.categoryLayouts[2].setVisibility(8);
        else
            searchBar.categoryLayouts[2].setVisibility(0);
        searchBar.categoryTexts[2].setText(dbrecord.getValue("itemname"));
        searchBar.selectedItems[2] = dbrecord;
        // With every slot null or "00", no search message is posted, so the earlier results stay.
        if(searchBar.hasSelection())
            searchBar.doSearch();
    }
}
