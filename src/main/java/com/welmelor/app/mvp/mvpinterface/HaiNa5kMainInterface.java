/*
 * View callbacks a presenter uses to stop refreshing, show community names, show door rows as
 * string-keyed maps and fetch formatted string resources by id.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.util.List;
import java.util.Map;

public interface HaiNa5kMainInterface extends ViewBaseInterface {
    void stopRefresh();

    void showCommunities(List<String> communityNames);

    void showDoors(List<Map<String, Object>> doorData);

    String getStrById(int stringResId, Object... formatArgs);
}
