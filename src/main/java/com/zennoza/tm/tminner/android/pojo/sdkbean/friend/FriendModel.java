/*
 * Presents one friend for the UI from a greendao Friend record, a device flag and its own copy of
 * per-equipment presence entries. Each presence check scans the status list for an entry on one
 * equipment type whose status is ONLINE, BUSY or LEAVE, and getStatus ORs these checks together.
 * avatarUrl, displayName and showPandentUrl turn record fields into an asset or remote URL or a
 * label. The first two fall back to an empty string or a single space instead of throwing. When
 * the device flag is set, avatar, name and status return fixed device values.
 */
package com.zennoza.tm.tminner.android.pojo.sdkbean.friend;

import com.zennoza.tm.tminner.R;
import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.prirator.tm.open.sdk.messages.protobuf.Messages.Equipment;
import com.prirator.tm.open.sdk.messages.protobuf.Messages.EquipmentStatus;
import com.prirator.tm.open.sdk.messages.protobuf.Messages.HeadType;
import com.prirator.tm.open.sdk.messages.protobuf.Messages.Status;

import com.prirator.frame.common.util.Logger;

import greendao.gen.Friend;

import common.StringUtils2;

import avatar.AvatarUrls;

import java.util.ArrayList;
import java.util.List;

public class FriendModel
    implements AbstractModel
{

    private final Logger logger = new Logger(this.getClass().getSimpleName());

    /**
     * When true, avatarUrl, displayName and getStatus ignore the Friend record.
     */
    private boolean isDevice = false;
    /**
     * Replaced in the Friend constructor. The three-argument constructor fills in this default
     * instance instead.
     */
    private Friend friend = new Friend();
    private List<EquipmentStatus> statusList = new ArrayList<>();

    /**
     * Reads an Android string resource through the SDK's app context. Returns an empty string when
     * no context is set or the lookup throws.
     */
    private static String getString(int id)
    {
        try
        {
            if (MTSDKCore.getDefault().getAppContext() != null)
            {
                return MTSDKCore.getDefault().getAppContext().getString(id);
            }
            else
            {
                return "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public FriendModel(Friend friend)
    {
        super();
        this.friend = friend;
    }

    /**
     * contactId goes to the record's user id and userId to the friend user id. The status list is
     * copied, so later changes to the caller's list are not seen here, and a null list throws
     * NullPointerException from the ArrayList constructor.
     */
    public FriendModel(String contactId, String userId, List<EquipmentStatus> statusList)
    {
        super();
        this.friend.setFriendUserId(userId);
        this.friend.setUserId(contactId);
        this.statusList = new ArrayList<>(statusList);
    }

    /**
     * True when any entry on MOBILE_ANDROID is ONLINE, BUSY or LEAVE. A null list gives false.
     */
    public boolean androidOnline()
    {
        if (this.statusList == null)
        {
            return false;
        }
        for (EquipmentStatus e : this.statusList)
        {
            boolean online = (e.getStatus() == Status.ONLINE || e.getStatus() == Status.BUSY || e.getStatus() == Status.LEAVE);
            if (online && e.getEquipment() == Equipment.MOBILE_ANDROID)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The device flag wins and gives the PC asset. Next, a non-empty avatar URL on the record is
     * returned as is. Otherwise, a CUSTOM head type formats the head id into
     * AvatarUrls.avatarUrlFormat(), and any other head type gives the default asset only if the
     * head id parses as an int. Any exception, including from a null head type, yields an empty
     * string.
     */
    public String avatarUrl()
    {
        String result = "";
        if (this.isDevice)
        {
            return "file:///android_asset/avatar/device_PC.png";
        }
        try
        {
            // The double negation means this branch runs when the record's avatar URL is empty.
            if (!StringUtils2.isNotEmpty(this.friend.getUserAvatarUrl()))
            {
                if (friend.getUserHeadType().longValue() == HeadType.CUSTOM.getNumber())
                {
                    result = String.format(AvatarUrls.avatarUrlFormat(), friend.getUserHeadId());
                }
                else
                {
                    // a non-numeric head id falls through to the catch block
                    Integer.parseInt(this.friend.getUserHeadId());
                    result = "file:///android_asset/avatar/tm_icon_default_head_img_new.png";
                }
            }
            else
            {
                return this.friend.getUserAvatarUrl();
            }
        }
        catch (Exception e)
        {
            logger.error(e);
            result = "";
        }
        return result;
    }

    /**
     * With a remark, the result is the remark followed by the first non-empty of full name,
     * nickname and user name in parentheses; for example, remark "r" and full name "f" give
     * "r(f)". Without a remark, the first non-empty of those three is returned alone. When nothing
     * is found, the record is null or anything throws, the result is a single space.
     */
    public String displayName()
    {
        try
        {
            if (isDevice)
            {
                return getString(R.string.tm_sdk_my_pc_tip);
            }
            else if (this.friend != null)
            {
                if (StringUtils2.isNotEmpty(this.friend.getRemark()))
                {
                    if (StringUtils2.isNotEmpty(this.friend.getFullName()))
                    {
                        return this.friend.getRemark() + "(" + this.friend.getFullName() + ")";
                    }
                    else if (StringUtils2.isNotEmpty(this.friend.getUserNickName()))
                    {
                        return this.friend.getRemark() + "(" + this.friend.getUserNickName() + ")";
                    }
                    else if (StringUtils2.isNotEmpty(this.friend.getUserName()))
                    {
                        return this.friend.getRemark() + "(" + this.friend.getUserName() + ")";
                    }
                    else
                    {
                        return this.friend.getRemark();
                    }
                }
                else
                {
                    if (StringUtils2.isNotEmpty(this.friend.getFullName()))
                    {
                        return this.friend.getFullName();
                    }
                    else if (StringUtils2.isNotEmpty((this.friend.getUserNickName())))
                    {
                        return this.friend.getUserNickName();
                    }
                    else if (StringUtils2.isNotEmpty((this.friend.getUserName())))
                    {
                        return this.friend.getUserName();
                    }
                    logger.debug("displayNamefriendId:" + this.friend.getFriendUserId());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e);
        }
        return " ";
    }

    public Friend getFriend()
    {
        return friend;
    }

    /**
     * A device always counts as online. Otherwise the result is true when any of the five
     * equipment checks finds a live status.
     */
    public boolean getStatus()
    {
        if (isDevice)
        {
            return true;
        }
        else
        {
            if (this.friend != null)
            {
                return isPCOnline() || androidOnline() || iosOnline() || isWEBOnline() || isMACOnline();
            }
            else
            {
                return false;
            }
        }
    }

    public List<EquipmentStatus> getStatusList()
    {
        return statusList;
    }

    /**
     * Same scan as androidOnline, for MOBILE_IOS.
     */
    public boolean iosOnline()
    {
        if (this.statusList == null)
        {
            return false;
        }
        for (EquipmentStatus e : this.statusList)
        {
            boolean online = (e.getStatus() == Status.ONLINE || e.getStatus() == Status.BUSY || e.getStatus() == Status.LEAVE);
            if (online && e.getEquipment() == Equipment.MOBILE_IOS)
            {
                return true;
            }
        }
        return false;
    }

    public boolean isDevice()
    {
        return isDevice;
    }

    /**
     * Same scan as androidOnline, for MAC.
     */
    public boolean isMACOnline()
    {
        if (this.statusList == null)
        {
            return false;
        }
        for (EquipmentStatus e : this.statusList)
        {
            boolean online = (e.getStatus() == Status.ONLINE || e.getStatus() == Status.BUSY || e.getStatus() == Status.LEAVE);
            if (online && e.getEquipment() == Equipment.MAC)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as androidOnline, for PC.
     */
    public boolean isPCOnline()
    {
        if (this.statusList == null)
        {
            return false;
        }
        for (EquipmentStatus e : this.statusList)
        {
            boolean online = (e.getStatus() == Status.ONLINE || e.getStatus() == Status.BUSY || e.getStatus() == Status.LEAVE);
            if (online && e.getEquipment() == Equipment.PC)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the pendant type parses to a non-zero integer. An empty type or a null record
     * gives false, and unparsable text is caught and also gives false.
     */
    public boolean isShowPandent()
    {
        try
        {
            if (this.friend != null)
            {
                if (StringUtils2.isEmpty(friend.getPendantType()))
                {
                    return false;
                }
                else
                {
                    return Integer.valueOf(friend.getPendantType()) != 0;
                }
            }
        }
        catch (Exception e)
        {
            logger.error(e);
        }
        return false;
    }

    /**
     * Same scan as androidOnline, for WEB.
     */
    public boolean isWEBOnline()
    {
        if (this.statusList == null)
        {
            return false;
        }
        for (EquipmentStatus e : this.statusList)
        {
            boolean online = (e.getStatus() == Status.ONLINE || e.getStatus() == Status.BUSY || e.getStatus() == Status.LEAVE);
            if (online && e.getEquipment() == Equipment.WEB)
            {
                return true;
            }
        }
        return false;
    }

    public void setDevice(boolean isDevice)
    {
        this.isDevice = isDevice;
    }

    public void setFriend(Friend friend)
    {
        this.friend = friend;
    }

    /**
     * Stores a copy, so a null argument throws NullPointerException.
     */
    public void setStatusList(List<EquipmentStatus> statusList)
    {
        this.statusList = new ArrayList<>(statusList);
    }

    /**
     * Maps pendant types 1 to 4 to bundled asset paths. Any other number, an empty type or a null
     * record gives an empty string. Here, unlike in isShowPandent, a non-numeric type makes
     * Integer.valueOf throw NumberFormatException to the caller.
     */
    public String showPandentUrl()
    {
        String result = "";
        if (this.friend == null)
        {
            return result;
        }
        if (StringUtils2.isEmpty(friend.getPendantType()))
        {
            return result;
        }
        else
        {
            int res = Integer.valueOf(friend.getPendantType());
            switch (res)
            {
            case 1:
                result = "file:///android_asset/file_chat_img/small_pendant_struggle.png";
                break;

            case 2:
                result = "file:///android_asset/file_chat_img/small_pendant_take_off.png";
                break;

            case 3:
                result = "file:///android_asset/file_chat_img/small_pendant_cat.png";
                break;

            case 4:
                result = "file:///android_asset/file_chat_img/small_pendant_rabbit.png";
                break;

            default:
                return result;
            }
        }
        return result;
    }
}
