package converter;

import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.FriendInfoVM;

/** Turns the SDK's friend model into the screens' view model of its stored friend, with the devices it is on. */
public class FriendVmConverter {

    public static FriendInfoVM toFriendInfoVM(FriendModel friendModel) {
        FriendInfoVM friendInfoVM = new FriendInfoVM(friendModel.getFriend());
        friendInfoVM.getStatusList().addAll(friendModel.getStatusList());
        return friendInfoVM;
    }
}
