/*
 * Collects a username, a password with its confirmation and an optional email, then sends a
 * RegisterRequest once the agreement is accepted and every input passes its check in turn. Each
 * field is an EditTextWrapper that holds the text box with its clear and alert icons; a failing
 * field shows its alert and ends the click. Two CheckBoxWrappers drive state kept in fields: one
 * switches the password boxes between masked and visible input, the other sets the agreement flag
 * that the register click reads. On success the controller is told, the last login key is saved,
 * and the activity moves to the register success stage with the entered data. Back returns to the
 * stage given through setLastStage.
 */
package com.tellano.ui.origin;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.engine.controller.TellanoController;
import com.tellano.event.UserRegisterEvent;
import com.tellano.network.RegisterRequest;
import com.tellano.ui.views.CheckBoxWrapper;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;
import com.tellano.utils.VerifyUtil;

public class EmailRegisterStage extends Stage {

	private EditTextWrapper usernameText;
	private EditTextWrapper passwordText;
	private EditTextWrapper confirmPasswordText;
	private EditTextWrapper emailText;
	private TextView rulesTextView;
	private CheckBoxWrapper showPasswordCheckBox;
	private Stage lastStage;
	protected boolean isCheked = true;// the agreement box: true is the empty box, so it starts unaccepted
	private CheckBoxWrapper showRulesCheckBox;
	protected static final String TELLANO_LOGIN = "TELLANO_LOGIN";
	/**
	 * Starts true, so both password boxes open masked; the show-password listener flips it on each
	 * change.
	 */
	private Boolean isCheked_password = true;
	protected Boolean isChecked_key = true;
	CountDownTimer timer;
	private int count;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				ResourcesUtil.getLayoutId(getActivity(),
						"tellano_fragment_register_email"), null);
		v.findViewById(
				ResourcesUtil.getId(getActivity(), "email_register_btn"))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Registration proceeds only while isCheked is false, as set by the rules
						// listener below. Otherwise a toast asks the user to accept the agreement
						// and the view shakes.
						if (!isCheked) {
							final String username = usernameText.getText()
									.toString();
							final String password = passwordText.getText()
									.toString();
							String confirmPassword = confirmPasswordText
									.getText().toString();
							final String email = emailText.getText().toString();

							// Checks run in the order username, password, email, confirmation. The
							// first failing one marks its field and the rest are skipped, so a bad
							// username alerts only the username box even when the password is also
							// bad.
							if (validUsername(username)) {
								if (validPassword(password)) {
									final String emailHolder;
									// The email is optional: an empty box sends null, while a
									// filled box that fails validation alerts the email field and
									// returns before any request.
									if (VerifyUtil.notEmpty(email)) {
										if (validEmail(email)) {
											emailHolder = email;
										} else {
											emailText.alert();
											return;
										}
									} else {
										emailHolder = null;
									}
									// A mismatch between password and confirmation shows an error
									// message rather than an alert icon.
									if (password.equals(confirmPassword)) {
										// The request runs in the background and reports through
										// exactly one of the two overrides below.
										new RegisterRequest(username, password,
												emailHolder, null, null) {
											@Override
											protected void onRegisterSuccess(
													String username,
													String password,
													String userId,
													String displayName) {
												// A loading dialog with the login text is shown
												// before the controller is notified and the stage
												// changes.
												TellanoController
														.getInstance()
														.showProgressDialog(
																TellanoString.network_loading_login);
												// The username is passed as both the first and the
												// third argument.
												TellanoController
														.getInstance()
														.notifyRegisterSuccess(
																username,
																password,
																username);
												Bundle data = new Bundle();
												data.putString("username",
														username);
												data.putString("password",
														password);
												// emailHolder is null here when no email was
												// entered.
												data.putString("email",
														emailHolder);
												TellanoController.getInstance()
														.sendLastTimeLoginKey(
																TELLANO_LOGIN);
												((OriginalLoginActivity) getActivity())
														.toRegisterSuccess(data);
											}

											@Override
											protected void onRegisterFailed(
													int errorCode,
													String errorMessage) {
												// Dispatches a UserRegisterEvent with code 1 so
												// listeners hear of the failure, then shows the
												// server's message.
												TellanoController
														.getInstance()
														.getEventManager()
														.dispatchEvent(
																new UserRegisterEvent(
																		1, null));
												showErrorMessage(errorMessage);
											}
										}.connect();
									} else {
										showErrorMessage(TellanoString.password_confirm_incorrect);
									}
								} else {
									passwordText.alert();
								}
							} else {
								usernameText.alert();
							}
						} else {
							TellanoController.getInstance().showToast(
									TellanoString.please_accept_agreement);
							shake();
						}

					}
				});
		v.findViewById(
				ResourcesUtil.getId(getActivity(), "register_return_btn"))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();
					}
				});

		usernameText = new EditTextWrapper(
				(EditText) v.findViewById(ResourcesUtil.getId(getActivity(),
						"register_username_edittext")), (ImageView) v
						.findViewById(ResourcesUtil.getId(getActivity(),
								"register_username_clear")), (ImageView) v
						.findViewById(ResourcesUtil.getId(getActivity(),
								"register_username_alert")));
		passwordText = new EditTextWrapper(
				(EditText) v.findViewById(ResourcesUtil.getId(getActivity(),
						"register_password_edittext")), (ImageView) v
						.findViewById(ResourcesUtil.getId(getActivity(),
								"register_password_clear")), (ImageView) v
						.findViewById(ResourcesUtil.getId(getActivity(),
								"register_password_alert")));
		confirmPasswordText = new EditTextWrapper(
				(EditText) v.findViewById(ResourcesUtil.getId(getActivity(),
						"register_confirm_password_edittext")), (ImageView) v
						.findViewById(ResourcesUtil.getId(getActivity(),
								"register_confirm_password_clear")),
				(ImageView) v.findViewById(ResourcesUtil.getId(getActivity(),
						"register_confirm_password_alert")));
		emailText = new EditTextWrapper(
				(EditText) v.findViewById(ResourcesUtil.getId(getActivity(),
						"register_email_edittext")), (ImageView) v
						.findViewById(ResourcesUtil.getId(getActivity(),
								"register_email_clear")), (ImageView) v
						.findViewById(ResourcesUtil.getId(getActivity(),
								"register_email_alert")));

		// This is applied before the checkbox is built, so the boxes start masked, matching the
		// checkbox's initial state taken from the same flag.
		if (isCheked_password) {
			/**
			 * 默认隐藏密码
			 */
			passwordText
					.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
			confirmPasswordText
					.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		}
		showPasswordCheckBox = new CheckBoxWrapper(v.findViewById(ResourcesUtil
				.getId(getActivity(), "register_show_password_layout")),
				(ImageView) v.findViewById(ResourcesUtil.getId(getActivity(),
						"register_show_password_checkbox")),isCheked_password);
		showPasswordCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener toggles its own flag on each change rather than reading isChecked:
				// true sets both boxes to masked password input, false to visible password input.
				isCheked_password = !isCheked_password;
				if (isCheked_password) {
					passwordText
							.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
					confirmPasswordText
							.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					passwordText
							.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					confirmPasswordText
							.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});

		rulesTextView = (TextView) v.findViewById(ResourcesUtil.getId(
				getActivity(), "guest_register_rules_tv"));
		rulesTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// TextView下划线
		rulesTextView.setOnClickListener(new OnClickListener() {//点击跳转到用户协议
			@Override
			public void onClick(View v) {
				((OriginalLoginActivity) getActivity()).toPopupwindowStage();
			}
		});
		// The rules box starts from isCheked, which is true at first, so a new form starts with
		// the agreement not accepted.
		showRulesCheckBox = new CheckBoxWrapper(
				v.findViewById(ResourcesUtil.getId(getActivity(),
						"guest_register_rules_layout")),
				(ImageView) v.findViewById(ResourcesUtil.getId(getActivity(),
						"guest_register_rules_checkbox")),
				isCheked);

		showRulesCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The flag copies the reported state, and the register click reads it
						// later.
						if (isChecked) {
							isCheked = true;
						} else {
							isCheked = false;
						}
					}
				});
		return v;
	}

	@Override
	protected void onBack() {// 邮箱注册的上一页
		((OriginalLoginActivity) getActivity()).changeStage(getLastStage(),
				false);
		// changeStage is called even when no last stage was set; in that case the stage also exits
		// with true.
		if (getLastStage() == null) {
			requestExit(true);
		}
	}

	@Override
	public Stage getLastStage() {
		return lastStage;
	}

	/**
	 * Back returns somewhere only if this was called first; without it onBack exits instead.
	 */
	public void setLastStage(Stage lastStage) {
		this.lastStage = lastStage;
	}

}
