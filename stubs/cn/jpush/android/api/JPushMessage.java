// Stand-in for JPush's alias/tags operation result.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

public class JPushMessage implements Serializable {
    /**
     * Public fields here; JPush's own class exposes these values through getters such as getAlias.
     */
    public String alias;
    public Set<String> tags;
    public int errorCode;

    @Override
    public String toString() {
        return "JPushMessage{alias=" + alias + ", tags=" + tags + ", errorCode=" + errorCode + "}";
    }
}
