package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Group {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String groupId;
    private String groupName;
    private String groupDivideId;
    private String ownerId;
    private Integer groupCategory;
    private String groupHeadId;
    private String notice;
    private Integer userCount;
    private Integer status;
    private long createTime;
    private long timestamp;

    public Group(Long id, String userId, String groupId, String groupName, String groupDivideId, String ownerId, Integer groupCategory, String groupHeadId, String notice, Integer userCount, Integer status, long createTime, long timestamp) {
        this.id = id;
        this.userId = userId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDivideId = groupDivideId;
        this.ownerId = ownerId;
        this.groupCategory = groupCategory;
        this.groupHeadId = groupHeadId;
        this.notice = notice;
        this.userCount = userCount;
        this.status = status;
        this.createTime = createTime;
        this.timestamp = timestamp;
    }

    public Group() {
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

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDivideId() {
        return this.groupDivideId;
    }

    public void setGroupDivideId(String groupDivideId) {
        this.groupDivideId = groupDivideId;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Integer getGroupCategory() {
        return this.groupCategory;
    }

    public void setGroupCategory(Integer groupCategory) {
        this.groupCategory = groupCategory;
    }

    public String getGroupHeadId() {
        return this.groupHeadId;
    }

    public void setGroupHeadId(String groupHeadId) {
        this.groupHeadId = groupHeadId;
    }

    public String getNotice() {
        return this.notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Integer getUserCount() {
        return this.userCount;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
