/*
 * Resets a password with a mobile verification code. The number comes from the "mobile" fragment
 * argument, which RestorePasswordStage fills after looking up the user by phone. The get-code
 * button requests a code and starts a 60-second countdown that disables the button. The confirm
 * button validates the code, password and confirmation, then sends the reset. On success it hands
 * the new password to the success stage under "password".
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellano.engine.controller.TellanoController;
import com.tellano.network.GetAuthCodeRequest;
import com.tellano.network.RestorePasswordByMobileRequest;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;

public class RestorePasswordByMobileStage extends Stage {
	/**
	 * Stage to return to. The caller sets it through setLastStage, and onBack uses it in place of
	 * the activity's lastStage that Stage.getLastStage reads.
	 */
	private Stage lastStage;
	
	private EditTextWrapper codeText;
	private EditTextWrapper passwordText;
	private EditTextWrapper confirmPasswordText;
	private Button restorepassword_by_mobile_get_code_btn;
	/**
	 * Created on the first successful code request and reused afterwards.
	 */
	private MyCount timer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_restore_password_by_mobile"), null);
		view.findViewById(ResourcesUtil.getId(getActivity(), "restore_password_sure_btn")).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final String password = passwordText.getText().toString();
				String confirmPassword = confirmPasswordText.getText().toString();
				String code = codeText.getText().toString();
				
				// Checks run in the order code, password, confirmation, and stop at the first
				// failure. The valid* helpers already show a toast and shake; alert marks the
				// field.
				if(!validCode(code)) {
					codeText.alert();
					return;
				}
				
				if(!validPassword(password)) {
					passwordText.alert();
					return;
				}
				
				if(!password.equals(confirmPassword)) {
					showErrorMessage(TellanoString.password_confirm_incorrect);
					return;
				}
				
				RestorePasswordByMobileRequest request = new RestorePasswordByMobileRequest(getArguments().getString("mobile"), code, password) {
					
					protected void onRestorePasswordByMobileSuccess() {
						Bundle bundle = new Bundle();
						// RestorePasswordSuccessStage shows this value when its arguments carry no
						// email.
						bundle.putString("password", password);
						((OriginalLoginActivity) getActivity()).toRestorePasswordSuccess(bundle);
					}
					
					protected void onRestorePasswordByMobileFailed(int errorCode,
							String errorMessage) {
						showErrorMessage(errorMessage);
					}
					
				};
				request.connect();

			}
		});
		view.findViewById(ResourcesUtil.getId(getActivity(),"restorepassword_by_mobile_return_btn")).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				onBack();
			}
		});
		restorepassword_by_mobile_get_code_btn = (Button) view.findViewById(ResourcesUtil.getId(getActivity(),"restorepassword_by_mobile_get_code_btn"));
		restorepassword_by_mobile_get_code_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				GetAuthCodeRequest request = new GetAuthCodeRequest(getArguments().getString("mobile")) {

					@Override
					protected void onGetAuthCodeFailed(int errorCode, String errorMessage) {
						showErrorMessage(errorMessage);
					}

					@Override
					protected void onGetAuthCodeSuccess() {
						// The toast and the timer start are posted to the main thread through the
						// controller.
						TellanoController.getInstance().post2MainThread(new Runnable() {
							public void run() {
								TellanoController.getInstance().showToast("短信验证码已发送到您的手机");
								if(timer == null) {
									timer = new MyCount(60000, 1000);
								}
								timer.start();
							}
						});
					}
				};
				request.connect();
			}
		});
		
		passwordText = new EditTextWrapper((EditText) view
				.findViewById(ResourcesUtil.getId(getActivity(),"register_password_edittext")),
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),"register_password_clear")),
				(ImageView) view
						.findViewById(ResourcesUtil.getId(getActivity(),"register_password_alert")));
		confirmPasswordText = new EditTextWrapper(
				(EditText) view.findViewById(ResourcesUtil.getId(getActivity(),"register_confirm_password_edittext")),
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),"register_confirm_password_clear")),
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),"register_confirm_password_alert")));
		codeText = new EditTextWrapper((EditText) view
				.findViewById(ResourcesUtil.getId(getActivity(),"register_code_edittext")),
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),"register_code_clear")),
				(ImageView) view
						.findViewById(ResourcesUtil.getId(getActivity(),"register_code_alert")));
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the countdown updates this view's button: it ends with the view
		if (timer != null) {
			timer.cancel();
		}
	}

	protected void onBack() {
		((OriginalLoginActivity)getActivity()).changeStage(getLastStage(), false);
		if(getLastStage() == null) {
			requestExit(true);
		}
	}
	
	public Stage getLastStage() {
		return lastStage;
	}

	public void setLastStage(Stage lastStage) {
		this.lastStage = lastStage;
	}

	/**
	 * Countdown for the get-code button: each tick disables it and shows the remaining seconds,
	 * and finishing re-enables it with the retry text.
	 */
	class MyCount extends CountDownTimer {    
		  public MyCount(long millisInFuture, long countDownInterval) {    
		   super(millisInFuture, countDownInterval);    
		  }    
		  @Override    
		  public void onFinish() {    
			  restorepassword_by_mobile_get_code_btn.setEnabled(true);    
			  restorepassword_by_mobile_get_code_btn.setText("重新获取");    
		  }    
		  @Override    
		  public void onTick(long millisUntilFinished) {    
			  restorepassword_by_mobile_get_code_btn.setEnabled(false);    
			  // Integer division drops the fraction, so 59950 ms remaining shows "59s".
			  restorepassword_by_mobile_get_code_btn.setText(millisUntilFinished / 1000+"s");    
		  }    
	 }
	
}
