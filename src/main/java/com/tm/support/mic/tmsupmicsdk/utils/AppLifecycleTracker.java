package com.tm.support.mic.tmsupmicsdk.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.tm.support.mic.tmsupmicsdk.call.RtcCallHelper;
import com.tm.support.mic.tmsupmicsdk.inteface.ActivityLifecycleListener;
import com.prirator.frame.common.util.Logger;

/**
 * App 前后台管理
 */
public class AppLifecycleTracker implements ActivityLifecycleListener {
    /**
     * Holds the most recently resumed activity. It is not cleared on pause; it is cleared when
     * that activity is destroyed.
     */
    public static Activity currentActivity = null;
    private static AppLifecycleTracker instance = null;
    protected Logger logger = new Logger(this.getClass().getSimpleName());
    /**
     * Counts started-but-not-stopped activities. mPre holds the value before each increment or
     * decrement.
     */
    private static int mPreActivityStartedCount = 0;
    private static int mActivityStartedCount = 0;
    private static int lastActivityOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * 得到Activity的方向信息
     */
    private int getOrientation(final Activity activity) {
        if (activity == null) {
            return Configuration.ORIENTATION_UNDEFINED;
        }
        if (activity.getResources() == null) {
            return Configuration.ORIENTATION_UNDEFINED;
        }
        final Configuration configuration = activity.getResources().getConfiguration();
        if (configuration == null) {
            return Configuration.ORIENTATION_UNDEFINED;
        }
        return configuration.orientation;
    }


    public static AppLifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleTracker.class) {
                if (instance == null) {
                    instance = new AppLifecycleTracker();
                }
            }
        }
        return instance;
    }

    private void restartTcpAndCall(Activity activity) {
        //应用回到前台时 ,重新连接网关
        MTSDKCore.getDefault().reStartTcpService(false);
        RtcCallHelper.getInstance().notifyCallRtcActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The match is by substring of the simple class name. The status is reset only when the
        // TCP connection is not in the disconnected state.
        if (activity.getClass().getSimpleName().contains("ContactInfoActivity")) {
            if (!MTSDKCore.getDefault().onTcpDisConnectStatus()) {
                MTSDKCore.getDefault().reSetConnectStatus(true, "app onActivityCreated");
            }
        } else if(activity.getClass().getSimpleName().contains("CustomerDetailActivity")) {
            if (!MTSDKCore.getDefault().onTcpDisConnectStatus()) {
                MTSDKCore.getDefault().reSetConnectStatus(true, "app onActivityCreated");
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: mPre gets the old count and the counter goes up by one.
        mPreActivityStartedCount = mActivityStartedCount++;
        int curOrience = getOrientation(activity);
        logger.info("PELMELIXApplication onActivityStarted mPreActivityStartedCount======="
                + mPreActivityStartedCount + "mActivityStartedCount========" + mActivityStartedCount + "activity" + activity.getClass().getName());
        //1.由后台到前台才触发连接; 2.方向与上次不同时不触发, 排除屏幕旋转引起的触发
        if (mPreActivityStartedCount == 0 && mActivityStartedCount == 1 && curOrience == lastActivityOrientation) {
            logger.info("PELMELIXApplication 进入前台 mPreActivityStartedCount======="
                    + mPreActivityStartedCount + "mActivityStartedCount========" + mActivityStartedCount);
            restartTcpAndCall(activity);
        }
        RtcCallHelper.getInstance().onHomeActivity(activity);
        // Updated on every start, so the next start compares against the latest activity's
        // orientation.
        lastActivityOrientation = curOrience;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mPreActivityStartedCount = mActivityStartedCount--;
        logger.info("PELMELIXApplication onActivityStopped=======" + mPreActivityStartedCount + "mActivityStartedCount========" + mActivityStartedCount + "activity" + activity.getClass().getName());
        // Reaching 0 means no activity is visible. This calls reStartTcpService(true), the
        // background counterpart of the foreground restart with false.
        if (mActivityStartedCount == 0) {
            logger.info("PELMELIXApplication 进入后台 onActivityStopped=======" + mPreActivityStartedCount + "mActivityStartedCount========" + mActivityStartedCount);
            MTSDKCore.getDefault().reStartTcpService(true);
            RtcCallHelper.getInstance().showFloatWindowIfCallActivity(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
