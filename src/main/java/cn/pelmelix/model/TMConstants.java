package cn.pelmelix.model;

/**
 * Constants and shared values of the customer-service chat.
 */
public class TMConstants {

    /** The state of the visitor's service. */
    public enum SerState {
        DEFAULT, CONNECTING, CONNECTED, NOSERVICE, TIME_OUT, CLOSED
    }

    /** Images picked so far for the message being composed. */
    public static int mPhotoCount = 0;

    /** The agent's greeting, shown when the visitor is handed from the robot to an agent. */
    public static String welComeTip = "";
}
