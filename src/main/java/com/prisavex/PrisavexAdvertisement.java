package com.prisavex;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.URLUtil;

import org.json.JSONObject;

/*************************************
 * Class Representing Advertisements
 *************************************/

public class PrisavexAdvertisement {
	
	/**
	 * Values returned by getActionType; any action that is not a valid URL counts as an
	 * application.
	 */
	public static final int ACTION_WEBSITE 		= 1;
	public static final int ACTION_APPLICATION 	= 2;

	public int id;
	public String title;
	public String text;
	public String action;
	public int time;
	public boolean playSound;
	public boolean showName;
	public boolean showOptout;
	
	public PrisavexAdvertisement() {
		title = "";
		text = "";
		action = "";
		time = 0;
		playSound = false;
		showName = true;
		showOptout = true;
	}
	
	public PrisavexAdvertisement(JSONObject json) throws Exception {
		loadFromJSON(json);
	}
	
	/**
	 * Every key is required. A missing one throws, so the constructor fails and PrisavexRequest
	 * drops the response. Flags arrive as strings, and only the exact text "1" gives true, so "0",
	 * "true" or "yes" all give false.
	 */
	public void loadFromJSON(JSONObject json) throws Exception {
		id = json.getInt("id");
		title = json.getString("title");
		text = json.getString("text");
		action = json.getString("action");
		time = json.getInt("time");
		
		playSound = (json.getString("playSound").equals("1") ? true : false);
		showName = (json.getString("showName").equals("1") ? true : false);
		showOptout = (json.getString("showOptout").equals("1") ? true : false);
	}
	
	public Intent getIntent() {
		Intent intent;

		if (getActionType() == ACTION_APPLICATION) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + action));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			
		}
		else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
		}
		
		return intent;
	}
	
	public int getActionType() {
		int actionType = ACTION_APPLICATION;
		
		if (URLUtil.isValidUrl(action)) {
			actionType = ACTION_WEBSITE;
			if (Prisavex.debugging) System.out.println("[PrisavexAdvertisement] getActionType(): ACTION_WEBSITE");
		}
		else {
			if (Prisavex.debugging) System.out.println("[PrisavexAdvertisement] getActionType(): ACTION_APPLICATION");
		}
		
		return actionType;
	}
	
	public boolean isIgnored() {
		boolean ignored = false;

		// A website is never ignored
		if (getActionType() == ACTION_WEBSITE) {
			ignored = false;
			if (Prisavex.debugging) System.out.println("[PrisavexAdvertisement] isIgnored(): false");
		}
		
		// If it's an App, we ignore it if it's installed
		else {
			PackageManager packageManager = Prisavex.context.getPackageManager();
			try {
				// A found package means the advertised app is installed. NameNotFoundException
				// leaves ignored false.
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(action, 0);
				if (applicationInfo != null) ignored = true;
			}
			catch (PackageManager.NameNotFoundException e) {}
			
			if (Prisavex.debugging) System.out.println("[PrisavexAdvertisement] isIgnored(): " + ignored);
		}
		
		return ignored;
	}
	
}
