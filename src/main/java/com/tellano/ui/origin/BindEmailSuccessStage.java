/*
 * Confirmation stage shown after a successful bind. When the fragment arguments have a non-empty
 * "email", it shows the email hint and address. Otherwise, when "mobile" is non-empty, it shows
 * the mobile hint and number. The confirm button dispatches UserLoginEvent with code 1 and then
 * requests exit.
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

/**
 * 绑定邮箱成功 界面
 */
public class BindEmailSuccessStage extends Stage {
	private String email;
	private TextView messageText;
	private TextView bindemailsuccess_text;
	Bundle bundle = new Bundle();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View sview = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_bind_email_success"), null);

		sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemailsuccess_sure_btn"))
				.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						// The login event is sent before onBack, so listeners hear it before the
						// stage requests exit.
						TellanoController.getInstance().getEventManager().dispatchEvent(
								new UserLoginEvent(1, null));
						onBack();
					}
				});

		messageText = (TextView)sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemailsuccess_message"));
		bindemailsuccess_text = (TextView)sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemailsuccess_text"));

		return sview;
	}


	public void onStart(){
		super.onStart();

		Bundle bundle = getArguments();
		if(bundle != null){
			String boundEmail = bundle.getString("email");
			// Email is checked first, so arguments holding both keys show the email. With neither
			// key, the views keep their layout text.
			if(!TextUtils.isEmpty(boundEmail)){
				bindemailsuccess_text.setText(ResourcesUtil.getStringId(getActivity(), "tellano_bind_email_success_hint"));
				email = bundle.getString("email");
				messageText.setText(email);
			}else if(!TextUtils.isEmpty(bundle.getString("mobile"))){
				bindemailsuccess_text.setText(ResourcesUtil.getStringId(getActivity(), "tellano_bind_mobile_success_hint"));
				String mobile = bundle.getString("mobile");
				messageText.setText(mobile);
			}
		}
	}


	protected void onBack(){
		requestExit(true);
	}
}
