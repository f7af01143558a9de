/*
 * Lets a user log in again with an account saved on the device, or leave for a third-party login.
 * On resume it reads the most recent account from DBHelper into two fields. currentUsername holds
 * the stored key and dbUsertype holds the account type, while the text field shows only the
 * display name. The drop-down popup lists the other saved accounts, and picking or deleting one
 * updates the same fields. The login button reads both fields to choose between a delayed token
 * login on a background thread and the inherited login with a stored password. A row of icons for
 * enabled third-party platforms opens SwichtRemindingStage with the chosen platform's name.
 */
package com.tellano.ui.origin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroza.utils.PTDebug;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.thirdplatform.ThirdPlatform;
import com.tellano.network.TokenLoginRequest;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;
import com.tellano.utils.TellanoString;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TouristLoginStage extends Stage {
    protected static final String GUEST_LOGIN = "GUEST_LOGIN";
    private Button mLoginButton;
    private ImageView mDropDown;
    private ImageView mUserlogo;
    private EditText mUserName;
    protected Drawable userLogo;
    /**
     * Stays null until the first drop-down and goes back to null whenever the popup is dismissed,
     * so the next drop-down rebuilds the list from the database.
     */
    private PopupWindow popView;
    private DBHelper dbHelper;
    private MyAdapter dropDownAdapter;
    /**
     * Stored account key used for every DBHelper lookup. It differs from the display name shown in
     * mUserName, so the field's text is never used to find the account.
     */
    private String currentUsername;
    protected SoftReference<Activity> activityRef;
    /**
     * Type of the selected account. It picks the login path in touristLoginClick and the logo in
     * typeConversion, and it is re-read whenever a different account is selected.
     */
    private String dbUsertype;
    private Stage lastStage;
    private String mPassword;
    private String mLoginToken;
    private String mUserId;
    private TouristLoginStage touristLoginStage;
    private static final String STAGE_KEY ="TouristLoginStage" ;

    private static final String TAG="TouristLoginStage";
    public TouristLoginStage(){}
    private boolean isLoginStage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLastStage(touristLoginStage);
        View v = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_tourist_login"), null);
        // Records this stage's key with the controller each time the view is created.
        TellanoController.getInstance().saveLastStageKey(STAGE_KEY);
        // The controller's foreign flag picks which binding label to show. In the foreign case the
        // account-login text is also set to empty, though its click listener below stays attached.
        if(!TellanoController.foreign) {
            TextView tv = (TextView) v.findViewById(ResourcesUtil.getId(getActivity(),"login_to_bindemail_btn"));
            tv.setText(ResourcesUtil.getStringId(getActivity(),"tellano_bind_mobile_text"));
        }else{
            TextView tv = (TextView) v.findViewById(ResourcesUtil.getId(getActivity(),"login_to_bindemail_btn"));
            tv.setText(ResourcesUtil.getStringId(getActivity(),"tellano_bind_email_text"));
            TextView accountLoginText = (TextView) v.findViewById(ResourcesUtil.getId(getActivity(),"touristlogin_tellano_login"));
            accountLoginText.setText("");
        }
        v.findViewById(ResourcesUtil.getId(getActivity(),"touristlogin_tellano_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OriginalLoginActivity)getActivity()).toLogin();
            }
        });
        v.findViewById(ResourcesUtil.getId(getActivity(),"tourist_return_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
               onBack();
            }
        });
        // Tests the same flag as the label above, so the target screen always matches the text
        // shown.
        v.findViewById(ResourcesUtil.getId(getActivity(),"login_to_bindemail_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TellanoController.foreign) {
                    ((OriginalLoginActivity) getActivity()).toBindMobile();
                }else{
                    ((OriginalLoginActivity) getActivity()).toBindTwoEmail();
                }
            }
        });
        v.findViewById(ResourcesUtil.getId(getActivity(),"login_to_restorepassword_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OriginalLoginActivity)getActivity()).toRestorePassword();
            }
        });
        // onResume runs after onCreateView, so the helper is already set when initLoginUserName
        // first queries it.
        dbHelper = TellanoController.getInstance().getDBHelper();
        mUserName = (EditText) v.findViewById(ResourcesUtil.getId(getActivity(), "touris_login_username_edittext"));
        mLoginButton = (Button) v.findViewById(ResourcesUtil.getId(getActivity(), "tellano_fragment_tourist_login"));
        mDropDown = (ImageView) v.findViewById(ResourcesUtil.getId(getActivity(), "tourist_login_username_clear"));
        mUserlogo = (ImageView) v.findViewById(ResourcesUtil.getId(getActivity(), "login_userlogo"));
        // Login uses whatever account the fields currently hold, so it depends on onResume or a
        // popup selection having set currentUsername and dbUsertype first.
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touristLoginClick();
            }
        });
        mDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDropDown();
            }
        });


        initThirdPlatformLayout(v);
        return v;
    }

    /**
     * Reloads the latest account on every resume, so the field reflects logins or deletions made
     * while the stage was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        initLoginUserName();
    }

    /**
     * Takes the most recent account name from the database and shows its display name. The logo is
     * updated only when that name is non-empty, so with no saved account the icon keeps its layout
     * default.
     */
    private void initLoginUserName(){
                String username =  dbHelper.queryLastestLoginAccount();
                currentUsername = username;
                mUserName.setText(dbHelper.queryDisplayNameByName(username));
                dbUsertype = dbHelper.queryUserTypeByName(username);
                if (!TextUtils.isEmpty(username)) {
                    typeConversion(dbUsertype);
                }
    }

    @Override
    public void onDropDown() {
        if (popView != null) {
            if (!popView.isShowing()) {
                popView.showAsDropDown(mUserName);
            } else {
                popView.dismiss();
            }
        } else {
            if (dbHelper.queryAllUserName().length > 0) {
                Log.d("rgamedemo", "query User => " + dbHelper.queryAllUserName().length);
                initPopView(currentUsername);
                // A popup that was just built is not yet showing, so this branch displays it.
                if (!popView.isShowing()) {
                    popView.showAsDropDown(mUserName);
                } else {
                    popView.dismiss();
                }
            } else {
                Toast.makeText(getActivity(), "无记录", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Lists every saved name except skippedUsername, each row holding it under "name". MyAdapter.getView
     * binds rows itself, so the from/to arrays do not drive row content.
     */
    private void initPopView(String skippedUsername) {
        List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        // 装入数据库中的数据，跳过当前账号
        String[] userNames = dbHelper.queryAllUserName();
        for (int i = 0; i < userNames.length; i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Equality is tested on the stored name, so a null skippedUsername skips
                    // nothing and every saved account is listed.
                    if(!userNames[i].equals(skippedUsername)){
                    map.put("name", userNames[i]);
                    items.add(map);
                    }
            }

        dropDownAdapter = new MyAdapter(getActivity(), items, ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_pulldown"), new String[] {
                "name", "drawable"}, new int[] {
                ResourcesUtil.getId(getActivity(),  "dropdown_textview"), ResourcesUtil.getId(getActivity(), "dropdown_delete") });
        ListView view = new ListView(getActivity());
        view.setAdapter(dropDownAdapter);
        // Sized to the name field's laid-out width so the list lines up under it. This runs from a
        // click, after layout has given the field a width.
        popView = new PopupWindow(view, mUserName.getWidth(), LayoutParams.WRAP_CONTENT, true);
        // 使其聚集
        popView.setFocusable(true);
        // 设置允许在外点击消失
        popView.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景。
        popView.setBackgroundDrawable(getResources().getDrawable(
                ResourcesUtil.getDrawableId(getActivity(), "tellano_tourist_login_statge_pop_view_background")));

        // Nulling the field here is what makes onDropDown and the delete handler rebuild the list
        // rather than reuse a stale one.
        popView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popView = null;
            }
        });
    }
    /**
     * Googlegame, facebook and VK accounts log in again with the stored user id and token. Other
     * types use the password stored under the selected username.
     */
    private void touristLoginClick(){
        // All three lookups are keyed by currentUsername, so they describe the account chosen on
        // resume or in the popup, whatever text the field shows.
        mPassword = dbHelper.queryPasswordByName(currentUsername);
        mLoginToken = dbHelper.queryLoginTokenByName(currentUsername);
        mUserId = dbHelper.queryLoginUseridByName(currentUsername);
        Log.e("rgamedmo","mUserId : "+mUserId);
        Log.e("rgamedmo", "mLoginToken : " + (TextUtils.isEmpty(mLoginToken) ? "empty" : "***"));
        if(dbUsertype.equals("googlegame")||dbUsertype.equals("facebook")||dbUsertype.equals("VK")){
            final Dialog dialog = new Dialog(TellanoController.getInstance().getActiveContext(), ResourcesUtil.getStyleId(TellanoController.getInstance().getActiveContext(), "tellano_fullscreen_transparent_dialog"));
            final TokenLoginRequest request = new TokenLoginRequest(mUserId, mLoginToken) {
                @Override
                protected void onLoginSuccess(String userId, String userName, String token, String userDisPlayName, String userHeadImg, String usertype) {
                    TellanoController.getInstance().notifyTokenLoginSuccess(userId,userName, token, userDisPlayName, userHeadImg, usertype);
                    TellanoController.getInstance().saveLoginFrequency();
                    TellanoController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            TellanoController.getInstance().backupDatabase();
                            TellanoController.getInstance().backupSharedPrefers();
                        }
                    });

                    /**Tellano 保持子账号最近登录的状态**/
                    TellanoController.getInstance().post2MainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Gets the helper from the controller again inside the posted task
                            // instead of reusing the value captured earlier.
                            dbHelper = TellanoController.getInstance().getDBHelper();
                            long now = System.currentTimeMillis();
                            dbHelper.update(userId,token, usertype,now);
                        }
                    });
                    TouristLoginStage.this.requestExit(false);
                }

                @Override
                protected void onLoginFailed(int statusCode, String errorMsg) {
                    Log.d("rgamearequest", "login with token failed!");
                    Log.d("rgamearequest", "code = "+statusCode);
                    Log.d("rgamearequest", "errorMessage = "+errorMsg);
                    // Status -16 shows the message stored under login_token_invalid_attention. Any
                    // other failure shows the raw code and message.
                    if(statusCode==-16){
                        Log.d("rgamearequest", "show error！");
                        TellanoController.getInstance().showToast(TellanoString.login_token_invalid_attention);
                    }else {
                        TellanoController.getInstance().showToast("code:" + statusCode + "    errorMessage:" + errorMsg);
                    }
                }
                @Override
                protected void onConnectStop() {
                    super.onConnectStop();
                    if(dialog.isShowing())
                        dialog.dismiss();
                }
            };
            // Turns off the request's own progress dialog.
            request.enableProgressDialog(false);
            dialog.setCancelable(false);
            // Waits 1000 ms off the main thread and then connects unless the request was
            // interrupted meanwhile. An interrupt of the sleep itself is ignored, and the request
            // flag is still checked.
            Thread loginWithTokenThread = new Thread(){
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    if(!request.isInterrupted()) {
                        request.connect();
                    }
                }
            };
            loginWithTokenThread.start();
        }else{

            // A password-type account with no stored password only logs a warning; the user sees
            // nothing and no request is made.
            if (TextUtils.isEmpty(mPassword)) {
                PTDebug.log_warning(TAG, "游客密码为空");
                return;
            } else {
                // The field shows the display name; the password was stored under currentUsername.
                login(currentUsername, mPassword);
            }
        }
    }
    /**
     * Returns the softly referenced activity. When the reference is unset or has been cleared, it
     * falls back to the controller's context, and the cast requires that context to be an
     * Activity.
     */
    protected Activity getActivityContext() {
        if (activityRef == null) {
            return (Activity) TellanoController.getInstance().getContext();
        }
        // 这里activity可能已被回收，如果为空则返回本地统一context
        if (activityRef.get() == null) {
            return (Activity) TellanoController.getInstance().getContext();
        }
        return activityRef.get();
    }


    /**
     * Drives rows entirely from its own data list. getItem returns the position rather than the
     * row map, and getView binds every view itself.
     */
    class  MyAdapter  extends SimpleAdapter{
        private List<HashMap<String, Object>> data;

        public MyAdapter(Context context, List<HashMap<String, Object>> data, int resource, String[] from,
                         int[] to) {
            super(context, data, resource, from, to);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row through the ViewHolder kept in its tag. A new row is inflated
            // and its three views are found only when no view is passed in.
            ViewHolder holder = null;
               View view = convertView;
                if(view == null){
                    holder = new ViewHolder();
                    view = LayoutInflater.from(getActivity()).inflate(ResourcesUtil.getLayoutId(getActivity(), "tellano_fragment_pulldown"), null);
                    holder.btn = (ImageButton) view.findViewById(ResourcesUtil.getId( getActivity(),"dropdown_delete"));
                    holder.tv = (TextView) view.findViewById(ResourcesUtil.getId(getActivity(),"dropdown_textview"));
                    holder.iv = (ImageView) view.findViewById(ResourcesUtil.getId(getActivity(),"dropdown_userlogo"));
                    view.setTag(holder);
                }else{
                    holder = (ViewHolder) view.getTag();
                }
            // The row's account type picks its icon and whether the delete button is visible. Only
            // rayjoy, googlegame and facebook rows show delete; any other type, VK included, gets
            // the tourist icon and no delete button.
            String rowUsertype = dbHelper.queryUserTypeByName(data.get(position).get("name").toString());
            if(rowUsertype.equals("rayjoy")){
                holder.iv.setBackgroundResource(ResourcesUtil.getDrawableId(getActivity(),"rjoy_login_icon"));
                holder.btn.setVisibility(View.VISIBLE);
            }else if(rowUsertype.equals("googlegame")){
                holder.iv.setBackgroundResource(ResourcesUtil.getDrawableId(getActivity(),"tellano_gg_icon"));
                holder.btn.setVisibility(View.VISIBLE);
            }else if(rowUsertype.equals("facebook")){
                holder.iv.setBackgroundResource(ResourcesUtil.getDrawableId(getActivity(),"tellano_fb_icon"));
                holder.btn.setVisibility(View.VISIBLE);
            }else{
                holder.iv.setBackgroundResource(ResourcesUtil.getDrawableId(getActivity(),"tour_login_icon"));
                holder.btn.setVisibility(View.GONE);
            }
            holder.tv.setText(dbHelper.queryDisplayNameByName(data.get(position).get("name").toString()));
            // Selecting a row stores its key in currentUsername, shows its display name and
            // re-reads its type for the logo and login path. Dismissing afterwards nulls popView
            // through the dismiss listener.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentUsername = data.get(position).get("name").toString();
                    mUserName.setText(dbHelper.queryDisplayNameByName(data.get(position).get("name").toString()));
                    dbUsertype = dbHelper.queryUserTypeByName((String)data.get(position).get("name"));
                    typeConversion(dbUsertype);
                    if (popView != null) {
                        popView.dismiss();
                    }
                }
            });
            // Deletes this row's account, then rebuilds and reshows the popup while any names
            // remain. For example, with names a, b and c, current a, and b deleted, the new list
            // holds only c. currentUsername is not touched here.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] usernames = dbHelper.queryAllUserName();
                    Log.d("rgamedemo", "TouristLoginStage usernames" + usernames);
                    if (usernames.length > 0) {
                        dbHelper.deleteName((String) data.get(position).get("name"));
                        // Dismissing runs the dismiss listener, which nulls popView before
                        // initPopView assigns a new popup.
                        popView.dismiss();
                    }
                    if (dbHelper.queryAllUserName().length > 0) {
                        initPopView(currentUsername);
                        popView.showAsDropDown(mUserName);
                    } else {
                        if (popView != null) {
                            popView.dismiss();
                            popView = null;
                        }
                    }
                }
            });
            // Clicking anywhere on the row does the same selection as clicking its text.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentUsername = data.get(position).get("name").toString();
                    mUserName.setText(dbHelper.queryDisplayNameByName(data.get(position).get("name").toString()));
                    dbUsertype = dbHelper.queryUserTypeByName((String)data.get(position).get("name"));
                    typeConversion(dbUsertype);
                    popView.dismiss();
                }
            });

            view.setSelected(false);

            return view ;
        }
    }
    class  ViewHolder{
        private ImageButton btn;
        private TextView tv;
        private ImageView iv;
    }
    /**
     * Maps an account type to the logo beside the name field with the same rules as the drop-down
     * rows. Every unlisted type, VK included, gets the tourist icon.
     */
    private void typeConversion(String userType){
        if(userType.equals("rayjoy")){
            mUserlogo.setBackgroundResource(ResourcesUtil.getDrawableId(getActivity(),"rjoy_login_icon"));
        }else if(userType.equals("googlegame")){
            mUserlogo.setBackgroundResource(ResourcesUtil.getDrawableId(getActivity(),"tellano_gg_icon"));
        }else if(userType.equals("facebook")){
            mUserlogo.setBackgroundResource(ResourcesUtil.getDrawableId(getActivity(),"tellano_fb_icon"));
        }else{
            mUserlogo.setBackgroundResource(ResourcesUtil.getDrawableId(getActivity(),"tour_login_icon"));
        }
    }
    /**
     * Calls the helper's cleanup each time the stage stops, and onResume queries the same field
     * again when the stage returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        dbHelper.cleanup();
    }

    /**
     * Adds one 40-dimension icon per enabled platform name. GoogleGame support is read once from
     * that platform, and stays false when it is not registered. The GoogleGame icon, matched
     * without case, is left out when support is false. The 12-dimension left margin follows the
     * list index, not the icons actually added: with [GoogleGame, facebook] and no support,
     * facebook is shown first yet still gets the margin.
     */
    private void initThirdPlatformLayout(View v)
    {
        List<String> tpNames = null;
        boolean supportGoogleGame = false;
        ThirdPlatform tp = TellanoController.getInstance().getThirdPlatformManager().getThirdPlatformByName("GoogleGame");
        if (tp != null) {
            supportGoogleGame = tp.isSupportGoogle();
        }
        tpNames = TellanoController.getInstance().getThirdPlatformManager().getEnabledThirdPlatformNames();
        System.out.println("***"+tpNames.size());
        LinearLayout tpLoginLayout = (LinearLayout)v.findViewById(ResourcesUtil.getId(getActivity(), "touristlogin_tplogin_layout"));
        // With no enabled platforms, both the icon row and its divider are hidden.
        if(tpNames.size()==0){
            tpLoginLayout.setVisibility(View.GONE);
            v.findViewById(ResourcesUtil.getId(getActivity(),"touristlogin_tplogin_divider")).setVisibility(View.GONE);
        }else{
            for (int i=0; i<tpNames.size(); i++) {
                final String tpName = tpNames.get(i);
                final ThirdPlatform thirdplatform = TellanoController.getInstance().getThirdPlatformManager().getThirdPlatformByName(tpName);
                 ImageView iconItem = new ImageView(v.getContext());
                iconItem.setImageResource(thirdplatform.getIconResource());
                int width = (int) v.getContext().getResources().getDimension(ResourcesUtil.getDimenId(getActivity(), "tellano_layout_value_40"));
                LayoutParams layoutParams = new LayoutParams(width, width);
                if (i>0) {
                    layoutParams.leftMargin = (int) v.getContext().getResources().getDimension(ResourcesUtil.getDimenId(getActivity(), "tellano_layout_value_12"));
                }
                iconItem.setLayoutParams(layoutParams);
                iconItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the platform name under "tpName", the key SwichtRemindingStage
                        // reads from its arguments.
                        Bundle bundle = new Bundle();
                        bundle.putString("tpName",tpName);
                        ((OriginalLoginActivity)getActivity()).toSwichtRemindingStage(bundle);
                    }
                });
                // 展现item，不支持googlegame时跳过该平台

                if (!supportGoogleGame){
                    if(!tpName.equalsIgnoreCase("GoogleGame"))
                    {
                        tpLoginLayout.addView(iconItem);
                    }

                }else{
                    tpLoginLayout.addView(iconItem);
                }
            }
        }
    }

    @Override
    protected void onBack() {
        super.onBack();
        requestExit(true);
    }

    @Override
    public Stage getLastStage() {
        return lastStage;
    }

    public void setLastStage(Stage lastStage) {
        this.lastStage = lastStage;
    }
}
