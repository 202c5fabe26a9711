package com.cydador.go.baodian.content.ui;

import android.view.View;

/**
 * Passes every click on the close button to the dialog's dismiss().
 */
class SettingsCloseListener implements View.OnClickListener {
    final SettingsDialog owner;

    SettingsCloseListener(SettingsDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
