/*
 * Information dialog with a single outcome: the close icon on the right of the menu bar and the
 * bottom dismiss button both only dismiss it, reporting and changing nothing. Its title is
 * replaced each time it is shown.
 */
package hk.obsatro.dialogs;

import android.content.Context;
import android.view.View;

import hk.obsatro.R;
import hk.obsatro.widgets.WBarItem;
import hk.obsatro.widgets.WDialog;
import hk.obsatro.widgets.WMenuBar;

public class InternalDialog extends WDialog {

	public InternalDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_internal);
		
		WMenuBar menu = (WMenuBar) findViewById(R.id.menuBar);
		WBarItem iconMain = new WBarItem(getContext());
		iconMain.setIcon(R.drawable.iconc_internal);
		menu.addLeftBarItem(iconMain);

		
		// Built in code and added to the right of the menu bar, unlike the dismiss button, which
		// comes from the layout.
		WBarItem iconClose = new WBarItem(getContext());
		iconClose.setIcon(R.drawable.icon_close);
		
		iconClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InternalDialog.this.dismiss();
			}
		});
		
		menu.addRightBarItem(iconClose);
		

		WBarItem btnDismiss = (WBarItem)findViewById(R.id.btnDismiss);
		btnDismiss.setClickable(true);
		btnDismiss.setIcon(R.drawable.icon_ok);
		btnDismiss.setTitle(R.string.internal_dismiss);
		
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InternalDialog.this.dismiss();
			}
		});
	}
	
	
	@Override
	public void show() {
		super.show();
		
		WMenuBar menu = (WMenuBar) findViewById(R.id.menuBar);
		// Set after super.show(), so the title is rewritten on every display.
		menu.overwriteTitle(R.string.internal_name);
	}

}
