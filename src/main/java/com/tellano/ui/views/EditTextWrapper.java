/*
 * Adds icon, clear-button and alert behaviour to an EditText. The constructor picks a normal and a
 * focused left icon from the field's string tag, sizes both to 24 dp, and wires three listeners:
 * the clear image shows only while the field has focus and holds text, the icon swaps on focus,
 * and tapping the clear image empties the field. alert shows the alert image in place of the clear
 * image for three seconds and then restores the clear image by the same rule. The remaining
 * methods pass straight through to the wrapped field.
 */
package com.tellano.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellano.engine.controller.TellanoController;
import com.tellano.utils.ResourcesUtil;

public class EditTextWrapper {

    protected EditText mEditText;
    protected ImageView mClearImage;
    protected ImageView mAlertImage;
    /**
     * Both icons stay null when the tag is missing or unknown, and the field then shows no left
     * icon.
     */
    protected Drawable normalIcon;
    protected Drawable selectedIcon;

    public EditTextWrapper(final EditText mEditText, ImageView mClearImage, ImageView mAlertImage) {
        super();
        this.mEditText = mEditText;
        this.mClearImage = mClearImage;
        this.mAlertImage = mAlertImage;

        // The tag is cast to String without a check; drawable ids are looked up against the
        // controller's active context, while the drawables themselves come from the field's
        // resources.
        String tag = (String) this.mEditText.getTag();
        Resources resources = mEditText.getResources();
        if (tag != null) {
        	Context context = TellanoController.getInstance().getActiveContext();
            // username_old and guest share the same normal icon; guest and username use one icon
            // for both states, so focus leaves them unchanged.
            if (tag.equals("username_old")) {
                normalIcon =
                        resources.getDrawable(
                        		ResourcesUtil.getDrawableId(context, "rjoy_login_icon"));
                selectedIcon =
                        resources
                                .getDrawable(ResourcesUtil.getDrawableId(context, "tellano_icon_username_selected"));
            }else if (tag.equals("password")) {
                normalIcon =
                        resources.getDrawable(ResourcesUtil.getDrawableId(context,"tellano_icon_password_normal"));
                selectedIcon =
                        resources
                                .getDrawable(ResourcesUtil.getDrawableId(context,"tellano_icon_password_selected"));
            } else if (tag.equals("email")) {
                normalIcon =
                        resources.getDrawable(ResourcesUtil.getDrawableId(context,"tellano_icon_mail_normal"));
                selectedIcon =
                        resources
                                .getDrawable(ResourcesUtil.getDrawableId(context,"tellano_icon_mail_selected"));
            }else if (tag.equals("guest")) {
                normalIcon =
                        resources.getDrawable(ResourcesUtil.getDrawableId(context,"rjoy_login_icon"));
                selectedIcon =
                        resources
                                .getDrawable(ResourcesUtil.getDrawableId(context,"rjoy_login_icon"));
            } else if (tag.equals("username")) {
                normalIcon =
                        resources.getDrawable(ResourcesUtil.getDrawableId(context,"tellano_icon_name"));
                selectedIcon =
                        resources
                                .getDrawable(ResourcesUtil.getDrawableId(context,"tellano_icon_name"));
            }
        }
        // setCompoundDrawables draws only drawables with bounds, so each icon gets a square of 24
        // dp converted to pixels by the controller.
        int size = TellanoController.getInstance().dp2px(24);
        if(normalIcon!=null){
        	normalIcon.setBounds(0, 0, size, size);
        }
        if(selectedIcon!=null){
        	selectedIcon.setBounds(0, 0, size, size);
        }
        this.mEditText.setCompoundDrawables(normalIcon, null, null, null);

        this.mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear image shows only when the text is non-empty and the field has focus,
                // so text set from code on an unfocused field keeps it hidden.
                EditTextWrapper.this.mClearImage
                        .setVisibility(s.length() > 0 && EditTextWrapper.this.mEditText.hasFocus() ? View.VISIBLE
                                : View.GONE);
            }
        });

        this.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The same visibility rule is applied on focus change, and the selected icon is
                // used while focused; a null icon simply removes the left drawable.
                if (hasFocus && EditTextWrapper.this.mEditText.getText().length() > 0) {
                    EditTextWrapper.this.mClearImage.setVisibility(View.VISIBLE);
                } else {
                    EditTextWrapper.this.mClearImage.setVisibility(View.GONE);
                }
                EditTextWrapper.this.mEditText.setCompoundDrawables(hasFocus ? selectedIcon : normalIcon, null, null,
                        null);
            }
        });

        this.mClearImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing is posted to the field's queue instead of run inside the click; the
                // resulting empty text then hides the clear image through the watcher.
                EditTextWrapper.this.mEditText.post(new Runnable() {

                    @Override
                    public void run() {
                        EditTextWrapper.this.mEditText.setText("");
                    }
                });
            }
        });
    }

    /**
     * The delayed task rechecks focus and text after 3000 ms, so the clear image matches the
     * field's state at that moment; each call posts its own task, and the first to run hides the
     * alert image.
     */
    public void alert() {
        mClearImage.setVisibility(View.GONE);
        mAlertImage.setVisibility(View.VISIBLE);
        mAlertImage.postDelayed(new Runnable() {

            @Override
            public void run() {
                mAlertImage.setVisibility(View.GONE);
                if (mEditText.hasFocus() && mEditText.getText().length() > 0) {
                    mClearImage.setVisibility(View.VISIBLE);
                } else {
                    mClearImage.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void postInvalidate() {
        mEditText.postInvalidate();
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * Takes a View visibility constant and applies it to the field only, not to the clear or alert
     * images.
     */
    public void setVisible(int visibility) {
        mEditText.setVisibility(visibility);
    }

}
