package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the two outside hosts that NetworkConfig names: the message server (TCP port 64435,
 * one message a line, backslash and line breaks escaped as in connection.SocketClient) and the
 * update server (HTTP port 64436: /update.xml and the file it names). It listens on 127.0.0.1
 * only. There is no billing here: every payment confirmation is refused unless a test calls
 * confirmPayments(true).
 */
public class StandInServer {
    public static final int MESSAGE_PORT = 64435;
    public static final int UPDATE_PORT = 64436;
    public static final String UPDATE_XML = "<update><version>2</version><apk>http://service-host.example:"
            + UPDATE_PORT + "/shengduan1.apk</apk><info>stand-in update</info><important>false</important></update>";

    private static final Pattern ELEMENT = Pattern.compile("<\\s*([^\\s/>]+)");
    private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=<]+)=\"([^\"]*)\"");

    private final ServerSocket messageSocket;
    private final HttpServer updateServer;
    private final Set<String> paidDevices = ConcurrentHashMap.newKeySet();
    private final AtomicInteger orders = new AtomicInteger(1000);
    private volatile boolean confirmPayments;

    private StandInServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        messageSocket = new ServerSocket(MESSAGE_PORT, 50, loopback);
        updateServer = HttpServer.create(new InetSocketAddress(loopback, UPDATE_PORT), 0);
        updateServer.createContext("/update.xml", exchange -> respond(exchange, UPDATE_XML));
        updateServer.createContext("/shengduan1.apk", exchange -> respond(exchange, "stand-in apk"));
    }

    /** Starts both servers on their ports. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.updateServer.start();
        Thread acceptor = new Thread(server::acceptLoop, "stand-in accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public void stop() {
        updateServer.stop(0);
        try {
            messageSocket.close();
        } catch (IOException ignored) {
        }
    }

    /** A test's own switch: from now on "q确认支付MP" is confirmed. */
    public void confirmPayments(boolean confirm) {
        confirmPayments = confirm;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in: messages on 127.0.0.1:" + MESSAGE_PORT + ", updates on http://127.0.0.1:" + UPDATE_PORT);
        Thread.sleep(Long.MAX_VALUE);
    }

    private static void respond(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void acceptLoop() {
        while (!messageSocket.isClosed()) {
            try {
                Socket socket = messageSocket.accept();
                Thread thread = new Thread(() -> serve(socket), "stand-in connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers each message of the connection, and closes it when the client stops sending. */
    private void serve(Socket socket) {
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true)) {
            String line;
            while ((line = in.readLine()) != null) {
                String reply = answer(unescape(line));
                if (reply != null) {
                    out.println(reply.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r"));
                }
            }
        } catch (IOException ignored) {
        }
    }

    /** The reply to one message, or null (the login message "c登录请求" gets none). */
    String answer(String message) {
        Matcher element = ELEMENT.matcher(message);
        if (!element.find()) {
            return null;
        }
        String device = attribute(message, "设备Id");
        switch (element.group(1)) {
            case "q生成订单MP":
                return "<q生成订单MP成功 订单号=\"" + orders.incrementAndGet() + "\"/>";
            case "q确认支付MP":
                if (!confirmPayments) {
                    return "<q确认支付MP失败/>";
                }
                paidDevices.add(device);
                return "<q确认支付MP成功 订单号=\"" + attribute(message, "订单号") + "\"/>";
            case "q用户登录IA":
                return paidDevices.contains(device) ? "<q用户登录IA成功/>" : "<q用户登录IA失败/>";
            case "q注册新账号":
                return "<q注册新账号成功/>";
            default:
                return null;
        }
    }

    private static String attribute(String message, String name) {
        Matcher m = ATTRIBUTE.matcher(message);
        while (m.find()) {
            if (m.group(1).equals(name)) {
                return m.group(2);
            }
        }
        return "";
    }

    private static String unescape(String line) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\' && i + 1 < line.length()) {
                c = line.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
