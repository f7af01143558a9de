/*
 * Shows an error dialog whose title and message come from the "title" and "message" entries of the
 * stage's arguments, so an arguments bundle must be set before the view is built. The confirm
 * button and back both exit with false, so they behave the same.
 */
package com.tellano.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellano.utils.ResourcesUtil;

public class ErrorMessageStage extends Stage {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				ResourcesUtil.getLayoutId(getActivity(),
						"tellano_fragment_error_message"), null);
		((TextView) v.findViewById(ResourcesUtil.getId(getActivity(),
				"tellano_error_title"))).setText(getArguments().getString("title"));
		((TextView) v.findViewById(ResourcesUtil.getId(getActivity(),
				"tellano_error_message"))).setText(getArguments().getString("message"));
		v.findViewById(ResourcesUtil.getId(getActivity(), "tellano_error_sure_btn"))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						requestExit(false);
					}
				});
		return v;
	}

	@Override
	protected void onBack() {
		requestExit(false);
	}

}
