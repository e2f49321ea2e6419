package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Account {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String userName;
    private String password;
    private String userNickName;
    private String deptName;
    private String userSignature;
    private String mobilePhone;
    private String email;
    private String domainUserId;
    private String userHeadId;
    private Long userHeadType;
    private String userAvatarUrl;
    private String pendantType;
    private Long role;
    private String lastToken;
    private String tmNum;
    private long timestamp;
    private long lastLoginTime;
    private Long lastAction;
    private String channelId;
    private String domain;

    public Account(Long id, String userId, String userName, String password, String userNickName, String deptName, String userSignature, String mobilePhone, String email, String domainUserId, String userHeadId, Long userHeadType, String userAvatarUrl, String pendantType, Long role, String lastToken, String tmNum, long timestamp, long lastLoginTime, Long lastAction, String channelId, String domain) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.userNickName = userNickName;
        this.deptName = deptName;
        this.userSignature = userSignature;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.domainUserId = domainUserId;
        this.userHeadId = userHeadId;
        this.userHeadType = userHeadType;
        this.userAvatarUrl = userAvatarUrl;
        this.pendantType = pendantType;
        this.role = role;
        this.lastToken = lastToken;
        this.tmNum = tmNum;
        this.timestamp = timestamp;
        this.lastLoginTime = lastLoginTime;
        this.lastAction = lastAction;
        this.channelId = channelId;
        this.domain = domain;
    }

    public Account() {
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

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserNickName() {
        return this.userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getUserSignature() {
        return this.userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDomainUserId() {
        return this.domainUserId;
    }

    public void setDomainUserId(String domainUserId) {
        this.domainUserId = domainUserId;
    }

    public String getUserHeadId() {
        return this.userHeadId;
    }

    public void setUserHeadId(String userHeadId) {
        this.userHeadId = userHeadId;
    }

    public Long getUserHeadType() {
        return this.userHeadType;
    }

    public void setUserHeadType(Long userHeadType) {
        this.userHeadType = userHeadType;
    }

    public String getUserAvatarUrl() {
        return this.userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getPendantType() {
        return this.pendantType;
    }

    public void setPendantType(String pendantType) {
        this.pendantType = pendantType;
    }

    public Long getRole() {
        return this.role;
    }

    public void setRole(Long role) {
        this.role = role;
    }

    public String getLastToken() {
        return this.lastToken;
    }

    public void setLastToken(String lastToken) {
        this.lastToken = lastToken;
    }

    public String getTmNum() {
        return this.tmNum;
    }

    public void setTmNum(String tmNum) {
        this.tmNum = tmNum;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getLastLoginTime() {
        return this.lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Long getLastAction() {
        return this.lastAction;
    }

    public void setLastAction(Long lastAction) {
        this.lastAction = lastAction;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDomain() {
        return this.domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
