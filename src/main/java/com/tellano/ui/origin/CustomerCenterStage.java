/*
 * Shows the customer center menu. Three buttons each ask the hosting OriginalLoginActivity to
 * switch to the email binding, password restore or guest upgrade stage, and a close button leads
 * to onBack. Each time the view is built, this stage's key is saved as the last stage shown.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.tellano.engine.controller.TellanoController;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;

public class CustomerCenterStage extends Stage {

	private static final String STAGE_KEY = "CustomerCenterStage";
	private DBHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				ResourcesUtil.getLayoutId(getActivity(),
						"tellano_fragment_customer_center"), null);
		// binding_account
		v.findViewById(
				ResourcesUtil.getId(getActivity(),
						"rg_customer_center_bind_account_btn"))
				.setOnClickListener(new OnClickListener() {
					// getActivity() is cast to OriginalLoginActivity at click time, so this stage
					// must be hosted by that activity.
					@Override
					public void onClick(View v) {
						((OriginalLoginActivity) getActivity())
								.toBindEmail();
					}
				});
		// forget_password
		v.findViewById(
				ResourcesUtil.getId(getActivity(),
						"rg_customer_center_forget_password_btn"))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((OriginalLoginActivity) getActivity())
								.toRestorePassword();
					}
				});
		// update_account
		v.findViewById(
				ResourcesUtil.getId(getActivity(),
						"rg_customer_center_update_account_btn"))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((OriginalLoginActivity) getActivity())
								.toGuestUpgradeStage();
					}
				});

		v.findViewById(
				ResourcesUtil.getId(getActivity(), "customer_center_close_btn"))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();
					}
				});
		TellanoController.getInstance().saveLastStageKey(STAGE_KEY);
		return v;
	}


	@Override
	protected void onBack() {
		// Base back handling runs before the exit with true.
		super.onBack();
		requestExit(true);
	}

}
