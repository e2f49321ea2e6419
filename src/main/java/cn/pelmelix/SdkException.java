package cn.pelmelix;

/**
 * A call to the customer-service SDK that can't be served, with the reason.
 */
public class SdkException extends Exception {

    public enum ErrorCode {
        NOT_INIT
    }

    private final ErrorCode code;

    public SdkException(ErrorCode code) {
        super(code.name());
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
