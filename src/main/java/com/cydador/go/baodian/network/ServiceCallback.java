/*
 * Socket reply callback that wraps each message in an Intent under a fixed action and broadcasts
 * it, choosing local or app-package delivery by action.
 */
package com.cydador.go.baodian.network;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import connection.SocketClient;

class ServiceCallback implements SocketClient.Callback {
    final ContactWithService service;
    /**
     * Becomes the Intent action and so decides the delivery path below.
     */
    final String action;

    ServiceCallback(ContactWithService service, String action) {
        this.service = service;
        this.action = action;
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public boolean onMessage(String msg) {
        Intent intent = new Intent(action);
        // The reply text is stored under the extra "Msg", which receivers must read.
        intent.putExtra("Msg", msg);
        // Pay actions stay in-process through LocalBroadcastManager. All other actions use
        // sendBroadcast, addressed to this app's own package only.
        switch (action) {
            case "com.cydador.go.msg.pay":
            case "com.cydador.go.msg.pay.reply":
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
                break;
            default:
                service.sendBroadcast(intent.setPackage(service.getPackageName()));
        }

        // Returns false after every message, whichever branch delivered it.
        return false;
    }
}
