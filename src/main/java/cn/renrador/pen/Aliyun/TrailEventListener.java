/*
 * Callbacks a listener gets about the trail connection's state and its messages.
 */
package cn.renrador.pen.Aliyun;

public interface TrailEventListener {
    void onTrailConnectionLost();

    void onSendMessage(String message);

    void onTrailConnectState(boolean isConnected);

    void onTrailDisconnected();
}
