package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): an answer that is not JSON with status 200.

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

public final class Response {

    static final String JSON_TYPE = "application/json;charset=UTF-8";

    final int status;
    final String type;
    final byte[] body;

    public Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /**
     * A JSON answer with another status.
     */
    public Response(int status, Object json) {
        this(status, JSON_TYPE, JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
    }
}
