package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UploadFile {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String recId;
    private String fileId;
    private String tempFileId;
    private String fileName;
    private long fileSize;
    private long hasUploadSize;
    private String fileStatus;
    private String dataVersion;

    public UploadFile(Long id, String userId, String recId, String fileId, String tempFileId, String fileName, long fileSize, long hasUploadSize, String fileStatus, String dataVersion) {
        this.id = id;
        this.userId = userId;
        this.recId = recId;
        this.fileId = fileId;
        this.tempFileId = tempFileId;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.hasUploadSize = hasUploadSize;
        this.fileStatus = fileStatus;
        this.dataVersion = dataVersion;
    }

    public UploadFile() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecId() {
        return this.recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getFileId() {
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTempFileId() {
        return this.tempFileId;
    }

    public void setTempFileId(String tempFileId) {
        this.tempFileId = tempFileId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getHasUploadSize() {
        return this.hasUploadSize;
    }

    public void setHasUploadSize(long hasUploadSize) {
        this.hasUploadSize = hasUploadSize;
    }

    public String getFileStatus() {
        return this.fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getDataVersion() {
        return this.dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }
}
