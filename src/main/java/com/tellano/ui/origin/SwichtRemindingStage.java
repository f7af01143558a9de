/*
 * Shows a confirmation screen before switching from a guest account to a third-party login. The
 * confirm button reads the platform name stored under "tpName" in this fragment's arguments.
 * TouristLoginStage's platform icons supply that name through toSwichtRemindingStage. With the
 * name, the button looks the platform up and starts its login with a null argument. The return
 * button and the back action both hand control back to the hosting OriginalLoginActivity.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyroza.utils.PTDebug;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.thirdplatform.ThirdPlatform;
import com.tellano.utils.ResourcesUtil;

/**
 * 提醒切换登陆，从游客切换到三方
 */
public class SwichtRemindingStage extends Stage {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(),"tellano_fragment_switch_reminding"), null);
        v.findViewById(ResourcesUtil.getId(getActivity(),"swicht_sure_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Arguments may be absent or may lack the key, and either case leaves tpName null
                // and only logs a warning.
                Bundle bundle = SwichtRemindingStage.this.getArguments();
                String tpName = null;
                if (bundle != null) {
                    tpName = bundle.getString("tpName");
                }
                if (tpName != null) {
                    //开始三方登录流程
                    ThirdPlatform thirdPlatform = TellanoController.getInstance()
                            .getThirdPlatformManager()
                            .getThirdPlatformByName(tpName);
                    thirdPlatform.requestLogin(null);
                } else {
                    PTDebug.log_warning("SwichtRemindingStage ======>>>>  tpName = null");
                }
            }
        });
        v.findViewById(ResourcesUtil.getId(getActivity(),"swicht_reminding_return")).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        return v;
    }

    /**
     * Casts the host to OriginalLoginActivity, so this stage must run inside one. It asks that
     * activity to show whatever getLastStage returns, passing false.
     */
    @Override
    protected void onBack()
    {
        ((OriginalLoginActivity)getActivity()).changeStage(getLastStage(), false);
    }
}
