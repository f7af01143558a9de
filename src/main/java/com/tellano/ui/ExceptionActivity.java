/*
 * Displays the exception text from the "Exception" intent extra in a full-screen list whose only
 * row is a single TextView, and closes on Back.
 */
package com.tellano.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Shows the uncaught exception text passed in the "Exception" intent extra.
 */
public class ExceptionActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent intent = getIntent();
		setTitle("Uncatched Exception");
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		final TextView tv = new TextView(this);
		tv.setText(intent.getStringExtra("Exception"));
		ListView listView = new ListView(this);
		// A one-row adapter that returns the same TextView lets the ListView scroll text that is
		// longer than the screen.
		listView.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return tv;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				// No data item backs the row; only getView is used to display it.
				return null;
			}
			
			@Override
			public int getCount() {
				return 1;
			}
		});
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		layout.addView(listView);
		setContentView(layout);
	}
	
	@Override
	public void onBackPressed() {
		// Finishes the activity directly instead of using the default Back handling.
		finish();
	}
		
}
