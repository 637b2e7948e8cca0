/*
 * Declares the same callbacks as HaiNa5kMainInterface plus logout, with identical signatures but
 * no shared parent type between the two.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.util.List;
import java.util.Map;

public interface SecurityMainInterface extends ViewBaseInterface {
    void logout();

    void stopRefresh();

    void showCommunities(List<String> communityNames);

    void showDoors(List<Map<String, Object>> doorData);

    String getStrById(int stringResId, Object... formatArgs);
}
