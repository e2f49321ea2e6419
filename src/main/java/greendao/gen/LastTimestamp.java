package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class LastTimestamp {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String contactId;
    private Long type;
    private long timestamp;

    public LastTimestamp(Long id, String userId, String contactId, Long type, long timestamp) {
        this.id = id;
        this.userId = userId;
        this.contactId = contactId;
        this.type = type;
        this.timestamp = timestamp;
    }

    public LastTimestamp() {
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

    public String getContactId() {
        return this.contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public Long getType() {
        return this.type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
