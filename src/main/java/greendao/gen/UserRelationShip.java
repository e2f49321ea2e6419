package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserRelationShip {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String domain;
    private String email;
    private String userName;

    public UserRelationShip(Long id, String userId, String domain, String email, String userName) {
        this.id = id;
        this.userId = userId;
        this.domain = domain;
        this.email = email;
        this.userName = userName;
    }

    public UserRelationShip() {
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

    public String getDomain() {
        return this.domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
