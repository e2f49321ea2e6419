package com.talvino.tm_mid_transform_lib;

import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.talvino.tm_mid_transform_lib.RxBusBiu.TMidBizNotice;

/** The transform layer handed to the SDK at start: it turns the SDK's full lists into the screens' view models. */
public class MidTransformManager {

    private static final MidTransformManager INSTANCE = new MidTransformManager();

    private final IMidBizNotice transformConfig = new TMidBizNotice();

    public static MidTransformManager getInstance() {
        return INSTANCE;
    }

    public IMidBizNotice getTransformConfig() {
        return transformConfig;
    }
}
