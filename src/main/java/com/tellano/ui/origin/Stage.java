/*
 * Base fragment for the login-flow screens hosted by OriginalLoginActivity. It supplies input
 * checks that report failures as a toast plus a shake of the activity, and a picture saver. It
 * also holds a shared normal-login flow and requestExit, which can dispatch login and upgrade
 * events before closing the activity. Subclasses override onBack, onChooseBack, onDropDown and
 * getLastStage as needed.
 */
package com.tellano.ui.origin;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.tellano.engine.controller.TellanoController;
import com.tellano.event.UserLoginEvent;
import com.tellano.event.UserUpgradeEvent;
import com.tellano.network.LoginRequest;
import com.tellano.utils.VerifyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class Stage extends Fragment {

	/** Keeps a picture in the app's own folder: the shared gallery is readable by other apps. */
	protected void savePicture(Bitmap bitmap, String fileName) {
		try {
			// A later save with the same file name overwrites the earlier picture.
			FileOutputStream out = new FileOutputStream(new File(getActivity().getFilesDir(), fileName));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A write failure is only printed; the caller gets no result.
			e.printStackTrace();
		}
	}

	protected void shake() {
		if (getActivity() != null)
			((OriginalLoginActivity) getActivity()).shake();
	}

	/**
	 * With dispatch true, the login event goes out before the upgrade event, both with code 1. The
	 * progress dialog is closed in every case, and finish runs only while the fragment is
	 * attached.
	 */
	protected void requestExit(boolean dispatch) {
		Log.e("", "requestExit==================000000000000000");
		if(dispatch){
			Log.e("", "requestExit-dispatchEvent==================1111111111111111");
			TellanoController.getInstance().getEventManager()
					.dispatchEvent(new UserLoginEvent(1, null));
			TellanoController.getInstance().getEventManager()
					.dispatchEvent(new UserUpgradeEvent(1, null));
		}
		TellanoController.getInstance().closeProgressDialog();
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	protected boolean validUsername(String username) {
		// All nine valid* checks follow this pattern. VerifyUtil returns null for acceptable
		// input, or else a message, which is shown and makes the check return false.
		String msg = VerifyUtil.verifyUsername(username);
		if (msg != null) {
			showErrorMessage(msg);
			return false;
		}
		return true;
	}

	protected boolean validUsernameBlank(String username) {
		String msg = VerifyUtil.verifyUsernameBlank(username);
		if (msg != null) {
			showErrorMessage(msg);
			return false;
		}
		return true;
	}

	protected boolean validPassword(String password) {
		String msg = VerifyUtil.verifyPassword(password);
		if (msg != null) {
			showErrorMessage(msg);
			return false;
		}
		return true;
	}

	protected boolean validDisplayName(String displayName) {
		String msg = VerifyUtil.verifyDisplayName(displayName);
		if (msg != null) {
			showErrorMessage(msg);
			return false;
		}
		return true;
	}

	protected boolean validEmail(String email) {
		String msg = VerifyUtil.verifyEmail(email);
		if (msg != null) {
			showErrorMessage(msg);
			return false;
		}
		return true;
	}
	
	protected boolean validPhone(String phone) {
		String msg = VerifyUtil.verifyPhone(phone);
		if (msg != null) {
			showErrorMessage(msg);
			return false;
		}
		return true;
	}
	
	protected boolean validCode(String code) {
		String msg = VerifyUtil.verifyCode(code);
		if (msg != null) {
			showErrorMessage(msg);
			return false;
		}
		return true;
	}
	
	protected boolean validRealName(String realName) {
		String msg = VerifyUtil.verifyRealName(realName);
		if (msg != null) {
			showErrorMessage(msg);
			return false;
		}
		return true;
	}
	
	protected boolean validIdentification(String id) {
		String msg = VerifyUtil.verifyIdentification(id);
		if (msg != null) {
			showErrorMessage(msg);
			return false;
		}
		return true;
	}

	/**
	 * Toast, then shake; shake does nothing once the fragment is detached.
	 */
	protected void showErrorMessage(String errorMessage) {
		TellanoController.getInstance().showToast(errorMessage);
		shake();
	}

	/**
	 * Sends passwd as given: RegisterSuccessStage hashes the password before its own request, but
	 * this method does not. On success it records the login through the controller and saves the
	 * account on the main thread. It then exits, or opens the gift stage only when the gift flag
	 * is set, there was no gift click, and the login frequency is 2 or 7.
	 */
	protected void login(String username, String passwd) {
		Log.d("rgamedemo", "stage login passwd => " );
		final LoginRequest request = new LoginRequest(username, passwd) {

			protected void onLoginSuccess(final String username,
					final String password, String userId, String displayName,
					String loginToken, String userType) {
				Log.d("rgamedemo", "stage login onLoginSuccess" );
				TellanoController.getInstance().notifyNormalLoginSuccess(
						username, password, userId, displayName, loginToken,
						userType);
				TellanoController.getInstance().saveLoginFrequency(); 
				TellanoController.getInstance().notifyGuestUpgradeSuccessInformation(
						userId, loginToken);
				TellanoController.getInstance().sendMarkToSP(false);
				TellanoController.getInstance().post2MainThread(new Runnable() {

					public void run() {
						long currentTime = System.currentTimeMillis();
						TellanoController.getInstance().getDBHelper().insertOrUpdate(
								username, password, userId, displayName, loginToken, userType,
								currentTime, 1);
					}
				});
				if (!TellanoController.gift) {
					requestExit(false);
				} else {
					if (TellanoController.getInstance().getUserInfoCache()
							.getClickGetGift()
							|| (TellanoController.getInstance().getUserInfoCache()
									.getLoginFrequency() != 2 && TellanoController
									.getInstance().getUserInfoCache()
									.getLoginFrequency() != 7)) {
						TellanoController.getInstance().notifyLoginSuccess(
								"normalLogin", userId, displayName, loginToken,
								userType, null, null);
						requestExit(false);
					} else {
						Bundle b = new Bundle();
						b.putString("loginType", "normalLogin");
						b.putString("userId", userId);
						b.putString("displayName", displayName);
						b.putString("loginToken", loginToken);
						b.putString("userType", userType);
						((OriginalLoginActivity) getActivity()).toGetGiftStage(b);
					}
				}
			}

			@Override
			protected void onLoginFailed(int errorCode, String errorMessage) {
				Log.d("rgamedemo", "stage login onLoginFailed" );
				showErrorMessage(errorMessage);
			}

		};
		request.connect();
	}

	protected Stage getLastStage() {
		// Default that reads the activity's lastStage. The restore stages replace it with their
		// own field.
		return ((OriginalLoginActivity) getActivity()).lastStage;
	}

	/**
	 * Hook that does nothing unless a subclass overrides it.
	 */
	public void onDropDown() {
		// do nothing
	}

	protected void onBack() {
		// default do nothing
	}

	protected void onChooseBack() {
		// default do nothing
	}
}
