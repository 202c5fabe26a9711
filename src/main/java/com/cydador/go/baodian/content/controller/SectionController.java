/*
 * Starts a purchase. It registers an OrderReplyReceiver for the order action on the local
 * broadcast manager, then asks the ContactWithService service to create an order for this device.
 */
package com.cydador.go.baodian.content.controller;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.cydador.go.baodian.content.ui.SectionFragment;
import com.cydador.go.baodian.network.ContactWithService;

import common.DeviceIdProvider;

/**
 * 子节列表上的购买：向服务器申请订单，再等待支付确认。
 */
public class SectionController {
    /**
     * A pay action: ServiceCallback hands its replies on through LocalBroadcastManager.
     */
    static final String ACTION_ORDER = "com.cydador.go.msg.pay";

    /**
     * 申请一个订单；订单号到达后显示等待支付确认的对话框（OrderReplyReceiver）。
     */
    public static void startPurchase(FragmentActivity activity, SectionFragment fragment) {
        // The receiver is registered before the service starts, so an early reply cannot arrive
        // with no one listening.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new OrderReplyReceiver(activity),
                new IntentFilter(ACTION_ORDER));
        Intent intent = new Intent(activity, ContactWithService.class);
        // The same ACTION_ORDER string goes both in the filter above and in this request.
        intent.putExtra("Action", ACTION_ORDER);
        intent.putExtra("Cmd", "q生成订单MP");
        intent.putExtra("设备Id", new DeviceIdProvider(activity).getDeviceId().toString());
        activity.startService(intent);
    }
}
