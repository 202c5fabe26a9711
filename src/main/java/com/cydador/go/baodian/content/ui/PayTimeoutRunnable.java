/*
 * Runs when the payment confirmation takes too long. It removes the owner's pollRunnable so no
 * further check runs, shows a timeout toast and closes the dialog.
 */
package com.cydador.go.baodian.content.ui;

import android.widget.Toast;

class PayTimeoutRunnable implements Runnable {
    final com.cydador.go.baodian.content.ui.PayReplyDialogFragment owner;

    PayTimeoutRunnable(com.cydador.go.baodian.content.ui.PayReplyDialogFragment payReplyDialogFragment) {
        this.owner=payReplyDialogFragment;
    }

    @Override
    public void run() {
        owner.handler.removeCallbacks(owner.pollRunnable);
        Toast.makeText(owner.getActivity(),"通信超时，请重试！",0).show();
        // This dismissal tolerates being called after the host has saved its state.
        owner.dismissAllowingStateLoss();
    }
}
