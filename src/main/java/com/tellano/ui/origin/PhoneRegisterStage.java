/*
 * Runs the phone sign-up screen: it validates the form, asks the server for an SMS code, and sends
 * the registration request. On a register click, the form values are copied into fields and
 * validated in order. If READ_PHONE_STATE is not yet granted, the request is held until
 * onRequestPermissionsResult, which rebuilds it from those same fields. A successful code request
 * starts a 60-second MyCount that disables the get-code button while it runs. onDestroyView
 * cancels that countdown.
 */
package com.tellano.ui.origin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.controller.SystemInfo;
import com.tellano.event.UserRegisterEvent;
import com.tellano.network.GetAuthCodeRequest;
import com.tellano.network.RegisterRequest;
import com.tellano.ui.views.CheckBoxWrapper;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;
import com.tellano.utils.VerifyUtil;

public class PhoneRegisterStage extends Stage {
	// 注册
	private EditTextWrapper usernameText, passwordText,
			confirmPasswordText, phoneText, codeText;
	/**
	 * These are fields rather than locals because the request may be sent later from
	 * onRequestPermissionsResult, which reads the values captured at the last register click.
	 */
	private String username, password,  phone,
			code, phoneHolder;
	private CheckBoxWrapper showPasswordCheckBox, showRulesCheckBox;
	protected Boolean isChecked_key;
	/**
	 * The chained assignment sets both isChecked_key and isCheked_password to true, so the
	 * password fields start masked.
	 */
	private Boolean isCheked_password = isChecked_key = true;
	private Button register_get_code_btn;
	/**
	 * Registration only proceeds while this is false; the rules checkbox listener writes the box's
	 * state into it.
	 */
	protected boolean isCheked = true;
	private TextView rulesTextView;
	protected static final String TELLANO_LOGIN = "TELLANO_LOGIN"; 
	/**
	 * Created on the first successful code request and reused after that; start() on the same
	 * instance restarts the countdown.
	 */
	private MyCount timer;
	/**
	 * Set by the caller through setLastStage; onBack exits the flow when it is null.
	 */
	private Stage lastStage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(
				ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_register_phone"), null);

		layout.findViewById(
				ResourcesUtil.getId(getActivity(), "register_register_btn"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// When isCheked is true, the click only shows a toast and shakes the
						// screen.
						if (!isCheked) {
							username = usernameText.getText().toString();
							password = passwordText.getText().toString();
							String confirmPassword = confirmPasswordText
									.getText().toString();
							phone = phoneText.getText().toString();
							code = codeText.getText().toString();
							// The checks run in order and return at the first failure. With both a
							// bad username and a bad password, only the username field shows its
							// alert.
							if (!validUsername(username)) {
								usernameText.alert();
								return;
							} else if (!validPassword(password)) {
								passwordText.alert();
								return;
							} else if (!password
									.equals(confirmPassword)) {
								showErrorMessage(TellanoString.password_confirm_incorrect);
								return;
							} else if (VerifyUtil.notEmpty(phone)) {
								if (!validPhone(phone)) {
									phoneText.alert();
									return;
								}
							} else {
								phone = null;
							}
							
							// A verification code is required only when a phone was given.
							if (phone != null) {
								if (!validCode(code)) {
									codeText.alert();
									return;
								}
							}
							// This runs whenever a code was typed, so a code entered without a
							// phone still reaches the phone check.
							if (VerifyUtil.notEmpty(code)) {
								if (!validPhone(phone)) {
									phoneText.alert();
									return;
								}
							}
							// 保存phone
							phoneHolder = phone;

							//判断权限
							if (ContextCompat.checkSelfPermission(getActivity(),
									Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
								// 0x00A0 must match the case in onRequestPermissionsResult.
								// Registration continues there, not here.
								requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0x00A0);
							} else {
								// 获取UDID
								SystemInfo.udid = SystemInfo.generateUDID();
								// The same anonymous RegisterRequest is built again in
								// onRequestPermissionsResult, so a change to either copy must also
								// go into the other.
								RegisterRequest request = new RegisterRequest(
										username, password, null,phone, code) {

									@Override
									protected void onRegisterSuccess(
											String responseUsername, String responsePasssword, String token,String identification) {
										TellanoController.getInstance().showProgressDialog(
												TellanoString.network_loading_login);
										TellanoController.getInstance().notifyRegisterSuccess(
												responseUsername,
												responsePasssword,
												responseUsername);

										// The phone value comes from phoneHolder and is null when
										// no phone was entered.
										Bundle bundle = new Bundle();
										bundle.putString("username",
												responseUsername);
										bundle.putString("password",
												responsePasssword);
										bundle.putString("phone",
												phoneHolder);
										
										TellanoController.getInstance().sendLastTimeLoginKey(TELLANO_LOGIN);
										
										((OriginalLoginActivity) getActivity())
										.toRegisterSuccess(bundle);
										
									}

									@Override
									protected void onRegisterFailed(
											int errorCode, String message) {
										// The failure path dispatches a UserRegisterEvent, shows
										// the server's message, and leaves the form as it is.
										TellanoController.getInstance()
												.getEventManager().dispatchEvent(
														new UserRegisterEvent(
																1,
																null));
										showErrorMessage(message);
									}
								};
								request.connect();
							}
						}  else {
							TellanoController.getInstance().showToast(
									TellanoString.please_accept_agreement);
							shake();
						}
					}
					
				});

		layout.findViewById(
				ResourcesUtil.getId(getActivity(), "register_return_btn"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBack();
					}

				});
		
		register_get_code_btn  = (Button) layout.findViewById(
				ResourcesUtil.getId(getActivity(), "register_get_code_btn"));
		
		register_get_code_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the phone is checked here, read straight from the field and not from the
				// phone member.
				String phoneStr = phoneText.getText().toString();
				// 验证手机号
				if (!validPhone(phoneStr)) {
					phoneText.alert();
					return;
				}
				// 获取手机验证码
				GetAuthCodeRequest codeRequest = new GetAuthCodeRequest(phoneStr) {

					@Override
					protected void onGetAuthCodeSuccess() {
						// The toast and the timer start are handed to post2MainThread instead of
						// running directly in the callback.
						TellanoController.getInstance().post2MainThread(new Runnable() {
							
							@Override
							public void run() {
								TellanoController.getInstance().showToast("短信验证码已发送到您的手机");
								// The timer is built once; later successes restart the same timer.
								if (timer == null) {
									timer = new MyCount(60000, 1000);
								}
								timer.start();
								
							}
						});
					}

					@Override
					protected void onGetAuthCodeFailed(int errorCode, String message) {
						showErrorMessage(message);
						
					}
				};
				codeRequest.connect();
			}
		});

		usernameText = new EditTextWrapper(
				(EditText) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_username_edittext")),
				(ImageView) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_username_clear")),
				(ImageView) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_username_alert")));

		passwordText = new EditTextWrapper(
				(EditText) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_password_edittext")),
				(ImageView) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_password_clear")),
				(ImageView) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_password_alert")));

		confirmPasswordText = new EditTextWrapper(
				(EditText) layout.findViewById(ResourcesUtil.getId(
						getActivity(), "register_confirm_password_edittext")),
				(ImageView) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_confirm_password_clear")),
				(ImageView) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_confirm_password_alert")));

		phoneText = new EditTextWrapper(
				(EditText) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_phone_edittext")),
				(ImageView) layout.findViewById(ResourcesUtil.getId(
						getActivity(), "register_phone_clear")),
				(ImageView) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_phone_alert")));

		codeText = new EditTextWrapper(
				(EditText) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_code_edittext")),
				(ImageView) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_code_clear")),
				(ImageView) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_code_alert")));
		
		if (isCheked_password) {
			// TYPE_TEXT_VARIATION_PASSWORD masks the text. Both fields always change together.
			passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			confirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		// The box starts in the state of isCheked_password, which is true, matching the masked
		// input type set just above.
		showPasswordCheckBox = new CheckBoxWrapper(
				layout.findViewById(ResourcesUtil.getId(
						getActivity(), "register_show_password_layout")),
				(ImageView) layout
						.findViewById(ResourcesUtil.getId(
								getActivity(), "register_show_password_checkbox")),
				isCheked_password);

		showPasswordCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The listener flips its own flag instead of reading isChecked, so each
						// callback toggles between masked and visible text.
						isCheked_password = !isCheked_password;
						if (isCheked_password) {
							passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							confirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						} else {
							// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows the text in plain form.
							passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							confirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						}
					}
				});
		
		rulesTextView = (TextView) layout.findViewById(ResourcesUtil.getId(getActivity(),
				"guest_register_rules_tv"));
		// setFlags replaces the paint's whole flag set, leaving only the underline flag.
		rulesTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rulesTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((OriginalLoginActivity) getActivity()).toPopupwindowStage();
			}
		});
		
		 
		// Starts unchecked: isCheked starts true, which the wrapper draws as the empty box.
		showRulesCheckBox = new CheckBoxWrapper(layout.findViewById(ResourcesUtil.getId(
				getActivity(), "guest_register_rules_layout")),
				(ImageView) layout.findViewById(ResourcesUtil.getId(getActivity(),"guest_register_rules_checkbox")),
				isCheked);
		
		showRulesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This copies the box's new state into isCheked, which the register click checks.
				if(isChecked){
					isCheked = true;
				}else {
					isCheked = false;
				}
				
			}
		});

		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the countdown updates this view's button: it ends with the view
		if (timer != null) {
			// MyCount reads register_get_code_btn through the outer instance on each tick, so a
			// recreated view's button is the one it updates.
			timer.cancel();
		}
	}

	@Override
	protected void onBack() {
		((OriginalLoginActivity) getActivity()).changeStage(getLastStage(), false);
		// changeStage is called first even when there is no last stage; a null stage then also
		// requests exit.
		if (getLastStage() == null){
			requestExit(true);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		System.out.println("onRequestPermissionsResult:" + requestCode);
		switch (requestCode) {
			// Only the code sent from the register click is handled; any other request code does
			// nothing.
			case 0x00A0:
				// The UDID is regenerated only when the permission is granted; the registration
				// below is sent either way.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 获取UDID
					SystemInfo.udid = SystemInfo.generateUDID();
				}
				// The request is built from the fields set at the last register click, so it sends
				// exactly what passed validation.
				RegisterRequest request = new RegisterRequest(
						username, password, null,phone, code) {

					@Override
					protected void onRegisterSuccess(
							String responseUsername, String responsePasssword, String token,String identification) {
						TellanoController.getInstance().showProgressDialog(
								TellanoString.network_loading_login);
						TellanoController.getInstance().notifyRegisterSuccess(
								responseUsername,
								responsePasssword,
								responseUsername);

						Bundle bundle = new Bundle();
						bundle.putString("username",
								responseUsername);
						bundle.putString("password",
								responsePasssword);
						bundle.putString("phone",
								phoneHolder);

						TellanoController.getInstance().sendLastTimeLoginKey(TELLANO_LOGIN);

						((OriginalLoginActivity) getActivity())
								.toRegisterSuccess(bundle);

					}

					@Override
					protected void onRegisterFailed(
							int errorCode, String message) {
						TellanoController.getInstance()
								.getEventManager().dispatchEvent(
										new UserRegisterEvent(
												1,
												null));
						showErrorMessage(message);
					}
				};
				request.connect();
		}
	}

	/**
	 * The countdown drives the get-code button: it is disabled with a seconds label on each tick
	 * and re-enabled with new text on finish.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			register_get_code_btn.setEnabled(true);
			register_get_code_btn.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			register_get_code_btn.setEnabled(false);
			// Integer division drops the fraction: with 45300 ms left, the label reads "45s".
			register_get_code_btn.setText(millisUntilFinished / 1000 + "s");
		}

	}

	@Override
	public Stage getLastStage() {
		return lastStage;
	}

	/**
	 * A null stage makes onBack request exit instead of returning to a previous stage.
	 */
	public void setLastStage(Stage lastStage) {
		this.lastStage = lastStage;
	}

}
