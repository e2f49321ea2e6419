package com.britevik.components.module.specail;

import java.io.Serializable;

/**
 * A special (a themed product page) that a push, a banner or a notification links to: target is
 * its id and targetType the link type. A push names only the target; an ad also brings its
 * content.
 */
public class SpecialContent implements Serializable {

    public String target;
    public String targetType;
    public boolean isPush = true;
    public AdsContent adsContent = new AdsContent();

    /**
     * The ad's name, its id, the category its tag belongs to and its picture.
     */
    public static class AdsContent implements Serializable {

        public String contentName;
        public String adsDiyId;
        public String tagCategoryCode;
        public String contentPic1;
    }
}
