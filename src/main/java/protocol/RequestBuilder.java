/*
 * Turns a command name and the String values of a Bundle into one self-closing XML element.
 * Attribute text is escaped so it stays valid XML and stays on the single line the socket framing
 * needs.
 */
package protocol;

import android.os.Bundle;

/**
 * 把命令和参数写成发给服务器的一条消息：&lt;命令 参数="值" .../&gt;。
 */
public class RequestBuilder {
    private static final RequestBuilder INSTANCE = new RequestBuilder();

    public static RequestBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * 以命令为元素名、以 extras 中的字符串为属性的请求；其他类型的值不发送。
     */
    public String buildRequest(String cmd, Bundle extras) {
        StringBuilder sb = new StringBuilder("<").append(cmd);
        // An empty Bundle yields just the bare element, for example <cmd/>; the command name
        // itself is not escaped.
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                sb.append(' ').append(key).append("=\"").append(escape((String) value)).append('"');
            }
        }
        return sb.append("/>").toString();
    }

    /**
     * 注册新账号的请求。
     */
    public String buildRegisterRequest(Bundle extras) {
        return buildRequest("q注册新账号", extras);
    }

    private static String escape(String value) {
        // The ampersand is replaced first so the entities added afterwards are not escaped again;
        // a<b becomes a&lt;b, and a newline becomes &#10; so the message stays on one line.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("\n", "&#10;");
    }
}
