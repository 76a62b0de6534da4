/*
 * Forwards item clicks from the fragment's ListView to its onListItemClick, passing the fragment's
 * list in place of the adapter view argument.
 */
package com.britezo.polonium.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class BaseListFragment$1 implements AdapterView.OnItemClickListener {
    final BaseListFragment fragment;

    BaseListFragment$1(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.onListItemClick(fragment.listView, view, position, id);
    }
}
