/*
 * Shows a reminder screen with two buttons. Confirming reads the tpName argument and asks the
 * third platform of that name to start binding. Returning hands control back to the stage stored
 * with setLastStage through the hosting OriginalLoginActivity, so the caller stores the previous
 * stage before the user can go back.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyroza.utils.PTDebug;
import com.tellano.engine.controller.TellanoController;
import com.tellano.utils.ResourcesUtil;

public class UpgradeRemindingStage extends Stage {

    private Stage lastStage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(),"tellano_fragment_upgrade_reminding"), null);
        v.findViewById(ResourcesUtil.getId(getActivity(),"upgrade_sure_btn")).setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View arg0) {
            	// A missing argument bundle and a bundle without tpName both leave tpName null,
            	// and the click then only logs, so no binding is requested.
            	String tpName=null;
            	Bundle bundle=getArguments();
            	if(bundle!=null){
            		tpName=bundle.getString("tpName");
            	}
    			if(tpName!=null){
    				TellanoController.getInstance().getThirdPlatformManager().getThirdPlatformByName(tpName).requestBind();
    			}else{
    				PTDebug.log_operation("UpgradeRemindingStage ======>>>>  tpName = null");
    			}
            }
        });
        v.findViewById(ResourcesUtil.getId(getActivity(),"upgrade_reminding_return")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBack();
            }
        });
        return v;
    }
    
    public Stage getLastStage(){
        return lastStage;
    }

    /**
     * The host activity is cast to OriginalLoginActivity, so this stage only works inside that
     * activity; it switches to whatever stage setLastStage stored.
     */
    @Override
    protected void onBack() {
        ((OriginalLoginActivity)getActivity()).changeStage(getLastStage(), false);
    }

    public void setLastStage(Stage stage) {
        this.lastStage = stage;
    }
}
