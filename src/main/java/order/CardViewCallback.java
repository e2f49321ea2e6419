package order;

import android.view.View;

import com.tm.support.mic.tmsupmicsdk.bean.MsgCardType;

/** Hears the view the app built (or rebuilt) for a message's card; a null view when it shows none. */
public interface CardViewCallback {
    void onAddOrUpdateCardView(MsgCardType cardType, View view, String svrMsgId, String extra);
}
