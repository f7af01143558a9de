/*
 * Collects a real name and an ID number and submits them with the username and password passed in
 * the stage's arguments. The name is validated first, then the ID, and only the first failing
 * field is flagged. A successful request calls onBack, the same path as the cancel button, so both
 * leave through requestExit(false); a failure shows the server's message and leaves the form open.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellano.network.UserIdentificationRequest;
import com.tellano.ui.views.EditTextWrapper;
import com.tellano.utils.ResourcesUtil;

public class RealnameCertificationStage extends Stage {
	private EditTextWrapper nameText, identificationText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(ResourcesUtil.getLayoutId(getActivity(),
				"tellano_fragment_realname_certification"), null);

		nameText = new EditTextWrapper((EditText) layout
				.findViewById(ResourcesUtil.getId(getActivity(),
						"realname_certifecation_name_edittext")),
				(ImageView) layout.findViewById(ResourcesUtil.getId(
						getActivity(), "realname_certifecation_name_clear")),
				(ImageView) layout.findViewById(ResourcesUtil.getId(
						getActivity(), "realname_certifecation_name_alert")));

		identificationText = new EditTextWrapper((EditText) layout
				.findViewById(ResourcesUtil.getId(getActivity(),
						"realname_certifecation_identification_edittext")),
				(ImageView) layout.findViewById(ResourcesUtil.getId(
						getActivity(),
						"realname_certifecation_identification_clear")),
				(ImageView) layout.findViewById(ResourcesUtil.getId(
						getActivity(),
						"realname_certifecation_identification_alert")));

		layout.findViewById(
				ResourcesUtil.getId(getActivity(),
						"realname_certifecation_cancel_btn")).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBack();
					}
				});

		layout.findViewById(
				ResourcesUtil.getId(getActivity(),
						"realname_certifecation_identification_btn"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String name = nameText.getText().toString();
						String identification = identificationText.getText()
								.toString();
						// Only one alert appears per click: an invalid name stops the check before
						// the ID is looked at.
						if (!validRealName(name)) {
							nameText.alert();
						} else if (!validIdentification(identification)) {
							identificationText.alert();
						} else {
							// The arguments must hold "username" and "password" entries, because
							// both are read here when the request is sent.
							UserIdentificationRequest request = new UserIdentificationRequest(
									getArguments().getString("username"),
									getArguments().getString("password"), name,
									identification) {

								@Override
								protected void onUserIdentificationSuccess() {
									// Success exits the same way as cancel, through onBack.
									onBack();
								}

								@Override
								protected void onUserIdentificationFailed(
										int errorCode, String message) {
									// On failure the stage stays open with the typed values, so
									// the user can correct them and submit again.
									showErrorMessage(message);
								}
							};
							request.connect();
						}

					}
				});

		return layout;
	}

	@Override
	protected void onBack() {
		Log.d("rgamedemo","requestExit");
		// Every exit from this stage, on cancel or on success, passes false here.
		requestExit(false);
	}

}
