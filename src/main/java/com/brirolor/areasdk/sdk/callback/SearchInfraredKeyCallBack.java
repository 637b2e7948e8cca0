/*
 * Delivers the keys of an infrared remote, or reports a failure.
 */
package com.brirolor.areasdk.sdk.callback;

import com.brirolor.areasdk.sdk.bean.InfraredKey;
import java.util.List;

public interface SearchInfraredKeyCallBack extends BaseCallBack {

    void onSuccess(List<InfraredKey> list);
}
