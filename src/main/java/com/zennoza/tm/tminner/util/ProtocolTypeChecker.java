package com.zennoza.tm.tminner.util;

import com.zennoza.tm.tminner.network.codec.TMProtocol;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * How the TCP service hands a received packet on: sign-in answers and kick-outs at once, fetched message pages
 * only once per server sequence id, everything else in order on the packet worker.
 */
public final class ProtocolTypeChecker {
    private static final Set<String> PRIORITY = new HashSet<>(Arrays.asList("LoginRsp", "KickoutNty", "ReconnectRsp"));
    private static final Set<String> FETCH = new HashSet<>(Arrays.asList("FetchMessageRsp", "FetchGroupMessageRsp",
            "FetchDeviceMessageRsp", "FetchOfficialAccountMessageRsp"));
    private static final Set<String> DIRECT = new HashSet<>(Arrays.asList("ServerInfo", "HeartBeat"));

    private ProtocolTypeChecker() {
    }

    private static String cmd(TMProtocol protocol) {
        return protocol.getHead().getCmd();
    }

    public static boolean isPriorityCmd(TMProtocol protocol) {
        return PRIORITY.contains(cmd(protocol));
    }

    public static boolean isProcessFetchMsgCmd(TMProtocol protocol) {
        return FETCH.contains(cmd(protocol));
    }

    public static boolean isDirectCmd(TMProtocol protocol) {
        return DIRECT.contains(cmd(protocol));
    }
}
