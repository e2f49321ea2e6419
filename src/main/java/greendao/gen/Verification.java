package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Verification {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String uuid;
    private String srcUserId;
    private String srcUserName;
    private String ext;
    private String index;
    private String status;
    private long timestamp;

    public Verification(Long id, String userId, String uuid, String srcUserId, String srcUserName, String ext, String index, String status, long timestamp) {
        this.id = id;
        this.userId = userId;
        this.uuid = uuid;
        this.srcUserId = srcUserId;
        this.srcUserName = srcUserName;
        this.ext = ext;
        this.index = index;
        this.status = status;
        this.timestamp = timestamp;
    }

    public Verification() {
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

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSrcUserId() {
        return this.srcUserId;
    }

    public void setSrcUserId(String srcUserId) {
        this.srcUserId = srcUserId;
    }

    public String getSrcUserName() {
        return this.srcUserName;
    }

    public void setSrcUserName(String srcUserName) {
        this.srcUserName = srcUserName;
    }

    public String getExt() {
        return this.ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getIndex() {
        return this.index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
