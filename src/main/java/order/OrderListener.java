package order;

/** A screen that takes part in an order made from the chat; the order page answers it through OrderCallback. */
public interface OrderListener {
}
