package org.apache.ad.receiver.model;

/**
 * The data of a recommend or pack list answer.
 */
public class AdData {
	final AdBody body = new AdBody();

	public AdBody getBody() {
		return body;
	}
}
