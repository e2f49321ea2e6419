package com.britevik.components.module;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A product an inquiry is about. productStatus holds why the product can't be opened, and is empty
 * for a product on sale.
 */
public class MessageDetailProduct implements Serializable {
    public String productId;
    public String productName;
    public String productImageUrl;
    public String productStatus;

    public boolean productNormal() {
        return TextUtils.isEmpty(productStatus);
    }
}
