package cn.pelmelix.tm;

/**
 * Where the customer-service server is: its session socket and its HTTP calls. With the system
 * property app.server set, the session connects to that host's port 8830 (the HTTP calls are sent
 * there through the app's HTTP set-up).
 */
public class TMAPPConfiguration {

    private static final String HOST = "kefu.mall.example";
    private static final String BASE_URL = "https://" + HOST + "/kefu";
    private static final int SESSION_PORT = 8830;

    public static String[] getServers() {
        String server = System.getProperty("app.server");
        return new String[]{(server == null || server.isEmpty() ? HOST : server) + ":" + SESSION_PORT};
    }

    public static String getXyzURL() {
        return BASE_URL;
    }

    public static String getEvaluateURL() {
        return BASE_URL + "/evaluate";
    }

    public static String getHistoryMsg() {
        return BASE_URL + "/history";
    }

    public static String getLeaveMsgForm(String loginParam) {
        return BASE_URL + "/leaveMsg/form?" + loginParam;
    }

    public static String getLeaveMsgSubmit() {
        return BASE_URL + "/leaveMsg/submit";
    }

    /** Images the service sends are under this address; the rest of the address is the file name. */
    public static String getDownloadFileUrlPre() {
        return BASE_URL + "/file/";
    }
}
