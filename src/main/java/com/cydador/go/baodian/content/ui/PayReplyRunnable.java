/*
 * Asks ContactWithService to confirm a payment: when run, it starts the service with a fixed
 * action, a command string, this device's id and the order number from the owning dialog's
 * arguments.
 */
package com.cydador.go.baodian.content.ui;

import android.content.Intent;

import com.cydador.go.baodian.network.ContactWithService;

import common.DeviceIdProvider;

class PayReplyRunnable implements Runnable {
    final com.cydador.go.baodian.content.ui.PayReplyDialogFragment owner;

    PayReplyRunnable(com.cydador.go.baodian.content.ui.PayReplyDialogFragment payReplyDialogFragment) {
        this.owner=payReplyDialogFragment;
    }

    @Override
    public void run() {
        Intent intent=new Intent(owner.getActivity(), ContactWithService.class);
        intent.putExtra("Action","com.cydador.go.msg.pay.reply");
        intent.putExtra("Cmd","q确认支付MP");
        intent.putExtra("设备Id",new DeviceIdProvider(owner.getActivity()).getDeviceId().toString());
        // A missing arguments bundle or missing TradeNo sends an empty order number instead of
        // failing.
        intent.putExtra("订单号",owner.getArguments()==null?"":owner.getArguments().getString("TradeNo",""));
        owner.getActivity().startService(intent);
    }
}
