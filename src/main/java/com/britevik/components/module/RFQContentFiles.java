package com.britevik.components.module;

import java.io.Serializable;

/**
 * An attachment of a sourcing request: a picture picked on the phone (fileLocalPath, until it is uploaded) or one
 * already on the server (eFileId, fileUrl); fileType "pic" for pictures.
 */
public class RFQContentFiles implements Serializable {
    public String eFileId;
    public String fileLocalPath;
    public String fileUrl;
    public String fileType;
    /** An inquiry's attachment: 1 a file, 0 a picture; its name and size in bytes. */
    public int file;
    public String fileName;
    public long fileSize;
}
