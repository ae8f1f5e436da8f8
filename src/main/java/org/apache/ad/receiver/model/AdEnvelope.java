/*
 * A mutable holder of a banner list answer, filled through its setters. Only the payload can be
 * read back, and it stays null until setPayload runs.
 */
package org.apache.ad.receiver.model;

/**
 * A banner list answer: its state, message, payload and error.
 */
public class AdEnvelope {
	private int state;
	private String message;
	private AdPayload payload;
	private String error;

	public void setState(int state) {
		this.state = state;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public AdPayload getPayload() {
		return payload;
	}

	public void setPayload(AdPayload payload) {
		this.payload = payload;
	}

	public void setError(String error) {
		this.error = error;
	}
}
