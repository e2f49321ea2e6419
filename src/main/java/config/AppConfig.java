package config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.prirator.frame.common.manager.ActivityStackManager;

import java.util.Locale;

import app.config.buyers.BuyersBuildConfig;

/**
 * The app's settings, read by every module: the application context (set by the Application at start), the
 * build's flags, the product's names and the server hosts. Hosts left null mean the hosts the code names.
 */
public final class AppConfig {
    private static final String PRODUCT = "mic";
    private static final String CHANNEL = "google";
    private static final String USER_AGENT_TAG = "MICAPP";

    public static Context mContext;
    private static boolean privacyAgreed;
    private static boolean loadingVisible;

    private AppConfig() {
    }

    public static Context getContext() {
        return mContext == null || mContext.getApplicationContext() == null ? mContext : mContext.getApplicationContext();
    }

    public static Context getAppContext() { return getContext(); }

    public static Context ensureInit() {
        if (getContext() == null) throw new IllegalStateException("AppConfig.mContext is set by the Application");
        return getContext();
    }

    public static Activity getActivity() { return ActivityStackManager.INSTANCE.top(); }
    /** The locale every screen's resources are set to (FMFCompatActivity): the app's language, chosen in its settings. */
    public static Locale getContextSetting() { return com.britevik.widget.common.util.FeatureUtils.getLocale(); }

    public static boolean isDebug() { return BuyersBuildConfig.DEBUG; }
    public static boolean isDebugMode() { return isDebug(); }
    public static boolean isDebugBuild() { return isDebug(); }
    public static boolean isLogEnabled() { return isDebug(); }
    public static boolean isSaveInstanceEnabled() { return false; }
    public static boolean isCertificatesDisabled() { return false; }
    public static boolean isBusinessModuleEnabled() { return true; }
    public static boolean isAnalyticsEnabled() { return true; }

    public static String getEnv() { return isDebug() ? "test" : "prod"; }
    public static boolean isFormalEnv() { return "prod".equals(getEnv()); }
    public static boolean isTestEnvironment() { return !isFormalEnv(); }
    public static boolean useAdminHost() { return false; }
    public static boolean isCustomHostEnabled() { return false; }
    public static String getCustomHost() { return null; }
    public static String getDefaultHost() { return null; }
    public static boolean isCustomServer() { return false; }
    public static String getCustomServerUrl() { return null; }
    public static String getTestServerUrl() { return null; }
    public static String getBaseUrl() { return getCustomHost() != null ? getCustomHost() : getDefaultHost(); }

    public static String getProd() { return PRODUCT; }
    public static String getProdId() { return PRODUCT; }
    public static String getProduct() { return PRODUCT; }
    public static String getProductName() { return PRODUCT; }
    public static String productName() { return PRODUCT; }
    public static String getChannel() { return CHANNEL; }
    public static String productChannel() { return CHANNEL; }
    public static String getOsType() { return "android"; }
    public static String getUserAgentTag() { return USER_AGENT_TAG; }
    public static String getAppIdentifier() { return USER_AGENT_TAG; }
    public static String getMedalGradeCode() { return null; }

    public static String getAppName() {
        Context context = getContext();
        return context == null ? null : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static PackageInfo packageInfo() {
        Context context = getContext();
        try {
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() { return packageInfo() == null ? null : packageInfo().versionName; }
    public static String getAppVersion() { return getVersionName(); }
    public static String getVersionCode() { return packageInfo() == null ? null : String.valueOf(packageInfo().getLongVersionCode()); }
    public static String versionCode() { return getVersionCode(); }

    private static String packageName() { return getContext() == null ? null : getContext().getPackageName(); }

    public static String getPreferencesName() { return (packageName() == null ? PRODUCT : packageName()) + "_preferences"; }
    public static String getPreferenceName() { return getPreferencesName(); }
    public static String getSharedPreferencesName() { return getPreferencesName(); }
    public static String authority() { return packageName() == null ? null : packageName() + ".fileprovider"; }
    public static String fileProviderAuthority() { return authority(); }
    public static String getLogoutAction() { return (packageName() == null ? PRODUCT : packageName()) + ".action.LOGOUT"; }
    public static String getAccountErrorAction() { return packageName() == null ? null : packageName() + ".action.ACCOUNT_ERROR"; }

    /** Whether the user agreed to the privacy terms (PrivacyLoadingFragment), at this start or an earlier one. */
    public static boolean isPrivacyAgreed() { return privacyAgreed || com.prirator.frame.common.manager.FMFSharedPreferenceManager.getBoolean("privacyAgreed", false); }
    public static void setPrivacyAgreed(boolean agreed) { privacyAgreed = agreed; com.prirator.frame.common.manager.FMFSharedPreferenceManager.putBoolean("privacyAgreed", agreed); }
    public static void setLoadingVisible(boolean visible) { loadingVisible = visible; }
}
