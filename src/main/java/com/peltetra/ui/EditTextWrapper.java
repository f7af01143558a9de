/*
 * Adds icon, clear-button and alert behavior to a login-style text field. The constructor picks a
 * normal and a selected left icon from the field's tag. It then wires listeners so the selected
 * icon shows while the field is focused, and the clear image shows only when the field has focus
 * and text. alert shows the alert image in place of the clear image for three seconds, after which
 * the same visibility rule is applied again.
 */
package com.peltetra.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellano.utils.ResourcesUtil;
import com.peltetra.framework.PluginWrapper;

public class EditTextWrapper {
    
    protected EditText mEditText;
    protected ImageView mClearImage;
    protected ImageView mAlertImage;
    protected Drawable normalIcon;
    protected Drawable selectedIcon;
    
    public EditTextWrapper(EditText etName, ImageView img_clear, ImageView img_alert) {
        mEditText = etName;
        mClearImage = img_clear;
        mAlertImage = img_alert;

        String tag = (String)etName.getTag();
        Resources res = etName.getResources();

        // The tag chooses the icon pair; a null or unmatched tag leaves both icons null, so the
        // field gets no left icon. The guest and username tags use one drawable for both states.
        if(tag != null) {
            Context mContext = PluginWrapper.getContext();
            if(tag.equals("username_old")) {
                normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(mContext, "sevenga_icon_username_normal"));
                selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(mContext, "sevenga_icon_username_selected"));

            } else if(tag.equals("password")) {
                normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(mContext, "sevenga_icon_password_normal"));
                selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(mContext, "sevenga_icon_password_selected"));

            } else if(tag.equals("email")) {
                normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(mContext, "sevenga_icon_mail_normal"));
                selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(mContext, "sevenga_icon_mail_selected"));

            } else if(tag.equals("guest")) {
                normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(mContext, "geust_logo_icon"));
                selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(mContext, "geust_logo_icon"));

            } else if(tag.equals("username")) {
                normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(mContext, "sevenga_icon_name"));
                selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(mContext, "sevenga_icon_name"));
            }
        }

        // Icons are 24 dp square, so a density of 2.0 gives 48 px. setCompoundDrawables draws each
        // drawable at its own bounds, so the bounds must be set before that call.
        int size = (int)( PluginWrapper.getContext().getResources().getDisplayMetrics().density * 24);
        if(normalIcon != null) {
            normalIcon.setBounds(0, 0, size, size);
        }
        
        if(selectedIcon != null) {
            selectedIcon.setBounds(0, 0, size, size);
        }
        mEditText.setCompoundDrawables(normalIcon, null, null, null);
        
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility depends on both text and focus, so text set while the field is
                // unfocused leaves the clear image hidden.
                mClearImage.setVisibility(s.length() > 0 && mEditText.hasFocus() ? View.VISIBLE : View.GONE);
            }
        });
        
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && mEditText.getText().length() > 0) {
                    mClearImage.setVisibility(View.VISIBLE);
                } else {
                    mClearImage.setVisibility(View.GONE);
                }
                // Swaps the left icon when focus changes; if the icon for the new state is null,
                // the icon is removed.
                mEditText.setCompoundDrawables(hasFocus ? selectedIcon : normalIcon, null, null, null);
            }
        });
        
        mClearImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The text is cleared on a later pass of the view's message queue rather than
                // inside the click handler; the text watcher then hides the clear image.
                mEditText.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        mEditText.setText("");
                    }
                });
            }
        });
    }
    
    public void setVisible(int visible) {
        mEditText.setVisibility(visible);
    }
    
    public String getText() { 
        return mEditText.getText().toString();
    }
    
    public void setText(String txt) {
        mEditText.setText(txt);
    }
    
    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }
    
    public void alert() {
        mClearImage.setVisibility(View.GONE);
        mAlertImage.setVisibility(View.VISIBLE);
        
        // Each call posts its own runnable, so a runnable from an earlier call can hide the alert
        // before a later call's three seconds are up.
        mAlertImage.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mAlertImage.setVisibility(View.GONE);
                // Restores the clear image by the same rule the listeners use, since text or focus
                // may have changed during the alert.
                mClearImage.setVisibility(mEditText.hasFocus() && mEditText.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        }, 3000);
    }
    
    public void postInvalidate() {
        mEditText.postInvalidate();
    }
}
