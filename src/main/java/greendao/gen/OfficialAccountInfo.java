package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class OfficialAccountInfo {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String officialAccountId;
    private String nickName;
    private String headId;
    private String signature;
    private String status;
    private String messageSetting;

    public OfficialAccountInfo(Long id, String userId, String officialAccountId, String nickName, String headId, String signature, String status, String messageSetting) {
        this.id = id;
        this.userId = userId;
        this.officialAccountId = officialAccountId;
        this.nickName = nickName;
        this.headId = headId;
        this.signature = signature;
        this.status = status;
        this.messageSetting = messageSetting;
    }

    public OfficialAccountInfo() {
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

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadId() {
        return this.headId;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessageSetting() {
        return this.messageSetting;
    }

    public void setMessageSetting(String messageSetting) {
        this.messageSetting = messageSetting;
    }
}
