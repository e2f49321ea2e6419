package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Conversation {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String recentId;
    private Integer recentContactType;
    private String conversationName;
    private String conversationMessage;
    private String companyId;
    private Integer companyStatus;
    private Integer unread;
    private Integer top;
    private long timestamp;
    private String mergeBuyerUserId;
    private String mergeVisitorUserId;

    public Conversation(Long id, String userId, String recentId, Integer recentContactType, String conversationName, String conversationMessage, String companyId, Integer companyStatus, Integer unread, Integer top, long timestamp, String mergeBuyerUserId, String mergeVisitorUserId) {
        this.id = id;
        this.userId = userId;
        this.recentId = recentId;
        this.recentContactType = recentContactType;
        this.conversationName = conversationName;
        this.conversationMessage = conversationMessage;
        this.companyId = companyId;
        this.companyStatus = companyStatus;
        this.unread = unread;
        this.top = top;
        this.timestamp = timestamp;
        this.mergeBuyerUserId = mergeBuyerUserId;
        this.mergeVisitorUserId = mergeVisitorUserId;
    }

    public Conversation() {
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

    public String getRecentId() {
        return this.recentId;
    }

    public void setRecentId(String recentId) {
        this.recentId = recentId;
    }

    public Integer getRecentContactType() {
        return this.recentContactType;
    }

    public void setRecentContactType(Integer recentContactType) {
        this.recentContactType = recentContactType;
    }

    public String getConversationName() {
        return this.conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getConversationMessage() {
        return this.conversationMessage;
    }

    public void setConversationMessage(String conversationMessage) {
        this.conversationMessage = conversationMessage;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public Integer getCompanyStatus() {
        return this.companyStatus;
    }

    public void setCompanyStatus(Integer companyStatus) {
        this.companyStatus = companyStatus;
    }

    public Integer getUnread() {
        return this.unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public Integer getTop() {
        return this.top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMergeBuyerUserId() {
        return this.mergeBuyerUserId;
    }

    public void setMergeBuyerUserId(String mergeBuyerUserId) {
        this.mergeBuyerUserId = mergeBuyerUserId;
    }

    public String getMergeVisitorUserId() {
        return this.mergeVisitorUserId;
    }

    public void setMergeVisitorUserId(String mergeVisitorUserId) {
        this.mergeVisitorUserId = mergeVisitorUserId;
    }
}
