/*
 * Decodes the login reply and records the purchase only when the reply carries the success code.
 */
package com.cydador.go.baodian.content.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydador.go.baodian.model.struct.Settings;

import protocol.MessageCodec;

/**
 * 支付确认后的用户登录（PayResultReceiver 发出）成功时记下购买。
 */
class PurchaseReceiver extends BroadcastReceiver {
    static final String ACTION_LOGIN_IA = "com.cydador.go.msg.ia";

    @Override
    public void onReceive(Context context, Intent intent) {
        Settings s = MessageCodec.getInstance().decode(intent.getStringExtra("Msg"));
        if (s.code.equals("q用户登录IA成功")) {
            new PurchaseChecker(context).setPurchased();
        }
        // Any non-empty code ends the wait, so a failed login also unregisters. An empty code
        // leaves the receiver registered on the application context, where OrderReplyReceiver put
        // it.
        if (s.code.length() > 0) {
            context.getApplicationContext().unregisterReceiver(this);
        }
    }
}
