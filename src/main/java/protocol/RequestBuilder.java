package protocol;

import android.os.Bundle;

// TODO placeholder: replaced by the real builder.
public class RequestBuilder {
    private static final RequestBuilder INSTANCE = new RequestBuilder();

    public static RequestBuilder getInstance() {
        return INSTANCE;
    }

    public String buildRequest(String cmd, Bundle extras) {
        return "";
    }

    public String buildRegisterRequest(Bundle extras) {
        return "";
    }
}
