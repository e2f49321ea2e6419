package protocol;

/**
 * One packet of the customer-service protocol: a head naming the command and the client's sequence
 * id, and a protobuf body.
 */
public class IncomingPacket {

    public static class Header {
        private final String cmd;
        private final long cliSeqId;

        public Header(String cmd, long cliSeqId) {
            this.cmd = cmd;
            this.cliSeqId = cliSeqId;
        }

        public String getCmd() {
            return cmd;
        }

        public long getCliSeqId() {
            return cliSeqId;
        }

        @Override
        public String toString() {
            return cmd + "#" + cliSeqId;
        }
    }

    private final Header header;
    private final byte[] body;

    public IncomingPacket(Header header, byte[] body) {
        this.header = header;
        this.body = body;
    }

    public Header getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    @Override
    public String toString() {
        return header + " (" + body.length + " bytes)";
    }
}
