/*
 * Static helpers: one checks the type and state of the active network, the other asks
 * DeviceIdProvider for this device's id as text.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import common.DeviceIdProvider;

/**
 * 网络状态与客户端标识。
 */
public class NetworkUtils {
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null and the result is false; a connected mobile
        // network also gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The id this device logs in with.
     */
    public static String getClientId(Context context) {
        return new DeviceIdProvider(context).getDeviceId().toString();
    }
}
