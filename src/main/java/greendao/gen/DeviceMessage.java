package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DeviceMessage {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String svrMsgId;
    private String msg;
    private String msgMeta;
    private Integer msgType;
    private long timestamp;
    private String fromEquipment;
    private String toEquipment;
    private Boolean sendStatus;

    public DeviceMessage(Long id, String userId, String svrMsgId, String msg, String msgMeta, Integer msgType, long timestamp, String fromEquipment, String toEquipment, Boolean sendStatus) {
        this.id = id;
        this.userId = userId;
        this.svrMsgId = svrMsgId;
        this.msg = msg;
        this.msgMeta = msgMeta;
        this.msgType = msgType;
        this.timestamp = timestamp;
        this.fromEquipment = fromEquipment;
        this.toEquipment = toEquipment;
        this.sendStatus = sendStatus;
    }

    public DeviceMessage() {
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

    public String getSvrMsgId() {
        return this.svrMsgId;
    }

    public void setSvrMsgId(String svrMsgId) {
        this.svrMsgId = svrMsgId;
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

    public String getFromEquipment() {
        return this.fromEquipment;
    }

    public void setFromEquipment(String fromEquipment) {
        this.fromEquipment = fromEquipment;
    }

    public String getToEquipment() {
        return this.toEquipment;
    }

    public void setToEquipment(String toEquipment) {
        this.toEquipment = toEquipment;
    }

    public Boolean getSendStatus() {
        return this.sendStatus;
    }

    public void setSendStatus(Boolean sendStatus) {
        this.sendStatus = sendStatus;
    }
}
