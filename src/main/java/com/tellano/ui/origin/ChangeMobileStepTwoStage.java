/*
 * Second step of changing the bound mobile: the user enters a new number and an SMS code, then
 * rebinds the account to it. The get-code button validates the number, requests a code and runs a
 * 60-second countdown on itself. The confirm button validates both fields and sends a
 * BindMobileRequest in "rebind" mode, using the username and password cached in TellanoController.
 * Success hands the returned number to the activity, failure shows the server message, and the
 * countdown is cancelled with the view.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellano.engine.controller.TellanoController;
import com.tellano.network.BindMobileRequest;
import com.tellano.network.GetAuthCodeRequest;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;

public class ChangeMobileStepTwoStage extends Stage {

	private EditTextWrapper mobileText;
	private EditTextWrapper authCodeText;
	private Button changemobile_get_code_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_change_mobile_step_two"), null);
		mobileText = new EditTextWrapper((EditText)view.findViewById(ResourcesUtil.getId(getActivity(), "changemobile_mobile_edittext")), 
								(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "changemobile_mobile_clear")),
								(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "changemobile_mobile_alert")));
		authCodeText = new EditTextWrapper((EditText)view.findViewById(ResourcesUtil.getId(getActivity(), "changemobile_code_edittext")), 
				(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "changemobile_code_clear")),
				(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "changemobile_code_alert")));
		
		view.findViewById(ResourcesUtil.getId(getActivity(), "changemobile_sure_btn")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String mobile = mobileText.getText().toString();
				final String authCode = authCodeText.getText().toString();
				// The phone is checked before the code, and only the first failing field is
				// flagged per tap.
				if (!validPhone(mobile)) {
					mobileText.alert();
					return;
				}
				if (!validCode(authCode)) {
					authCodeText.alert();
					return;
				}

				// The credentials come from the controller's user cache rather than this form, so
				// that cache must hold the signed-in user when this stage is shown.
				new BindMobileRequest(TellanoController.getInstance().getUserInfoCache().getUsername(), TellanoController.getInstance().getUserInfoCache().getPassword(), mobile, authCode, "rebind"){

					@Override
					protected void onBindMobileSuccess(String phone) {
						Bundle bundle = new Bundle();
						// The bundle carries only the phone number the server returned, under
						// "mobile".
						bundle.putString("mobile", phone);
						((OriginalLoginActivity)getActivity()).toBindEmailSuccess(bundle);
					}

					@Override
					protected void onBindMobileFailed(int statusCode, String errorStr) {
						showErrorMessage(errorStr);
					}
				}.connect();
			}
		});
		view.findViewById(ResourcesUtil.getId(getActivity(), "changemobile_return_btn")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBack();
			}
		});
		
		//获取验证码
		changemobile_get_code_btn = (Button)view.findViewById(ResourcesUtil.getId(getActivity(), "changemobile_get_code_btn"));
		changemobile_get_code_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is validated here too, so no code is requested for a malformed phone.
				// The confirm handler rereads the field, so the number sent there may differ from
				// the one the code went to.
				String mobile = mobileText.getText().toString();
				if (!validPhone(mobile)) {
					mobileText.alert();
					return;
				}
				
				new GetAuthCodeRequest(mobile) {
					
					@Override
					protected void onGetAuthCodeSuccess() {
						// The toast and countdown run on the main thread. One MyCount is created
						// on the first success and restarted on each later one.
						TellanoController.getInstance().post2MainThread(new Runnable() {
							
							@Override
							public void run() {
								TellanoController.getInstance().showToast("短信验证码已发送到您的手机");
								if(null == timer){
					                timer = new MyCount(60000L, 1000L);
					            }
					            timer.start();
							}
						});
					}
					
					@Override
					protected void onGetAuthCodeFailed(int statusCode, String errorStr) {
						showErrorMessage(errorStr);
					}
				}.connect();
			}
		});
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

	@Override
	protected void onBack() {
		requestExit(false);
	}
	
	// 定义60秒倒计时
		private MyCount timer;
	    /**
	     * Ticks every second for 60 s, disabling the get-code button and showing whole seconds
	     * left (for example, 42500 ms shows "42s"). When done, it re-enables the button with a
	     * retry label.
	     */
	    class  MyCount extends CountDownTimer{

	        public MyCount(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);
	        }

	        @Override
	        public void onFinish() {
	            changemobile_get_code_btn.setEnabled(true);
	            changemobile_get_code_btn.setText("重新获取");
	        }

	        @Override
	        public void onTick(long millisUntilFinished) {
	        	changemobile_get_code_btn.setEnabled(false);
	        	changemobile_get_code_btn.setText(millisUntilFinished / 1000 + "s");
	        }
	    }
}
