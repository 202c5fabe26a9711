/*
 * On an item click, reports a one-based section number to the owning fragment's listener if one is
 * set, then always dismisses the fragment.
 */
package com.cydador.go.baodian.content.ui;

import android.view.View;

import common.ItemClickListener;

class ItemSelectListener implements ItemClickListener {
    final SectionSelectFragment owner;

    ItemSelectListener(SectionSelectFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(View v, int pos) {
        if (owner.listener != null) {
            // Positions start at 0, so a click on the first row reports section 1.
            owner.listener.onSectionSelected(pos + 1);
        }
        owner.dismiss();
    }
}
