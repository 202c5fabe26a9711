/*
 * Keeps the bought flag as a boolean in the edition's "purchase" preferences file, reached through
 * PreferenceHelper; it reads false until setPurchased has written it.
 */
package com.cydador.go.baodian.content.controller;

import android.content.Context;

/**
 * 是否已购买全部内容。只有服务器确认支付后的登录成功才会记下购买。
 */
public class PurchaseChecker {
    static final String KEY_PURCHASED = "purchased";
    private final Context context;

    public PurchaseChecker(Context context) {
        this.context = context;
    }

    public boolean isPurchased() {
        return new PreferenceUtils.PreferenceHelper(context).getPreferences("purchase")
                .getBoolean(KEY_PURCHASED, false);
    }

    /**
     * Only PurchaseReceiver calls this, on the login reply that follows a confirmed payment.
     */
    void setPurchased() {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        new PreferenceUtils.PreferenceHelper(context).getPreferences("purchase").edit()
                .putBoolean(KEY_PURCHASED, true).apply();
    }
}
