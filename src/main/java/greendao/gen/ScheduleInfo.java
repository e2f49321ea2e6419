package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ScheduleInfo {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String svrId;
    private String title;
    private String content;
    private String status;
    private long startTime;
    private long endTime;
    private long showStartTime;
    private long showEndTime;
    private long createTime;

    public ScheduleInfo(Long id, String userId, String svrId, String title, String content, String status, long startTime, long endTime, long showStartTime, long showEndTime, long createTime) {
        this.id = id;
        this.userId = userId;
        this.svrId = svrId;
        this.title = title;
        this.content = content;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.showStartTime = showStartTime;
        this.showEndTime = showEndTime;
        this.createTime = createTime;
    }

    public ScheduleInfo() {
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

    public String getSvrId() {
        return this.svrId;
    }

    public void setSvrId(String svrId) {
        this.svrId = svrId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getShowStartTime() {
        return this.showStartTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public long getShowEndTime() {
        return this.showEndTime;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
