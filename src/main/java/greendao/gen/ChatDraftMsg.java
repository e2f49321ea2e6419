package greendao.gen;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ChatDraftMsg {

    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String chatId;
    private Integer chatType;
    private String draftMsg;
    private long timestamp;

    public ChatDraftMsg(Long id, String userId, String chatId, Integer chatType, String draftMsg, long timestamp) {
        this.id = id;
        this.userId = userId;
        this.chatId = chatId;
        this.chatType = chatType;
        this.draftMsg = draftMsg;
        this.timestamp = timestamp;
    }

    public ChatDraftMsg() {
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

    public String getChatId() {
        return this.chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public Integer getChatType() {
        return this.chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public String getDraftMsg() {
        return this.draftMsg;
    }

    public void setDraftMsg(String draftMsg) {
        this.draftMsg = draftMsg;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
