/*
 * Lets a guest account upgrade to a full account with a username, a password and an optional phone
 * number confirmed by an SMS code. onCreateView wires the upgrade, rules, show-password, get-code
 * and return controls to shared fields. The upgrade click reads the EditTextWrapper fields,
 * validates them and sends a GuestUpgradeRequest. On success it notifies TellanoController, stores
 * the account through DBHelper and opens the activity's message stage with the new credentials. A
 * MyCount countdown locks the get-code button for 60 seconds after each code is sent, and
 * onDestroyView cancels it.
 */
package com.tellano.ui.origin;

import android.graphics.Paint;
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
import android.widget.TextView;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;
import com.tellano.event.UserUpgradeEvent;
import com.tellano.engine.manager.UserInfoCache;
import com.tellano.network.GetAuthCodeRequest;
import com.tellano.network.GuestUpgradeRequest;
import com.tellano.ui.views.CheckBoxWrapper;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;
import com.tellano.utils.VerifyUtil;

public class GuestUpgradeMobileStage extends Stage {
	protected static final String TELLANO_LOGIN = "TELLANO_LOGIN";
	private EditTextWrapper usernameText;
	private EditTextWrapper passwordText;
	private EditTextWrapper phoneText;
	private EditTextWrapper codeText;
	/**
	 * Stage to return to on Back; null means this stage was opened without a predecessor, which
	 * onBack treats as cancelling the upgrade.
	 */
	private Stage lastStage;
	/**
	 * True while the password field is masked; the show-password listener flips it on every
	 * change.
	 */
	private boolean isCheked_password = true;
	/**
	 * Mirrors the rules checkbox and starts true; the upgrade click sends a request only while it
	 * is false.
	 */
	private boolean isCheked = true;
	private CheckBoxWrapper showPasswordCheckBox;
	private CheckBoxWrapper showRulesCheckBox;
	private TextView TextView_rules;
	private Button register_get_code_btn;
	private DBHelper dbHelper;
	/**
	 * Created on the first successful code request and reused afterwards, so repeated sends
	 * restart the same countdown.
	 */
	private MyCount timer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(),
				"tellano_fragment_guest_upgrade_mobile"), null);
		dbHelper = TellanoController.getInstance().getDBHelper();
		view.findViewById(
				ResourcesUtil.getId(getActivity(), "guest_upgrade_upgrade_btn"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// With isCheked true, the else branch shows the accept-agreement toast and
						// shakes the stage instead of sending anything.
						if (!isCheked) {
							UserInfoCache userInfoCache = TellanoController
									.getInstance().getUserInfoCache();
							final String loginToken = userInfoCache
									.getLoginToken();
							final String userId = userInfoCache.getUserId();

							String username = usernameText.getText().toString();
							String password = passwordText.getText().toString();
							String phone = phoneText.getText().toString();
							String code = codeText.getText().toString();

							if (!validUsername(username)) {
								usernameText.alert();
								return;
							}

							if (!validPassword(password)) {
								passwordText.alert();
								return;

							}

							// The phone is optional: an empty entry becomes null, which makes the
							// code optional too.
							if (VerifyUtil.notEmpty(phone)) {
								if (!validPhone(phone)) {
									phoneText.alert();
									return;
								}
							} else {
								phone = null;
							}
							final String mobileHolder = phone;
							// A phone number needs a valid code; e.g. phone filled and code empty
							// fails validCode and alerts the code field.
							if (mobileHolder != null && !validCode(code)) {
								codeText.alert();
								return;
							}
							// The reverse rule: a code typed without a phone runs validPhone on
							// the null mobileHolder, and a failed check alerts the phone field.
							if (VerifyUtil.notEmpty(code)) {
								if (!validPhone(mobileHolder)) {
									phoneText.alert();
									return;
								}
							}

							// The third argument is passed as null; mobileHolder and code may be
							// null and empty when no phone was given.
							GuestUpgradeRequest request = new GuestUpgradeRequest(
									username, password, null, loginToken,
									userId, mobileHolder, code) {

								@Override
								protected void onGuestUpgradeSuccess(
										final String username,
										final String password,
										final String userId,
										final String nickname,
										final String loginToken,
										final String userType) {
									// Runs in the request callback before the UI work below is
									// posted.
									TellanoController.getInstance()
											.sendLastTimeLoginKey(TELLANO_LOGIN);

									// The rest touches getActivity, the database and stages, so it
									// is handed to post2MainThread rather than run in the
									// callback.
									TellanoController.getInstance().post2MainThread(new Runnable() {

												@Override
												public void run() {
													TellanoController
															.getInstance()
															.notifyGuestUpgradeSuccessInformation(
																	userId,
																	loginToken);
													TellanoController
															.getInstance()
															.sendMarkToSP(false);

													long date = System.currentTimeMillis();
													// Saves the username as both name fields, the MD5 of
													// the password rather than the plain text, the
													// current time in milliseconds and the constant 1.
													dbHelper.insertOrUpdate(
															username,
															PTMD5Util
																	.md5(password),
															userId, username,
															loginToken,
															userType, date, 1);
													TellanoController
															.getInstance()
															.notifyGuestUpgradeSuccess(
																	username,
																	PTMD5Util
																			.md5(password),
																	userId,
																	nickname,
																	loginToken,
																	userType);
													// Builds the summary shown to the user, one "hint :
													// value" line per field ended by CRLF; the password
													// is shown in plain text and the phone line only if
													// a phone was used.
													StringBuilder message = new StringBuilder();
													message.append(TellanoString.username_hint)
															.append(" : ")
															.append(username)
															.append("\r\n");
													message.append(TellanoString.password_hint)
															.append(" : ")
															.append(password)
															.append("\r\n");
													if (VerifyUtil
															.notEmpty(mobileHolder)) {
														message.append(TellanoString.phone_hint)
																.append(" : ")
																.append(mobileHolder)
																.append("\r\n");

													}
													// The title comes from the
													// tellano_register_success_hint string; the bundle
													// is passed to the activity's message stage.
													Bundle bundle = new Bundle();
													bundle.putString(
															"title",
															getActivity()
																	.getResources()
																	.getString(
																			ResourcesUtil
																					.getStringId(
																							getActivity(),
																							"tellano_register_success_hint")));
													bundle.putString(
															"message",
															message.toString());
													((OriginalLoginActivity) getActivity())
															.toErrorMessageStage(bundle);
												}
											});

								}

								@Override
								protected void onGuestUpgradeFailed(
										int error_code, String error_string) {
									// Failures only show the server's message; fields and state
									// stay as entered so the user can retry.
									showErrorMessage(error_string);

								}

							};
							request.connect();
						} else {
							TellanoController.getInstance().showToast(
									TellanoString.please_accept_agreement);
							shake();
						}
					}

				});

		// Starts with the rules checkbox drawn in the isCheked state, so both agree from the
		// beginning.
		showRulesCheckBox = new CheckBoxWrapper(view.findViewById(ResourcesUtil
				.getId(getActivity(), "guest_upgrade_rules_layout")),
				(ImageView) view.findViewById(ResourcesUtil.getId(
						getActivity(), "guest_upgrade_rules_checkbox")),
				isCheked);
		showRulesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Copies the new checked state into isCheked, which the upgrade click
						// reads.
						if (isChecked) {
							isCheked = true;
						} else {
							isCheked = false;
						}
					}
				});
		view.findViewById(
				ResourcesUtil.getId(getActivity(), "guest_upgrade_return_btn"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();

					}
				});

		register_get_code_btn = (Button) view.findViewById(ResourcesUtil
				.getId(getActivity(), "register_get_code_btn"));
		register_get_code_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = phoneText.getText().toString();
				// The phone must pass validPhone before any code request is sent; otherwise only
				// the phone field is alerted.
				if (!validPhone(phone)) {
					phoneText.alert();
					return;
				}
				GetAuthCodeRequest request = new GetAuthCodeRequest(phone) {
					@Override
					protected void onGetAuthCodeSuccess() {
						TellanoController.getInstance().post2MainThread(new Runnable() {
							@Override
							public void run() {
								TellanoController.getInstance().showToast("短信验证码已发送到您的手机");
								// Called again after a second send, timer.start() restarts the
								// 60-second countdown from the full duration.
								if (timer == null) {
									timer = new MyCount(60000, 1000);
								}
								timer.start();
							}

						});

					}

					@Override
					protected void onGetAuthCodeFailed(int error_code, String error_msg) {
						showErrorMessage(error_msg);

					}
				};
				request.connect();
			}
		});
		TextView_rules = (TextView) view.findViewById(ResourcesUtil.getId(
				getActivity(), "guest_upgrade_rules_tv"));
		TextView_rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		TextView_rules.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OriginalLoginActivity) getActivity()).toPopupwindowStage();
			}
		});

		usernameText = new EditTextWrapper((EditText) view
				.findViewById(ResourcesUtil.getId(getActivity(),
						"guest_upgrade_username_edittext")),
				(ImageView) view.findViewById(ResourcesUtil.getId(
						getActivity(), "guest_upgrade_username_clear")),
				(ImageView) view.findViewById(ResourcesUtil.getId(
						getActivity(), "guest_upgrade_username_alert")));
		passwordText = new EditTextWrapper((EditText) view
				.findViewById(ResourcesUtil.getId(getActivity(),
						"guest_upgrade_password_edittext")),
				(ImageView) view.findViewById(ResourcesUtil.getId(
						getActivity(), "guest_upgrade_password_clear")),
				(ImageView) view.findViewById(ResourcesUtil.getId(
						getActivity(), "guest_upgrade_password_alert")));

		phoneText = new EditTextWrapper((EditText) view
				.findViewById(ResourcesUtil.getId(getActivity(),
						"register_phone_edittext")),
				(ImageView) view.findViewById(ResourcesUtil.getId(
						getActivity(), "register_phone_clear")),
				(ImageView) view.findViewById(ResourcesUtil.getId(
						getActivity(), "register_phone_alert")));

		codeText = new EditTextWrapper((EditText) view.findViewById(ResourcesUtil.getId(getActivity(), "register_code_edittext")),
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "register_code_clear")),
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "register_code_alert")));

		// Masks the password on creation because isCheked_password starts true.
		if (isCheked_password) {
			passwordText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		showPasswordCheckBox = new CheckBoxWrapper(view.findViewById(ResourcesUtil
				.getId(getActivity(), "guest_upgrade_show_password_layout")),
				(ImageView) view.findViewById(ResourcesUtil.getId(
						getActivity(), "guest_upgrade_show_password_checkbox")),
				isCheked_password);
		showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Flips its own flag instead of using isChecked, so the mask follows the
						// number of changes: the first change reveals the password, the second
						// masks it again.
						isCheked_password = !isCheked_password;
						if (isCheked_password) {
							passwordText.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						} else {
							passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						}
					}
				});

		return view;
	}

	@Override
	public Stage getLastStage() {
		// Read by onBack to choose between returning to the previous stage and exiting.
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

	@Override
	protected void onBack() {
		((OriginalLoginActivity) getActivity())
				.changeStage(getLastStage(), false);
		// Opened on its own (the game's upgrade request), Back cancels the upgrade and leaves.
		if (getLastStage() == null) {
			TellanoController.getInstance().getEventManager().dispatchEvent(new UserUpgradeEvent(1, null));
			requestExit(false);
		}
	}

	/**
	 * Must be set before Back is pressed for Back to return to a previous stage.
	 */
	public void setLastStage(Stage lastStage) {
		this.lastStage = lastStage;
	}

	/**
	 * Inner class, so each tick writes straight to this stage's register_get_code_btn.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			register_get_code_btn.setEnabled(true);
			// After the countdown the button is enabled again with retry text.
			register_get_code_btn.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			register_get_code_btn.setEnabled(false);
			// Whole seconds left, truncated: e.g. 59400 ms shows "59s"; the button stays disabled
			// while ticking.
			register_get_code_btn.setText(millisUntilFinished / 1000 + "s");
		}
	}

}
