/*
 * Context 4 number with get/set codes for the arm position (0/1) and its position-to-length table
 * (128/129, stored as -128/-127).
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

@SuppressWarnings("unused")
public class Ctx04_Duscharm {
	public static final byte CTX04_DUSCHARM_ID  		= 4;
	public static final byte CTX04_GET_ARM_POSITION  	= 0;
	public static final byte CTX04_SET_ARM_POSITION  	= 1;
	public static final byte CTX04_GET_ARM_POS_TO_LEN_ALLOC_TABLE  = (byte)128;
	public static final byte CTX04_SET_ARM_POS_TO_LEN_ALLOC_TABLE  = (byte)129;
}
