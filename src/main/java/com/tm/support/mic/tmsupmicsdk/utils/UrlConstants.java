package com.tm.support.mic.tmsupmicsdk.utils;

/** Where the IM server serves a file by its id ({0}), after the server address. */
final class UrlConstants {
    private UrlConstants() {
    }

    /** A picture, scaled by the width and height parameters that follow. */
    static final String IMAGE_URL_FORMAT = "/tm/file/download?fileid={0}&type=image&";

    /** A file as the chat shows it in place. */
    static final String RESOURCE_URL_FORMAT = "/tm/file/download?fileid={0}&type=resource";

    /** A file as it was sent, to download. */
    static final String DOWNLOAD_URL_FORMAT = "/tm/file/download?fileid={0}";
}
