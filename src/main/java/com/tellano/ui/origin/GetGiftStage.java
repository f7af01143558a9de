/*
 * Shows the gift screen, where the QR code image and the confirm button both call goWechat and the
 * return button calls onBack. Creating the view copies a fixed account name to the clipboard and
 * shows a long toast. goWechat records first use in the user info cache, hides the float-view
 * badges and opens the external app's launcher screen; onBack forwards login details from the
 * arguments, when present, before leaving.
 */
package com.tellano.ui.origin;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.tellano.engine.controller.TellanoController;
import com.tellano.ui.views.FloatView;
import com.tellano.utils.ResourcesUtil;

public class GetGiftStage extends Stage {
		
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_get_gift"), null);
  			
		ImageView getgift_iv = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "qrcode"));
		
		// A long press does the same as the confirm button and consumes the event by returning
		// true.
		getgift_iv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				goWechat();
				return true;
			}
		});
		
		View sure_btn = view.findViewById(ResourcesUtil.getId(getActivity(), "get_gift_sure_btn"));  
	        sure_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goWechat();
				}
			});
	        		
		View return_btn = view.findViewById(ResourcesUtil.getId(getActivity(), "get_gift_return_btn"));  
				 return_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBack();
					}
				});
		// Runs each time the view is created and replaces whatever the clipboard held with the
		// fixed plain-text account name.
		ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("Label", "demo_account");
		cm.setPrimaryClip(mClipData); 
		Toast.makeText(getContext(), "微信号已成功复制到粘贴板，请在微信中搜索并关注公众号示例游戏或者demo_account", Toast.LENGTH_LONG).show();
		

        return view;
			
   }
		
	@Override
	protected void onBack() {
		// The arguments carry login details only when loginType is set; then login success is
		// forwarded with the other fields, any of which may be null, and the stage exits either
		// way.
		Bundle bundle = getArguments();
        if (bundle != null) {
        	String loginType = bundle.getString("loginType");
	    	if (loginType != null) {
	    	String userId = bundle.getString("userId");
	    	String displayName = bundle.getString("displayName");
			String loginToken = bundle.getString("loginToken");
	    	String userType = bundle.getString("userType");
	    	String tpName = bundle.getString("tpName");
	    	String tpUserId = bundle.getString("tpUserId");
	    	TellanoController.getInstance().notifyLoginSuccess(loginType, userId, displayName, loginToken, userType, tpName, tpUserId);
	    	
        	}
        }
		requestExit(false);
	}
	
	
	public void  goWechat(){
		
		boolean clickedGetGift = TellanoController.getInstance().getUserInfoCache().getClickGetGift();
		// The flag is saved before the launch attempt, so the badges stay hidden even if the app
		// is not installed.
		if (!clickedGetGift) {
			TellanoController.getInstance().getUserInfoCache().saveClickGetGift(true);
			if (FloatView.tellanoBadge !=null) {
				FloatView.tellanoBadge.hide(false);
			}
			
			if (FloatView.giftBadge !=null) {
				FloatView.giftBadge.hide(false);
			}
			
		}
		
	try{  
       Intent intent =new Intent(Intent.ACTION_MAIN);  
          
       // Targets the launcher activity explicitly with NEW_TASK; if that package is not installed,
       // startActivity throws ActivityNotFoundException and a toast is shown instead.
       ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");  
       intent.addCategory(Intent.CATEGORY_LAUNCHER);  
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
       intent.setComponent(cmp);  
       startActivity(intent);  
      }catch(ActivityNotFoundException   e){  
          Toast.makeText(getContext(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
       }
	
	}
	
}
