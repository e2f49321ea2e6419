package cn.pelmelix.utils;

import android.content.Intent;
import android.os.Bundle;

import cn.pelmelix.SdkCore;

/**
 * Broadcasts of the SDK, kept inside the app: the chat screen's receiver takes them.
 */
public class LocalBroadcastUtils {

    public static void sendBroadcast(String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.setPackage(SdkCore.getInstance().getContext().getPackageName());
        intent.putExtras(extras);
        SdkCore.getInstance().getContext().sendBroadcast(intent);
    }
}
