package com.britevik.components.module.socket;

import com.prirator.britevik.httpclient.model.BaseResponse;

/**
 * Where the live and meeting sockets connect, and the chat service's address and environment.
 */
public class SocketVersionRsp extends BaseResponse {
    public ContentBean content;

    public static class ContentBean {
        public String wsVersion;
        public String wsDomain;
        public boolean logEnabled;
        public String loginEnv;
        public String appTmConnectAddr;
        public String appTmConnectSite;
    }
}
