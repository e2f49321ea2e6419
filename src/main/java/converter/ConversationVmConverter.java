package converter;

import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.AllConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.AllFriendGroupsModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendGroupsModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.group.AllGroupDivideModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.official.AllOfficialInfoModel;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.ConversationVm;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendGroupsVM;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;
import com.talvino.tm_mid_transform_lib.viewmodel.group.AllGroupDividesVM;
import com.talvino.tm_mid_transform_lib.viewmodel.pubnum.AllOfficialInfosVm;

import java.util.ArrayList;
import java.util.List;

/** Turns the SDK's models into the screens' view models, keeping their order. */
public class ConversationVmConverter {

    public static ConversationVm convert(ConversationInfoModel conversationInfoModel) {
        return new ConversationVm(conversationInfoModel);
    }

    public static List<ConversationVm> toConversationVms(AllConversationInfoModel allConversationInfoModel) {
        List<ConversationVm> vms = new ArrayList<>();
        for (ConversationInfoModel model : allConversationInfoModel.getConversationList()) {
            vms.add(convert(model));
        }
        return vms;
    }

    public static AllFriendGroupsVM toFriendGroupsVm(AllFriendGroupsModel allFriendGroupsModel) {
        AllFriendGroupsVM allFriendGroupsVM = new AllFriendGroupsVM();
        for (FriendGroupsModel groupModel : allFriendGroupsModel.getFriendGroups()) {
            FriendGroupsVM groupVm = new FriendGroupsVM(groupModel.getFriendGroup());
            List<FriendInfoVM> friends = new ArrayList<>();
            for (FriendModel friend : groupModel.getFriendsList()) {
                friends.add(new FriendInfoVM(friend.getFriend()));
            }
            groupVm.setFriendsList(friends);
            allFriendGroupsVM.addFriendGroup(groupVm);
        }
        return allFriendGroupsVM;
    }

    public static AllGroupDividesVM toGroupDividesVm(AllGroupDivideModel allGroupDivideModel) {
        return new AllGroupDividesVM(allGroupDivideModel.getDivides());
    }

    public static AllOfficialInfosVm toOfficialInfosVm(AllOfficialInfoModel allOfficialInfoModel) {
        return new AllOfficialInfosVm(allOfficialInfoModel.getOfficialInfos());
    }
}
