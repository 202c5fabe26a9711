/*
 * Turns a login reply into a Message for a client Messenger, decoding it into Settings and mapping
 * its code to a success or failure value.
 */
package com.cydador.go.baodian.network;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import connection.ReplyHandler;

import protocol.MessageCodec;

import com.cydador.go.baodian.model.struct.Settings;

public class LoginReplySender extends ReplyHandler {
    public LoginReplySender(String reply, Messenger messenger) { super(reply, messenger); }

    @SuppressWarnings("incomplete-switch")
    @Override
    public void handle() {
        if (messenger != null) {
            // The decoded Settings travel with the Message as msg.obj.
            Settings s = MessageCodec.getInstance().decode(reply);
            Message msg = Message.obtain();
            msg.obj = s;
            switch (s.code) {
                // An empty code sends nothing.
                case "":
                    return;
                case "q用户登录IA成功":
                    msg.what = NetworkConfig.WHAT_LOGIN_OK;
                    break;
                case "q用户登录IA失败":
                    msg.what = NetworkConfig.WHAT_LOGIN_FAIL;
                    // Any other code is still sent, with what left at 0 from Message.obtain.
                    break;
            }
            try {
                // pingBinder checks that the receiving process is still alive before sending.
                if (messenger.getBinder().pingBinder())
                    messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
