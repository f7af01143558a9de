/*
 * Shows the quick-login screen, or an empty placeholder layout when auto-login and foreign mode
 * are both on, and gets a guest account from the server when no credentials are cached.
 * onCreateView builds the view and decides whether to call requestGuest at once or to ask for the
 * phone-state permission first. onRequestPermissionsResult resumes the guest path under request
 * code 150 and the screenshot path under 110. A guest success either logs in directly or fills the
 * fields, caches the credentials and saves a screenshot, while manual login goes through
 * loginClick.
 */
package com.tellano.ui.origin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.controller.SystemInfo;
import com.tellano.network.FastLoginRequest;
import com.tellano.ui.views.CheckBoxWrapper;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;

public class FastLoginStage extends Stage {
    private ImageView btnClose;
    protected static final String TELLANO_LOGIN = "TELLANO_LOGIN";
    
    private EditTextWrapper usernameText;
    private EditTextWrapper passwordText;
    private CheckBoxWrapper showPasswordCheckBox;
	private DBHelper dbHelper;
	private static final String STAGE_KEY = "FastLoginStage";
    /**
     * True applies masked input to the password field; it starts false, so the field keeps its
     * layout input type until the box is toggled.
     */
    private boolean isCheked_password = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;
        // In auto-login foreign mode the empty layout is used and no fields are bound, so
        // usernameText and passwordText stay null; the same condition below sends that case
        // straight to requestGuest, so the null fields are never read.
        if(TellanoController.autoLogin && TellanoController.foreign){
			Log.d("rgamedemo", "currentStage =1=> FastLoginStage empty onCreateView");
			view = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(),"tellano_fragment_fast_login_empty"), null);
        }else{
		
        	view = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_fast_login"), null);
			
        	btnClose = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_stage_close_btn"));
        	btnClose.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			requestExit(true);
        		}
        	});
            View btnLogin = view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_login_btn"));
        	btnLogin.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			loginClick();
        		}
        	});
        	
        	View btnToRegister = view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_to_register_btn"));
            btnToRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OriginalLoginActivity)getActivity()).toRegister();
                }
            });

            EditText usernameEditText = (EditText) view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_username_edittext"));
            ImageView usernameClearBtn = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_username_clear"));
            ImageView usernameAlert = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_username_alert"));
            usernameText = new EditTextWrapper(usernameEditText, usernameClearBtn, usernameAlert);
            
            EditText passwordEditText = (EditText) view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_password_edittext"));
            ImageView passwordClearBtn = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_password_clear"));
            ImageView passwordAlert = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_password_alert"));
            passwordText = new EditTextWrapper(passwordEditText, passwordClearBtn, passwordAlert);
            if (isCheked_password) {
            	passwordText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            
            View showPasswordCheckBoxRegion = view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_show_password_layout"));
            ImageView checkboxImage = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(), "fast_login_show_password_checkbox"));
            showPasswordCheckBox = new CheckBoxWrapper(showPasswordCheckBoxRegion, checkboxImage, isCheked_password);
            showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
            		// Flips the flag on every change instead of reading isChecked, so true means
            		// masked input and false means visible text.
            		isCheked_password = !isCheked_password;
            		if (isCheked_password) {
            			passwordText.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            		} else {
            			passwordText.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            		}
                }
            });
            // Prefills both fields from the user info cache; if both come back empty, the guest
            // flow below starts.
            usernameText.setText(TellanoController.getInstance().getUserInfoCache().getUsername());
            passwordText.setText(TellanoController.getInstance().getUserInfoCache().getPassword());
        }
		
				
		if(TellanoController.autoLogin && TellanoController.foreign){
			requestGuest();
		}else{
			// A guest account is requested only when both fields are empty; if phone-state access
			// is missing it is asked for first, and request code 150 brings the flow back through
			// onRequestPermissionsResult.
			if (TextUtils.isEmpty(usernameText.getText()) && TextUtils.isEmpty(passwordText.getText())) {
				if (ContextCompat.checkSelfPermission(this.getActivity(),
						Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 150);
				} else {
					// A fresh UDID is generated only when phone-state access is held, just before
					// the guest request.
					SystemInfo.udid = SystemInfo.generateUDID();
					requestGuest();
				}
			}
		}

        // Records this stage's key with the controller each time the view is created.
        TellanoController.getInstance().saveLastStageKey(STAGE_KEY);
        
        dbHelper = TellanoController.getInstance().getDBHelper();
				
        return view;
    }
    
    /**
     * Checks the username first and then the password, alerts only the first field that fails and
     * stops there; the password goes to login as its MD5 hash.
     */
    private void loginClick(){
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
		login(username, PTMD5Util.md5(password));
    }
    
    
    /**
     * Success hops to the main thread through post2MainThread because it touches views and the
     * activity; a failure only shows the server message as a toast.
     */
    private void requestGuest() {
		FastLoginRequest request=new FastLoginRequest() {
			@Override
			protected void onFastLoginSuccess(final String username, final String password,
											  final String userId, final String displayName, final String loginToken, final String userType) {
			        	Log.d("rgamedemo : ","onFastLoginSuccess");
						TellanoController.getInstance().post2MainThread(new Runnable() {
							@Override
							public void run() {
								// 将用户名密码在登陆界面填上
								if(TellanoController.autoLogin && TellanoController.foreign){
									// In auto-login foreign mode the fields were never built, so
									// the new guest is logged in directly with the hashed
									// password.
									login(username, PTMD5Util.md5(password));
								}else{
									usernameText.setText(username);
									passwordText.setText(password);

									// Caches the plain guest credentials, so the next onCreateView
									// prefills both fields and skips the guest request.
									TellanoController.getInstance().getUserInfoCache().saveUsername(username);
									TellanoController.getInstance().getUserInfoCache().savePassword(password);
									TellanoController.getInstance().notifyRegisterSuccess(username, password, username);
									// closed meanwhile: the guest is kept, the screenshot needs the screen
									if (getActivity() == null) {
										return;
									}
									// Saving the screenshot needs storage write access; when it is
									// missing, request code 110 resumes at screenshot once it is
									// granted, and a denial skips the screenshot.
									if (ContextCompat.checkSelfPermission(FastLoginStage.this.getActivity(),
											Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
										requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
									} else {
										TellanoController.getInstance().showToast(getContext().getResources().getString(ResourcesUtil.getStringId(getContext(),"tellano_tourist_tip")));
										screenshot();
									}
								}
							}
						});
			}
	
			@Override
			protected void onFastLoginFailed(int errcode, String msg) {
				TellanoController.getInstance().showToast(msg);
			}
		};
		request.connect();
	}

    /**
     * Back closes the whole flow through requestExit(true), the same way as the close button.
     */
    @Override
	protected void onBack() {
    	super.onBack();
        requestExit(true);
    }

    /**
     * Captures the whole window, including the filled-in guest credentials, from the decor view's
     * drawing cache and passes it to savePicture.
     */
    private void screenshot(){
		Log.d("rgamedemo : ","screenshot");
		View decorView = getActivity().getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap bitmap = decorView.getDrawingCache();

		savePicture(bitmap, "tourist account.png");
		// The cache is switched off only after savePicture has used the bitmap, since the bitmap
		// comes from that cache.
		decorView.setDrawingCacheEnabled(false);
	}
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d("rgamedemo : ","onRequestPermissionsResult" + requestCode);
		switch (requestCode) {
			case 110: {
				// 如果请求被取消, 那么result数组是空的
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					screenshot();
				}
				break;
			}
			case 150: {
				// Unlike code 110, the guest request goes ahead even on denial or cancellation;
				// only the UDID refresh depends on the grant.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					SystemInfo.udid = SystemInfo.generateUDID();
				}
				requestGuest();
				break;
			}
		}
	}
}
