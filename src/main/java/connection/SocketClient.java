package connection;

import android.content.Context;
import android.os.Messenger;

// TODO placeholder: replaced by the real client.
public class SocketClient {
    public interface Callback {
        boolean onMessage(String message);
    }

    public SocketClient(Context context) {
    }

    public void connect(String host, int port) {
    }

    public void send(String message) {
    }

    public void endSending() {
    }

    public boolean isFinished() {
        return true;
    }

    public void close() {
    }

    public Messenger getMessenger() {
        return null;
    }

    public void setMessenger(Messenger messenger) {
    }

    public void setCallback(Callback callback) {
    }
}
