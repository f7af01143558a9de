/*
 * Final screen of password recovery. It shows either the email that received the reset or the new
 * password set by mobile, then closes the activity when the user confirms.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellano.engine.controller.TellanoController;
import com.tellano.event.UserLoginEvent;
import com.tellano.utils.ResourcesUtil;

public class RestorePasswordSuccessStage extends Stage {
	private String email;
	private TextView messageText;
	private TextView msg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_restore_password_success"), null);
		view.findViewById(ResourcesUtil.getId(getActivity(), "restorepasswordsuccess_sure_btn")).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Only the login event is dispatched here. onBack then calls requestExit(false),
				// so no upgrade event is sent.
				TellanoController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(1, null));
				onBack();
			}
		});
		messageText = (TextView) view.findViewById(ResourcesUtil.getId(getActivity(), "restorepasswordsuccess_message"));
		msg = (TextView) view.findViewById(ResourcesUtil.getId(getActivity(), "restorepasswordsuccess_msg"));
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Bundle bundle = getArguments();
		if(bundle != null) {
			// The email wins when both keys are present. The password branch also replaces the tip
			// text with the tellano_rspass_tip string. With neither key, both texts keep their
			// layout values.
			if(!TextUtils.isEmpty(bundle.getString("email"))){

				email = bundle.getString("email");
				messageText.setText(email);
			}else if(!TextUtils.isEmpty(bundle.getString("password"))){
				msg.setText(getContext().getResources().getString(ResourcesUtil.getStringId(getContext(),"tellano_rspass_tip")));
				messageText.setText(bundle.getString("password"));
			}
		}
	}


	protected void onBack() {
		requestExit(false);
	}
}
