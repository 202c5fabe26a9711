/*
 * Shows an alert announcing a new version and warning that updating uses a lot of data, suggesting
 * Wi-Fi. The positive button opens Wi-Fi settings and the negative one closes the dialog.
 */
package com.cydador.go.baodian.content.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class WifiUpdateDialogFragment extends DialogFragment {
    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("发现新版本")
                .setMessage("更新将耗费大量流量，建议在Wifi下更新！");
        builder.setPositiveButton("设置网络", new WifiSettingsClickListener(this));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        return builder.create();
    }
}
