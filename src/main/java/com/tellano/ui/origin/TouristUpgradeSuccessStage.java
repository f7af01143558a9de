/*
 * Shows the screen that confirms a guest account upgrade has finished. Its confirm button calls
 * requestExit with false, and the back action calls requestExit with true. Both actions end the
 * flow without moving to another stage.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellano.utils.ResourcesUtil;

/**
 * 游客升级完成界面
 */
public class TouristUpgradeSuccessStage extends Stage{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(),"tellano_fragment_tourist_upgrade_success"), null);
        v.findViewById(ResourcesUtil.getId(getActivity(), "tourist_sure_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestExit(false);
            }
        });
        return v;
    }


    @Override
    protected void onBack() {
        requestExit(true);
    }
}
