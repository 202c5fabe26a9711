/*
 * Opens the system Wi-Fi settings screen from the dialog's positive button; AlertDialog closes
 * itself after a button click.
 */
package com.cydador.go.baodian.content.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final WifiUpdateDialogFragment owner;

    WifiSettingsClickListener(WifiUpdateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
