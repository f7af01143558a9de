/*
 * Shows a newly registered account's details, captures the screen to a picture, and logs the
 * account in. onStart fills the message text from the fragment arguments, so username and password
 * must be in the arguments before the login button is pressed. The button first takes the
 * screenshot, either directly or after the storage permission result. It then sends a login
 * request whose success path records the login and stores the account in the local database.
 * Finally it either closes the activity or moves to the gift stage.
 */
package com.tellano.ui.origin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;
import com.tellano.network.LoginRequest;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;
import com.tellano.utils.VerifyUtil;

public class RegisterSuccessStage extends Stage {
	private String username;
	private String password;
	private String email;
	private String phone;
	private TextView messageText;
	private TextView bindText;

	private DBHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(ResourcesUtil.getLayoutId(getActivity(),
						"tellano_fragment_register_success"), null);
		view.findViewById(
				ResourcesUtil.getId(getActivity(), "registersuccess_loginnow_btn"))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// Without the permission, screenshot waits for onRequestPermissionsResult
						// with request code 110. The login below starts either way, so the capture
						// can come after the login result.
						if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
						}else {
							screenshot();
						}

						// Same success flow as Stage.login, except that the password goes through
						// PTMD5Util.md5 here and the database helper comes from the field set in
						// onCreateView.
						LoginRequest request = new LoginRequest(username,
								PTMD5Util.md5(password)) {

							@Override
							protected void onLoginSuccess(final String username,
									final String password, String userId,
									String displayName, String loginToken,
									String userType) {
								TellanoController
										.getInstance()
										.notifyNormalLoginSuccess(username, password,
												userId, displayName, loginToken,
												userType);
								TellanoController.getInstance().saveLoginFrequency();
								TellanoController.getInstance()
										.notifyGuestUpgradeSuccessInformation(
												userId, loginToken);
								TellanoController.getInstance().sendMarkToSP(false);

								// The database write is posted to the main thread with the login
								// time and the flag 1.
								TellanoController.getInstance().post2MainThread(
										new Runnable() {
											public void run() {
												long currentTime = System
														.currentTimeMillis();
												dbHelper.insertOrUpdate(username, password,
														userId, displayName, loginToken,
														userType, currentTime, 1);
											}
										});
								
								// This decision runs after saveLoginFrequency. Without the gift
								// flag the activity closes. With it, the gift stage opens only
								// when the user has not clicked for a gift and the login frequency
								// is 2 or 7. For example, frequency 7 with no click opens the gift
								// stage, while frequency 3 notifies login success and closes.
								if (!TellanoController.gift) {
									requestExit(false);
								} else {
									if (TellanoController.getInstance()
											.getUserInfoCache().getClickGetGift()
											|| (TellanoController.getInstance()
													.getUserInfoCache()
													.getLoginFrequency() != 2 && TellanoController
													.getInstance()
													.getUserInfoCache()
													.getLoginFrequency() != 7)) {
										TellanoController
												.getInstance()
												.notifyLoginSuccess(
														"normalLogin", userId,
														displayName, loginToken,
														userType, null, null);
										requestExit(false);
									} else {
										// The gift stage receives every login value under its own
										// key, so it can finish the login itself.
										Bundle b = new Bundle();
										b.putString("loginType", "normalLogin");
										b.putString("userId", userId);
										b.putString("displayName", displayName);
										b.putString("loginToken", loginToken);
										b.putString("userType", userType);
										((OriginalLoginActivity) getActivity())
												.toGetGiftStage(b);
									}
								}
							}

							@Override
							protected void onLoginFailed(int errorCode,
									String errorMessage) {
								showErrorMessage(errorMessage);
							}

						};
						request.connect();
					}
				});
		messageText = (TextView) view
				.findViewById(ResourcesUtil.getId(getActivity(), "registersuccess_message"));
		
		bindText = (TextView) view.findViewById(ResourcesUtil.getId(getActivity(), "tellano_register_bind_text"));
		dbHelper = TellanoController.getInstance().getDBHelper();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Bundle bundle = getArguments();
		if (bundle != null) {
			username = bundle.getString("username");
			password = bundle.getString("password");
			email = bundle.getString("email");
			phone = bundle.getString("phone");

			// Each line is "hint : value" ending in CRLF. The email and phone lines appear only
			// when those values are non-empty.
			StringBuilder sb = new StringBuilder();
			sb.append(TellanoString.username_hint).append(" : ").append(username)
					.append("\r\n");
			sb.append(TellanoString.password_hint).append(" : ").append(password)
					.append("\r\n");
			if (VerifyUtil.notEmpty(email)) {
				sb.append(TellanoString.email_hint).append(" : ").append(email)
						.append("\r\n");
			}
			if (VerifyUtil.notEmpty(phone)) {
				sb.append(TellanoString.phone_hint).append(" : ").append(phone)
						.append("\r\n");
			}
			messageText.setText(sb.toString());

			// The bind text is visible only while the controller's register flag is set.
			if(TellanoController.register){
				bindText.setVisibility(View.VISIBLE);
			}else{
				bindText.setVisibility(View.GONE);
			}

			// This toast is shown on every start that has arguments, before and regardless of any
			// screenshot.
			TellanoController.getInstance().showToast("为便于妥善保存游戏账号，已截图保存至游戏自身的存储中。");
		}
	}

	private void screenshot() {

		// Draws the whole window, including the message text filled in onStart, into the drawing
		// cache. Caching is switched off again after the bitmap is saved.
		View view = getActivity().getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		savePicture(bitmap, "游戏账号.png");
		view.setDrawingCacheEnabled(false);



	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the request code used in the click handler triggers the capture, and only when the
		// first result is granted. A denial skips the screenshot without any message.
		if (requestCode == 110 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			screenshot();
		}
	}

	@Override
	protected void onBack() {
		// Back closes the activity and dispatches the login and upgrade events through
		// requestExit(true).
		requestExit(true);
	}
}
