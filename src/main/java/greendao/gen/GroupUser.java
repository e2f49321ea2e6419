package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class GroupUser {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String groupId;
    private String friendUserId;
    private String userName;
    private String userNickname;
    private String groupNickName;
    private String userHeadId;
    private Long userHeadType;
    private Integer role;
    private long joinTime;

    public GroupUser(Long id, String userId, String groupId, String friendUserId, String userName, String userNickname, String groupNickName, String userHeadId, Long userHeadType, Integer role, long joinTime) {
        this.id = id;
        this.userId = userId;
        this.groupId = groupId;
        this.friendUserId = friendUserId;
        this.userName = userName;
        this.userNickname = userNickname;
        this.groupNickName = groupNickName;
        this.userHeadId = userHeadId;
        this.userHeadType = userHeadType;
        this.role = role;
        this.joinTime = joinTime;
    }

    public GroupUser() {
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

    public String getFriendUserId() {
        return this.friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickname() {
        return this.userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getGroupNickName() {
        return this.groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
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

    public Integer getRole() {
        return this.role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public long getJoinTime() {
        return this.joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }
}
