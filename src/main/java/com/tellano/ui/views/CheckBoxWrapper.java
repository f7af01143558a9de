package com.tellano.ui.views;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.tellano.utils.ResourcesUtil;

/**
 * A check box made of a tap region and an image. Each tap flips the state, swaps the image and
 * tells the listener once, as onCheckedChanged(null, state). true is drawn as the empty box
 * (tellano_checkbox_normal), false as the ticked one (tellano_checkbox_checked): the callers'
 * show-password boxes start true (masked) and their agreement boxes start true (not yet agreed).
 */
public class CheckBoxWrapper {

	private final ImageView box;
	private boolean checked;
	private CompoundButton.OnCheckedChangeListener listener;

	public CheckBoxWrapper(View tapRegion, ImageView box, boolean initial) {
		this.box = box;
		this.checked = initial;
		updateImage();
		tapRegion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checked = !checked;
				updateImage();
				if (listener != null) {
					listener.onCheckedChanged(null, checked);
				}
			}
		});
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	private void updateImage() {
		box.setImageResource(ResourcesUtil.getDrawableId(box.getContext(),
				checked ? "tellano_checkbox_normal" : "tellano_checkbox_checked"));
	}
}
