package cn.pelmelix;

import android.content.Context;

import com.prirator.tm.SdkSession;

import cn.pelmelix.model.TMConstants;
import cn.pelmelix.model.TMMessageCacheData;

/**
 * 对外访问的接口
 */
public class TMCustomerAPI {
    /**
     * 获取SDK单例实例
     *
     * @return SDK会话实例
     */
    public static SdkSession getInstance() throws SdkException {
        // Fails with NOT_INIT instead of returning null while SdkCore holds no session, so callers
        // never receive a null session.
        SdkSession sdkSession = SdkCore.getSession();
        if (sdkSession == null)
            throw new SdkException(SdkException.ErrorCode.NOT_INIT);
        return sdkSession;
    }

    /**
     * TMSDK初始化
     *
     * @param context 应用上下文
     */
    public static void configure(Context context, boolean debug) {
        SdkCore.getInstance().init(context, debug);
    }

    /**
     * 判断客服端和服务端是否连接上
     */
    public static boolean isConnected() {
        // True only for CONNECTED; every other service state counts as disconnected.
        if (TMMessageCacheData.getInstance().mServiceState.equals(TMConstants.SerState.CONNECTED))
            return true;
        else
            return false;
    }

}
