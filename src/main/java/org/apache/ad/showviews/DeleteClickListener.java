/*
 * Finishes the recommendation activity on a tap, so Android returns to whatever screen lies
 * beneath it.
 */
package org.apache.ad.showviews;

import android.content.Context;
import android.view.View;

/** The recommendation screen's close icon. */
class DeleteClickListener implements View.OnClickListener {
	final Recommend recommend;
	final Context context;

	DeleteClickListener(final Recommend recommend, final Context context) {
		this.recommend = recommend;
		this.context = context;
	}

	public void onClick(final View view) {
		recommend.finish();
	}
}
