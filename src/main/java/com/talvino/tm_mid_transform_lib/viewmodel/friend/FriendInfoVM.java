/*
 * Wraps one stored Friend record together with a list of per-equipment presence entries and
 * derives bindable display values from them: name, avatar and pendant URLs, and status-prefixed
 * company and signature text. Seven equipment checks scan the presence list in the same way, and
 * getStatus, companyName and signature OR them together. When the device flag is set, fixed name,
 * avatar and signature texts are used and getStatus always reports online. setStatus and the
 * setters do not notify the binding, so notifyChanged is what refreshes the bound views;
 * updateFriendInfo refreshes them itself.
 */
package com.talvino.tm_mid_transform_lib.viewmodel.friend;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import com.zennoza.tm.tminner.utility.BeanCopyUtil;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.talvino.tm_mid_transform_lib.BR;

import avatar.AvatarUrls;

import com.prirator.frame.common.util.Logger;

import greendao.gen.Friend;

import common.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * <联系人viewmodel>
 */
public class FriendInfoVM extends BaseObservable implements AbstractModel {
    private final Logger logger = new Logger(getClass().getSimpleName());
    /**
     * May be null; most readers return "" or false in that case, and avatarUrl relies on its catch
     * block to end up with "".
     */
    private Friend friend;
    private boolean isShowPandent;
    private boolean isCheck;
    private boolean isDevice;
    /**
     * Presence entries, one per piece of equipment. They are copied into a new ArrayList on
     * construction and in setStatus, so later changes to the caller's list do not reach this
     * object.
     */
    private List<Messages.EquipmentStatus> statusList;
    private List<String> existIds;//存在的ids
    private boolean hasExisted;

    /**
     * Presence starts empty, so every online check returns false until setStatus is called.
     */
    public FriendInfoVM(Friend friend) {
        statusList = new ArrayList<>();
        existIds = new ArrayList<>();
        hasExisted = false;
        isCheck = false;
        isDevice = false;
        new Friend();
        this.friend = friend;
    }

    /**
     * Builds a minimal Friend holding only the two ids. statusList must be non-null because the
     * ArrayList copy constructor throws NullPointerException on null.
     */
    public FriendInfoVM(String userId, String friendId, List<Messages.EquipmentStatus> statusList) {
        this.statusList = new ArrayList<>();
        existIds = new ArrayList<>();
        hasExisted = false;
        isCheck = false;
        isDevice = false;

        friend = new Friend();
        friend.setFriendUserId(friendId);
        friend.setUserId(userId);
        this.statusList = new ArrayList<>(statusList);
    }

    /**
     * True when an entry with equipment MOBILE_ANDROID has status ONLINE, BUSY or LEAVE. For
     * example [PC ONLINE, MOBILE_ANDROID BUSY] gives true. A null entry met before a match makes
     * the result false, and any exception is swallowed, which also gives false.
     */
    public boolean androidOnline() {
        boolean isAndroidOnline = false;
        try {
            for (Messages.EquipmentStatus status : statusList) {
                if (status == null) {
                    return false;
                }

                // BUSY and LEAVE count as online here, just as ONLINE does; any other status does
                // not.
                if (status.getStatus() == Messages.Status.ONLINE || status.getStatus() == Messages.Status.BUSY
                    || status.getStatus() == Messages.Status.LEAVE) {
                    if (status.getEquipment() == Messages.Equipment.MOBILE_ANDROID) {
                        isAndroidOnline = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return isAndroidOnline;
    }

    /**
     * Checks in this order: the device asset; a non-empty stored avatar URL; a CUSTOM head type,
     * whose head id is formatted into the AvatarUrls pattern; and finally the default head asset.
     * An exception such as a null friend leaves the URL as "".
     */
    public String avatarUrl() {
        String url = "";

        if (isDevice) {
            url = "file:///android_asset/avatar/device_PC.png";
            return url;
        }

        try {
            if (StringUtils2.isNotEmpty(friend.getUserAvatarUrl())) {
                url = friend.getUserAvatarUrl();
                return url;
            }

            if (friend.getUserHeadType() == Messages.HeadType.CUSTOM.getNumber()) {
                url = String.format(AvatarUrls.avatarUrlFormat(), friend.getUserHeadId());
            } else {
                url = "file:///android_asset/avatar/tm_icon_default_head_img_new.png";
            }
            logger.info(friend.getUserName() + "\tavatarUrl:" + url);
        } catch (Exception ex) {
            logger.error(ex);
        }
        return url;
    }

    /**
     * Returns "[离线] " (offline) or "[在线] " (online, when any equipment check passes) followed by
     * the company name, which may be empty. For example company "X" with a PC entry ONLINE gives
     * "[在线] X". A null friend gives "" with no prefix.
     */
    public String companyName() {
        String userCompanyName = "";
        String status = "[离线] ";
        if (friend != null) {
            if (!StringUtils2.isEmpty(friend.getCompanyName())) {
                userCompanyName = friend.getCompanyName();
            }
            if (isPCOnline() || androidOnline() || iosOnline() || isWEBOnline() || isMACOnline() || harmonyOnline()
                || inquiryOnline()) {
                status = "[在线] ";
            }
            return status + userCompanyName;
        }
        return "";
    }

    /**
     * A non-empty remark wins and is followed, in parentheses, by the first non-empty of full
     * name, nickname and user name; for example remark "A" with only nickname "B" gives "A(B)".
     * Without a remark, the first non-empty of those three is returned alone.
     */
    public String displayName() {
        try {
            if (isDevice) {
                return "我的电脑";
            }

            if (friend != null) {
                if (StringUtils2.isNotEmpty(friend.getRemark())) {
                    if (StringUtils2.isNotEmpty(friend.getFullName())) {
                        return (friend.getRemark() + "(" + friend.getFullName() + ")");
                    } else if (StringUtils2.isNotEmpty(friend.getUserNickName())) {
                        return (friend.getRemark() + "(" + friend.getUserNickName() + ")");
                    } else if (StringUtils2.isNotEmpty(friend.getUserName())) {
                        return (friend.getRemark() + "(" + friend.getUserName() + ")");
                    } else {
                        return friend.getRemark();
                    }

                } else if (StringUtils2.isNotEmpty(friend.getFullName())) {
                    return friend.getFullName();
                } else if (StringUtils2.isNotEmpty(friend.getUserNickName())) {
                    return friend.getUserNickName();
                } else if (StringUtils2.isNotEmpty(friend.getUserName())) {
                    return friend.getUserName();
                } else {
                    logger.info("displayNamefriendId:" + friend.getFriendUserId());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex);
        }
        // Reached for a null friend, for a friend with all name fields empty, or after an
        // exception. The single space means callers such as FriendInfoComparator never receive
        // null.
        return " ";
    }

    /**
     * A null friend gives "" instead of null.
     */
    public String getDomainUserId() {
        if (friend == null) {
            return "";
        }
        return friend.getDomainUserId();
    }

    @Bindable
    public Friend getFriend() {
        return friend;
    }

    public String getFriendUid() {
        if (friend == null) {
            return "";
        }
        return friend.getFriendUserId();
    }

    /**
     * Device entries always count as online. Otherwise the result is true when any of the seven
     * equipment checks passes, and a null friend gives false. FriendGroupsVM counts members with
     * this result for its "online/total" text.
     */
    public boolean getStatus() {
        if (isDevice) {
            return true;
        }

        if (friend != null) {
            //解析状态
            if (isPCOnline() || androidOnline() || iosOnline() || isWEBOnline() || isMACOnline()
                || harmonyOnline() || inquiryOnline()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public List<Messages.EquipmentStatus> getStatusList() {
        // Returns the internal copy itself, not a new list.
        return statusList;
    }

    /**
     * Same scan as androidOnline, matching the HARMONY equipment.
     */
    public boolean harmonyOnline() {
        boolean isHarmonyOnline = false;
        try {
            for (Messages.EquipmentStatus status : statusList) {
                if (status == null) {
                    return false;
                }

                if (status.getStatus() == Messages.Status.ONLINE || status.getStatus() == Messages.Status.BUSY
                    || status.getStatus() == Messages.Status.LEAVE) {
                    if (status.getEquipment() == Messages.Equipment.HARMONY) {
                        isHarmonyOnline = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return isHarmonyOnline;
    }

    /**
     * Same scan as androidOnline, matching the INQUIRY equipment.
     */
    public boolean inquiryOnline() {
        boolean isInquiryPcOnline = false;
        try {
            for (Messages.EquipmentStatus status : statusList) {
                if (status == null) {
                    return false;
                }

                if (status.getStatus() == Messages.Status.ONLINE || status.getStatus() == Messages.Status.BUSY
                    || status.getStatus() == Messages.Status.LEAVE) {
                    if (status.getEquipment() == Messages.Equipment.INQUIRY) {
                        isInquiryPcOnline = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return isInquiryPcOnline;
    }

    /**
     * Same scan as androidOnline, matching the MOBILE_IOS equipment.
     */
    public boolean iosOnline() {
        boolean isIOSOnline = false;
        try {
            for (Messages.EquipmentStatus status : statusList) {
                if (status == null) {
                    return false;
                }

                if (status.getStatus() == Messages.Status.ONLINE || status.getStatus() == Messages.Status.BUSY
                    || status.getStatus() == Messages.Status.LEAVE) {
                    if (status.getEquipment() == Messages.Equipment.MOBILE_IOS) {
                        isIOSOnline = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return isIOSOnline;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isDevice() {
        return isDevice;
    }

    public boolean isHasExisted() {
        return hasExisted;
    }

    /**
     * Same scan as androidOnline, matching the MAC equipment.
     */
    public boolean isMACOnline() {
        boolean isMACOnline = false;
        try {
            for (Messages.EquipmentStatus status : statusList) {
                if (status == null) {
                    return false;
                }

                if (status.getStatus() == Messages.Status.ONLINE || status.getStatus() == Messages.Status.BUSY
                    || status.getStatus() == Messages.Status.LEAVE) {
                    if (status.getEquipment() == Messages.Equipment.MAC) {
                        isMACOnline = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return isMACOnline;
    }

    /**
     * Same scan as androidOnline, matching the PC equipment.
     */
    public boolean isPCOnline() {
        boolean isPcOnline = false;
        try {
            for (Messages.EquipmentStatus status : statusList) {
                if (status == null) {
                    return false;
                }

                if (status.getStatus() == Messages.Status.ONLINE || status.getStatus() == Messages.Status.BUSY
                    || status.getStatus() == Messages.Status.LEAVE) {
                    if (status.getEquipment() == Messages.Equipment.PC) {
                        isPcOnline = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return isPcOnline;
    }

    /**
     * Derived from the record's pendant type string, parsed as an integer: a nonzero value gives
     * true. An empty type, a null friend, or a parse failure (caught and logged) gives false.
     */
    public boolean isShowPandent() {
        try {
            if (friend != null) {
                if (StringUtils2.isEmpty(friend.getPendantType())) {
                    return false;
                }
                int type = Integer.valueOf(friend.getPendantType());
                return type != 0;
            }
        } catch (Exception ex) {
            logger.error(ex);
        }
        return false;
    }

    /**
     * Same scan as androidOnline, matching the WEB equipment.
     */
    public boolean isWEBOnline() {
        boolean isWebOnline = false;
        try {
            for (Messages.EquipmentStatus status : statusList) {
                if (status == null) {
                    return false;
                }

                if (status.getStatus() == Messages.Status.ONLINE || status.getStatus() == Messages.Status.BUSY
                    || status.getStatus() == Messages.Status.LEAVE) {
                    if (status.getEquipment() == Messages.Equipment.WEB) {
                        isWebOnline = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return isWebOnline;
    }

    public void notifyChanged() {
        // Refreshes every bound property at once, which is needed after setStatus, setFriend,
        // setDevice or setCheck because those do not notify.
        notifyPropertyChanged(BR._all);
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDevice(boolean device) {
        isDevice = device;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public void setHasExisted(boolean hasExisted) {
        this.hasExisted = hasExisted;
    }

    public void setShowPandent(boolean showPandent) {
        isShowPandent = showPandent;
    }

    public void setStatus(List<Messages.EquipmentStatus> statusList) {
        // Takes a copy, and a null argument throws NullPointerException.
        this.statusList = new ArrayList<>(statusList);
    }

    public String showPandentUrl() {
        String url = "";

        if (friend == null) {
            return url;
        }
        if (StringUtils2.isEmpty(friend.getPendantType())) {
            return url;
        } else {
            // Pendant types 1 to 4 each map to a bundled image; any other number, including 0,
            // leaves the URL as "".
            int type = Integer.valueOf(friend.getPendantType());

            switch (type) {
                case 1:
                    url = "file:///android_asset/file_chat_img/small_pendant_struggle.png";
                    break;
                case 2:
                    url = "file:///android_asset/file_chat_img/small_pendant_take_off.png";
                    break;
                case 3:
                    url = "file:///android_asset/file_chat_img/small_pendant_cat.png";
                    break;
                case 4:
                    url = "file:///android_asset/file_chat_img/small_pendant_rabbit.png";
                    break;
            }
        }
        return url;
    }

    /**
     * Device entries get a fixed description. Otherwise the text is "[离线]" (offline) or "[在线]"
     * (online) with no trailing space, followed by the signature, and a null friend gives "".
     */
    public String signature() {
        if (isDevice) {
            return "无需数据线，手机与电脑轻松互传，支持各类型文件";
        }

        String userSignature = "";
        String status = "[离线]";
        if (friend != null) {
            if (!StringUtils2.isEmpty(friend.getUserSignature())) {
                userSignature = friend.getUserSignature();
            }
            if (isPCOnline() || androidOnline() || iosOnline() || isWEBOnline() || isMACOnline()
                || harmonyOnline() || inquiryOnline()) {
                status = "[在线]";
            }
            return (status + userSignature);
        }
        return "";
    }

    public void updateFriendInfo(Friend friend) {
        // The held Friend reference is kept rather than replaced, and the new record is handed to
        // BeanCopyUtil.copy with it. Anything still holding the old object therefore keeps the
        // same instance, and all bindings refresh afterwards.
        BeanCopyUtil.copy(friend, this.friend);
        notifyPropertyChanged(BR._all);
    }
}
