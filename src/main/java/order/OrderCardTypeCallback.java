package order;

/** Told of an order card's type change; the app's handler answers none yet. */
public interface OrderCardTypeCallback {
}
