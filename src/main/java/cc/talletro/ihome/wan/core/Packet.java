/*
 * Carries one message: an action marker (read or write), a JSON payload, an encryption flag,
 * string parameters and the ID of the connection it belongs to. It does no sending itself, and
 * every field except the parameter map can be replaced through a setter after construction.
 */
package cc.talletro.ihome.wan.core;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Packet {
    public final static String ACTION_READ = "ACTION_READ";
    public final static String ACTION_WRITE = "ACTION_WRITE";

    private String action;
    private JSONObject jsonObject;
    /**
     * Defaults to true, so a packet is marked for encryption unless setEncrpt(false) is called.
     */
    private boolean isEncrpt = true;
    private Map<String, String> parameters = new HashMap<String, String>();
    private String connectionID;

    public Packet(String action, JSONObject jsonObject) {
        this.action = action;
        this.jsonObject = jsonObject;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public boolean isEncrpt() {
        return isEncrpt;
    }

    public void setEncrpt(boolean isEncrpt) {
        this.isEncrpt = isEncrpt;
    }

    public void putParameter(String key, String value) {
        this.parameters.put(key, value);
    }

    /**
     * Returns null for a key that was never put.
     */
    public String getParameter(String key) {
        return this.parameters.get(key);
    }

    public String getConnectionID(){
        return this.connectionID;
    }

    public void setConnectionID(String connectionID){
        this.connectionID = connectionID;
    }
}
