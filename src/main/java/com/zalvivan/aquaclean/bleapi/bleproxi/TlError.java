package com.zalvivan.aquaclean.bleapi.bleproxi;


/**
 * Fields are set only through create. getDescription returns the description given there.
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

	static TlError create(String domain, int code, String description) {

		TlError e = new TlError();
		e.domain = domain;
		e.code = code;
		e.localizedDescription = description;
		return e;
	}
}
