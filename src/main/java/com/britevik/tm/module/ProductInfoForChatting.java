package com.britevik.tm.module;

/**
 * The product card a chat carries: filled from a product page (ProductExpandImpl.buildChat) or loaded from a product
 * link (ProductInfoLoader), sent in the chat as its JSON text.
 */
public class ProductInfoForChatting {
    public String productUrl;
    public String prodId;
    public String prodName;
    public String fobPrice;
    public String prodPrice;
    public String prodPriceUnit;
    public String prodPricePacking;
    public String minOrder;
    public String imageUrl;
    /** Whether the link's answer came back. */
    public boolean isGetInfo;
    /** Whether the link is a product. */
    public boolean isProduct;
    /** The chat messages that carry this link. */
    public java.util.List<String> msgId = new java.util.ArrayList<>();
}
