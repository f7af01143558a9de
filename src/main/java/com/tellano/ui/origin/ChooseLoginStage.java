/*
 * Builds the first login choice screen: a quick guest login button, a button into the number login
 * stage, a back button, and a row of icons, one for each enabled third-party platform. Building
 * the view also records this stage as the last one shown and keeps the controller's database
 * helper. A quick login sends a FastLoginRequest. On success the controller is told of the login,
 * the user cache and the local database are updated, and the stage exits. On failure only a toast
 * with the server's message is shown.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.thirdplatform.ThirdPlatform;
import com.tellano.network.FastLoginRequest;
import com.tellano.utils.DBHelper;
import com.tellano.utils.ResourcesUtil;

import java.util.List;

public class ChooseLoginStage extends Stage {

	private static final String STAGE_KEY = "ChooseLoginStage";
	private DBHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				ResourcesUtil.getLayoutId(getActivity(),
						"tellano_fragment_choose_login"), null);

		// 快速体验

		v.findViewById(
				ResourcesUtil.getId(getActivity(), "tellano_fast_login"))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						fastLoginClick();
					}
				});

		v.findViewById(
				ResourcesUtil.getId(getActivity(), "tellano_number_login"))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((OriginalLoginActivity) getActivity()).toLoginTwoStage();
					}
				});

		v.findViewById(
				ResourcesUtil.getId(getActivity(), "register_return_btn"))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onBack();
					}
				});
		// The platform row is filled before the view is returned, so the icons exist from the
		// first draw.
		initThirdPlatformLayout(v);
		TellanoController.getInstance().saveLastStageKey(STAGE_KEY);
		// dbHelper is read here, after the click listeners are attached; only the quick-login
		// success callback uses it, inside a posted Runnable.
		this.dbHelper = TellanoController.getInstance().getDBHelper();
		return v;
	}

	private void initThirdPlatformLayout(View v) {

		List<String> list = TellanoController.getInstance()
				.getThirdPlatformManager().getEnabledThirdPlatformNames();

		LinearLayout tpLoginLayout = (LinearLayout) v
				.findViewById(ResourcesUtil.getId(getActivity(),
						"chooselogin_tplogin_layout"));

		if (list.size() == 0) {// 没有第三方登录的时候，隐藏第三方登录那一行
			tpLoginLayout.setVisibility(View.GONE);
			// The divider is hidden together with the empty row so no stray separator stays on
			// screen.
			v.findViewById(
					ResourcesUtil.getId(getActivity(),
							"chooselogin_tplogin_divider")).setVisibility(
					View.GONE);
		} else {
			for (int i = 0; i < list.size(); i++) {
				String tpName = list.get(i);
				final ThirdPlatform thirdPlatform = TellanoController
						.getInstance().getThirdPlatformManager()
						.getThirdPlatformByName(tpName);
				ImageView iconView = new ImageView(v.getContext());
				iconView.setImageResource(thirdPlatform.getIconResource());// 第三方平台图标
				// Each icon is a square whose side is the 40-unit dimension, read again on every
				// pass.
				int iconSize = (int) v
						.getContext()
						.getResources()
						.getDimension(
								ResourcesUtil.getDimenId(getActivity(),
										"tellano_layout_value_40"));
				LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
				// Only icons after the first get the 12-unit left margin, so with three platforms
				// there are two gaps, between icons one and two and between two and three, and
				// none before the first.
				if (i > 0) {
					iconParams.leftMargin = (int) v
							.getContext()
							.getResources()
							.getDimension(
									ResourcesUtil.getDimenId(getActivity(),
											"tellano_layout_value_12"));
				}
				iconView.setLayoutParams(iconParams);
				iconView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// thirdPlatform is final, so each listener keeps the platform of its own
						// pass; a tap starts that platform's login with a null argument.
						thirdPlatform.requestLogin(null);
					}
				});
				tpLoginLayout.addView(iconView);
			}
		}

	}

	private void fastLoginClick() {
		Log.d("rgamedemo", "fastLoginbegin");
		// The anonymous subclass supplies both result callbacks; connect() starts the request, and
		// one of the two methods reports its outcome.
		new FastLoginRequest() {
			@Override
			protected void onFastLoginSuccess(final String username, final String password,
											  final String userId, final String displayName,
											  String loginToken, String usertype) {
				TellanoController.getInstance().notifyNormalLoginSuccess(
						username, password, userId, displayName, loginToken,
						usertype);

				TellanoController.getInstance().getUserInfoCache()
						.saveLoginInfo(userId, displayName, loginToken);// 保存登陆信息
				TellanoController.getInstance().getUserInfoCache()
				.saveUsername(username);
				TellanoController.getInstance().getUserInfoCache()
				.savePassword(password);//save the username & password
				TellanoController.getInstance().getUserInfoCache().saveTouristUpgade(userId,loginToken);

				// The cache stores the fixed type "rayjoy_guest" whatever usertype the server
				// returned, while the database row below stores the returned usertype.
				TellanoController.getInstance().getUserInfoCache()
				.saveUsertype("rayjoy_guest");
				TellanoController.getInstance().sendMarkToSP(false);
				// The database write is posted to the main thread and stores the MD5 of the
				// password rather than the plain text, the current time in milliseconds, and 1 as
				// the last field.
				TellanoController.getInstance().post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        long date = System.currentTimeMillis();
                        dbHelper.insertOrUpdate(username, PTMD5Util.md5(password), userId,
                                displayName, loginToken, usertype, date, 1);
                    }
                });
				// requestExit runs right after posting, so the stage may close before the database
				// row is written.
				requestExit(false);
			}

			@Override
			protected void onFastLoginFailed(int errorCode, String errorMessage) {
				TellanoController.getInstance().showToast(errorMessage);
			}
		}.connect();
	}

	@Override
	protected void onBack() {
		super.onBack();
		// Back runs the base handling first and then exits with true, unlike the quick-login
		// success path, which exits with false.
		requestExit(true);
	}

}
