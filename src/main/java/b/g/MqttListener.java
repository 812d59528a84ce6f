/*
 * Callbacks through which MqttManager passes connect results, lost connections, completed
 * deliveries and arriving messages; every added listener gets every event, in the order the
 * listeners were added.
 */
package b.g;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Listener of the MQTT client MqttManager: connected, message from a device, connect failed,
 * connection lost, and delivery complete. Called on the MQTT client's threads.
 */
public interface MqttListener {

    void onConnected(IMqttToken token);

    void onMessageArrived(String deviceId, String msg, int status);

    void onConnectFailed(IMqttToken token, Throwable err);

    void onConnectionLost(Throwable err);

    void onDeliveryComplete(IMqttDeliveryToken message);
}
