package order;

/** Whether the chat partner can be rated. */
public interface RateCallback {

    void onGetRateResult(boolean hasRate);
}
