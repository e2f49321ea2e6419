/*
 * Builds server URLs for images, resources, downloads and previews by putting the AppConfig base
 * URL in front of MessageFormat-filled path templates, and maps head type codes to avatar URLs. It
 * also copies the key-value pairs of a properties file in the app's assets into JVM system
 * properties. Each URL builder calls getServerUrl, so every URL uses the base URL AppConfig holds
 * at call time.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;
import android.util.Log;

import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import common.StringUtils2;
import avatar.AvatarUrls;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;

public class AvatarUrlUtils {
    public static String buildImageUrl(String fileId, int size) {
        // The width and height parameters are appended straight after the formatted template, so
        // the template must end ready for a query parameter; size 120 yields
        // "width=120&height=120".
        return getServerUrl() + MessageFormat.format(UrlConstants.IMAGE_URL_FORMAT, fileId) + "width=" + size + "&height=" + size;
    }

    public static String buildSizedImageUrl(String fileId, int width, int height) {
        return getServerUrl() + MessageFormat.format(UrlConstants.IMAGE_URL_FORMAT, fileId) + "width=" + width + "&height=" + height;
    }

    public static String buildResourceUrl(String fileId) {
        return getServerUrl() + MessageFormat.format(UrlConstants.RESOURCE_URL_FORMAT, fileId);
    }

    public static String buildDownloadUrl(String fileId) {
        return getServerUrl() + MessageFormat.format(UrlConstants.DOWNLOAD_URL_FORMAT, fileId);
    }

    public static String getHeadImageUrl(String headType, String headURL) {
        if (StringUtils2.isEmpty(headType)) {
            return "";
        }
        // The head type is matched as the decimal string of the enum number; for custom heads,
        // headURL fills the avatar format through String.format.
        if (headType.equals(String.valueOf(Messages.HeadType.CUSTOM.getNumber()))) {
            return String.format(AvatarUrls.avatarUrlFormat(), headURL);
        } else if (headType.equals(String.valueOf(Messages.HeadType.SYSTEM.getNumber()))) {
            // System heads must carry a numeric index; all of them map to the default avatar
            Integer.parseInt(headURL);
            return "file:///android_asset/avatar/tm_icon_default_head_img_new.png";
        } else {
            return "";
        }
    }

    /**
     * headImg is ignored, so the bundled asset path is always returned.
     */
    public static String getDefaultAvatarUrl(String headImg) {
        return "file:///android_asset/avatar/tm_icon_default_head_img_new.png";
    }

    public static String buildVoiceDownloadUrl(String fileId, String token) {
        // MessageFormat inserts fileId and token as given, without URL encoding.
        return getServerUrl() + MessageFormat.format("/tm/file/download?fileid={0}&type=voice&token={1}", fileId, token);
    }

    public static String buildOnlineFileDownloadUrl(String fileId, String token) {
        return getServerUrl() + MessageFormat.format("/tm/file/download?fileid={0}&type=online_file&token={1}", fileId, token);
    }

    public static String getServerUrl() {
        return AppConfig.getServerUrl();
    }

    public static String getDownloadUrl(String fileId) {
        return buildDownloadUrl(fileId);
    }

    public static String buildPreviewUrl(String fileId, String appKey, String fileName) {
        return getServerUrl() + MessageFormat.format("/tm/file/preViewUrl?fileId={0}&type=online_file&domain={1}&fileName={2}", fileId, appKey, fileName);
    }



    public static String buildAccountDownloadUrl(String fileId) {
        // The token is the last one stored for the current user's account, and the findAccount
        // result is used directly, so an account must be registered in MTCoreData for this user.
        String userId = MTCoreData.getDefault().getUserid();
        String token = MTCoreData.getDefault().findAccount(userId).getLastToken();

        return getServerUrl() + MessageFormat.format("/tm/file/download?fileid={0}&type=online_file&token={1}", fileId, token);
    }


    /**
     * 從assets目錄讀取配置文件（properties文件）
     */
    public static void loadAppConfig(Context context, String path) {
        loadPropertiesFromAssets(context, path);
    }

    /**
     * 從assets目錄讀取配置文件（properties文件）
     */
    private static void loadPropertiesFromAssets(Context context, String path) {
        InputStream inputStream = null;
        Log.i("initAppConfig", "configuration: " + 1);
        try {
            // The path is resolved relative to the assets root through AssetManager.
            inputStream = context.getAssets().open(path);
            Properties prop = new Properties();

            prop.load(inputStream);

            for (Map.Entry<Object, Object> entry : prop.entrySet()) {
                // Each entry overwrites any system property with the same key, making the values
                // visible to later System.getProperty lookups.
                System.setProperty(entry.getKey().toString(), entry.getValue().toString());
            }
        } catch (IOException e) {
            // A failure in open or load is logged, not rethrown, and the loop is never reached, so
            // no properties are set.
            Log.i("initAppConfig", "configuration: " + 2 + path, e);
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.i("initAppConfig", "configuration: " + 3 + path, e);
            }
        }
    }
}
