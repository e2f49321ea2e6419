package com.tm.support.mic.tmsupmicsdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.FileDowmloadCode;
import com.tm.support.mic.tmsupmicsdk.R;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** What the chat shows of a file: its extension, icon and state, and the encoding a text file is read in. */
public final class FileIconUtils {
    private FileIconUtils() {
    }

    /** The part of the name after its last dot, or "" when it has none. */
    public static String getExtension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** UTF-16 or UTF-8 when the file starts with its byte order mark or decodes as UTF-8; else GBK. */
    public static String detectEncoding(String path) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(path));
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
            return "UTF-8";
        } catch (CharacterCodingException notUtf8) {
            return "GBK";
        }
    }

    /** The icon of the file's type, by its extension. */
    public static Drawable getFileIcon(Context context, String fileName) {
        String extension = getExtension(fileName).toLowerCase(java.util.Locale.ROOT);
        int icon;
        if (extension.startsWith("doc")) {
            icon = extension.equals("doc") ? R.drawable.lib_widget_attach_ic_type_doc : R.drawable.lib_widget_attach_ic_type_docx;
        } else if (extension.startsWith("xls")) {
            icon = R.drawable.lib_widget_attach_ic_type_xls;
        } else if (extension.equals("pdf")) {
            icon = R.drawable.lib_widget_attach_ic_type_pdf;
        } else if (extension.equals("zip") || extension.equals("rar") || extension.equals("7z")) {
            icon = R.drawable.lib_widget_attach_ic_type_rar;
        } else if (extension.matches("png|jpe?g|gif|bmp|webp")) {
            icon = R.drawable.lib_widget_attach_ic_type_img;
        } else {
            icon = R.drawable.lib_widget_attach_ic_type_txt;
        }
        return ContextCompat.getDrawable(context, icon);
    }

    /** The words for a file's state (a FileDowmloadCode's code as text); a finished send reads "Sent" to its sender. */
    public static String getStatusText(String status, boolean isSelf) {
        int code;
        try {
            code = Integer.parseInt(status);
        } catch (NumberFormatException notCode) {
            return "";
        }
        if (code == FileDowmloadCode.DOWNLOADING.getCode()) {
            return "Downloading";
        } else if (code == FileDowmloadCode.DOWNLOADED.getCode()) {
            return "Downloaded";
        } else if (code == FileDowmloadCode.UPLOAD_SENDING.getCode()) {
            return "Sending";
        } else if (code == FileDowmloadCode.UPLOAD_PAUSE.getCode()) {
            return "Paused";
        } else if (code == FileDowmloadCode.SEND_FAIL.getCode()) {
            return "Not sent";
        } else if (code == FileDowmloadCode.SEND_COMPLETE.getCode() && isSelf) {
            return "Sent";
        }
        return "Not downloaded";
    }
}
