package common;

import android.content.Context;
import android.provider.Settings;

/**
 * 本机的标识，用于登录和支付确认。
 */
public class DeviceIdProvider {
    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    /**
     * The system's ANDROID_ID, or "unknown" when the system gives none.
     */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "unknown";
    }
}
