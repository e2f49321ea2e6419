package cn.pelmelix.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

import cn.pelmelix.SdkCore;
import cn.pelmelix.R;

/**
 * The visitor's conversation with customer service and the state of its service, kept while the
 * app runs. The chat list observes it: the observer methods hand it new rows.
 */
public class TMMessageCacheData extends Observable {

    private static final TMMessageCacheData INSTANCE = new TMMessageCacheData();

    public volatile TMConstants.SerState mServiceState = TMConstants.SerState.DEFAULT;
    public boolean mChatActExist;
    public boolean mHasEvaluated;
    /** Asks for a rating when the visitor leaves a session not rated yet. */
    public boolean isNoticeEvluateWhenBack = true;
    public String sessionId = "";
    public String customerId = "";
    /** The next page of history to load, from 1, and the number of pages the server has. */
    public int currPage = 1;
    public int maxPage = 0;

    private final List<TMXyzMessage> messages = Collections.synchronizedList(new ArrayList<>());
    private final List<String> selectedPaths = new ArrayList<>();

    public static TMMessageCacheData getInstance() {
        return INSTANCE;
    }

    public List<TMXyzMessage> getAllMsgList() {
        return messages;
    }

    public void addXyzMsgToMemory(TMXyzMessage msg) {
        messages.add(msg);
    }

    /** Adds the row and hands it to the chat list. */
    public void addXyzMsgToMemoryObserver(TMXyzMessage msg) {
        messages.add(msg);
        setChanged();
        notifyObservers(msg);
    }

    /** Puts history before the rows and hands it to the chat list. */
    public void addXyzMsgListToMemoryFirstObserver(List<TMXyzMessage> list) {
        messages.addAll(0, list);
        setChanged();
        notifyObservers(new TMXyzMsgListPos(0, list));
    }

    public void removeXyzMsgListToMemory(int msgType) {
        synchronized (messages) {
            messages.removeIf(m -> m.getMsgType() == msgType);
        }
    }

    /** A resent message takes the place of the failed one. */
    public void updateResendXyzMsgToMemoryAction(TMXyzMessage failed, TMXyzMessage resent) {
        synchronized (messages) {
            int index = messages.indexOf(failed);
            if (index >= 0) {
                messages.set(index, resent);
            } else {
                messages.add(resent);
            }
        }
    }

    /**
     * Marks the session rated and every rating row with the score; true when there was a rating row.
     */
    public boolean updateAllEvaluatedMsg(int evaluateCode) {
        mHasEvaluated = true;
        boolean found = false;
        synchronized (messages) {
            for (TMXyzMessage msg : messages) {
                if (msg.getMsgType() == 10) {
                    msg.setmHasEvaluated(true);
                    msg.setTxtMsg(String.valueOf(evaluateCode));
                    found = true;
                }
            }
        }
        return found;
    }

    /** While no service has been got, the conversation starts with the notice that one is asked for. */
    public void addApplyToGetService() {
        if (mServiceState == TMConstants.SerState.DEFAULT && messages.isEmpty()) {
            messages.add(new TMXyzMessage(7, SdkCore.getInstance().getContext().getString(R.string.tm_applying_to_get_service)));
        }
    }

    /** Forgets the conversation and its service. */
    public void deleteMemoryAndFile() {
        messages.clear();
        selectedPaths.clear();
        mServiceState = TMConstants.SerState.DEFAULT;
        mHasEvaluated = false;
        sessionId = "";
        currPage = 1;
        maxPage = 0;
    }

    public List<String> getSelectedList() {
        return selectedPaths;
    }

    public void clearSelectedPathList() {
        selectedPaths.clear();
    }

    public String getCurrPage() {
        return String.valueOf(currPage);
    }

    public void currPageIncrement() {
        currPage++;
    }
}
