/*
 * Stage for binding a mobile number: it checks username, password, mobile and SMS code in that
 * order, then sends a BindMobileRequest with the MD5 of the password and the action "bind". On
 * success only the mobile goes in the bundle handed to toBindEmailSuccess. A separate button
 * checks the mobile alone and sends GetAuthCodeRequest. On success, a 60-second countdown on the
 * main thread disables that button and shows the seconds left, then re-enables it. The countdown
 * is cancelled with the view, and the password has the same masked or visible toggle as the email
 * stage.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;
import com.tellano.network.BindMobileRequest;
import com.tellano.network.GetAuthCodeRequest;
import com.tellano.ui.views.CheckBoxWrapper;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;

/**
 * 绑定手机 界面
 */
public class BindMobileStage extends Stage {
	private EditTextWrapper usernameText;
	private EditTextWrapper passwordText;
	private EditTextWrapper mobileText;
	private EditTextWrapper authCodeText;
	private CheckBoxWrapper showPasswordCheckBox;
	private Stage lastStage;
	/**
	 * Kept as a field so the MyCount callbacks can change its text and enabled state.
	 */
	private Button bindmobile_get_code_btn;
	/**
	 * true means the password is masked; flipped by the checkbox callback.
	 */
	private Boolean isCheked = true;
	// 获取验证码倒计时
    private MyCount timer;


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View sview = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_bind_mobile"), null);

		usernameText = new EditTextWrapper(
				(EditText) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_username_edittext")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_username_clear")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_username_alert")));

		passwordText = new EditTextWrapper(
				(EditText) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_password_edittext")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_password_clear")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_password_alert")));


		mobileText = new EditTextWrapper(
				(EditText) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_mobile_edittext")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_mobile_clear")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_mobile_alert")));

        authCodeText = new EditTextWrapper(
				(EditText) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_code_edittext")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_code_clear")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_code_alert")));

		sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_sure_btn"))
				.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						final String username = usernameText.getText().toString();
						final String password = passwordText.getText().toString();
						final String mobile = mobileText.getText().toString();
						String authcode = authCodeText.getText().toString();

						// The first invalid field gets its alert and the request is not sent.
						if(!validUsernameBlank(username)){
							usernameText.alert();
							return;
						}
						if(!validPassword(password)){
							passwordText.alert();
							return;
						}
						if(!validPhone(mobile)){
							mobileText.alert();
							return;
						}
						if(!validCode(authcode)){
							authCodeText.alert();
							return;
						}

						// Unlike the email stage, which sends the password as typed, this request
						// sends its MD5 hash.
						new BindMobileRequest(username, PTMD5Util.md5(password), mobile, authcode, "bind"){
							@Override
							protected void onBindMobileSuccess(String mobile){
								Bundle bundle = new Bundle();
								// Only "mobile" is set, so BindEmailSuccessStage skips its email
								// branch and shows the mobile hint.
								bundle.putString("mobile", mobile);
								((OriginalLoginActivity)getActivity()).toBindEmailSuccess(bundle);
							}

							@Override
							protected void onBindMobileFailed(int result, String msg){
								// Failures only show the server message; the fields and countdown
								// are left as they are.
								showErrorMessage(msg);
							}
						}.connect();
					}
				});

		sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_return_btn"))
				.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						onBack();
					}
				});

        bindmobile_get_code_btn = (Button)sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_get_code_btn"));
        bindmobile_get_code_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String mobile = mobileText.getText().toString();
				// The code request needs only a valid mobile, not the other fields.
				if(!validPhone(mobile)){
					mobileText.alert();
					return;
				}

				new GetAuthCodeRequest(mobile){
					@Override
					protected void onGetAuthCodeFailed(int result, String msg){
						showErrorMessage(msg);
					}


					protected void onGetAuthCodeSuccess(){
						// The countdown and toast are posted to the main thread because they
						// create a CountDownTimer and update views.
						TellanoController.getInstance().post2MainThread(new Runnable(){
							@Override
							public void run(){
								TellanoController.getInstance().showToast("短信验证码已发送到您的手机");
								// One timer is created on the first success and reused for later
								// requests.
								if(timer == null){
									timer = new MyCount(60000, 1000);
								}
								timer.start();
							}
						});

					}
				}.connect();
			}
		});

        // Masks the password at creation to match the initial flag.
        if(this.isCheked){
			passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		}

        // The checkbox starts from the same flag so its icon and the input type agree.
        showPasswordCheckBox = new CheckBoxWrapper(
				sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_show_password_layout")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindmobile_show_password_checkbox")),
				this.isCheked);
		showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
				// The flag is flipped instead of reading isChecked, so every callback is treated as a
				// toggle.
				isCheked = !isCheked;
				// true selects masked input; false shows the password as visible text.
				if(BindMobileStage.this.isCheked){
					passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				}else{
					passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});

		return sview;
	}


	public void setLastStage(Stage lastStage){
		this.lastStage = lastStage;
	}


	public Stage getLastStage(){
		return lastStage;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the countdown updates this view's button: it ends with the view
		if (timer != null) {
			timer.cancel();
		}
	}

	protected void onBack(){
		((OriginalLoginActivity)getActivity()).changeStage(getLastStage(), false);
	}
	
	 /* 定义一个倒计时的内部类 */
    class MyCount extends CountDownTimer
    {
        public MyCount(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }


        public void onFinish(){
            // When time runs out, the button becomes usable again with retry text.
            bindmobile_get_code_btn.setEnabled(true);
            bindmobile_get_code_btn.setText("重新获取");
        }


        public void onTick(long millisUntilFinished){
            // Disabled on every tick, so the user cannot request another code during the
            // countdown.
            bindmobile_get_code_btn.setEnabled(false);
            // Integer division drops the fraction: 42750 ms left shows "42s".
            bindmobile_get_code_btn.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
