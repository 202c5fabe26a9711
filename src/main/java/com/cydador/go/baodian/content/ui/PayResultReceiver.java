/*
 * Handles the service's reply to a payment confirmation for PayReplyDialogFragment. The Msg extra
 * is decoded into Settings, and its code selects one of two outcomes. On the first, it starts a
 * service request carrying the device id, shows a toast, cancels the owner's pending timeout and
 * dismisses the dialog. On the second, it retries through the owner's scheduleCheck while retries
 * remain; otherwise it shows a longer toast and closes the same way. Any other code is ignored.
 */
package com.cydador.go.baodian.content.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cydador.go.baodian.model.struct.Settings;
import com.cydador.go.baodian.network.ContactWithService;

import common.DeviceIdProvider;
import protocol.MessageCodec;

class PayResultReceiver extends BroadcastReceiver {
    final com.cydador.go.baodian.content.ui.PayReplyDialogFragment owner;

    PayResultReceiver(com.cydador.go.baodian.content.ui.PayReplyDialogFragment payReplyDialogFragment) {
        this.owner=payReplyDialogFragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String Msg=intent.getStringExtra("Msg");
        Settings s=MessageCodec.getInstance().decode(Msg);
        if (s.code.equals("q确认支付MP成功")){
            Intent intent1=new Intent(context,ContactWithService.class);
            intent1.putExtra("Action","com.cydador.go.msg.ia");
            intent1.putExtra("Cmd","q用户登录IA");
            Bundle bundle=new Bundle();
            bundle.putString("设备Id",new DeviceIdProvider(context).getDeviceId().toString());
            intent1.putExtras(bundle);
            context.startService(intent1);

            Toast.makeText(context, "支付确认成功!",0).show();

            // The timeout must be removed before dismissing, or PayTimeoutRunnable would still run
            // later and show its timeout toast.
            owner.handler.removeCallbacks(owner.timeoutRunnable);

            owner.dismiss();

        }else if (s.code.equals("q确认支付MP失败")){
            // The post-decrement tests the count before lowering it. With retries at 1, the first
            // failure retries and leaves 0, and the next failure falls to the else branch.
            if (owner.retries-->0){
                //重试
                owner.scheduleCheck();
            }else {
                Toast.makeText(context,"支付确认失败，服务器忙或数据异常，请联系客服！\n客服热线："
                        + "000-00000000" + "\n客服QQ： " + "100000000"+"\n详细联系方式请查看“关于”",1).show();
                owner.handler.removeCallbacks(owner.timeoutRunnable);
                owner.dismiss();
            }

        }
    }
}
