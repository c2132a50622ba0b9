/*
 * Keeps one MQTT connection (Eclipse Paho) for a device identified by productKey, deviceName and
 * deviceSecret, and forwards events to a TrailEventListener. init() runs initMqttClient, and
 * connectionLost may run it again. initMqttClient does nothing while connected; otherwise it
 * closes any old client, builds a timestamped client id and signed password, connects, and
 * subscribes to the device's redirect topic. Incoming messages reach the listener as strings, and
 * shutdown unsubscribes, disconnects and closes. Set the listener before init() to receive the
 * first connect state.
 */
package cn.renrador.pen.Aliyun;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQClient implements MqttCallback {
    private static final String TAG = MQClient.class.getSimpleName();

    private static final String TAG_NOTICE = "notice";
    private static final String TAG_P2P = "p2p";
    protected long mUserId = 100190;
    private long mSession;
    private MqttClient mMQClient;
    private String mGroupId;
    private String[] mTopicFilters = null;
    private boolean isSubscribe = true;
    private final String ONS_MQTT_BROKER_URL = ".iot-as-mqtt.cn-shanghai.aliyuncs.com:1883";
    private TrailEventListener onTrailEventListener = null;


    private String deviceSecret;
    private String deviceName;
    private String productKey;


    public MQClient() {
    }

    public MQClient(String deviceName, String deviceSecret, String productKey) {
        this.deviceName = deviceName;
        this.deviceSecret = deviceSecret;
        this.productKey = productKey;
    }

    public void setOnTrailEventListener(TrailEventListener onTrailEventListener) {
        this.onTrailEventListener = onTrailEventListener;
    }

    /**
     * Closes and drops the client so that the next initMqttClient builds a new one; errors from
     * close are only printed.
     */
    public void dispose() {
        // Release resources
        if (mMQClient != null) {
            try {
                mMQClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            mMQClient = null;
        }
    }


    @Override
    public void connectionLost(Throwable throwable) {
        if (onTrailEventListener != null) {
            onTrailEventListener.onTrailConnectionLost();
        }
        // Reconnects only if a client still exists and is not connected, so after dispose() a lost
        // connection is reported but not retried.
        if (mMQClient != null && !mMQClient.isConnected()) {
            initMqttClient();
        }

    }

    @Override
    public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
        if (mqttMessage != null && onTrailEventListener != null) {
            try {
                // The topic argument is ignored, so the listener gets the message's string form
                // for every subscribed topic.
                String payload = mqttMessage.toString();
                onTrailEventListener.onSendMessage(payload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }

    public void init() {
        initMqttClient();
    }

    private void initMqttClient() {
        if (null != mMQClient && mMQClient.isConnected()) {
            return;
        }
        dispose();
        // mSession is the one timestamp shared by the client id and the signed text. For example,
        // deviceName d1, productKey p1 and mSession 123 give the client id
        // d1|securemode=3,signmethod=hmacsha1,timestamp=123| and the signed text
        // clientIdd1deviceNamed1productKeyp1timestamp123.
        mSession = System.currentTimeMillis();
        String clientId = deviceName + "|securemode=3,signmethod=hmacsha1,timestamp=" + mSession + "|";

        // 在内存中保存连接状态
        MemoryPersistence persistence = new MemoryPersistence();
        String serverURL = "tcp://" + productKey + ONS_MQTT_BROKER_URL;

        try {
            mMQClient = new MqttClient(serverURL, clientId, persistence);
            String macSignature = MacSignature.macSignature("clientId" + deviceName + "deviceName" + deviceName + "productKey" + productKey + "timestamp" + mSession, deviceSecret);
            String userName = deviceName + "&" + productKey;
            MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
            mqttConnectOptions.setUserName(userName);
            mqttConnectOptions.setServerURIs(new String[]{serverURL});
            mqttConnectOptions.setPassword(macSignature.toCharArray());
            // A clean session drops subscriptions on reconnect, which is why subscribeMsg runs
            // after every connect here.
            mqttConnectOptions.setCleanSession(true);
            mqttConnectOptions.setKeepAliveInterval(30);
            mMQClient.setCallback(this);
            mMQClient.connect(mqttConnectOptions);
            if (isSubscribe) {
                subscribeMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached even after a caught exception, so the listener hears false when connecting
        // fails.
        boolean isConnected = isConnected();
        if (null != onTrailEventListener) {
            onTrailEventListener.onTrailConnectState(isConnected);
        }

    }


    public boolean isConnected() {
        if (null != mMQClient) {
            return (mMQClient.isConnected());
        }
        return false;
    }

    public long getSession() {
        return mSession;
    }

    public void setSession(long mSession) {
        this.mSession = mSession;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public void setGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public void shutdown() {
        if (mMQClient != null && mMQClient.isConnected()) {
            try {
                // mTopicFilters is set only by subscribeMsg, so nothing is unsubscribed if no
                // subscribe happened.
                if (mTopicFilters != null) {
                    mMQClient.unsubscribe(mTopicFilters);
                }
                mMQClient.disconnect();
                mMQClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // Reported whenever no connected client remains, including when shutdown is called while
        // already disconnected.
        boolean isDisconnected = !isConnected();
        if (isDisconnected && onTrailEventListener != null) {
            onTrailEventListener.onTrailDisconnected();
        }
    }

    private void subscribeMsg() {
        // 消息必须从设备topic传输
        mTopicFilters = new String[]{productKey + "/" + deviceName + "/redirect/sub"}; // 按需求设定topic数组
        try {
            mMQClient.subscribe(mTopicFilters);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

}
