// Stand-in for JPush's alias/tags result callback.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0: set. */
    void gotResult(int code, String alias, Set<String> tags);
}
