package order;

import android.app.Activity;
import android.content.Context;

import com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType;
import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;
import com.tm.support.mic.tmsupmicsdk.bean.chat.InquiryStatusInfo;

import java.util.List;
import java.util.Map;

/** What the app does with the chat's cards, set in AppConfigManager. */
public interface CardRenderer {

    /** Builds the view of an inquiry or order card from its data (JSON) for the screen. */
    void addCardByType(Context context, MsgCardType msgCardType, String msgSvrId, String mapParam, ChatEntryType entryType,
                       CardViewCallback cardCallback);

    /** Builds the card of the order a message links to. */
    void addOrderCard(Context context, MsgCardType cardType, String msgSvrId, String message, String domainUserId,
                      CardViewCallback cardCallback);

    /** Builds the card of the product a message links to. */
    void loadProductCard(Context context, MsgCardType cardType, String msgSvrId, String message, CardViewCallback cardCallback);

    /** Refreshes the state of the cards a chat shows: inquiry ids and order messages, by card type. */
    void syncCardStatus(Map<MsgCardType, List<String>> cardMap, String fromDomainUserId);

    /** Marks the inquiries the page showed as read (each once per page). */
    void updateInquiryStatus(Activity page, List<InquiryStatusInfo> inquiryInfos);

    /** Forgets the page that closed. */
    void removePage(Activity page);

    /** Forgets the card of an inquiry that was deleted. */
    void removeInquiryCard(String inquiryId);

    /** Reports that an inquiry's card was seen (at most once a second). */
    void recordInquiryExposure(Context context, String inquiryId);
}
