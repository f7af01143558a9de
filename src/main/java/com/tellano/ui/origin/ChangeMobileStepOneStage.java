/*
 * Lets a user confirm the current mobile number before changing it. The number arrives in the
 * arguments under "mobile" and is shown masked. The get-code button requests an SMS code and
 * starts a 60-second countdown on that button. The confirm button checks the typed code with
 * AuthMobileRequest and, on success, moves the activity to the second change-mobile step. The
 * countdown is cancelled when the view is destroyed.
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
import android.widget.TextView;

import com.tellano.engine.controller.TellanoController;
import com.tellano.network.AuthMobileRequest;
import com.tellano.network.GetAuthCodeRequest;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;

public class ChangeMobileStepOneStage extends Stage {

	private String mobile;
	private EditTextWrapper codeText;
	private Button chanage_mobile_get_code_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_change_mobile_step_one"), null);
		// The arguments must carry a "mobile" of at least 7 characters, because the label keeps
		// the first three and everything from index 7. For example, 12345678901 becomes
		// 123****8901.
		mobile = getArguments().getString("mobile");
		((TextView)view.findViewById(ResourcesUtil.getId(getActivity(), "tv_changeMobile_mobile")))
		.setText("您的手机号码：" + mobile.substring(0, 3) + "****" + mobile.substring(7));
		view.findViewById(ResourcesUtil.getId(getActivity(), "change_mobile_return_btn")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBack();
			}
		});
		chanage_mobile_get_code_btn = (Button)view.findViewById(ResourcesUtil.getId(getActivity(), "chanage_mobile_get_code_btn"));
		chanage_mobile_get_code_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new GetAuthCodeRequest(mobile) {
					
					@Override
					protected void onGetAuthCodeSuccess() {
						// The toast and timer work is posted to the main thread. The timer is
						// built there once, and later successes restart the same instance.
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
		
		view.findViewById(ResourcesUtil.getId(getActivity(), "changemobile_sure_btn")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// codeText is assigned further down in onCreateView, before the view is returned,
				// so it is set by the time this click can run.
				final String code = codeText.getText().toString();
				if (!validCode(code)) {
					codeText.alert();
					return;
				}
				new AuthMobileRequest(mobile, code){

					@Override
					protected void onAuthMobileSuccess() {
						((OriginalLoginActivity)getActivity()).toChangeMobileStepTwoStage();
					}

					@Override
					protected void onAuthMobileFailed(int statusCode, String errorStr) {
						showErrorMessage(errorStr);
					}
					
				}.connect();
			}
		});
		
		codeText = new EditTextWrapper((EditText)view.findViewById(ResourcesUtil.getId(getActivity(), "change_mobile_code_edittext")), 
				(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "change_mobile_code_clear")),
				(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "change_mobile_code_alert")));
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
	     * Counts down 60 s in 1 s steps on the get-code button. It keeps the button disabled while
	     * ticking and re-enables it with a retry label when done.
	     */
	    class  MyCount extends CountDownTimer{

	        public MyCount(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval);
	        }

	        @Override
	        public void onFinish() {
	            chanage_mobile_get_code_btn.setEnabled(true);
	            chanage_mobile_get_code_btn.setText("重新获取");
	        }

	        @Override
	        public void onTick(long millisUntilFinished) {
	        	chanage_mobile_get_code_btn.setEnabled(false);
	        	// Integer division floors the remaining time, so for example 42500 ms shows as
	        	// "42s".
	        	chanage_mobile_get_code_btn.setText(millisUntilFinished / 1000 + "s");
	        }
	    }
}
