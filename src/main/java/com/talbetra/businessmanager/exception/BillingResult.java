package com.talbetra.businessmanager.exception;

/**
 * The response code and message that a BusinessException carries.
 */
public class BillingResult {

	int responseCode;
	String message;

	public BillingResult(int responseCode, String message) {
		this.responseCode = responseCode;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

}
