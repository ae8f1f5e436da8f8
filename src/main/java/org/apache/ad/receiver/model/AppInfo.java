package org.apache.ad.receiver.model;

import java.util.ArrayList;

/**
 * One app offered by an ad: what its detail screens show and where its apk is downloaded from.
 */
public class AppInfo {
	private String apkPath;
	private String name;
	private String size;
	private String versionName;
	private String iconUrl;
	private String packageName;
	private String description;
	private ArrayList<String> imageList;

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	// The apk path is where the download reads it
	public String getDownloadPath() {
		return apkPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}
}
