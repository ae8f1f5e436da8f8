package hk.obsatro.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog in the app's look: no system title, the content draws its own menu bar.
 */
public class WDialog extends Dialog {

	public WDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
