package avatar;

import com.zennoza.tm.tminner.AppConfig;

/**
 * Where the IM server serves users' own avatars, by head id.
 */
public final class AvatarUrls {
    private AvatarUrls() {
    }

    /** A format with one %s for the head id. */
    public static String avatarUrlFormat() {
        return AppConfig.getServerUrl() + "/tm/file/download?fileid=%s&type=head";
    }
}
