/*
 * Builds and drives the account-and-password login screen, shown as a Stage inside
 * OriginalLoginActivity, with every view looked up by resource name through ResourcesUtil.
 * onCreateView inflates the layout and picks a return or close button from the previous stage. It
 * wires the navigation buttons to activity methods, wraps the two text fields and builds a row of
 * third-platform icons. Pressing login runs loginClick, which checks both fields, sends a
 * LoginRequest and, on success, notifies TellanoController, stores the account through DBHelper
 * and exits. setLastStage has to be called before the view is created, because onCreateView calls
 * toString on getLastStage().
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

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.thirdplatform.ThirdPlatform;
import com.tellano.network.LoginRequest;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;

import java.util.List;

public class LoginTwoStage extends Stage {

    /**
     * Saved to the controller as the last stage key each time the view is created.
     */
    private static final String STAGE_KEY = "LoginStage";
    /**
     * Sent to the controller as the last-time login key after each successful login here.
     */
    protected static final String TELLANO_LOGIN = "TELLANO_LOGIN";

    /**
     * Each wrapper joins an EditText with its clear and alert icons; alert() marks a field that
     * failed validation.
     */
    private EditTextWrapper usernameText, passwordText;

    private DBHelper dbHelper;
    private ImageView btnReturn, btnClose;

    /**
     * Set from outside through setLastStage; onCreateView uses it to pick which header button to
     * show.
     */
    private Stage lastStage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_login"), null);

        btnReturn = (ImageView) root.findViewById(ResourcesUtil.getId(getActivity(), "login_stage_return_btn"));
        btnClose = (ImageView) root.findViewById(ResourcesUtil.getId(getActivity(), "login_stage_close_btn"));
        // The match is on the text of the previous stage's toString. Reached from the chooser,
        // only the return button shows and it goes back there. Otherwise only the close button
        // shows and it exits.
        if (getLastStage().toString().contains("ChooseLoginStage")) {
            btnReturn.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.GONE);
            btnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ((OriginalLoginActivity) getActivity()).toChooseLogin();
                }
            });
        } else {
            btnReturn.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Passes the same argument as onBack, so closing and pressing back act alike.
                    requestExit(true);
                }
            });
        }
        root.findViewById(ResourcesUtil.getId(getActivity(), "login_login_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loginClick();
            }
        });

        root.findViewById(ResourcesUtil.getId(getActivity(), "login_to_register_btn")).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                ((OriginalLoginActivity) getActivity()).toRegister();
            }
        });

        root.findViewById(ResourcesUtil.getId(getActivity(), "login_to_bindemail_btn")).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The controller's foreign flag chooses between binding by mobile and binding by
                // email.
                if (!TellanoController.foreign) {
                    ((OriginalLoginActivity) getActivity()).toBindMobile();
                } else {
                    ((OriginalLoginActivity) getActivity()).toBindTwoEmail();
                }
            }
        });

        root.findViewById(ResourcesUtil.getId(getActivity(), "login_to_restorepassword_btn")).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                ((OriginalLoginActivity) getActivity()).toRestorePassword();
            }
        });

        usernameText = new EditTextWrapper((EditText) root.findViewById(ResourcesUtil.getId(getActivity(), "login_username_edittext")), (ImageView) root.findViewById(ResourcesUtil.getId(getActivity(), "login_username_clear")), (ImageView) root.findViewById(ResourcesUtil.getId(getActivity(), "login_username_alert")));
        passwordText = new EditTextWrapper((EditText) root.findViewById(ResourcesUtil.getId(getActivity(), "login_password_edittext")), (ImageView) root.findViewById(ResourcesUtil.getId(getActivity(), "login_password_clear")), (ImageView) root.findViewById(ResourcesUtil.getId(getActivity(), "login_password_alert")));
        // This class-and-variation pair masks the typed characters.
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        initThirdPlatformLayout(root);

        // Runs on every view creation, so this stage is recorded again each time it is rebuilt.
        TellanoController.getInstance().saveLastStageKey(STAGE_KEY);
        // The login success callback in loginClick reads this field when it writes the account
        // record.
        dbHelper = TellanoController.getInstance().getDBHelper();
        return root;
    }

    /**
     * Reads both fields and stops at the first check that fails. If both are invalid, only the
     * username alert shows, because its check comes first.
     */
    private void loginClick() {
        String username = usernameText.getText().toString();
        String password = passwordText.getText().toString();

        if (!validUsername(username)) {
            usernameText.alert();
            return;
        }

        if (!validPassword(password)) {
            passwordText.alert();
            return;
        }

        // The request is given the MD5 of the password, not the typed text.
        LoginRequest request = new LoginRequest(username, PTMD5Util.md5(password)) {

            @Override
            protected void onLoginSuccess(final String username, final String password, final String userId, final String displayName, final String token, final String userType) {
                // On success the controller is notified in this order: normal login, last login
                // key, guest upgrade details, then the shared-preference mark set to false.
                TellanoController.getInstance().notifyNormalLoginSuccess(username, password, userId, displayName, token, userType);
                TellanoController.getInstance().sendLastTimeLoginKey(TELLANO_LOGIN);
                TellanoController.getInstance().notifyGuestUpgradeSuccessInformation(userId, token);
                TellanoController.getInstance().sendMarkToSP(false);
                // The database write is posted to the main thread, and its timestamp is read when
                // the runnable runs, not when the response came in.
                TellanoController.getInstance().post2MainThread(new Runnable() {

                    @Override
                    public void run() {
                        long ms = System.currentTimeMillis();
                        dbHelper.insertOrUpdate(username, password, userId, displayName, token, userType, ms, 1);
                    }
                });

                // Exit is requested right after posting the write, without waiting for it to
                // finish.
                requestExit(false);
            }

            @Override
            protected void onLoginFailed(int errorCode, String err) {
                // On failure the screen stays open with the returned message, so the user can try
                // again.
                showErrorMessage(err);
            }
        };

        request.connect();

    }

    /**
     * Fills the icon row with one square icon per enabled third platform, or hides the row and its
     * divider when none are enabled.
     */
    private void initThirdPlatformLayout(View view) {

        // Whether Google is supported is read from the GoogleGame platform; if that platform is
        // not registered, supportGoogle stays false.
        ThirdPlatform tp = TellanoController.getInstance().getThirdPlatformManager().getThirdPlatformByName("GoogleGame");
        boolean supportGoogle = false;
        if (tp != null) {
            supportGoogle = tp.isSupportGoogle();
        }

        List<String> thirdPlatformNames = TellanoController.getInstance().getThirdPlatformManager().getEnabledThirdPlatformNames();

        final LinearLayout layout = (LinearLayout) view.findViewById(ResourcesUtil.getId(getActivity(), "login_tplogin_layout"));
        // With an empty list, both the row and its divider are hidden and no icons are built.
        if (thirdPlatformNames.size() == 0) {
            layout.setVisibility(View.GONE);
            view.findViewById(ResourcesUtil.getId(getActivity(), "login_tplogin_divider")).setVisibility(View.GONE);
        } else {

            for (int i = 0; i < thirdPlatformNames.size(); i++) {
                final String tpName = thirdPlatformNames.get(i);

                ThirdPlatform thirdPlatform = TellanoController.getInstance().getThirdPlatformManager().getThirdPlatformByName(tpName);

                ImageView iconView = new ImageView(view.getContext());
                iconView.setImageResource(thirdPlatform.getIconResource());

                // The same dimension is used for width and height, so each icon is square.
                int iconHeight = (int) view.getContext().getResources().getDimension(ResourcesUtil.getDimenId(getActivity(), "tellano_layout_value_40"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconHeight, iconHeight);
                // The margin depends on the position in the name list. For names [A, B], A gets no
                // left margin and B gets the 12 dimension.
                if (i > 0) {
                    layoutParams.leftMargin = (int) view.getContext().getResources().getDimension(ResourcesUtil.getDimenId(getActivity(), "tellano_layout_value_12"));
                }

                iconView.setLayoutParams(layoutParams);

                iconView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The clicked platform's name goes to the activity under the key "tpName".
                        Bundle bundle = new Bundle();
                        bundle.putString("tpName", tpName);
                        ((OriginalLoginActivity) getActivity()).toSwichtRemindingStage(bundle);

                    }
                });

                // Google platforms are only shown when Google is supported
                if (!supportGoogle) {

                    // The match ignores case, so names such as "googleplus" are also skipped.
                    // Skipped icons are built but never added to the row.
                    if (!tpName.equalsIgnoreCase("GoogleGame") && !tpName.equalsIgnoreCase("GooglePlus")) {

                        layout.addView(iconView);
                    }
                } else {

                    layout.addView(iconView);
                }
            }
        }
    }

    @Override
    public Stage getLastStage() {
        return lastStage;
    }

    /**
     * Returns the field's current text as typed, not hashed. It depends on onCreateView having
     * created passwordText.
     */
    public String getStoredPassword() {
        return passwordText.getText().toString();
    }

    /**
     * Returns the username field's current text and, like getStoredPassword, needs the view to
     * exist.
     */
    public String getStoredUsername() {
        return usernameText.getText().toString();
    }

    /**
     * System back calls the same exit as the close button.
     */
    @Override
    protected void onBack() {
        requestExit(true);
    }

    /**
     * Goes back to the chooser screen through the activity.
     */
    @Override
    protected void onChooseBack() {
        ((OriginalLoginActivity) getActivity()).toChooseLogin();
    }

    /**
     * The stage given here decides, at view creation, whether the return or the close button
     * shows.
     */
    public void setLastStage(Stage lastStage) {
        this.lastStage = lastStage;
    }

}
