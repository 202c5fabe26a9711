/*
 * Closes the update dialog when its negative button is pressed.
 */
package com.cydador.go.baodian.content.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final WifiUpdateDialogFragment owner;

    CancelClickListener(WifiUpdateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
