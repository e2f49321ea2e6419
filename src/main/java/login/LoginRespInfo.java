package login;

import com.prirator.britevik.httpclient.model.BaseResponse;

/** The server's answer to a chat login. */
public class LoginRespInfo extends BaseResponse {
}
