package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Settings {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String commonSettings;

    public Settings(Long id, String userId, String commonSettings) {
        this.id = id;
        this.userId = userId;
        this.commonSettings = commonSettings;
    }

    public Settings() {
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

    public String getCommonSettings() {
        return this.commonSettings;
    }

    public void setCommonSettings(String commonSettings) {
        this.commonSettings = commonSettings;
    }
}
