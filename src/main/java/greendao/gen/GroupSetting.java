package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class GroupSetting {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String groupId;
    private Boolean noDisturb;
    private String groupRemark;

    public GroupSetting(Long id, String userId, String groupId, Boolean noDisturb, String groupRemark) {
        this.id = id;
        this.userId = userId;
        this.groupId = groupId;
        this.noDisturb = noDisturb;
        this.groupRemark = groupRemark;
    }

    public GroupSetting() {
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

    public Boolean getNoDisturb() {
        return this.noDisturb;
    }

    public void setNoDisturb(Boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    public String getGroupRemark() {
        return this.groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }
}
