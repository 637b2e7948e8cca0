/*
 * Asks the server for the area tree of the current location and hands its provinces to the view,
 * then relays the user's province, city and county picks to the view.
 */
package com.welmelor.app.mvp.presenter;

import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.ResultObj;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.entity.AreaBean;
import com.welmelor.app.entity.BaseCities;
import com.welmelor.app.entity.BaseCountry;
import com.welmelor.app.entity.BaseProvinces;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.mvp.mvpinterface.SelectCommunityInterface;
import com.welmelor.app.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCommunityPresenter extends MvpBasePresenter<SelectCommunityInterface> {

	/**
	 * Shows a loading dialog in onBefore and closes it in onAfter, around the area request.
	 */
	public void queryArea() {
		OkHttpRequest.queryAreaByLocation(this, new JsonCallback<ResultObj<AreaBean>>() {

			@Override
			public void onBefore(BaseRequest request) {
				LoadingUtil.showLoadingDialog(getContext(), false);
			}

			@Override
			public void onSuccess(ResultObj<AreaBean> result, Call call, okhttp3.Response response) {
				// A failing result code or missing data ends here without calling the view, so
				// neither success nor failure is signalled.
				if (!Utils.isState(result.getResultCode())) {
					return;
				}
				if (result.getData() == null) {
					return;
				}
				AreaBean data = result.getData();
				if (getView() != null) {
					// Only a non-empty province list counts as success; a null or empty one calls
					// onQueryAreaFail.
					if (data.getBaseProvinces() != null && data.getBaseProvinces().size() > 0) {
						getView().onQueryAreaSuccess(data.getBaseProvinces());
					} else {
						getView().onQueryAreaFail();
					}
				}
			}

			@Override
			public void onAfter(ResultObj<AreaBean> data, Exception e) {
				LoadingUtil.stopLoadingDialog();
			}
		});
	}

	/**
	 * Each select method only passes the picked item to the view and does nothing when it is
	 * detached.
	 */
	public void onProvincesSelect(BaseProvinces baseProvinces) {
		if (getView() != null) {
			getView().onProvincesClick(baseProvinces);
		}
	}

	public void onCitysSelect(BaseCities baseCities) {
		if (getView() != null) {
			getView().onCitysClick(baseCities);
		}
	}

	public void onContrySelect(BaseCountry baseCountry) {
		if (getView() != null) {
			getView().onContryClick(baseCountry);
		}
	}
}
