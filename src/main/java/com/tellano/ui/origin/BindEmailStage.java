/*
 * Stage for binding an email address: it collects username, password and email, checks them in
 * that order, and sends a BindEmailRequest. On success it saves the email through the controller
 * and passes all three values to the hosting OriginalLoginActivity's success stage. The password
 * field starts masked, and a checkbox wrapper switches it between masked and visible input.
 * onStart refills username and password from the fragment arguments. The return button changes
 * back to lastStage, which must be set with setLastStage before use.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellano.engine.controller.TellanoController;
import com.tellano.network.BindEmailRequest;
import com.tellano.ui.views.CheckBoxWrapper;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;

/**
 * 绑定邮箱 界面
 */
public class BindEmailStage extends Stage {
	private EditTextWrapper usernameText;
	private EditTextWrapper passwordText;
	private EditTextWrapper emailText;
	private CheckBoxWrapper showPasswordCheckBox;
	private Stage lastStage;
	/**
	 * true means the password is masked; it starts true so the field and the checkbox agree when
	 * the view is built.
	 */
	private Boolean isCheked = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View sview = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_bind_email"), null);

		usernameText = new EditTextWrapper(
				(EditText) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_username_edittext")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_username_clear")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_username_alert")));

		passwordText = new EditTextWrapper(
				(EditText) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_password_edittext")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_password_clear")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_password_alert")));


		emailText = new EditTextWrapper(
				(EditText) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_email_edittext")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_email_clear")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_email_alert")));

		sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_sure_btn"))
				.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						final String username = usernameText.getText().toString();
						final String password = passwordText.getText().toString();
						final String email = emailText.getText().toString();

						// Validation stops at the first failing field, so only that field's alert
						// shows. The validators come from Stage.
						if(!validUsernameBlank(username)){
							usernameText.alert();
							return;
						}
						if(!validPassword(password)){
							passwordText.alert();
							return;
						}
						if(!validEmail(email)){
							emailText.alert();
							return;
						}

						// The final locals are captured by this anonymous request subclass;
						// connect() starts the request and the result arrives through the two
						// overrides.
						new BindEmailRequest(username, password, email){
							@Override
							protected void onBindEmailSuccess(String email){
								// The email is saved before the stage changes. The "email" key
								// matches the key BindEmailSuccessStage checks first in its
								// arguments.
								TellanoController.getInstance().saveEmail(email);
								Bundle bundle = new Bundle();
								bundle.putString("username", username);
								bundle.putString("password", password);
								bundle.putString("email", email);
								((OriginalLoginActivity)getActivity()).toBindEmailSuccess(bundle);
							}

							@Override
							protected void onBindEmailFailed(int result, String msg){
								// On failure the server message is shown and the fields keep what
								// the user typed.
								showErrorMessage(msg);
							}
						}.connect();
					}
				});

		sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_return_btn"))
				.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						onBack();
					}
				});

		// Masks the password at creation to match the initial flag value.
		if(this.isCheked){
			passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		}

		// The checkbox starts from the same flag, so its icon matches the field's input type.
		showPasswordCheckBox = new CheckBoxWrapper(
				sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_show_password_layout")),
				(ImageView) sview.findViewById(ResourcesUtil.getId(getActivity(), "bindemail_show_password_checkbox")),
				this.isCheked);
		showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
				// The flag is flipped instead of reading isChecked, so every callback is treated as a
				// toggle.
				isCheked = !isCheked;
				// After the flip, true selects masked password input and false selects visible
				// password text.
				if(BindEmailStage.this.isCheked){
					passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				}else{
					passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});

		return sview;
	}


	@Override
	public void onStart(){
		super.onStart();

		Bundle bundle = getArguments();
		// These start as "" instead of null, so with no arguments the null check passes and both
		// fields are set to empty text.
		String username = "";
		String password = "";
		if(bundle != null){
			username = bundle.getString("username");
			password = bundle.getString("password");
		}

		// If the arguments lack either key, neither field is filled.
		if(username == null || password == null){
			return;
		}

		usernameText.setText(username);
		passwordText.setText(password);

		// Asks both fields to redraw with the restored text.
		usernameText.postInvalidate();
		passwordText.postInvalidate();
	}


	public void setLastStage(Stage lastStage){
		this.lastStage = lastStage;
	}


	public Stage getLastStage(){
		return lastStage;
	}


	/**
	 * Returns without animation-style flag false to whatever stage was stored by setLastStage.
	 */
	protected void onBack(){
		((OriginalLoginActivity)getActivity()).changeStage(getLastStage(), false);
	}
}
