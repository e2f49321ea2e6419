package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class OfficialAccountMsg {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String officialAccountId;
    private String svrMsgId;
    private String sendId;
    private String msg;
    private String msgMeta;
    private Integer msgType;
    private long timestamp;
    private Integer officialMsgType;

    public OfficialAccountMsg(Long id, String userId, String officialAccountId, String svrMsgId, String sendId, String msg, String msgMeta, Integer msgType, long timestamp, Integer officialMsgType) {
        this.id = id;
        this.userId = userId;
        this.officialAccountId = officialAccountId;
        this.svrMsgId = svrMsgId;
        this.sendId = sendId;
        this.msg = msg;
        this.msgMeta = msgMeta;
        this.msgType = msgType;
        this.timestamp = timestamp;
        this.officialMsgType = officialMsgType;
    }

    public OfficialAccountMsg() {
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

    public String getOfficialAccountId() {
        return this.officialAccountId;
    }

    public void setOfficialAccountId(String officialAccountId) {
        this.officialAccountId = officialAccountId;
    }

    public String getSvrMsgId() {
        return this.svrMsgId;
    }

    public void setSvrMsgId(String svrMsgId) {
        this.svrMsgId = svrMsgId;
    }

    public String getSendId() {
        return this.sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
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

    public Integer getOfficialMsgType() {
        return this.officialMsgType;
    }

    public void setOfficialMsgType(Integer officialMsgType) {
        this.officialMsgType = officialMsgType;
    }
}
