/*
 * Handles the server's reply to an order request. It reads the trade number from the encoded
 * message, registers a PurchaseReceiver on the application context for the login reply that
 * follows payment, and shows the payment dialog for that trade number. When the number is empty or
 * the activity is finishing, it shows nothing and registers no receiver.
 */
package com.cydador.go.baodian.content.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.cydador.go.baodian.content.ui.PayReplyDialogFragment;
import com.cydador.go.baodian.model.struct.Settings;

import protocol.MessageCodec;

/**
 * 收到订单号后等待支付确认：显示 PayReplyDialogFragment，并准备记下确认后的购买。
 */
class OrderReplyReceiver extends BroadcastReceiver {
    final FragmentActivity activity;

    OrderReplyReceiver(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering first makes this receiver handle a single reply, even when it returns
        // early below.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
        Settings s = MessageCodec.getInstance().decode(intent.getStringExtra("Msg"));
        String tradeNo = s.getString("订单号");
        if (tradeNo.length() == 0 || activity.isFinishing()) {
            return;
        }
        // The login reply after a confirmed payment comes as a broadcast to this app's package (ServiceCallback).
        Context app = activity.getApplicationContext();
        IntentFilter filter = new IntentFilter(PurchaseReceiver.ACTION_LOGIN_IA);
        // From API 33 a receiver registered at runtime must say whether it is exported; the
        // not-exported flag limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(new PurchaseReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(new PurchaseReceiver(), filter);
        }
        PayReplyDialogFragment.newInstance(tradeNo).show(activity.getSupportFragmentManager(),
                PayReplyDialogFragment.TAG);
    }
}
