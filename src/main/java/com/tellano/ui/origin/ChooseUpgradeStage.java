/*
 * Shows the account upgrade choices for a guest: bind buttons for GoogleGame, Facebook and VK, and
 * a button that opens the guest upgrade stage. On creation the names of the platforms already
 * bound are read from the controller's binding array. initThirdPlatformLayout then makes the
 * buttons visible and wires them. After that it hides them by rules applied in order: GoogleGame
 * when the platform lacks Google support, every platform icon when no third platform is enabled,
 * and each button whose platform is already bound. A notice text replaces the title once enough
 * accounts are bound. Closing exits the stage.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.utils.PTDebug;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.thirdplatform.ThirdPlatform;
import com.tellano.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChooseUpgradeStage extends Stage {
	private ImageView mFacebook;
	private ImageView mGoogleGame;
	private ImageView mVK;
	private ImageView mGooglePlus;
	private Button mTellano;
	private TextView mText;
	private TextView mTitle;
	/**
	 * Holds the tp_name of each entry of the controller's binding array; it is built anew on every
	 * onCreateView.
	 */
	private ArrayList<String> boundPlatforms;
	private ImageView mClose;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(
				ResourcesUtil.getLayoutId(getActivity(),
						"tellano_fragment_choose_upgrade"), null);
		boundPlatforms=new ArrayList<String>();
		JSONArray binding_arr = TellanoController.getInstance().getBinding_arr();
		// A null binding array leaves the list empty, so no button is hidden as already bound.
		if (binding_arr != null) {
			for (int i = 0; i < binding_arr.length(); i++) {
				String tp_name=binding_arr.optJSONObject(i).optString("tp_name");
				boundPlatforms.add(tp_name);
			}
		}
		mClose = (ImageView) v.findViewById(ResourcesUtil.getId(getActivity(),
				"choose_upgrade_stage_close_btn"));
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		initThirdPlatformLayout(v);
		return v;
	}

	private void initThirdPlatformLayout(View v) {
		ThirdPlatform googlePlatform = TellanoController.getInstance()
				.getThirdPlatformManager().getThirdPlatformByName("GoogleGame");
		// Stays false when no GoogleGame platform is registered, which later hides the GoogleGame
		// button.
		Boolean isSupportGoogle = false;
		if (googlePlatform != null) {
			isSupportGoogle = googlePlatform.isSupportGoogle();
		}
		List<String> list = TellanoController.getInstance()
				.getThirdPlatformManager().getEnabledThirdPlatformNames();
		LinearLayout tpLoginLayout = (LinearLayout) v
				.findViewById(ResourcesUtil.getId(getActivity(),
						"login_tplogin_layout"));
		mFacebook = (ImageView) v.findViewById(ResourcesUtil.getId(
				getActivity(), "tellano_bind_facebook"));
		mGoogleGame = (ImageView) v.findViewById(ResourcesUtil.getId(
				getActivity(), "tellano_bind_googlegame"));
		mGooglePlus = (ImageView) v.findViewById(ResourcesUtil.getId(
				getActivity(), "tellano_bind_googleplus"));
		mTellano = (Button) v.findViewById(ResourcesUtil.getId(getActivity(),
				"tellano_bind_tellano"));
		mVK = (ImageView) v.findViewById(ResourcesUtil.getId(getActivity(),
				"tellano_bind_vk"));
		
		// Buttons are first made visible and wired; every later rule in this method only hides
		// views, so no rule brings back a button an earlier rule hid.
		mGoogleGame.setVisibility(View.VISIBLE);
		
		mText = (TextView) v.findViewById(ResourcesUtil.getId(getActivity(), "tellano_choose_upgrade_text"));
		mText.setVisibility(View.GONE);
		mTitle = (TextView) v.findViewById(ResourcesUtil.getId(getActivity(), "tellano_choose_upgrade"));
		mTitle.setVisibility(View.VISIBLE);
		mGoogleGame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				// The tpName entry tells the reminding stage which platform to bind; the three
				// icon listeners differ only in this value.
				data.putString("tpName", "GoogleGame");
				((OriginalLoginActivity) getActivity())
						.toUpgradeRemindingStage(data);
			}
		});

		mFacebook.setVisibility(View.VISIBLE);
		mFacebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("tpName", "Facebook");
				((OriginalLoginActivity) getActivity())
						.toUpgradeRemindingStage(data);
			}
		});
		mGooglePlus.setVisibility(View.GONE);
		mVK.setVisibility(View.VISIBLE);
		mVK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data=new Bundle();
				data.putString("tpName", "VK");
				((OriginalLoginActivity) getActivity()).toUpgradeRemindingStage(data);
			}
		});
		mTellano.setVisibility(View.VISIBLE);
		mTellano.setText("升级");
		mTellano.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((OriginalLoginActivity) getActivity()).toGuestUpgradeStage();
			}
		});
		PTDebug.log_error("", "isSupportGoogle : " + isSupportGoogle);
		if (!isSupportGoogle) {
			mGoogleGame.setVisibility(View.GONE);
		}
	
		if (list.size() == 0) {// 没有第三方登录的时候，隐藏第三方登录按钮
			// The upgrade button is not touched in this branch, so it stays visible even when no
			// platform is enabled.
			mGoogleGame.setVisibility(View.GONE);
			mFacebook.setVisibility(View.GONE);
			mGooglePlus.setVisibility(View.GONE);
			mVK.setVisibility(View.GONE);
		} else {
			if(boundPlatforms.size()>0){
				// Names are compared ignoring case, and names matching none of the four are
				// skipped; a bound "Sevenga" hides the upgrade button.
				for(String tp_name : boundPlatforms){
					if(tp_name.equalsIgnoreCase("VK")){
						mVK.setVisibility(View.GONE);
					}else if(tp_name.equalsIgnoreCase("Facebook")){
						mFacebook.setVisibility(View.GONE);
					}else if(tp_name.equalsIgnoreCase("GoogleGame")){
						mGoogleGame.setVisibility(View.GONE);
					}
					else if(tp_name.equalsIgnoreCase("Sevenga")){
						mTellano.setVisibility(View.GONE);
					}
					
					//google支持时，已经绑定的账号等于或者大于4个就显示
					if(isSupportGoogle){
						// The count includes every bound name. For example, with Google supported
						// and bound names Facebook, VK, GoogleGame and Sevenga, the size of 4
						// reaches the limit, so on the Sevenga pass the notice shows and the title
						// hides.
						if(boundPlatforms.size()>=4){
							if(tp_name.equalsIgnoreCase("Sevenga")){
								mText.setVisibility(View.VISIBLE);
								mTitle.setVisibility(View.GONE);
							}
						}
					}
					//google不支持时，已经绑定的账号等于或者大于3个就显示
					if(!isSupportGoogle){
						// Without Google support, three names are enough: Facebook, VK and Sevenga
						// give a size of 3, so the notice shows. Facebook, VK and GoogleGame also
						// give 3 but do not show it, because Sevenga is not among them.
						if(boundPlatforms.size()>=3){
							if(tp_name.equalsIgnoreCase("Sevenga")){
								mText.setVisibility(View.VISIBLE);
								mTitle.setVisibility(View.GONE);
							}
						}
					}
				}

			}
		}
	
	}

	@Override
	protected void onBack() {
		// Back exits with true and skips the base onBack.
		requestExit(true);
	}
}
