/*
 * A clickable view that inflates the wbaritem layout into itself; setIcon and setTitle fill that
 * layout's icon and title views, looked up by id each call.
 */
package hk.obsatro.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.obsatro.R;

/**
 * An icon with an optional title, used in menu bars and as a button.
 */
public class WBarItem extends LinearLayout {

	public WBarItem(Context context) {
		this(context, null);
	}

	public WBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.wbaritem, this, true);
		// Made clickable so the item takes taps and click listeners like a button, though it is a
		// layout.
		setClickable(true);
	}

	public void setIcon(int resId) {
		((ImageView) findViewById(R.id.barItemIcon)).setImageResource(resId);
	}

	public void setTitle(int resId) {
		TextView title = (TextView) findViewById(R.id.barItemTitle);
		title.setText(resId);
		// The title is made visible only here, so an item given just an icon keeps the layout's
		// own title visibility.
		title.setVisibility(View.VISIBLE);
	}
}
