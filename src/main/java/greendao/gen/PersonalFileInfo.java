package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PersonalFileInfo {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String fileId;
    private String index;
    private String svrMsgId;
    private String fromUserId;
    private String toUserId;
    private String fileName;
    private String fileExt;
    private long fileSize;
    private String fileStatus;
    private long fileTime;

    public PersonalFileInfo(Long id, String userId, String fileId, String index, String svrMsgId, String fromUserId, String toUserId, String fileName, String fileExt, long fileSize, String fileStatus, long fileTime) {
        this.id = id;
        this.userId = userId;
        this.fileId = fileId;
        this.index = index;
        this.svrMsgId = svrMsgId;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
        this.fileName = fileName;
        this.fileExt = fileExt;
        this.fileSize = fileSize;
        this.fileStatus = fileStatus;
        this.fileTime = fileTime;
    }

    public PersonalFileInfo() {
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

    public String getFileId() {
        return this.fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getIndex() {
        return this.index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSvrMsgId() {
        return this.svrMsgId;
    }

    public void setSvrMsgId(String svrMsgId) {
        this.svrMsgId = svrMsgId;
    }

    public String getFromUserId() {
        return this.fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return this.toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExt() {
        return this.fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileStatus() {
        return this.fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    public long getFileTime() {
        return this.fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }
}
