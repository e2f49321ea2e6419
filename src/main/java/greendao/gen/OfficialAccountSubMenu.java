package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class OfficialAccountSubMenu {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String officialAccountId;
    private String parentMenuId;
    private String menuId;
    private String menuName;
    private String menuType;
    private String menuLink;
    private String index;

    public OfficialAccountSubMenu(Long id, String userId, String officialAccountId, String parentMenuId, String menuId, String menuName, String menuType, String menuLink, String index) {
        this.id = id;
        this.userId = userId;
        this.officialAccountId = officialAccountId;
        this.parentMenuId = parentMenuId;
        this.menuId = menuId;
        this.menuName = menuName;
        this.menuType = menuType;
        this.menuLink = menuLink;
        this.index = index;
    }

    public OfficialAccountSubMenu() {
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

    public String getParentMenuId() {
        return this.parentMenuId;
    }

    public void setParentMenuId(String parentMenuId) {
        this.parentMenuId = parentMenuId;
    }

    public String getMenuId() {
        return this.menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return this.menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuType() {
        return this.menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuLink() {
        return this.menuLink;
    }

    public void setMenuLink(String menuLink) {
        this.menuLink = menuLink;
    }

    public String getIndex() {
        return this.index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
