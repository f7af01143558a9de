/*
 * Builds the account login screen from the tellano_fragment_login layout. The return and close
 * buttons, and onBack, choose their target from the text of the previous stage's toString: stages
 * belonging to the tourist flow lead to the tourist login, ChooseLoginStage leads to the login
 * chooser, and no stage or any other stage exits. Links open register, bind-mobile or bind-email
 * and password-restore stages, with the bind target and username hint switched by
 * TellanoController.foreign. Login validates the fields and passes the MD5 of the password to
 * login. initThirdPlatformLayout adds one icon per enabled third-party platform, hiding Google
 * icons unless the GoogleGame platform reports Google support.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.thirdplatform.ThirdPlatform;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;

import java.util.List;

public class LoginStage extends Stage {
	private EditTextWrapper usernameText;
	private EditTextWrapper passwordText;
	private Stage lastStage;
	/**
	 * Saved through saveLastStageKey every time the view is created.
	 */
	private static final String LOGIN_STAGE_TAG = "LoginStage";
	private static final String TouristLoginStage = "TouristLoginStage";
	protected static final String TELLANO_LOGIN = "TELLANO_LOGIN";
	private ImageView btnReturn, btnClose;
	private DBHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_login"), null);

		if (!TellanoController.foreign) {
			((TextView) view.findViewById(ResourcesUtil.getId(getActivity(), "login_to_bindemail_btn")))
					.setText(ResourcesUtil.getStringId(getActivity(), "tellano_bind_mobile_text"));
		} else {
			((TextView) view.findViewById(ResourcesUtil.getId(getActivity(), "login_to_bindemail_btn")))
					.setText(ResourcesUtil.getStringId(getActivity(), "tellano_bind_email_text"));
		}

		btnReturn = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "login_stage_return_btn"));

		btnClose = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "login_stage_close_btn"));
		// Exactly one of the return and close buttons is shown and given a listener; the targets
		// match those in onBack.
		if (getLastStage() == null) {
			btnReturn.setVisibility(View.GONE);
			btnClose.setVisibility(View.VISIBLE);
			btnClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					requestExit(true);
				}
			});

		} else if (getLastStage().toString().contains("TouristLoginStage")
				|| getLastStage().toString().contains("LoginTwoStage")
				|| getLastStage().toString().contains("RestorePasswordStage")
				|| getLastStage().toString().contains("BindEmailStage")
				|| getLastStage().toString().contains("BindTwoEmailStage")
				|| getLastStage().toString().contains("RegisterStage")) {
			// Previous stages from the tourist, register, bind and restore flows all return to the
			// tourist login stage.
			btnReturn.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.GONE);
			btnReturn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((OriginalLoginActivity) getActivity())
							.toTouristLoginStage();
				}
			});
		} else if (getLastStage().toString().contains("ChooseLoginStage")) {
			// Checked after the tourist-flow names, so a toString containing both kinds of name
			// goes to the tourist login.
			btnReturn.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.GONE);
			btnReturn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((OriginalLoginActivity) getActivity()).toChooseLogin();
				}
			});
		} else {
			// Any unrecognised previous stage behaves like no previous stage and exits.
			btnReturn.setVisibility(View.GONE);
			btnClose.setVisibility(View.VISIBLE);
			btnClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					requestExit(true);
				}
			});
		}
		view.findViewById(
				ResourcesUtil.getId(getActivity(), "login_login_btn"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loginClick();

					}
				});
		view.findViewById(
				ResourcesUtil.getId(getActivity(), "login_to_register_btn"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((OriginalLoginActivity) getActivity()).toRegister();
					}
				});
		view.findViewById(
				ResourcesUtil.getId(getActivity(), "login_to_bindemail_btn"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Mirrors the label set above: the same button opens mobile binding at
						// home and email binding when foreign.
						if (!TellanoController.foreign) {
							((OriginalLoginActivity) getActivity())
									.toBindMobile();
						} else {
							((OriginalLoginActivity) getActivity())
									.toBindTwoEmail();
						}
					}
				});
		view.findViewById(
				ResourcesUtil.getId(getActivity(), "login_to_restorepassword_btn"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((OriginalLoginActivity) getActivity())
								.toRestorePassword();

					}
				});

		usernameText = new EditTextWrapper((EditText) view.findViewById(ResourcesUtil
				.getId(getActivity(), "login_username_edittext")),
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),
						"login_username_clear")),
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),
						"login_username_alert")));

		passwordText = new EditTextWrapper((EditText) view.findViewById(ResourcesUtil
				.getId(getActivity(), "login_password_edittext")),
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),
						"login_password_clear")),
				(ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),
						"login_password_alert")));
		// The password is always masked on this stage; there is no show-password toggle here.
		passwordText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Foreign builds ask for an email as the username and others for a mobile number.
		if (TellanoController.foreign) {
			((EditText) view.findViewById(ResourcesUtil.getId(getActivity(), "login_username_edittext")))
					.setHint(ResourcesUtil.getStringId(getActivity(), "tellano_username_email_hint"));
		} else {
			((EditText) view.findViewById(ResourcesUtil.getId(getActivity(), "login_username_edittext")))
					.setHint(ResourcesUtil.getStringId(getActivity(), "tellano_username_mobile_hint"));
		}
		// Icons are built from the third-party platforms that are enabled.
		initThirdPlatformLayout(view);
		TellanoController.getInstance().saveLastStageKey(LOGIN_STAGE_TAG);
		dbHelper = TellanoController.getInstance().getDBHelper();
		return view;
	}

	/**
	 * Reads both fields, alerts the first failing one and stops, otherwise logs in with the hashed
	 * password.
	 */
	private void loginClick() {

		String username = usernameText.getText().toString();
		String password = passwordText.getText().toString();

		if (!validUsernameBlank(username)) {
			usernameText.alert();
			return;
		}

		if (!validPassword(password)) {
			passwordText.alert();
			return;
		}
		// login receives the MD5 of the password, never the typed text.
		login(username, PTMD5Util.md5(password));

	}

	/**
	 * Builds the third-party login icon row; with no enabled platform the row and its divider are
	 * hidden.
	 */
	private void initThirdPlatformLayout(View view) {
		boolean supportGoogle = false;
		ThirdPlatform thirdPlatform = TellanoController.getInstance()
				.getThirdPlatformManager()
				.getThirdPlatformByName("GoogleGame");
		// Google support defaults to false when the GoogleGame platform is not registered.
		if (thirdPlatform != null) {
			supportGoogle = thirdPlatform.isSupportGoogle();
		}
		List<String> enabledPlatformNames = TellanoController.getInstance()
				.getThirdPlatformManager().getEnabledThirdPlatformNames();
		LinearLayout thirdPlatformLayout = (LinearLayout) view
				.findViewById(ResourcesUtil.getId(getActivity(),
						"login_tplogin_layout"));
		if (enabledPlatformNames.size() == 0) {
			thirdPlatformLayout.setVisibility(View.GONE);
			view.findViewById(
					ResourcesUtil.getId(getActivity(),
							"login_tplogin_divider")).setVisibility(View.GONE);
		} else {
			// Creates one square icon per enabled name, sized by the tellano_layout_value_40
			// dimension.
			for (int i = 0; i < enabledPlatformNames.size(); i++) {
				final String tpName = enabledPlatformNames.get(i);
				ThirdPlatform tp = TellanoController.getInstance()
						.getThirdPlatformManager().getThirdPlatformByName(tpName);
				ImageView imageView = new ImageView(view.getContext());
				imageView.setImageResource(tp.getIconResource());
				int length = (int) view
						.getContext()
						.getResources()
						.getDimension(
								ResourcesUtil.getDimenId(getActivity(),
										"tellano_layout_value_40"));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						length, length);
				// The left margin depends on the name's index, not on how many icons were added,
				// so a first name filtered out below still gives the next icon a margin.
				if (i > 0) {
					lp.leftMargin = (int) view
							.getContext()
							.getResources()
							.getDimension(
									ResourcesUtil.getDimenId(getActivity(),
											"tellano_layout_value_12"));
				}
				imageView.setLayoutParams(lp);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The platform name goes in the bundle under "tpName" for the stage opened
						// on tap.
						bundle.putString("tpName", tpName);
						((OriginalLoginActivity) getActivity())
								.toSwichtRemindingStage(bundle);

					}
				});
				
				

				// Without Google support, names equal to GoogleGame or GooglePlus, ignoring case,
				// are skipped; their listener is set but the icon is never added.
				if (!supportGoogle) {
					if (!tpName.equalsIgnoreCase("GoogleGame")
							&& !tpName.equalsIgnoreCase("GooglePlus")) {
						thirdPlatformLayout.addView(imageView);
					}
				} else {
					thirdPlatformLayout.addView(imageView);
				}
			}
		}
	}

	@Override
	protected void onBack() {
		// Uses the same toString name checks as the buttons in onCreateView, so Back and the
		// visible button lead to the same place.
		if (getLastStage() == null) {
			requestExit(true);
		} else if (getLastStage().toString().contains("TouristLoginStage")
				|| getLastStage().toString().contains("LoginTwoStage")
				|| getLastStage().toString().contains("RestorePasswordStage")
				|| getLastStage().toString().contains("BindEmailStage")
				|| getLastStage().toString().contains("BindTwoEmailStage")
				|| getLastStage().toString().contains("RegisterStage")) {
			((OriginalLoginActivity) getActivity()).toTouristLoginStage();
		} else if (getLastStage().toString().contains("ChooseLoginStage")) {
			((OriginalLoginActivity) getActivity()).toChooseLogin();
		} else {
			requestExit(true);
		}
	}

	@Override
	public Stage getLastStage() {
		return lastStage;
	}

	public void setLastStage(Stage lastStage) {
		this.lastStage = lastStage;
	}

	/**
	 * Returns the current text of the field, which may be empty and is not hashed.
	 */
	public String getStoredPassword() {
		return passwordText.getText().toString();
	}

	public String getStoredUsername() {
		return usernameText.getText().toString();
	}

	@Override
	protected void onChooseBack() {
		((OriginalLoginActivity) getActivity()).toChooseLogin();
	}

}
