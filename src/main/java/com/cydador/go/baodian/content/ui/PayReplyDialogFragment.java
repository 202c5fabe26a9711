/*
 * Blocks the screen with a progress dialog while a payment reply is awaited for the trade number
 * given to newInstance. A timeout is posted 20 s after the dialog is built. A check is posted 3 s
 * after the activity is created. A local receiver for ACTION_PAY_REPLY is live only while resumed.
 * Each helper is constructed with this fragment, and the timeout and the check share the handler
 * field.
 */
package com.cydador.go.baodian.content.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;

import com.cydador.go.baodian.shengduan1.R;

public class PayReplyDialogFragment extends DialogFragment {
    public static final String TAG = "ReplyDialog";
    /**
     * Senders must broadcast this exact action through LocalBroadcastManager for the receiver to
     * see it.
     */
    public static final String ACTION_PAY_REPLY = "com.cydador.go.msg.pay.reply";

    int retries = 2;

    Handler handler = new Handler();

    /**
     * 支付结果广播接收者
     */
    private BroadcastReceiver replyReceiver = new PayResultReceiver(this);

    Runnable timeoutRunnable = new PayTimeoutRunnable(this);

    Runnable pollRunnable = new PayReplyRunnable(this);

    public static PayReplyDialogFragment newInstance(String tradeNo) {
        PayReplyDialogFragment fragment = new PayReplyDialogFragment();
        Bundle args = new Bundle();
        args.putString("TradeNo", tradeNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press and outside touches cannot dismiss the dialog, so only code paths close it.
        setCancelable(false);
        handler.postDelayed(timeoutRunnable, 20000);
        return ProgressDialog.show(getContext(), getString(R.string.app_tip),
                getString(R.string.synchronization));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scheduleCheck();
    }

    /**
     * Each call adds one more delayed run of pollRunnable on the shared handler.
     */
    final void scheduleCheck() {
        handler.postDelayed(pollRunnable, 3000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause; the two calls must stay paired.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(replyReceiver,
                new IntentFilter(ACTION_PAY_REPLY));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(replyReceiver);
    }
}
