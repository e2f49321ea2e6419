package com.britevik.buyers.activity.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One choice of the questionnaire after registration: its name in the app's language, the ids the answer is sent
 * and tracked under (analyticsId, catCode), how its row is drawn (drawable and colour names, item type) and
 * whether it is chosen or may be chosen.
 */
public class Questionnaire implements MultiItemEntity {
    private String catNameByLanguage;
    private String analyticsId;
    private String catCode;
    private String selectedArrowId;
    private String backGroundStr;
    private String textColorStr;
    private int itemType;
    private boolean selected;
    private boolean canClicked = true;

    public String getCatNameByLanguage() { return catNameByLanguage; }
    public void setCatNameByLanguage(String catNameByLanguage) { this.catNameByLanguage = catNameByLanguage; }
    public String getAnalyticsId() { return analyticsId; }
    public void setAnalyticsId(String analyticsId) { this.analyticsId = analyticsId; }
    public String getCatCode() { return catCode; }
    public void setCatCode(String catCode) { this.catCode = catCode; }
    public String getSelectedArrowId() { return selectedArrowId; }
    public void setSelectedArrowId(String selectedArrowId) { this.selectedArrowId = selectedArrowId; }
    public String getBackGroundStr() { return backGroundStr; }
    public void setBackGroundStr(String backGroundStr) { this.backGroundStr = backGroundStr; }
    public String getTextColorStr() { return textColorStr; }
    public void setTextColorStr(String textColorStr) { this.textColorStr = textColorStr; }
    @Override
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean getCanClicked() { return canClicked; }
    public void setCanClicked(boolean canClicked) { this.canClicked = canClicked; }
}
