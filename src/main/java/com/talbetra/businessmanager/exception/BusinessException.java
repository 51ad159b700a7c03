/*
 * Wraps a BillingResult as a checked exception whose message is the result's message. The
 * constructors that take a code and a message build that BillingResult first.
 */
package com.talbetra.businessmanager.exception;

public class BusinessException extends Exception {

	BillingResult error;

	public BusinessException(int responseCode, String message) {
		this(new BillingResult(responseCode, message));
	}

	public BusinessException(int responseCode, String message, Exception e) {
		this(new BillingResult(responseCode, message), e);
	}

	public BusinessException(BillingResult error) {
		this(error, null);
	}

	/**
	 * Every constructor ends here. error must be non-null, because getMessage is called on it.
	 */
	public BusinessException(BillingResult error, Exception cause) {
		super(error.getMessage(), cause);
		this.error = error;
	}

	public BillingResult getError() {
		return error;
	}

}
