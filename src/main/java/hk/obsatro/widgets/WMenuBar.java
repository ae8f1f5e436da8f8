package hk.obsatro.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.obsatro.R;

/**
 * The app's own menu bar: items on the left, the title, items on the right.
 */
public class WMenuBar extends LinearLayout {

	public WMenuBar(Context context) {
		this(context, null);
	}

	public WMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.wmenubar, this, true);
	}

	public void setTitle(int resId) {
		((TextView) findViewById(R.id.menuBarTitle)).setText(resId);
	}

	// Dialogs set their title again after show()
	public void overwriteTitle(int resId) {
		setTitle(resId);
	}

	public void addLeftBarItem(WBarItem item) {
		((LinearLayout) findViewById(R.id.menuBarLeft)).addView(item);
	}

	public void addRightBarItem(WBarItem item) {
		((LinearLayout) findViewById(R.id.menuBarRight)).addView(item);
	}
}
