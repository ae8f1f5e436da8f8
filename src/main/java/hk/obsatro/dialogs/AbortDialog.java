/*
 * Confirmation dialog for aborting the running job. "Yes" stops and unbinds the service through
 * the owning MainActivity, refreshes its state and closes; "no" only closes. Both choices are
 * reported to Analytics before the dialog is dismissed.
 */
package hk.obsatro.dialogs;

import android.content.Context;
import android.view.View;

import hk.obsatro.Analytics;
import hk.obsatro.R;
import hk.obsatro.activities.MainActivity;
import hk.obsatro.widgets.WBarItem;
import hk.obsatro.widgets.WDialog;
import hk.obsatro.widgets.WMenuBar;

import java.lang.ref.WeakReference;

public class AbortDialog extends WDialog {
	/**
	 * Held weakly so an open dialog does not keep a destroyed activity alive; get() may return
	 * null, and then the yes button only dismisses.
	 */
	WeakReference<MainActivity> mainActivity = null;

	public AbortDialog(Context context) {
		super(context);
		// The context must be a MainActivity, or this cast throws ClassCastException.
		mainActivity = new WeakReference<MainActivity>((MainActivity) context);
		init();
	}


	private void init() {
		setContentView(R.layout.dialog_abort);
		
		WMenuBar menu = (WMenuBar) findViewById(R.id.menuBar);
		WBarItem iconMain = new WBarItem(getContext());
		iconMain.setIcon(R.drawable.iconc_question);
		menu.addLeftBarItem(iconMain);
		

		WBarItem btnYes = (WBarItem)findViewById(R.id.btnYes);
		btnYes.setClickable(true);
		btnYes.setIcon(R.drawable.icon_ok);
		btnYes.setTitle(R.string.abort_yes);
		
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.getInstance().trackPageView("/Abort/Yes");
				
				MainActivity ma = mainActivity.get();
				if (ma != null) {
					// Failures while stopping or unbinding are ignored, so updateState still runs
					// and the dialog still closes.
					try {
						ma.killService();
						ma.unbindService();
					} catch (Exception ex) {
					}
					ma.updateState();
				}
				AbortDialog.this.dismiss();
			}
		});
		

		WBarItem btnNo = (WBarItem)findViewById(R.id.btnNo);
		btnNo.setClickable(true);
		btnNo.setIcon(R.drawable.icon_cancel);
		btnNo.setTitle(R.string.abort_no);

		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.getInstance().trackPageView("/Abort/No");
				
				AbortDialog.this.dismiss();
			}
		});
	}	


	@Override
	public void show() {
		super.show();
		
		WMenuBar menu = (WMenuBar) findViewById(R.id.menuBar);
		// The title is replaced every time the dialog is shown.
		menu.overwriteTitle(R.string.abort_name);
	}

}
