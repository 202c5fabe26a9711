/*
 * Base for objects that act on one server reply; subclasses receive the reply text and an optional
 * Messenger and do their work in handle().
 */
package connection;

import android.os.Messenger;

/**
 * 处理服务器的一条回复；有 Messenger 时把结果交给它。
 */
public abstract class ReplyHandler {
    protected final String reply;
    protected final Messenger messenger;

    protected ReplyHandler(String reply, Messenger messenger) {
        this.reply = reply;
        this.messenger = messenger;
    }

    public abstract void handle();
}
