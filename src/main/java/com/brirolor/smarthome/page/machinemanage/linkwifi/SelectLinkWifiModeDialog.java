/*
 * A dialog that offers the two Wi-Fi link modes for a gateway. Tapping either option closes it and
 * opens GatewayLinkWifiFragment for the given equipment, with SMART_LINK or SMART_AP_LINK, through
 * the host fragment's support delegate.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifi;

import android.content.Context;
import android.view.View;

import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.enums.WifiLinkMode;
import com.brirolor.smarthome.ui.CommonDialog;

import me.yokeyword.fragmentation.ISupportFragment;

public class SelectLinkWifiModeDialog extends CommonDialog implements View.OnClickListener{

    private Equipment machine;
    /**
     * The fragment used to start the link screen; it must be non-null when an option is tapped.
     */
    private ISupportFragment supportFragment;

    public SelectLinkWifiModeDialog(Context context, ISupportFragment supportFragment, Equipment machine) {
        super(context);
        this.machine = machine;
        this.supportFragment = supportFragment;
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void initListeners(View rootView) {
        rootView.findViewById(R.id.tvSmartLink).setOnClickListener(this);
        rootView.findViewById(R.id.tvSmartApLink).setOnClickListener(this);
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_select_linkwifi_mode;
    }

    @Override
    protected String setTitle() {
        return "请选择连网方式";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSmartLink) {
            // The dialog is cancelled before the next screen is started.
            cancel();
            supportFragment.getSupportDelegate()
                    .start(GatewayLinkWifiFragment.newInstance(machine, WifiLinkMode.SMART_LINK));
        } else if (v.getId() == R.id.tvSmartApLink) {
            cancel();
            supportFragment.getSupportDelegate()
                    .start(GatewayLinkWifiFragment.newInstance(machine, WifiLinkMode.SMART_AP_LINK));
        }
    }

}
