/*
 * Marks which dot belongs to the selected banner of a gallery that can scroll on without end.
 * Every dot is redrawn from the assets on each selection.
 */
package org.apache.ad.showviews;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.apache.ad.activity.ActivityUtils;

/** Moves the selected dot to the banner the endless gallery selects. */
class IndicatorSelectListener implements AdapterView.OnItemSelectedListener {
	final View view;
	private final int count;
	final ImageView[] indicators;

	IndicatorSelectListener(final View view, final int count, final ImageView[] indicators) {
		this.view = view;
		this.count = count;
		this.indicators = indicators;
	}

	public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
		// With no banners there is nothing to mark, and the modulo below would divide by zero.
		if (count == 0) return;
		// The gallery's position runs past the banner count, so the modulo maps it back. With 3
		// banners, position 7 selects dot 1.
		int selected = position % count;
		for (int x = 0; x < indicators.length; x++) {
			indicators[x].setImageBitmap(ActivityUtils.getBitmap(view.getContext(),
					x == selected ? "htfstudio_indicator_selected.png" : "htfstudio_indicator_indicator.png"));
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
