/*
 * Lets a signed-in user change their password by entering the old one, the new one and a
 * confirmation. After validation, a ChangePasswordRequest is sent with the cached username, the
 * MD5 of the old password and the new password as typed. On success TellanoController is told the
 * MD5 of the new password, and the activity shows a message stage containing the new password.
 * Failures show the server's error text.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;
import com.tellano.network.ChangePasswordRequest;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;

public class ChangePasswordStage extends Stage {

	private EditTextWrapper oldPasswordText;
	private EditTextWrapper newPasswordText;
	private EditTextWrapper confirmNewPasswordText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_change_password"), null);
		
		view.findViewById(ResourcesUtil.getId(getActivity(), "changepasswd_sure_btn")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String oldPassword = oldPasswordText.getText().toString();
				final String newPassword = newPasswordText.getText().toString();
				final String confirmNewPassword = confirmNewPasswordText.getText().toString();
				// Checks stop at the first problem: old password format, then new password format,
				// then whether the confirmation matches exactly.
				if (!validPassword(oldPassword)) {
					oldPasswordText.alert();
					return;
				}
				if (!validPassword(newPassword)) {
					newPasswordText.alert();
					return;
				}
				// The confirmation is only compared, never validated on its own. equals is
				// case-sensitive, so "abc123" and "ABC123" fail here.
				if (!newPassword.equals(confirmNewPassword)) {
					showErrorMessage(TellanoString.password_confirm_incorrect);
					return;
				}
				
				// Only the old password is hashed for the request; the new one is sent as typed.
				new ChangePasswordRequest(TellanoController.getInstance().getUserInfoCache().getUsername(), PTMD5Util.md5(oldPassword), newPassword){

					@Override
					protected void onChangePasswordSuccess() {
						// The controller receives the hash rather than the typed text, the same
						// form used for the old password above.
						TellanoController.getInstance().notifyChangePasswordSuccess(PTMD5Util.md5(newPassword));
						Bundle bundle = new Bundle();
						// The message stage receives the new password as typed so it can display
						// it to the user.
						bundle.putString("title", "密码重置成功，请牢记新密码:");
						bundle.putString("message", newPassword);
						((OriginalLoginActivity)getActivity()).toErrorMessageStage(bundle);
					}

					@Override
					protected void onChangePasswordFailed(int statusCode, String errorStr) {
						showErrorMessage(errorStr);
					}
					
				}.connect();
			}
		});
		view.findViewById(ResourcesUtil.getId(getActivity(), "changepasswd_return_btn")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBack();
			}
		});
		
		// The fields are wrapped after the listeners are set. The handlers only read them on
		// click, by which time onCreateView has returned.
		oldPasswordText = new EditTextWrapper((EditText)view.findViewById(ResourcesUtil.getId(getActivity(), "changepassword_oldpassword_edittext")), 
								(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "changepassword_oldpassword_clear")),
								(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "changepassword_oldpassword_alert")));
		
		newPasswordText = new EditTextWrapper((EditText)view.findViewById(ResourcesUtil.getId(getActivity(), "changepassword_newpassword_edittext")), 
								(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "changepassword_newpassword_clear")),
								(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "changepassword_newpassword_alert")));
		
		confirmNewPasswordText = new EditTextWrapper((EditText)view.findViewById(ResourcesUtil.getId(getActivity(), "changepassword_confirmnewpassword_edittext")), 
								(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "changepassword_confirmnewpassword_clear")),
								(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "changepassword_confirmnewpassword_alert")));
		return view;
	}

	@Override
	protected void onBack() {
		requestExit(true);
	}
}
