package com.tm.support.mic.tmsupmicsdk.utils;

/** Where the IM server serves users' head pictures and takes files, after the server address. */
public final class AvatarUrlPatterns {
    private AvatarUrlPatterns() {
    }

    /** A head picture by its head id ({0}). */
    public static final String HEAD_IMAGE_PATTERN = "/tm/file/download?fileid={0}&type=head";

    /** Where the chat's files are uploaded. */
    public static final String FILE_UPLOAD_URL = "/tm/file/upload";
}
