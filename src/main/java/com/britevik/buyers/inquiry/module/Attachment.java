/*
 * Holds one local attachment: its path, the name and extension taken from that path, its size, its
 * kind (empty, file or image) and a dirty flag. It implements Parcelable so it can be passed
 * inside a Parcel. parse copies the fields into an RFQContentFiles, mapping the kind to 1 for a
 * file and 0 for anything else. An empty attachment never reports dirty, and setDirty ignores it.
 */
package com.britevik.buyers.inquiry.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.britevik.components.module.RFQContentFiles;
import com.britevik.components.utils.FileUtils;

/**
 * 附件模型
 */
public class Attachment implements Parcelable {
    // 空类型
    public static final int TYPE_EMPTY = 0;
    // 文件类型
    public static final int TYPE_FILE = 1;
    // 图片类型
    public static final int TYPE_IMAGE = 2;

    // 文件路径
    public String path;
    // 文件名称
    public String name;
    // 文件大小
    public long size;
    // 文件名后缀
    public String fileType;
    // 附件类型
    public int type;
    /**
     * Read this through isDirty, which returns false for empty attachments whatever this flag
     * holds.
     */
    private boolean dirty;

    /**
     * 生成空附件
     */
    public Attachment() {
        // The chained constructor turns the empty path into "unknown", so name and fileType both
        // become "unknown" and size is 0.
        this("", 0L, TYPE_EMPTY);
    }

    /**
     *
     * @param path 路径
     * @param size 文件大小，为 null 时根据路径获取
     * @param type 附件类型
     */
    public Attachment(String path, Long size, int type) {
        // Null and empty paths are both replaced, so getFileNameAndType never sees a null path.
        if (TextUtils.isEmpty(path)) {
            path = "unknown";
        }
        this.path = path;
        this.type = type;
        // This call must come after this.path is assigned, because it reads that field.
        getFileNameAndType();
        // A null size is read from the file at path through FileUtils. An explicit 0 is kept as 0.
        if (size == null) {
            this.size = FileUtils.getFileSize(path);
        } else {
            this.size = size;
        }
        dirty = false;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: size, name, path, fileType,
     * type, dirty. Changing the order on one side only would swap values.
     */
    protected Attachment(Parcel in) {
        size = in.readLong();
        name = in.readString();
        path = in.readString();
        fileType = in.readString();
        type = in.readInt();
        dirty = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    /**
     * 根据路径获取文件名称及类型
     */
    private void getFileNameAndType() {
        // Both cuts use the last separator. For example "/sdcard/docs/quote.v2.pdf" gives name
        // "quote.v2.pdf" and fileType "pdf". A name with no dot gets the whole name as its
        // fileType.
        name = path.substring(path.lastIndexOf("/") + 1);
        fileType = name.substring(name.lastIndexOf(".") + 1);
    }

    /**
     * 判断附件是否被修改过
     */
    public boolean isDirty() {
        return !isTypeEmpty() && dirty;
    }

    /**
     * 判断是否为空附件
     */
    public boolean isTypeEmpty() {
        return type == TYPE_EMPTY;
    }

    /**
     * 判断是否为文件
     */
    public boolean isTypeFile() {
        return type == TYPE_FILE;
    }

    /**
     * 判断是否为图片
     */
    public boolean isTypeImage() {
        return type == TYPE_IMAGE;
    }

    /**
     * 解析附件模型
     */
    public RFQContentFiles parse() {
        RFQContentFiles file = new RFQContentFiles();
        // Image and empty attachments both map to 0.
        file.file = (type == Attachment.TYPE_FILE ? 1 : 0);
        file.fileLocalPath = path;
        file.fileName = name;
        file.fileSize = size;
        file.fileType = fileType;
        return file;
    }

    public void setDirty(boolean dirty) {
        if (isTypeEmpty()) {
            return;
        }
        this.dirty = dirty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(fileType);
        dest.writeInt(type);
        // The boolean is stored as one byte, 1 or 0, to match the != 0 test in the Parcel
        // constructor.
        dest.writeByte((byte) (dirty ? 1 : 0));
    }
}
