/*
 * A mutable holder of one banner's strings, filled one field at a time through its setters. Every
 * field stays null until its setter runs, and only the image URL, name and target have getters.
 */
package org.apache.ad.receiver.model;

/**
 * One banner of the banner list: its image, name, target and type.
 */
public class AdBanner {
	private String imageUrl;
	private String name;
	private String target;
	private String type;
	private String desc;
	private String typeValue;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}
}
