/*
 * Shows a form that binds an email address to an account, given its username and password, inside
 * the OriginalLoginActivity stage flow. Tapping confirm validates the three fields, sends a
 * BindEmailRequest, and on success stores the returned email with TellanoController and passes all
 * three values to the activity's success screen. A checkbox toggles whether the password is
 * masked, and back returns to the stage given through setLastStage.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellano.engine.controller.TellanoController;
import com.tellano.network.BindEmailRequest;
import com.tellano.ui.views.CheckBoxWrapper;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;

public class BindTwoEmailStage extends Stage {

	/**
	 * Stage to return to on back. It stays null unless setLastStage is called before the user goes
	 * back, and onBack passes it to changeStage as is.
	 */
	private Stage lastStage;
	private EditTextWrapper usernameText;
	private EditTextWrapper passwordText;
	private EditTextWrapper emailText;
	private CheckBoxWrapper showPasswordCheckBox;
	/**
	 * Tracks whether the password is masked. It starts true so the field opens hidden, and the
	 * same value seeds the checkbox so the two begin in agreement.
	 */
	private Boolean isCheked = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_bind_email"), null);
		usernameText = new EditTextWrapper((EditText)view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_username_edittext")), 
								(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_username_clear")),
								(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_username_alert")));
		passwordText = new EditTextWrapper((EditText)view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_password_edittext")), 
				(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_password_clear")),
				(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_password_alert")));
		emailText = new EditTextWrapper((EditText)view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_email_edittext")), 
				(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_email_clear")),
				(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_email_alert")));
		
		view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_sure_btn")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String username = usernameText.getText().toString();
				final String password = passwordText.getText().toString();
				final String email = emailText.getText().toString();
				// Checks run username, then password, then email, and stop at the first invalid
				// one, so a tap flags at most one field.
				if (!validUsername(username)) {
					usernameText.alert();
					return;
				}
				if (!validPassword(password)) {
					passwordText.alert();
					return;
				}
				if (!validEmail(email)) {
					emailText.alert();
					return;
				}
	
				// The callbacks read the final locals captured here, so the username and password
				// sent are the ones later put in the bundle.
				new BindEmailRequest(username, password, email) {
	
					@Override
					protected void onBindEmailSuccess(String email) {
						// The email used here is the callback's own argument, which shadows the
						// typed value. The returned value is what gets saved and forwarded.
						TellanoController.getInstance().saveEmail(email);
						Bundle bundle = new Bundle();
						bundle.putString("username", username);
						bundle.putString("password", password);
						bundle.putString("email", email);
						((OriginalLoginActivity)getActivity()).toBindEmailSuccess(bundle);
					}
	
					@Override
					protected void onBindEmailFailed(int statusCode, String errorStr) {
						showErrorMessage(errorStr);
					}
	
				}.connect();
			}
		});
		
		view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_return_btn")).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBack();
			}
		});
		// This is applied before the checkbox is built so the first render matches the initial
		// masked state.
		if (isCheked) {
			passwordText.setInputType(
					InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		showPasswordCheckBox = new CheckBoxWrapper(view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_show_password_layout")),
				(ImageView)view.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_show_password_checkbox")), isCheked);
		showPasswordCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener flips the field instead of reading isChecked, so it stays in step
				// with the checkbox only if each change fires this listener once. For example,
				// starting from true, one change gives false and a visible password.
				isCheked = !isCheked;
				if (isCheked) {
					passwordText.setInputType(
							InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					passwordText.setInputType(
							InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
		return view;
	}

	@Override
	public Stage getLastStage() {
		return lastStage;
	}
	
	public void setLastStage(Stage lastStage) {
		this.lastStage = lastStage;
	}

	@Override
	protected void onBack() {
		((OriginalLoginActivity)getActivity()).changeStage(getLastStage(), false);
	}
}
