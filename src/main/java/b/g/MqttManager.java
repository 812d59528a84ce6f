/*
 * Wraps one Paho asynchronous client and passes its events to every registered MqttListener.
 * connect tears down any earlier client, builds a new one, installs the message callback, then
 * starts an asynchronous connect whose outcome also reaches the listeners. A listener added later
 * hears only the events raised after it joins.
 */
package b.g;

import com.zendevo.zendevo.core.log.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's MQTT client (one per process) over Paho. connect(host) connects to the broker and
 * addListener(listener) adds a listener; connect results, arriving messages (topic as device id,
 * payload as text, QoS as status), lost connections and deliveries go to every listener.
 */
public class MqttManager {

    private static MqttManager instance;

    /**
     * Copy-on-write, so the Paho threads can walk the list while addListener runs on another
     * thread; each loop works on a snapshot.
     */
    private final List<MqttListener> listeners = new CopyOnWriteArrayList<>();
    private MqttAsyncClient client;

    public static synchronized MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    /**
     * Connects to the broker at host, a server URI such as tcp://host:1883. A client already
     * connected to another broker is closed first.
     */
    public synchronized void connect(String host) {
        try {
            // Each connect replaces the previous client: the old one is cut off and closed before
            // the new one is built.
            if (client != null) {
                client.disconnectForcibly();
                client.close();
            }
            // A fresh random id on every connect, so the broker sees a new client each time;
            // in-memory persistence keeps nothing across restarts.
            client = new MqttAsyncClient(host, "app_" + UUID.randomUUID(), new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    for (MqttListener l : listeners) {
                        l.onConnectionLost(cause);
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    for (MqttListener l : listeners) {
                        // The payload bytes become text in the platform default charset, and the
                        // QoS (0 to 2) is handed on as the status.
                        l.onMessageArrived(topic, new String(message.getPayload()), message.getQos());
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    for (MqttListener l : listeners) {
                        l.onDeliveryComplete(token);
                    }
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    for (MqttListener l : listeners) {
                        l.onConnected(token);
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable err) {
                    for (MqttListener l : listeners) {
                        l.onConnectFailed(token, err);
                    }
                }
            });
        } catch (MqttException | IllegalArgumentException e) {
            // A bad URI or a client error is only logged here and no listener is told, so
            // onConnectFailed covers only failures reported after the connect has started.
            Logger.error("MqttClient", "cannot connect to " + host, e);
        }
    }

    public void addListener(MqttListener listener) {
        listeners.add(listener);
    }
}
