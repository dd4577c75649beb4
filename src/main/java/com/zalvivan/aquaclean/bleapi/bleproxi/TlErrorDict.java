/*
 * Builds two static lookup tables of TlError objects when the class loads. Transport-layer errors
 * use codes 1 to 4, and RPC errors use codes -2, -1 and 1. All entries share one domain string.
 * Each getter returns the stored instance for a code, or null when HashMap.get finds no entry.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

import java.util.HashMap;


public class TlErrorDict {

	public static final int ERROR_PROGRESS_CODE = 1;
	public static final int ERROR_TL_NOT_ENOUGH_DATA_CODE = 2;
	public static final int ERROR_TL_INCONSISTENT_DATA_CODE = 3;
	public static final int ERROR_WRONG_REQUEST_PARAMETER = 4;

	public static final String APIErrorDomain = "com.zalvivan.acpro.api";

	private static final HashMap<Integer, TlError> tlErrMap = new HashMap<Integer, TlError>();

	public static final HashMap<Integer, TlError> rpcErrMap = new HashMap<Integer, TlError>();

	public static final int ERROR_API_RPC_DESCTABLE_NOTFOUND_CODE = -1;
	public static final int ERROR_API_RPC_DESC_NOTFOUND_CODE = -2;
	/**
	 * Code 1 also exists in tlErrMap with another meaning, so a code is only meaningful together
	 * with the table it is looked up in.
	 */
	public static final int ERROR_API_RPC_RETURNED_ERROR_CODE = 1;


	private static void tlErrMapAdd( String domain, int code, String description) {

		tlErrMap.put(code, TlError.create(domain, code, description));
	}

	private static void rpcErrMapAdd( String domain, int code, String description) {

		rpcErrMap.put(code, TlError.create(domain, code, description));
	}

	public static TlError getTlErrorByCode(int code){
		return tlErrMap.get(code);
	}

	public static TlError getRpcErrorByCode(int code){
		return rpcErrMap.get(code);
	}

	static {
		tlErrMapAdd(APIErrorDomain, ERROR_PROGRESS_CODE,
				"Request In Progress");
		tlErrMapAdd(APIErrorDomain, ERROR_TL_NOT_ENOUGH_DATA_CODE,
				"Not enough data received in transport layer");
		tlErrMapAdd(APIErrorDomain, ERROR_TL_INCONSISTENT_DATA_CODE,
				"Inconsistent data buffer");

		tlErrMapAdd(APIErrorDomain, ERROR_WRONG_REQUEST_PARAMETER,
				"Wrong parameter in the request");
		
		rpcErrMapAdd(APIErrorDomain, ERROR_API_RPC_DESC_NOTFOUND_CODE,
				"RPC Descriptor not found");
		rpcErrMapAdd(APIErrorDomain, ERROR_API_RPC_DESCTABLE_NOTFOUND_CODE,
				"RPC Descriptor Table not found");
		rpcErrMapAdd(APIErrorDomain, ERROR_API_RPC_RETURNED_ERROR_CODE,
				"RPC Returned Error");
	}

}
