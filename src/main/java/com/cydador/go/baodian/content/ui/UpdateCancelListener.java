/*
 * Handles the update dialog's negative button by dismissing the dialog it was called for.
 */
package com.cydador.go.baodian.content.ui;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener
{
    final UpdateDialog owner;

    UpdateCancelListener(UpdateDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int button)
    {
        dialog.dismiss();
    }
}
