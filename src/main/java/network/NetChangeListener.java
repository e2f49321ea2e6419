package network;

/**
 * Told when the device's network changes: -1 for none, else the type of ConnectivityManager.
 */
public interface NetChangeListener {

    void onNetChange(int netMobile);
}
