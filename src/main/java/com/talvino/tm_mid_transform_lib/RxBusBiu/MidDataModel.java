package com.talvino.tm_mid_transform_lib.RxBusBiu;

import com.talvino.tm_mid_transform_lib.viewmodel.conversation.AllConversationVm;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM;

/**
 * A full list the SDK delivered, as view models: type 101 friend groups, 102 group divides, 103
 * conversations, 104 official accounts.
 */
public class MidDataModel {
    private final int type;
    private final Object data;

    public MidDataModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public AllFriendGroupsVM getAllFriendGroupsVM() {
        return type == 101 ? (AllFriendGroupsVM) data : null;
    }

    public AllConversationVm getAllConversationVm() {
        return type == 103 ? (AllConversationVm) data : null;
    }
}
