/*
 * View contract for a three-level area picker. The presenter reports the loaded province list or a
 * failure to the view, and the view handles clicks on a province, city or country entry.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;
import com.welmelor.app.entity.BaseCities;
import com.welmelor.app.entity.BaseCountry;
import com.welmelor.app.entity.BaseProvinces;

import java.util.List;

/**
 * 选择小区
 */
public interface SelectCommunityInterface extends ViewBaseInterface {
    void onQueryAreaSuccess(List<BaseProvinces> provinces);

    void onQueryAreaFail();

    void onProvincesClick(BaseProvinces provinces);

    void onCitysClick(BaseCities cities);

    void onContryClick(BaseCountry country);
}
