package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class FriendGroup {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String friendGroupId;
    private String friendGroupName;
    private Integer friendGroupType;
    private Integer friendGroupOrder;

    public FriendGroup(Long id, String userId, String friendGroupId, String friendGroupName, Integer friendGroupType, Integer friendGroupOrder) {
        this.id = id;
        this.userId = userId;
        this.friendGroupId = friendGroupId;
        this.friendGroupName = friendGroupName;
        this.friendGroupType = friendGroupType;
        this.friendGroupOrder = friendGroupOrder;
    }

    public FriendGroup() {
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

    public String getFriendGroupId() {
        return this.friendGroupId;
    }

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public String getFriendGroupName() {
        return this.friendGroupName;
    }

    public void setFriendGroupName(String friendGroupName) {
        this.friendGroupName = friendGroupName;
    }

    public Integer getFriendGroupType() {
        return this.friendGroupType;
    }

    public void setFriendGroupType(Integer friendGroupType) {
        this.friendGroupType = friendGroupType;
    }

    public Integer getFriendGroupOrder() {
        return this.friendGroupOrder;
    }

    public void setFriendGroupOrder(Integer friendGroupOrder) {
        this.friendGroupOrder = friendGroupOrder;
    }
}
