package com.zennoza.tm.tminner.android.pojo.req;

/** A tap on an official account's menu item that asks the account for a message: the item's ids. */
public class OfficialMenuClickReqData {
    private final String menuId;
    private final String code;

    public OfficialMenuClickReqData(String menuId, String code) {
        this.menuId = menuId;
        this.code = code;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getCode() {
        return code;
    }
}
