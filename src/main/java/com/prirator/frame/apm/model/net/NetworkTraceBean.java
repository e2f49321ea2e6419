package com.prirator.frame.apm.model.net;

import java.util.concurrent.ConcurrentHashMap;

/** One request's trace: its id, url, when it began, and each event's value (times in ms, sizes, texts) by event name. */
public class NetworkTraceBean {
    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String CONNECT_END = "connectEnd";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";
    public static final String REQUEST_PARAMS = "requestParams";
    public static final String REQUEST_BODY_SIZE = "requestBodySize";
    public static final String RESPONSE_CONTENT = "responseContent";
    public static final String RESPONSE_BODY_SIZE = "responseBodySize";

    public String id;
    public long time;
    public String url;
    public ConcurrentHashMap<String, String> networkEventsMap = new ConcurrentHashMap<>();
}
