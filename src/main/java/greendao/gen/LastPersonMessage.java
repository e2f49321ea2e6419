package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class LastPersonMessage {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String friendUid;
    private String svrMsgId;
    private String fromUserName;
    private String msg;
    private String msgMeta;
    private Integer msgType;
    private long timestamp;
    private Boolean sendStatus;
    private Integer readStatus;
    private Boolean mediaPlayed;
    private String fromEquipment;
    private Boolean processFlag;

    public LastPersonMessage(Long id, String userId, String friendUid, String svrMsgId, String fromUserName, String msg, String msgMeta, Integer msgType, long timestamp, Boolean sendStatus, Integer readStatus, Boolean mediaPlayed, String fromEquipment, Boolean processFlag) {
        this.id = id;
        this.userId = userId;
        this.friendUid = friendUid;
        this.svrMsgId = svrMsgId;
        this.fromUserName = fromUserName;
        this.msg = msg;
        this.msgMeta = msgMeta;
        this.msgType = msgType;
        this.timestamp = timestamp;
        this.sendStatus = sendStatus;
        this.readStatus = readStatus;
        this.mediaPlayed = mediaPlayed;
        this.fromEquipment = fromEquipment;
        this.processFlag = processFlag;
    }

    public LastPersonMessage() {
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

    public String getFriendUid() {
        return this.friendUid;
    }

    public void setFriendUid(String friendUid) {
        this.friendUid = friendUid;
    }

    public String getSvrMsgId() {
        return this.svrMsgId;
    }

    public void setSvrMsgId(String svrMsgId) {
        this.svrMsgId = svrMsgId;
    }

    public String getFromUserName() {
        return this.fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgMeta() {
        return this.msgMeta;
    }

    public void setMsgMeta(String msgMeta) {
        this.msgMeta = msgMeta;
    }

    public Integer getMsgType() {
        return this.msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getSendStatus() {
        return this.sendStatus;
    }

    public void setSendStatus(Boolean sendStatus) {
        this.sendStatus = sendStatus;
    }

    public Integer getReadStatus() {
        return this.readStatus;
    }

    public void setReadStatus(Integer readStatus) {
        this.readStatus = readStatus;
    }

    public Boolean getMediaPlayed() {
        return this.mediaPlayed;
    }

    public void setMediaPlayed(Boolean mediaPlayed) {
        this.mediaPlayed = mediaPlayed;
    }

    public String getFromEquipment() {
        return this.fromEquipment;
    }

    public void setFromEquipment(String fromEquipment) {
        this.fromEquipment = fromEquipment;
    }

    public Boolean getProcessFlag() {
        return this.processFlag;
    }

    public void setProcessFlag(Boolean processFlag) {
        this.processFlag = processFlag;
    }
}
