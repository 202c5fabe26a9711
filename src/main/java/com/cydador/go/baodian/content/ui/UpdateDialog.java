/*
 * Builds a non-cancelable update prompt from an UpdateInfo that newInstance places in the
 * arguments. onCreateDialog gives the positive button no listener and adds UpdateShowListener,
 * which disables the negative button for important updates. onStart runs after the dialog is
 * created and sets UpdateDownloadListener on the positive button itself, so that clicking it does
 * not close the dialog automatically.
 */
package com.cydador.go.baodian.content.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import com.cydador.go.baodian.model.struct.UpdateInfo;

public class UpdateDialog extends DialogFragment
{
    public static UpdateDialog newInstance(UpdateInfo info)
    {
        UpdateDialog fragment = new UpdateDialog();
        Bundle args = new Bundle();
        args.putParcelable("UpdateInfo", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @android.support.annotation.NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // With cancel turned off, the back key and taps outside the dialog cannot close it; only
        // its buttons can.
        setCancelable(false);
        UpdateInfo updateInfo = getArguments().getParcelable("UpdateInfo");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("发现新版本").setMessage(updateInfo.getInfo());
        // The null listener is replaced in onStart() with one that closes the dialog only on some paths.
        builder.setPositiveButton("立即升级", null);
        builder.setNegativeButton("下次再说", new UpdateCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new UpdateShowListener(this, updateInfo));
        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        UpdateInfo updateInfo = getArguments().getParcelable("UpdateInfo");
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null)
        {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // Setting the button's own click listener replaces AlertDialog's handler, which would
            // dismiss the dialog after any click; UpdateDownloadListener now decides when to
            // dismiss.
            button.setOnClickListener(new UpdateDownloadListener(this, updateInfo));
        }
    }
}
