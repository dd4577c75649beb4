package com.zalvivan.aquaclean.bleapi.bleproxi;


/**
 * Fields are set through create, or copied from another error by set. getDescription returns the
 * description given there.
 */
public class TlError {

	public String getDescription(){
		return this.localizedDescription;
	}

	public int getCode(){
		return this.code;
	}
	
	private String domain;
	private int code;
	private String localizedDescription;
	private String localizedFailureReason;

	/** Takes over the fields of another error, so that a callee can fill in its caller's error. */
	void set(TlError other) {
		this.domain = other.domain;
		this.code = other.code;
		this.localizedDescription = other.localizedDescription;
		this.localizedFailureReason = other.localizedFailureReason;
	}

	static TlError create(String domain, int code, String description) {

		TlError e = new TlError();
		e.domain = domain;
		e.code = code;
		e.localizedDescription = description;
		return e;
	}
}
