/*
 * Same flow as the first grid's listener, for the second grid, which refreshCategories fills with
 * style records: highlight the item, set the label, store selectedItems[1], then search if
 * hasSelection allows.
 */
package com.melnolin.ui.uiview;

import android.view.View;
import android.widget.AdapterView;

import com.melnolin.db.DbRecord;

class VcSearchBar$2 implements AdapterView.OnItemClickListener {
    final VcSearchBar searchBar;

    VcSearchBar$2(VcSearchBar bar)
    {
        searchBar = bar;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        searchBar.categoryAdapters[1].setSelectedPosition(i);
        DbRecord dbrecord = (DbRecord)searchBar.categoryAdapters[1].getItem(i);
        if("00".equals(dbrecord.getValue("itemcode")))
            searchBar.categoryLayouts[1].setVisibility(8);
        else
            searchBar.categoryLayouts[1].setVisibility(0);
        searchBar.categoryTexts[1].setText(dbrecord.getValue("itemname"));
        searchBar.selectedItems[1] = dbrecord;
        // Picking "00" here while the other two slots are empty or "00" updates the label but
        // posts no search.
        if(searchBar.hasSelection())
            searchBar.doSearch();
    }
}
