/*
 * Shows a draggable floating ball in its own overlay window above the host app, with a popup menu
 * of account actions. Touch events move the window through the WindowManager and snap it to the
 * nearest side edge when the finger lifts. A Timer posts a message to mTimerHandler, which
 * collapses the ball into a translucent edge icon and hides the menu once idle. refreshFloatMenu
 * rearranges the ball and menu margins for the current side, and the menu items hand off to the
 * platform user manager, using the Context as an Activity.
 */
package com.tellano.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.event.handler.SwitchUserHandler;
import com.tellano.utils.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 一个自定义控件:悬浮窗
 */
public class FloatView extends FrameLayout implements View.OnTouchListener{

    /**
     * Used for adding, moving and removing this view as a separate window; mWmParams holds the
     * window position (x, y from the top-left) and alpha that every update passes back in.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    private Context mContext;
    private float mTouchStartX; // 手指在悬浮球中的起始位置
    private float mTouchStartY;
    /**
     * Set to true only by timerForHide and cleared by the collapse message, so a hide message
     * collapses the ball at most once per arming.
     */
    private boolean mCanHide;   // 是否可以隐藏
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * One Timer thread is shared for the view's life; mTimerTask is the single pending collapse
     * task and is cancelled before a new one replaces it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * True when the ball is docked on the right edge; set on ACTION_UP and read when collapsing,
     * rotating, dragging and laying out the menu.
     */
    private boolean mIsRight;

    private FrameLayout mFlFloatLogo;
    private ImageView mIvFloatLogo;
    private LinearLayout mLlFloatMenu;
    /**
     * Set during ACTION_MOVE once the drag threshold is passed and reset on ACTION_DOWN, so the
     * click listener can ignore the click that follows a drag.
     */
    private boolean mDraging;
    private TextView mTvSwitchAccount;
    private TextView mTvChangeMobile;
    private TextView mTvGuestupgrade;
    private TextView mTvRealnameCertification;
    private TextView mTvChangePassword;
    private TextView mTvGetGift;

    // 一号徽章:TellaNoPlatform
    public static Badge tellanoBadge;
    // 二号徽章:礼包中心
    public static Badge giftBadge;

    private float badgeGravityOffsetX;  // 徽标偏移值
    private float badgeGravityOffsetY;
    private boolean rightMenuShow;  // 靠右时菜单是否已经展示

    /**
     * The only message code mTimerHandler handles; hide(), the timer task and destroy() all use
     * it.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private boolean mShowLoader = true;
    @SuppressLint("HandlerLeak")
    final Handler mTimerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TYPE_HIDE_LOGO:
                    // Repeated timer ticks land here too; after the first collapse mCanHide is
                    // false and later ticks change nothing until timerForHide is called again.
                    if (mCanHide) {
                        mCanHide = false;
                        // 悬浮球收起为贴边图标并半透明
                        if (mIsRight) {
                            mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "toolbar_image_float_right"));
                        }else {
                            mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "toolbar_image_float_left"));
                            // On the left edge the badge is pushed right by half the logo width to
                            // stay on the narrower icon; ACTION_DOWN restores the saved default
                            // offsets. The same check guards every badge use, since the badges
                            // exist only when it held at creation.
                            if (TellanoController.gift && !TellanoController.getInstance().getUserInfoCache().getClickGetGift()) {
                                tellanoBadge.setGravityOffset(mFlFloatLogo.getWidth() / 2, 0, false);
                            }
                        }
                        mWmParams.alpha = 0.7F;
                        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                        // The menu layout follows the edge the ball collapsed to, so reopening it
                        // shows items on the correct side.
                        refreshFloatMenu(mIsRight);
                        mLlFloatMenu.setVisibility(GONE);
                        rightMenuShow = false;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The constructor adds the view to the window manager at once, so the overlay window exists as
     * soon as construction returns.
     */
    public FloatView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Reads the screen size, builds non-focusable wrap-content overlay params anchored top-left,
     * inflates the content, attaches the window and then hides it. The view must have children
     * before the window is added, and mTimer must exist before any later timerForHide call.
     */
    private void init(Context context) {
        mContext = context;
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的宽和高
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
        //设置window type
        mWmParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            //android 8.0应用窗口必须使用type_application_overlay
            mWmParams.type= WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            //设置window type
            mWmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        //设置图片格式，效果为背景透明
        mWmParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // mScreenHeight is read a second time here, through the display's getHeight, and this
        // value sets the starting y.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        //设置悬浮窗口长宽数据
        mWmParams.x = 0;
        // Starts on the left edge at mid-height; for a 1920-pixel-tall display the top of the
        // window is at y = 960.
        mWmParams.y = mScreenHeight / 2;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        addView(createView(context));
        mWindowManager.addView(this, mWmParams);
        mTimer = new Timer();
        // Leaves the window attached but GONE, so the ball appears only after show(); mCanHide is
        // still false here, so the posted message collapses nothing.
        hide();
    }

    // 旋转屏幕后重置悬浮球位置
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Screen size is re-read because width and height swap on rotation; without this the snap
        // on ACTION_UP would use the old half-width.
        super.onConfigurationChanged(newConfig);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
        int orientation = newConfig.orientation;
        int oldx = mWmParams.x;
        int oldy = mWmParams.y;
        // A right-docked ball is moved to x = the new screen width, which places it past the right
        // edge; a left-docked ball keeps its old x and y.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = oldy;
                }else {
                    mWmParams.x = oldx;
                    mWmParams.y = oldy;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = oldy;
                }else {
                    mWmParams.x = oldx;
                    mWmParams.y = oldy;
                }
                break;
        }
        // Pushes the new position to the window; changing mWmParams alone does not move it.
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * Inflates the layout by resource name through ResourcesUtil, binds the ball, the menu
     * container and each menu item, and wires their clicks. Each menu item click also hides the
     * menu.
     */
    private View createView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourcesUtil.getLayoutId(context, "toolbar_widget_float_view"),null);
        mFlFloatLogo = view.findViewById(ResourcesUtil.getId(context, "toolbar_float_view"));
        mIvFloatLogo = view.findViewById(ResourcesUtil.getId(context, "toolbar_float_view_icon_imageView"));
        mLlFloatMenu = view.findViewById(ResourcesUtil.getId(context, "ll_menu"));
        mTvChangeMobile = view.findViewById(ResourcesUtil.getId(context, "tv_changeMobile"));
        mTvChangeMobile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlFloatMenu.setVisibility(GONE);
                openChangeMobile();
            }
        });
        // When the foreign flag is on the change-mobile item is GONE; refreshFloatMenu then gives
        // its left margin to the guest-upgrade item instead.
        if (TellanoController.foreign) {
            mTvChangeMobile.setVisibility(GONE);
        }
        mTvGuestupgrade = view.findViewById(ResourcesUtil.getId(context, "tv_guestupgrade"));
        mTvGuestupgrade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuestUpgrade();
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        mTvRealnameCertification = view.findViewById(ResourcesUtil.getId(context, "tv_realnameCertification"));
        mTvRealnameCertification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRealNameCertification();
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        mTvChangePassword = view.findViewById(ResourcesUtil.getId(context, "tv_changepassword"));
        mTvChangePassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangePassword();
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        mTvGetGift = view.findViewById(ResourcesUtil.getId(context, "tv_getgift"));
        mTvGetGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGetGift();
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        // With gift off the gift item is GONE, and refreshFloatMenu moves the right-side 42dp
        // margin to the change-password item.
        if (!TellanoController.gift) {
            mTvGetGift.setVisibility(GONE);
        }

        // 给rgamePlatform添加badgeView
        if (TellanoController.gift && !TellanoController.getInstance().getUserInfoCache().getClickGetGift()) {
            // Badge number -1 draws a dot with no count. The default gravity offsets are saved so
            // the touch handler can restore them after the collapsed state shifts the badge.
            tellanoBadge = new QBadgeView(context).bindTarget(mIvFloatLogo).setBadgeNumber(-1);
            badgeGravityOffsetX = tellanoBadge.getGravityOffsetX(false);
            badgeGravityOffsetY = tellanoBadge.getGravityOffsetY(false);
            // 给礼包按钮添加badgeView
            giftBadge = new QBadgeView(context).bindTarget(mTvGetGift).setBadgeNumber(-1);
        }

        // onTouch returns false, so the same gesture still reaches this click listener after the
        // touch handling runs.
        view.setOnTouchListener(this);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ends a drag is ignored; otherwise it toggles the menu, and
                // rightMenuShow records that the menu opened while docked right.
                if(!mDraging) {
                    if (mLlFloatMenu.getVisibility() == VISIBLE) {
                        mLlFloatMenu.setVisibility(GONE);
                        rightMenuShow = false;
                    }else {
                        mLlFloatMenu.setVisibility(VISIBLE);
                        if (mIsRight) {
                            rightMenuShow = true;
                        }
                    }
                }
            }
        });
        // Measures with unspecified specs so the content has a size before the window is first
        // laid out.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view;
    }

    /**
     * Every touch cancels the pending collapse. DOWN restores the full opaque ball and records the
     * finger offset inside the view; MOVE drags the window; UP or CANCEL snaps to an edge and
     * re-arms the collapse timer.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        removeTimerTask();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取按下时相对控件的坐标
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // 重置悬浮球
                mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "toolbar_image_float_logo"));
                // Undoes the half-width badge shift applied when the ball collapsed on the left
                // edge.
                if (TellanoController.gift && !TellanoController.getInstance().getUserInfoCache().getClickGetGift()) {
                    tellanoBadge.setGravityOffset(badgeGravityOffsetX, badgeGravityOffsetY, false);
                }
                mWmParams.alpha = 1.0F;
                mWindowManager.updateViewLayout(this, mWmParams);
                // Cleared so a plain tap that never passes the move threshold still opens the
                // menu.
                mDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float mx = event.getX();
                float my = event.getY();
                // 两个方向都移动超过3像素才认为是拖动
                if(Math.abs(mTouchStartX - mx) > 3 && Math.abs(mTouchStartY - my) > 3){
                    // Both axes must move more than 3 pixels, so a start at (10, 10) moved to (30,
                    // 11) is not a drag, since y changed by only 1.
                    mDraging = true;
                    // With the menu open on the right, the logo sits at the right end of a wider
                    // view. Example: menu 500 wide, logo 120, finger at 450 in the view and raw x
                    // 900 gives x = 900 + 500 - 120 - 450 = 830, the finger being 70 into the
                    // logo; hiding the menu then shrinks the window to the logo.
                    if (mIsRight && rightMenuShow){
                        mWmParams.x = (int)(x + mLlFloatMenu.getWidth() - mFlFloatLogo.getWidth() - mTouchStartX);
                    }else {
                        mWmParams.x = (int)(x - mTouchStartX);
                    }
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    mLlFloatMenu.setVisibility(GONE);
                }
                break;
            // Snaps by comparing the window's left x with half the screen width: on a 1080-wide
            // screen with a 120-wide logo, x = 600 is at least 540, so x becomes 1080 - 120 = 960
            // and mIsRight is true; x = 300 becomes 0.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 自适应左右
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth - mFlFloatLogo.getWidth();
                    mIsRight = true;
                }else if (mWmParams.x < mScreenWidth/ 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "toolbar_image_float_logo"));
                refreshFloatMenu(mIsRight);
                // Re-arms the idle collapse only after a gesture ends; touches in between cancel
                // it through removeTimerTask.
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);
                mTouchStartX = mTouchStartY = 0;
                rightMenuShow = false;
                break;
        }
        // Returning false lets the view's click listener fire for the same gesture.
        return false;
    }

    /**
     * Cancels only the pending task; the shared Timer thread keeps running for later tasks.
     */
    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Any exception from removing the window is caught and printed, so destroy() still goes on to
     * stop the timer and handler.
     */
    private void removeFloatView(){
        try {
            mWindowManager.removeView(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Makes the view GONE, posts a collapse message and cancels the pending timer task; the
     * message changes the ball only when mCanHide is set.
     */
    public void hide() {
        setVisibility(View.GONE);
        Message msg = mTimerHandler.obtainMessage();
        msg.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(msg);
        removeTimerTask();
    }

    /**
     * Only the first show after construction resets the ball to the full opaque logo and starts
     * the collapse timer; later calls only make the view visible again.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (mShowLoader) {
                mIvFloatLogo.setImageResource(ResourcesUtil.getDrawableId(mContext, "toolbar_image_float_logo"));
                mWmParams.alpha = 1.0F;
                mWindowManager.updateViewLayout(this, mWmParams);
                timerForHide();
                mShowLoader = false;
            }
        }
    }

    /**
     * 根据悬浮球是否靠右更新悬浮菜单位置
     */
    private void refreshFloatMenu(boolean isRight) {
        // Aligns the logo image and its frame to the docked side, then sets 4dp margins on each
        // side of every menu item, except for a 42dp margin on one side of the outermost visible
        // item.
        if (isRight) {
            LayoutParams ivLayoutParams = (LayoutParams) mIvFloatLogo.getLayoutParams();
            ivLayoutParams.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(ivLayoutParams);
            mIvFloatLogo.setScaleType(ImageView.ScaleType.FIT_END);

            LayoutParams floatLayoutParams = (LayoutParams) mFlFloatLogo.getLayoutParams();
            floatLayoutParams.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(floatLayoutParams);

            // 设置间隔
            int left_and_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4, mContext.getResources().getDisplayMetrics());
            // On the right, the gift item gets 42dp on its right side, or the change-password item
            // when gift is off, because the gift item is then GONE.
            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    42, mContext.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams changeMobileParams = (LinearLayout.LayoutParams) mTvChangeMobile.getLayoutParams();
            changeMobileParams.rightMargin = left_and_right;
            changeMobileParams.leftMargin = left_and_right;
            mTvChangeMobile.setLayoutParams(changeMobileParams);

            LinearLayout.LayoutParams guestUpgradeParams = (LinearLayout.LayoutParams) mTvGuestupgrade.getLayoutParams();
            guestUpgradeParams.rightMargin = left_and_right;
            guestUpgradeParams.leftMargin = left_and_right;
            mTvGuestupgrade.setLayoutParams(guestUpgradeParams);

            LinearLayout.LayoutParams realnameCertificationParams = (LinearLayout.LayoutParams) mTvRealnameCertification.getLayoutParams();
            realnameCertificationParams.rightMargin = left_and_right;
            realnameCertificationParams.leftMargin = left_and_right;
            mTvRealnameCertification.setLayoutParams(realnameCertificationParams);

            LinearLayout.LayoutParams changePasswordParams = (LinearLayout.LayoutParams) mTvChangePassword.getLayoutParams();
            changePasswordParams.rightMargin = TellanoController.gift ? left_and_right : rightMargin;
            changePasswordParams.leftMargin = left_and_right;
            mTvChangePassword.setLayoutParams(changePasswordParams);

            LinearLayout.LayoutParams getGiftParams = (LinearLayout.LayoutParams) mTvGetGift.getLayoutParams();
            getGiftParams.rightMargin = rightMargin;
            getGiftParams.leftMargin = left_and_right;
            mTvGetGift.setLayoutParams(getGiftParams);

        }else {
            LayoutParams ivLayoutParams = (LayoutParams) mIvFloatLogo.getLayoutParams();
            // Only the left branch resets the logo image margins to zero.
            ivLayoutParams.setMargins(0, 0, 0, 0);
            ivLayoutParams.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(ivLayoutParams);
            mIvFloatLogo.setScaleType(ImageView.ScaleType.FIT_START);

            LayoutParams floatLayoutParams = (LayoutParams) mFlFloatLogo.getLayoutParams();
            floatLayoutParams.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(floatLayoutParams);

            // 设置间隔
            int left_and_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    4, mContext.getResources().getDisplayMetrics());
            int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    42, mContext.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams changeMobileParams = (LinearLayout.LayoutParams) mTvChangeMobile.getLayoutParams();
            changeMobileParams.rightMargin = left_and_right;
            changeMobileParams.leftMargin = leftMargin;
            mTvChangeMobile.setLayoutParams(changeMobileParams);

            LinearLayout.LayoutParams guestUpgradeParams = (LinearLayout.LayoutParams) mTvGuestupgrade.getLayoutParams();
            guestUpgradeParams.rightMargin = left_and_right;
            // On the left, the change-mobile item gets the 42dp left margin; when the foreign flag
            // hides that item, the guest-upgrade item gets it instead.
            guestUpgradeParams.leftMargin = !TellanoController.foreign ? left_and_right : leftMargin;
            mTvGuestupgrade.setLayoutParams(guestUpgradeParams);

            LinearLayout.LayoutParams realnameCertificationParams = (LinearLayout.LayoutParams) mTvRealnameCertification.getLayoutParams();
            realnameCertificationParams.rightMargin = left_and_right;
            realnameCertificationParams.leftMargin = left_and_right;
            mTvRealnameCertification.setLayoutParams(realnameCertificationParams);

            LinearLayout.LayoutParams changePasswordParams = (LinearLayout.LayoutParams) mTvChangePassword.getLayoutParams();
            changePasswordParams.rightMargin = left_and_right;
            changePasswordParams.leftMargin = left_and_right;
            mTvChangePassword.setLayoutParams(changePasswordParams);

            LinearLayout.LayoutParams getGiftParams = (LinearLayout.LayoutParams) mTvGetGift.getLayoutParams();
            getGiftParams.rightMargin = left_and_right;
            getGiftParams.leftMargin = left_and_right;
            mTvGetGift.setLayoutParams(getGiftParams);
        }
    }

    // 开始计时，多少时间无需操作后就自动将LOGO隐藏
    private void timerForHide() {
        // Arms the collapse: the first message fires after 6000 ms and then every 3000 ms until
        // the task is cancelled, but only the first one that finds mCanHide set collapses the
        // ball.
        mCanHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {}
        }
        // The task runs on the Timer thread, so it only posts a message and leaves all view
        // changes to mTimerHandler.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = mTimerHandler.obtainMessage();
                msg.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(msg);
            }
        };
        if (mCanHide) {
            // 6000ms后开始调用
            mTimer.schedule(mTimerTask, 6000, 3000);
        }
    }

    /**
     * Starts the platform's switch-user flow with a handler that requests logout if the login
     * fails and logs the old and new user, then requests logout straight after starting the flow.
     */
    private void openSwitchAccount() {
        TellanoPlatform.getInstance().getUserManager().requestSwitchUser((Activity) mContext,
                new SwitchUserHandler() {
                    @Override
                    protected void onLoginFailed() {
                        TellanoController.getInstance().getUserSession().requestLogout();
                    }

                    @Override
                    protected void onNewUserLogin(User user) {
                        Log.d("FloatView", "onNewUserLogin--"+user.toString());
                    }

                    @Override
                    protected void onOldUserLogout(User user) {
                        Log.d("FloatView", "onOldUserLogout--"+user.toString());
                    }

                    @Override
                    protected void onUserCancel() {
                    }
                }, false);
        TellanoController.getInstance().getUserSession().requestLogout();
    }

    /**
     * Order matters: hide() posts a collapse message, the window is removed, the task and Timer
     * are cancelled and the Timer set to null, and finally any pending collapse messages are
     * dropped. After this the view can't be shown again, since the window is gone and timerForHide
     * would find no Timer.
     */
    public void destroy() {
        hide();
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        }catch (Exception e){}
    }

    /**
     * Each open* helper casts mContext to Activity, so the view must be built with an Activity
     * context.
     */
    private void openChangeMobile() {
        TellanoPlatform.getInstance().getUserManager().requestChangeMobile((Activity) mContext);
    }

    private void openChangePassword() {
        TellanoPlatform.getInstance().getUserManager().requestChangePassword((Activity) mContext);
    }

    private void openCustomerCenter() {
        TellanoPlatform.getInstance().getUserManager().requestCustomerCenter((Activity) mContext);
    }

    /**
     * Makes no platform call; it only shows a fixed "not available yet" toast.
     */
    private void openCustomerService() {
        TellanoController.getInstance().showToast("暂未开放，敬请期待～");
    }

    /**
     * Gift and upgrade requests pass null as the second argument.
     */
    private void openGetGift() {
        TellanoPlatform.getInstance().getUserManager().requestGetGift((Activity) mContext, null);
    }

    private void openGuestUpgrade() {
        TellanoPlatform.getInstance().getUserManager().requestUpgrade((Activity) mContext, null);
    }

    private void openRealNameCertification() {
        TellanoPlatform.getInstance().getUserManager().requestRealnameCertification((Activity) mContext);
    }

}
