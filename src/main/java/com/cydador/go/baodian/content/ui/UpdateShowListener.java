/*
 * When the dialog is shown and the update is marked important, disables the negative button, so
 * only the upgrade button can be used.
 */
package com.cydador.go.baodian.content.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.cydador.go.baodian.model.struct.UpdateInfo;

class UpdateShowListener implements DialogInterface.OnShowListener
{
    final UpdateDialog owner;
    final UpdateInfo updateInfo;

    UpdateShowListener(UpdateDialog owner, UpdateInfo updateInfo)
    {
        this.owner = owner;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        if (updateInfo.isImportant())
        {
            AlertDialog alert = (AlertDialog) dialog;
            // AlertDialog buttons exist only once the dialog has been shown, which is why this
            // runs in onShow rather than when the dialog is built.
            Button cancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            cancel.setEnabled(false);
        }
    }
}
