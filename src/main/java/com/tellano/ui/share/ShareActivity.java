/*
 * Shows an editable share preview for a ShareRequest and forwards it to a named third platform.
 * onCreate takes the request either from the instance retained across a configuration change or
 * from the static holder, then fills the message, app name, description, caption and optional
 * picture. The share button copies the edited message into the request, calls requestShare on the
 * platform named by the platform_name extra and finishes, while back dispatches a ShareEvent with
 * code 4 instead. Start, stop and activity results are passed on to TellanoPlatform.
 */
package com.tellano.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.event.ShareEvent;
import com.tellano.manager.ShareManager;
import com.tellano.utils.ResourcesUtil;

public class ShareActivity extends Activity {

	private ShareManager.ShareRequest request;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Orientation follows the controller's setting; any value other than landscape or portrait
		// leaves it unchanged.
		if (TellanoController.getInstance().getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (TellanoController.getInstance().getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(ResourcesUtil.getLayoutId(ShareActivity.this,"tellano_origin_share_view"));
		Intent intent = getIntent();
		// take the pending request and clear the holder; a screen made again (e.g. turned) keeps its own
		request = getLastNonConfigurationInstance() != null
				? (ShareManager.ShareRequest) getLastNonConfigurationInstance() : ShareManager.ShareRequest.Holder.sRequest;
		ShareManager.ShareRequest.Holder.sRequest = null;
		final String platformName = intent.getStringExtra("platform_name");
		final EditText shareMessage = (EditText) findViewById(ResourcesUtil.getId(ShareActivity.this,"tellano_share_edittext"));
		shareMessage.setText(request.getMessage());
		((TextView) findViewById(ResourcesUtil.getId(ShareActivity.this,"tellano_share_appname"))).setText(request.getAppName());
		((TextView) findViewById(ResourcesUtil.getId(ShareActivity.this,"tellano_share_description"))).setText(request.getDescription());
		((TextView) findViewById(ResourcesUtil.getId(ShareActivity.this,"tellano_share_caption"))).setText(request.getCaption());
		
		findViewById(ResourcesUtil.getId(ShareActivity.this,"tellano_share_sharebtn")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The edited text overwrites the request's message before it is handed on, so the
				// platform receives what the user typed.
				request.setMessage(shareMessage.getText().toString());
				TellanoController.getInstance().getThirdPlatformManager().getThirdPlatformByName(platformName)
						.requestShare(request);
				finish();
			}
		});
		
		// Without a bitmap the image view is removed from the layout rather than left blank.
		if (request.getPictureSource() != null) {
			((ImageView) findViewById(ResourcesUtil.getId(ShareActivity.this,"tellano_share_image"))).setImageBitmap(request
					.getPictureSource());
		}else{
			findViewById(ResourcesUtil.getId(ShareActivity.this,"tellano_share_image")).setVisibility(View.GONE);
		}
	};

	/**
	 * Returns the request so a recreated screen can reuse it after the static holder has already
	 * been cleared.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return request;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach TellanoPlatform before the base class handles them.
		TellanoPlatform.getInstance().onActivityResult(requestCode, resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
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
	
	/**
	 * Back reports a ShareEvent with code 4 and no data; leaving through the share button
	 * dispatches no event from here.
	 */
	@Override
	public void onBackPressed() {
		TellanoController.getInstance().getEventManager().dispatchEvent(new ShareEvent(4,null));
		finish();
	}
}
