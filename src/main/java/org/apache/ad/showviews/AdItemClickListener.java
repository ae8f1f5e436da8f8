package org.apache.ad.showviews;

/** Opens the target of a small banner. */
class AdItemClickListener extends TadItemClickListener {

	AdItemClickListener(final AdSmallGalleryAdapter adapter, final int position) {
		super(adapter.context, adapter.items, position);
	}
}
