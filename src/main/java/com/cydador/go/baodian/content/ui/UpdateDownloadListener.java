/*
 * Handles the upgrade button. With external storage mounted and Wi-Fi connected, it starts a
 * DownloadTask for the APK into the storage root and closes the dialog. Without Wi-Fi, it opens a
 * Wi-Fi prompt and leaves the update dialog open. Without mounted storage, it shows a centered
 * error toast, closes the dialog and, for an important update, finishes the host activity.
 */
package com.cydador.go.baodian.content.ui;

import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import common.DownloadTask;
import util.NetworkUtils;
import com.cydador.go.baodian.model.struct.UpdateInfo;

class UpdateDownloadListener implements View.OnClickListener
{
    final UpdateDialog owner;
    final UpdateInfo updateInfo;

    UpdateDownloadListener(UpdateDialog owner, UpdateInfo updateInfo)
    {
        this.owner = owner;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(View v)
    {
        String extState = Environment.getExternalStorageState();
        if (extState.equals(android.os.Environment.MEDIA_MOUNTED))
        {
            if (NetworkUtils.isWifiConnected(owner.getActivity()))
            {
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                DownloadTask task = new DownloadTask(owner.getActivity(), updateInfo.isImportant());
                // Arguments are the APK address first and the destination root path second.
                task.execute(updateInfo.getApkUrl(), rootPath);
                owner.dismiss();
            }
            else
            {
                FragmentTransaction ft = owner.getFragmentManager().beginTransaction();
                // The update dialog stays open behind the Wi-Fi prompt, so the user can tap
                // upgrade again afterwards.
                new WifiUpdateDialogFragment().show(ft, "ToWifi");
            }
        }
        else
        {
            Toast toast = Toast.makeText(owner.getActivity(), "更新失败，SD卡不存在或存储空间不足，请检查存储空间!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            owner.dismiss();
            // An important update cannot be skipped, so if the download cannot start, the host
            // screen is closed as well as the dialog.
            if (updateInfo.isImportant())
            {
                owner.getActivity().finish();
            }
        }
    }
}
