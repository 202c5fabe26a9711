package com.cydador.go.baodian.content.ui;

import android.view.View;

/**
 * Passes every click to the owning fragment's dismiss(), whatever view was clicked.
 */
class DismissClickListener implements View.OnClickListener {
    final SectionSelectFragment owner;

    DismissClickListener(SectionSelectFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
