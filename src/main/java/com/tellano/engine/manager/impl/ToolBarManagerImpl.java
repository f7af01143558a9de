/*
 * Shows, hides and destroys one FloatView overlay, created lazily from the constructor's context.
 * show decides whether the overlay may appear: if either the app's target SDK or the device SDK is
 * below 23 it shows directly. Otherwise it shows only if a reflective app-ops check reports
 * MODE_ALLOWED. Both showing paths set Constants.toolBar_control to true first.
 */
package com.tellano.engine.manager.impl;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import com.tellano.engine.controller.Constants;
import com.tellano.engine.controller.TellanoController;
import com.tellano.manager.ToolBarManager;
import com.tellano.ui.views.FloatView;

import java.lang.reflect.Method;

public final class ToolBarManagerImpl implements ToolBarManager {
  private FloatView mFloatView;
  private Context mContext;
  
  public ToolBarManagerImpl(Context context){
	  mContext = context;
  }

  @Override
  public void show() {
    // 适配Android 6.0 悬浮窗权限
    int currentVersion = android.os.Build.VERSION.SDK_INT;
    int targetVersion = TellanoController.getInstance().getContext().getApplicationInfo().targetSdkVersion;
    // Example: device 30 with target 22 takes this branch, while device 30 with target 23 goes to
    // the permission check. The target SDK is read from the controller's context, not from
    // mContext.
    if (targetVersion < 23 || currentVersion < 23) { // 未设置targetSdkVersion
                                                     // 或小于23按老逻辑走
      Constants.toolBar_control = true;

      if (mFloatView == null) {
        mFloatView = new FloatView(mContext);
      }
      if (mFloatView != null) {
        mFloatView.show();
      }
      return;
    }

    if (checkerFloatWindowPermission()) {
      Constants.toolBar_control = true;
      if (mFloatView == null) {
        mFloatView = new FloatView(mContext);
      }
      if (mFloatView != null) {
        mFloatView.show();
      }
      return;
    } else {
      // Without permission nothing is shown, created or flagged, and the permission is not
      // requested here.
      return;
    }

  }

  @Override
  public void hide() {
    if (mFloatView != null) {
      mFloatView.hide();
    }
  }

  @Override
  public void release() {
    if (mFloatView != null) {
      // Nulling after destroy makes the next show build a new FloatView instead of reusing the
      // destroyed one.
      mFloatView.destroy();
    }
    mFloatView = null;
  }

  /**
   * 检测是否已获得悬浮窗权限
   */
  public boolean checkerFloatWindowPermission() {
    // checkOp is looked up by reflection with an (int, int, String) signature and called with op
    // code 24, the calling uid and this package name. Any exception, including a missing method,
    // yields false.
    try {
      Object appOps = mContext.getSystemService(Context.APP_OPS_SERVICE);
      if (appOps == null) {
        return false;
      }
      Class appOpsClass = appOps.getClass();
      Class[] parameterTypes = new Class[3];
      parameterTypes[0] = Integer.TYPE;
      parameterTypes[1] = Integer.TYPE;
      parameterTypes[2] = String.class;
      Method method = appOpsClass.getMethod("checkOp", parameterTypes);
      if (method == null) {
        return false;
      }
      Object[] args = new Object[3];
      args[0] = Integer.valueOf(24);
      args[1] = Integer.valueOf(Binder.getCallingUid());
      args[2] = mContext.getPackageName();
      int mode = ((Integer) method.invoke(appOps, args)).intValue();
      // Every mode other than MODE_ALLOWED counts as no permission.
      return mode == AppOpsManager.MODE_ALLOWED;
    } catch (Exception ex) {
    }
    return false;
  }

}
