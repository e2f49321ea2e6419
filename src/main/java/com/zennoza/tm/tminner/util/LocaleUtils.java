/*
 * Normalizes language codes and switches the app's locale by changing the JVM default locale and
 * the given context's resource configuration.
 */
package com.zennoza.tm.tminner.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Folds alias pairs onto one code, so "sa" gives "ar", "kr" gives "ko", "jp" gives "ja" and
     * "in" gives "id". Matching is case-sensitive, so "KR" passes through unchanged, and a null
     * code throws at the first equals call.
     */
    public static String normalizeLanguageCode(String languageCode) {
        if (languageCode.equals("ar") || languageCode.equals("sa")) {
            return "ar";
        }
        if (languageCode.equals("ko") || languageCode.equals("kr")) {
            return "ko";
        }
        if (languageCode.equals("ja") || languageCode.equals("jp")) {
            return "ja";
        }
        if (languageCode.equals("in") || languageCode.equals("id")) {
            return "id";
        }
        return languageCode;
    }

    /**
     * The context is unused; the result is the first entry of the system default LocaleList, not
     * the context's own configuration.
     */
    public static Locale getDefaultLocale(Context context) {
        return LocaleList.getDefault().get(0);
    }

    public static boolean isArabic(Context context) {
        Locale locale = getDefaultLocale(context);
        // Exact match on "ar", so a code such as "sa" that normalizeLanguageCode would fold to
        // Arabic is not counted.
        return locale != null && locale.getLanguage().equals("ar");
    }

    /**
     * The returned context is discarded, so the change relies only on the side effects of
     * applyLocale.
     */
    public static void setLocale(Context context, Locale locale) {
        createLocalizedContext(context, locale);
    }

    public static Context createLocalizedContext(Context context, Locale locale) {
        return applyLocale(context, locale);
    }

    private static Context applyLocale(Context context, Locale locale) {
        // Changes the process-wide default, so any later Locale.getDefault call anywhere returns
        // this locale.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // Works on a copy so the resources' current Configuration object is not edited in place
        // before updateConfiguration applies it.
        Configuration config = new Configuration(resources.getConfiguration());

        // 设置区域
        config.setLocale(locale);

        // 立即生效
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // 返回本地化上下文（适用于需要 Context 的地方）
        return context.createConfigurationContext(config);
    }

}
