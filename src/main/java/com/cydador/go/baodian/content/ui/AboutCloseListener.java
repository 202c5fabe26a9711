package com.cydador.go.baodian.content.ui;

import android.view.View;

/**
 * Passes every click on the close button to the dialog's dismiss().
 */
class AboutCloseListener implements View.OnClickListener {
    final AboutDialog owner;

    AboutCloseListener(AboutDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
