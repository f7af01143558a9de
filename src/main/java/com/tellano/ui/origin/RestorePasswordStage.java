/*
 * First step of password recovery, where one field accepts either an email or a mobile number. A
 * valid email sends a reset request and moves to the success stage with the address. Otherwise a
 * valid phone number looks up the user and moves to the mobile reset stage with the number and
 * username. Input that is neither shows an error and marks the field.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellano.network.GetUserByMobileRequest;
import com.tellano.network.RestorePasswordRequest;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;
import com.tellano.utils.VerifyUtil;

public class RestorePasswordStage extends Stage {
	/**
	 * Target of both the return button and onBack. A null value is passed to changeStage as it is,
	 * without closing the activity.
	 */
	private Stage lastStage;
	
	private EditTextWrapper emailOrMobileText;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_restore_password"), null);
		view.findViewById(ResourcesUtil.getId(getActivity(), "restorepassword_sure_btn")).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				final String emailOrMobile = emailOrMobileText.getText().toString();
				//如果输入的email正确，就使用email找回密码，否则使用手机号找回密码
				if(VerifyUtil.verifyEmail(emailOrMobile) == null) {
					RestorePasswordRequest request = new RestorePasswordRequest(emailOrMobile) {
						
						protected void onRestorePasswordSuccess() {
							Bundle bundle = new Bundle();
							bundle.putString("email", emailOrMobile);
							((OriginalLoginActivity)getActivity()).toRestorePasswordSuccess(bundle);
						}
						
						protected void onRestorePasswordFailed(int errorCode, String errorMessage) {
							showErrorMessage(errorMessage);
						}
					};
					request.connect();
				}else {
					if(VerifyUtil.verifyPhone(emailOrMobile) == null) {
						GetUserByMobileRequest request = new GetUserByMobileRequest(emailOrMobile) {
							
							protected void onGetUserByMobileSuccess(String username) {
								Bundle bundle = new Bundle();
								// RestorePasswordByMobileStage reads "mobile" from its arguments
								// for both the code request and the reset request.
								bundle.putString("mobile", emailOrMobile);
								bundle.putString("username", username);
								((OriginalLoginActivity)getActivity()).toRestorePasswordByMobile(bundle);
							}
							
							protected void onGetUserByMobileFailed(int errorCode, String errorMessage) {
								showErrorMessage(errorMessage);
								
							}
						};
						request.connect();
					}else {
						showErrorMessage(TellanoString.valid_email_mobile);
						emailOrMobileText.alert();
					}
				}
			}
		});
		view.findViewById(ResourcesUtil.getId(getActivity(),"restorepassword_return_btn")).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				((OriginalLoginActivity)getActivity()).changeStage(lastStage, false);
			}
		});
		
		emailOrMobileText = new EditTextWrapper((EditText) view.findViewById(ResourcesUtil.getId(getActivity(),"restorepassword_username_edittext")), 
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),"restorepassword_username_clear")), 
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),"restorepassword_username_alert")));
		return view;
	}

	/**
	 * Public override that returns this stage's own field rather than the activity's lastStage.
	 */
	public Stage getLastStage() {
		return lastStage;
	}
	
	protected void onBack() {
		((OriginalLoginActivity)getActivity()).changeStage(lastStage, false);
	}

	public void setLastStage(Stage lastStage) {
		this.lastStage = lastStage;
	}
	
}
