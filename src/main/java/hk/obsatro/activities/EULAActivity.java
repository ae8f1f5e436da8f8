/*
 * Shows the license text from a raw resource in a WebView under a menu bar, with accept and refuse
 * buttons. Accepting stores "eula" as "1" in the shared Config, saves it and moves on to
 * MainActivity. SplashActivity reads that same key to decide whether this screen is shown again.
 * Refusing only shows a long toast and leaves the user on this screen. onStart and onStop raise
 * and lower the Analytics reference count as a pair, so neither call can be removed alone.
 */
package hk.obsatro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import hk.obsatro.Analytics;
import hk.obsatro.Config;
import hk.obsatro.DiskDefragmenter;
import hk.obsatro.R;
import hk.obsatro.widgets.WActivity;
import hk.obsatro.widgets.WBarItem;
import hk.obsatro.widgets.WMenuBar;

public class EULAActivity extends WActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eula);
		
		// set menubar
		WMenuBar menu = (WMenuBar) findViewById(R.id.menuBar);
		menu.setTitle(R.string.eula_name);
		
		WBarItem appIcon = new WBarItem(this);
		appIcon.setIcon(R.drawable.iconc_eula);
		menu.addLeftBarItem(appIcon);
		
		// load eula
		WebView web = (WebView) findViewById(R.id.webView);
		// Pop-up windows, plugins, multiple windows, password saving and zoom controls are all
		// turned off for the page, while wide viewport plus overview mode scale the HTML down to
		// fit the screen width.
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		web.getSettings().setPluginsEnabled(false);
		web.getSettings().setSupportMultipleWindows(false);
		web.getSettings().setSavePassword(false);
		web.getSettings().setBuiltInZoomControls(false);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		web.setHorizontalScrollBarEnabled(false);
		web.setBackgroundColor(0xFF2E2E2E);
		// The whole resource is read into one String before loading, and a null base URL makes the
		// WebView treat it as standalone HTML.
		String EULA = DiskDefragmenter.readRawTextFile(R.raw.eula);
		web.loadDataWithBaseURL(null, EULA, "text/html", "utf-8", null);
		
		// set buttons
		WBarItem btnAccept = (WBarItem)findViewById(R.id.btnAccept);
		btnAccept.setIcon(R.drawable.icon_ok);
		btnAccept.setTitle(R.string.eula_accept);
		btnAccept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Analytics.getInstance().trackPageView("/EULA/Accept");
				Config cfg = Config.getInstance();
				// SplashActivity.loadNextActivity compares this key with equals("1"), so any other
				// value sends the user back here on the next launch.
				cfg.set("eula", "1");
				cfg.saveData();
				loadNextActivity();
			}
		});
		
		WBarItem btnRefuse = (WBarItem)findViewById(R.id.btnRefuse);
		btnRefuse.setIcon(R.drawable.icon_cancel);
		btnRefuse.setTitle(R.string.eula_refuse);
		btnRefuse.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Analytics.getInstance().trackPageView("/EULA/Refuse");
				Toast.makeText(DiskDefragmenter.getContext(), R.string.eula_refuse_message, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Analytics.increaseReferenceCount();
		Analytics.getInstance().trackPageView("/EULA");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Analytics.decreaseReferenceCount();
    }
	
	public void loadNextActivity() {
		Intent intent = new Intent(DiskDefragmenter.getContext(), MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task instead of stacking
		// a second one, and finish() removes this screen so Back cannot return to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in_1000, R.anim.fade_out_1000);
		finish();
	}	
}
