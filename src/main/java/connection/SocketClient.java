/*
 * Keeps one line-based TCP connection. connect() opens the socket and starts a reader thread that
 * unescapes each incoming line and passes it on, while send() writes escaped lines from the
 * caller's thread. Each reply goes to a LoginReplySender when a Messenger is set, otherwise to the
 * Callback, otherwise it is dropped. The finished flag, messenger and callback are volatile
 * because the reader thread and callers share them. send is a no-op until connect succeeds, and
 * isFinished becomes true once the reader ends or connect fails.
 */
package connection;

import android.content.Context;
import android.os.Messenger;
import android.util.Log;

import com.cydador.go.baodian.network.LoginReplySender;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 与消息服务器的一条 TCP 连接：每行一条消息，读线程把每条回复交给 Messenger 或回调。
 */
public class SocketClient {
    private static final String TAG = "SocketClient";

    /**
     * 接收一条服务器回复。
     */
    public interface Callback {
        boolean onMessage(String message);
    }

    private Socket socket;
    private OutputStream out;
    private volatile Messenger messenger;
    private volatile Callback callback;
    private volatile boolean finished;

    public SocketClient(Context context) {
    }

    /**
     * 连接服务器并开始读回复；连不上时 isFinished() 立即为真。
     */
    public void connect(String host, int port) {
        try {
            // Blocks the calling thread until the connection is made or fails.
            socket = new Socket(host, port);
            out = socket.getOutputStream();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    readReplies();
                }
            }, TAG).start();
        } catch (IOException e) {
            Log.w(TAG, "connect failed", e);
            finished = true;
        }
    }

    /**
     * 发送一条消息：一行，消息中的反斜杠和换行被转义。
     */
    public void send(String message) {
        // Before a successful connect, or after a failed one, out is null and the message is
        // silently dropped.
        if (out == null) {
            return;
        }
        // Backslashes are escaped first so the ones added for line breaks are not doubled; the
        // text a, line break, b goes out as the characters a, backslash, n, b followed by one real
        // newline, which unescape reverses.
        String line = message.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r") + "\n";
        try {
            out.write(line.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "send failed", e);
        }
    }

    /**
     * 告诉服务器不再发送；服务器答完后关闭连接。
     */
    public void endSending() {
        try {
            if (socket != null) {
                // Half-closes the socket: the server sees end of input, but this side can still
                // read, and the reader thread keeps reading until the server closes.
                socket.shutdownOutput();
            }
        } catch (IOException e) {
            Log.w(TAG, "shutdown failed", e);
        }
    }

    /**
     * 服务器已关闭连接（或没有连上），每条回复都已交出。
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 关闭连接；读线程随之结束。
     */
    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "close failed", e);
        }
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void readReplies() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                String reply = unescape(line);
                // The messenger is read again for each line, so setting it later redirects the
                // following replies; the callback's boolean result is ignored.
                if (messenger != null) {
                    new LoginReplySender(reply, messenger).handle();
                } else if (callback != null) {
                    callback.onMessage(reply);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "read failed", e);
        } finally {
            // Also runs when reading fails; finished is set only after every line that was read
            // has been handed on.
            close();
            finished = true;
        }
    }

    private static String unescape(String line) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // A trailing lone backslash is kept as is; an escaped n or r becomes a line break and
            // any other escaped character stands for itself, so two backslashes give one.
            if (c == '\\' && i + 1 < line.length()) {
                c = line.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
