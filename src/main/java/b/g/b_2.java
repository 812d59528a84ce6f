package b.g;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Listener of the MQTT client c_2: connected, message from a device, connect failed, connection
 * lost, and delivery complete. Called on the MQTT client's threads.
 */
public interface b_2 {

    void c(IMqttToken token);

    void d(String deviceId, String msg, int status);

    void e(IMqttToken token, Throwable err);

    void a(Throwable err);

    void b(IMqttDeliveryToken message);
}
