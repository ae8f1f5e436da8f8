package org.apache.ad.receiver.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a recommend or pack list answer: its title and apps.
 */
public class AdBody {
	String title;
	final List<AdItem> items = new ArrayList<AdItem>();

	public String getTitle() {
		return title;
	}

	public List<AdItem> getItems() {
		return items;
	}
}
