package com.tm.support.mic.tmsupmicsdk.bean;

/** The kinds of card a custom message carries, by the type number of its card descriptor. */
public enum MsgCardType {
    UnKnownCard(0), InquiryCard(1), OrderCard(2), ExtractionResult(3), ProductCard(4), OrderLink(5), CustomTextCard(6);

    private final int value;

    MsgCardType(int value) {
        this.value = value;
    }

    public Integer value() {
        return value;
    }

    /** The card type of the number; UnKnownCard for a number no type has. */
    public static MsgCardType parse(int value) {
        for (MsgCardType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UnKnownCard;
    }
}
