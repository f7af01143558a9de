/*
 * Lets a guest user turn the account into a named one with a username, a password and an optional
 * email. The upgrade button validates the fields and sends a GuestUpgradeRequest built with the
 * login token and user ID from the user info cache. On success it stores the account in the local
 * database, notifies the controller and shows the credentials on the message stage. lastStage, set
 * through setLastStage, decides where Back goes, and two checkbox wrappers keep the isCheked and
 * isCheked_password flags that gate the upgrade and mask the password.
 */
package com.tellano.ui.origin;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;
import com.tellano.event.UserUpgradeEvent;
import com.tellano.engine.manager.UserInfoCache;
import com.tellano.network.GuestUpgradeRequest;
import com.tellano.ui.views.CheckBoxWrapper;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;
import com.tellano.utils.VerifyUtil;

public class GuestUpgradeEmailStage extends Stage {
    protected static final String TELLANO_LOGIN = "TELLANO_LOGIN";

    /**
     * Stage that onBack returns to; null sends onBack down the cancel path.
     */
    private Stage lastStage;
    private EditTextWrapper usernameText;
    private EditTextWrapper passwordText;
    private EditTextWrapper emailText;
    private CheckBoxWrapper showPasswordCheckBox;
    private CheckBoxWrapper showRulesCheckBox;
    private DBHelper dbHelper;
    private TextView TextView_rules;
    /**
     * isCheked starts true and mirrors the rules checkbox, and the upgrade runs only while it is
     * false; isCheked_password starts true, so the password begins masked.
     */
    private boolean isCheked = true;
    private boolean isCheked_password = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_guest_upgrade_email"), null);
       
        dbHelper = TellanoController.getInstance().getDBHelper();
        
        View btnUpgrade = view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_upgrade_btn"));
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Any other value skips the request, shows the please_accept_agreement toast and
				// shakes the stage.
				if (isCheked == false) {
					
					UserInfoCache userInfoCache = TellanoController.getInstance().getUserInfoCache();
					final String loginToken = userInfoCache.getLoginToken();
					final String userId = userInfoCache.getUserId();
					
					final String username = usernameText.getText().toString();
					final String password = passwordText.getText().toString();
					String email = emailText.getText().toString();
					if (!validUsername(username)) {
						usernameText.alert();
						return;
					}
					if (!validPassword(password)) {
						passwordText.alert();
						return;
					}
					
					// email is reassigned, so the final copy emailHolder is what the success
					// callback reads; an empty email becomes null and the request goes without
					// one, while a non-empty one must pass validEmail.
					final String emailHolder;
					if (VerifyUtil.notEmpty(email)) {
						if (!validEmail(email)) {
							emailText.alert();
							return;
						}
					} else {
						email = null;
					}
					emailHolder = email;
					// The password is sent as typed, together with the email, token and user ID;
					// the two trailing arguments are null.
					GuestUpgradeRequest request=new GuestUpgradeRequest(username, password, email, loginToken, userId, null, null) {
						// The callback parameters shadow the outer locals of the same names, so
						// the database row and the message use the username, password, userId and
						// loginToken reported back.
						@Override
						protected void onGuestUpgradeSuccess(final String username, final String password,
								final String userId, final String displayName, final String loginToken, final String userType) {
							// sendLastTimeLoginKey runs on the callback thread; everything that
							// touches the views or the activity is posted to the main thread.
							TellanoController.getInstance().sendLastTimeLoginKey(TELLANO_LOGIN);
							
							TellanoController.getInstance().post2MainThread(new Runnable() {
								@Override
								public void run() {
									TellanoController.getInstance().notifyGuestUpgradeSuccessInformation(userId, loginToken);
									
									TellanoController.getInstance().sendMarkToSP(false);

									// 更新到本地数据库
									long registerTime = System.currentTimeMillis();
									// Stores the MD5 of the password with the current time as the
									// register time; the same hash goes to
									// notifyGuestUpgradeSuccess, and the plain password appears
									// only in the message.
									dbHelper.insertOrUpdate(username, PTMD5Util.md5(password), userId, username, loginToken, userType, registerTime, 1);
									// 在接口中回传账号密码
									TellanoController.getInstance().notifyGuestUpgradeSuccess(username, PTMD5Util.md5(password), userId, displayName, loginToken, userType);
							
									// Builds one CRLF-ended line per field, for example
									// "username_hint : user1\r\n"; the email line is added only
									// when an email was given.
									StringBuilder sb = new StringBuilder();
									sb.append(TellanoString.username_hint).append(" : ").append(username).append("\r\n");
									sb.append(TellanoString.password_hint).append(" : ").append(password).append("\r\n");
									if (VerifyUtil.notEmpty(emailHolder)) {
										sb.append(TellanoString.email_hint).append(" : ").append(emailHolder).append("\r\n");
									}
									
									Bundle bundle = new Bundle();
									bundle.putString("title", getActivity().getResources().getString(ResourcesUtil.getStringId(getActivity(), "tellano_register_success_hint")));
                                    bundle.putString("message", sb.toString());
                                    ((OriginalLoginActivity)getActivity()).toErrorMessageStage(bundle);
								}
							});
						}
				
						@Override
						protected void onGuestUpgradeFailed(int errcode, String msg) {
							// Failures only show the server message, and the fields keep their
							// contents for another try.
							showErrorMessage(msg);
						}
					};
					request.connect();
					
				}else {
					TellanoController.getInstance().showToast(TellanoString.please_accept_agreement);
					shake();
				}
			}
        });
 
        View showRulesCheckBoxRegion = view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_rules_layout"));
        ImageView rulesCheckBoxImage = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_rules_checkbox"));
        showRulesCheckBox = new CheckBoxWrapper(showRulesCheckBoxRegion, rulesCheckBoxImage, isCheked);
        showRulesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// Copies the box state into isCheked, which the upgrade click reads.
            	if (isChecked) {
            		isCheked = true;
            	} else {
            		isCheked = false;
            	}
            }
        });
      
        View returnBtn = view.findViewById(ResourcesUtil.getId(getActivity(),"guest_upgrade_return_btn"));
        returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
        });
        
        TextView_rules = (TextView) view.findViewById(ResourcesUtil.getId(getActivity(),"guest_upgrade_rules_tv"));
        // Underlines the rules text through its paint flags; tapping it opens the popup stage.
        TextView_rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView_rules.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OriginalLoginActivity)getActivity()).toPopupwindowStage();
			}
			 
		 });
        
        EditText usernameEditText = (EditText) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_username_edittext"));
        ImageView usernameClearBtn = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_username_clear"));
        ImageView usernameAlert = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_username_alert"));
        usernameText = new EditTextWrapper(usernameEditText, usernameClearBtn, usernameAlert);
        
        EditText passwordEditText = (EditText) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_password_edittext"));
        ImageView passwordClearBtn = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_password_clear"));
        ImageView passwordAlert = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_password_alert"));
        passwordText = new EditTextWrapper(passwordEditText, passwordClearBtn, passwordAlert);
        
        EditText emailEditText = (EditText) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_email_edittext"));
        ImageView emailClearBtn = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_email_clear"));
        ImageView emailAlert = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_email_alert"));
        emailText = new EditTextWrapper(emailEditText, emailClearBtn, emailAlert);
        
        // The field starts masked because isCheked_password starts true, and the checkbox wrapper
        // gets the same starting value.
        if (isCheked_password) {
        	passwordText.setInputType(InputType.TYPE_CLASS_TEXT
        			| InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        View showPasswordCheckBoxRegion = view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_show_password_layout"));
        ImageView checkboxImage = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "guest_upgrade_show_password_checkbox"));
        showPasswordCheckBox = new CheckBoxWrapper(showPasswordCheckBoxRegion, checkboxImage, isCheked_password);
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
            	// Flips the flag on every change instead of reading isChecked; true masks the
            	// password and false shows it.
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
		return lastStage;
	}

    /**
     * If this is not called, lastStage stays null and Back takes the cancel path.
     */
    public void setLastStage(Stage lastStage) {
		this.lastStage = lastStage;
	}
    
    /**
     * changeStage always runs first, with lastStage even when it is null, before the null check.
     */
    @Override
    protected void onBack() {
    	((OriginalLoginActivity)getActivity()).changeStage(getLastStage(), false);
    	// Opened on its own (the game's upgrade request), Back cancels the upgrade and leaves.
    	if (getLastStage() == null) {
    		TellanoController.getInstance().getEventManager().dispatchEvent(new UserUpgradeEvent(1, null));
    		requestExit(false);
    	}
    }

}
