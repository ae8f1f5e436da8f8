/*
 * Builds the whole dialog in code: a vertical column with the message and a row of two equal
 * buttons. Cancel only finishes. Download hands the path and name extras to DownloadRecorder, then
 * finishes.
 */
package org.apache.ad.showviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.installer.DownloadRecorder;

/**
 * Asks before an app is downloaded away from Wi-Fi: confirm downloads it, cancel closes. Extras:
 * name, path (the apk URL) and des.
 */
public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, so it comes ahead of any content being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Intent intent = getIntent();
		final String name = intent.getStringExtra("name");
		final String path = intent.getStringExtra("path");
		// Turns 10dp into pixels for the screen. At density 2 this gives 20px of padding on every
		// side.
		int padding = ActivityUtils.dpToPx(this, 10);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);
		TextView message = new TextView(this);
		// The des extra is appended after a blank line, below the question.
		message.setText("Download " + name + " now? You are not on Wi-Fi.\n\n" + intent.getStringExtra("des"));
		root.addView(message);

		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		Button confirm = new Button(this);
		confirm.setText("Download");
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The download is handed to DownloadRecorder before finish, so the dialog closes
				// as soon as the download is started.
				new DownloadRecorder(DialogActivity.this).download(path, "apk", name, true);
				finish();
			}
		});
		// A width of 0 with weight 1 on both buttons splits the row into two equal halves,
		// whatever their labels.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}
}
