// Stand-in for the Facebook SDK (sign-in and app events, not rebuilt here): sign-in always fails, events go nowhere.
package com.facebook;

public class GraphRequest {
    private final Callback callback;

    private GraphRequest(Callback callback) {
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(callback);
    }

    /** Answers with an empty response. */
    public void executeAsync() {
        callback.onCompleted(new GraphResponse(null));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
