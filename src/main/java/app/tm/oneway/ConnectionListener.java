package app.tm.oneway;

/**
 * Told by OneWayClient when its connection drops and when it is back.
 */
public interface ConnectionListener {

    void onDisconnected();

    void onReconnected();
}
