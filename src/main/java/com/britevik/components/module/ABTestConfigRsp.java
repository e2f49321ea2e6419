package com.britevik.components.module;

import com.prirator.britevik.httpclient.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The experiments the buyer is in; kept in a cache file between runs.
 */
public class ABTestConfigRsp extends BaseResponse implements Serializable {
    public List<ABTestConfig> content;
}
