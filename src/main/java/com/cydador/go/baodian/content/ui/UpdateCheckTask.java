/*
 * Downloads the update description off the main thread, then, back on the main thread, compares
 * its version code with the installed package's. Only a newer version on a live activity opens
 * UpdateDialog.
 */
package com.cydador.go.baodian.content.ui;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.cydador.go.baodian.model.UpdateInfoParser;
import com.cydador.go.baodian.model.struct.UpdateInfo;
import com.cydador.go.baodian.network.NetworkConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 启动时检查新版本：读取更新说明，版本号比本程序新时显示更新对话框。
 */
class UpdateCheckTask extends AsyncTask<Void, Void, UpdateInfo> {
    final MainActivity activity;

    UpdateCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The update description, or null when the server cannot be reached or its XML is unreadable.
     */
    @Override
    protected UpdateInfo doInBackground(Void... params) {
        // try-with-resources closes the stream whether parsing returns or throws.
        try (InputStream in = new URL(NetworkConfig.UPDATE_URL).openStream()) {
            return UpdateInfoParser.parse(in);
        } catch (IOException e) {
            Log.w("UpdateCheckTask", "no update description", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(UpdateInfo info) {
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (info != null && info.getVersionCode() > versionCode && !activity.isFinishing()) {
                // commitAllowingStateLoss lets the dialog be added even if the activity has saved
                // its state by the time the download ends; a plain commit would throw in that
                // case.
                activity.getSupportFragmentManager().beginTransaction()
                        .add(UpdateDialog.newInstance(info), "UpdateDialog").commitAllowingStateLoss();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("UpdateCheckTask", "no package info", e);
        }
    }
}
