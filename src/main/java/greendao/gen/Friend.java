package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Friend {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String friendUserId;
    private String domainUserId;
    private String friendGroupId;
    private String userName;
    private String userNickName;
    private String fullName;
    private String remark;
    private String companyName;
    private String userSignature;
    private String userHeadId;
    private Long userHeadType;
    private String userAvatarUrl;
    private String pendantType;
    private Boolean noDisturb;
    private long timestamp;
    /** What the server pushed of the friend's company and country since start; kept in memory only. */
    @org.greenrobot.greendao.annotation.Transient
    private String companyId;
    @org.greenrobot.greendao.annotation.Transient
    private String companyStatus;
    @org.greenrobot.greendao.annotation.Transient
    private String nationalUrl;
    @org.greenrobot.greendao.annotation.Transient
    private String nationalCode;

    public Friend(Long id, String userId, String friendUserId, String domainUserId, String friendGroupId, String userName, String userNickName, String fullName, String remark, String companyName, String userSignature, String userHeadId, Long userHeadType, String userAvatarUrl, String pendantType, Boolean noDisturb, long timestamp) {
        this.id = id;
        this.userId = userId;
        this.friendUserId = friendUserId;
        this.domainUserId = domainUserId;
        this.friendGroupId = friendGroupId;
        this.userName = userName;
        this.userNickName = userNickName;
        this.fullName = fullName;
        this.remark = remark;
        this.companyName = companyName;
        this.userSignature = userSignature;
        this.userHeadId = userHeadId;
        this.userHeadType = userHeadType;
        this.userAvatarUrl = userAvatarUrl;
        this.pendantType = pendantType;
        this.noDisturb = noDisturb;
        this.timestamp = timestamp;
    }

    public Friend() {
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

    public String getFriendUserId() {
        return this.friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getDomainUserId() {
        return this.domainUserId;
    }

    public void setDomainUserId(String domainUserId) {
        this.domainUserId = domainUserId;
    }

    public String getFriendGroupId() {
        return this.friendGroupId;
    }

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return this.userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserSignature() {
        return this.userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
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

    public Boolean getNoDisturb() {
        return this.noDisturb;
    }

    public void setNoDisturb(Boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(String companyStatus) {
        this.companyStatus = companyStatus;
    }

    public String getNationalUrl() {
        return nationalUrl;
    }

    public void setNationalUrl(String nationalUrl) {
        this.nationalUrl = nationalUrl;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }
}
