/*
 * Base class for login screens built on support fragments. It registers itself with the
 * controller's activity manager on create and forwards start, stop and activity results to the
 * platform singleton. On destroy it backs up the database and shared preferences before
 * unregistering, and it consumes touches that begin outside the window.
 */
package com.tellano.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;

/**
 * common activity for login
 */
public abstract class LoginActivity extends FragmentActivity{
	protected FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TellanoController.getInstance().getActivityManager().notifyLoginActivityCreate(this);
		fragmentManager = getSupportFragmentManager();
	}
	
	@Override
	protected void onDestroy() {
		//! backup the db and shared preferences
		TellanoController.getInstance().backupDatabase();
		TellanoController.getInstance().backupSharedPrefers();
		TellanoController.getInstance().getActivityManager().notifyLoginActivityDestroy();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		TellanoPlatform.getInstance().onActivityStart();
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		TellanoPlatform.getInstance().onActivityStop();
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TellanoPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for an outside press keeps the event from reaching Activity.onTouchEvent,
		// whose default handling can finish a window that closes on outside touch.
		if(event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)){
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		// A point is out of bounds when it lies past the decor view's edges by more than the
		// window touch slop; e.g. with width 720 and slop 16, x = 740 is outside and x = 730 is
		// inside.
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth()+slop))
				|| (y > (decorView.getHeight()+slop));
	}
}
