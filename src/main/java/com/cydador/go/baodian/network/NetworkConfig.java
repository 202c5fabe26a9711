/*
 * Constants for the service host, port, update URL, default reply action, transmit timeout and
 * login result codes.
 */
package com.cydador.go.baodian.network;

public class NetworkConfig {

    // - 使用网络交互 -
    public final static boolean ENABLED = true;
    public final static String HOST = "service-host.example";
    public final static int PORT = 64435;
    // 更新说明（update.xml）在同一主机上
    public final static String UPDATE_URL = "http://" + HOST + ":64436/update.xml";
    public final static String DEFAULT_ACTION = "com.cydador.go.msg";
    // advance
    public final static int TIMEOUT_TRANSMIT = 20000; // ms
    /**
     * Message.what values set by LoginReplySender for login success and failure.
     */
    public final static int WHAT_LOGIN_OK = 2007;//登录成功
    public final static int WHAT_LOGIN_FAIL = 3007;//登录失败
}
