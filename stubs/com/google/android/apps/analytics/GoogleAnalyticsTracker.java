/*
 * Stand-in for the analytics service's tracker (outside code that can't be had here).
 * Only the members the app calls; it keeps the session and the hits in memory and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance = null;

	private boolean sessionActive = false;
	private final List<String> pending = new ArrayList<String>();

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) instance = new GoogleAnalyticsTracker();
		return instance;
	}

	public synchronized void startNewSession(String accountId, int dispatchPeriod, Context context) {
		sessionActive = true;
	}

	public synchronized boolean setCustomVar(int index, String name, String value) {
		return setCustomVar(index, name, value, 3);
	}

	public synchronized boolean setCustomVar(int index, String name, String value, int scope) {
		return sessionActive;
	}

	public synchronized void trackPageView(String page) {
		if (sessionActive) pending.add(page);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		if (sessionActive) pending.add(category + "/" + action + "/" + label);
	}

	public synchronized boolean dispatch() {
		boolean sent = !pending.isEmpty();
		pending.clear();
		return sent;
	}

	public synchronized void stopSession() {
		sessionActive = false;
	}
}
