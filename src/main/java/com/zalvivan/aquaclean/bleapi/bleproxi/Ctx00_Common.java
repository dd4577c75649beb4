/*
 * Byte procedure codes for context 0, the common context, plus int length constants for
 * identification and date fields. CTX00_COMMON_ID is the context number, while the other byte
 * codes are procedures within it, which is why it shares the value 0 with the low-power procedure.
 * Get and set codes come in adjacent pairs with the get on the even value, as in 64/65 or
 * 128+2/128+3.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

@SuppressWarnings("unused")
public class Ctx00_Common {
    //common
    public static final byte CTX00_COMMON_ID   =		    0;
    public static final byte CTX00_ENTER_LOW_POWER_MODE =		0;
    public static final byte CTX00_ENTER_BOOT_LOADER    =		1;
    public static final byte CTX00_SAVE_OPERATION_DATA  =		2;
    public static final byte CTX00_LOAD_DEFAULT_OPERATION_DATA= 3;
    public static final byte CTX00_SAVE_FACTORY_DATA   =		5;
    public static final byte CTX00_LOAD_DEFAULT_FACTORY_DATA=	6;
    /**
     * (byte)(128+2) wraps to -126 because Java bytes are signed; compare received codes using &
     * 0xFF, since -126 & 0xFF gives 130 again.
     */
    public static final byte CTX00_GET_DEVICE_IDENTIFICATION=	(byte)(128+2);
    public static final byte CTX00_SET_DEVICE_IDENTIFICATION=	(byte)(128+3);
    public static final byte CTX00_GET_NODE_IDENTIFICATION =	(byte)(128+0);
    public static final byte CTX00_SET_NODE_IDENTIFICATION =	(byte)(128+1);
    public static final byte CTX00_GET_DEVICE_INITIAL_OPERATION_DATE	=	(byte)(128+6);
    public static final byte CTX00_SET_DEVICE_INITIAL_OPERATION_DATE	=	(byte)(128+7);
    public static final byte CTX00_GET_NODE_INITIAL_OPERATION_DATE	=		(byte)(128+4);
    public static final byte CTX00_SET_NODE_INITIAL_OPERATION_DATE	=		(byte)(128+5);

    public static final byte CTX00_GET_DEVICE_SPECIAL_FUNCTIONS   	 =	    (byte)(128+8);
    public static final byte CTX00_SET_DEVICE_SPECIAL_FUNCTIONS   	 =	    (byte)(128+9);

    /**
     * Plain numbers in the same upper range: 143 is 128+15 and 138 is 128+10, and both are stored
     * negative after the cast.
     */
    public static final byte CTX00_GET_NODE_FIRMWARE_SAP_NUMBER =		    (byte)(143);
    public static final byte CTX00_GET_NODE_FIRMWARE_TS =					(byte)(138);

    public static final byte CTX00_ENABLE_FIRMWARE_UPDATE =				13;

    public static final int CTX00_DEV_IDENT_SAPNO_LEN				= 12;
    public static final int CTX00_DEV_IDENT_SERNO_LEN				= 20;
    public static final int CTX00_DEV_IDENT_PRDDATE_LEN			= 10;
    public static final int CTX00_DEV_IDENT_DESCR_LEN				= 40;
    public static final int CTX00_INITIALOP_DATE_LEN               = 10;
    public static final int CTX00_NODE_IDENT_HW_RS_LEN				= 2;

    public static final byte CTX00_GET_USAGE_STATISTICS			= 64;
    public static final byte CTX00_SET_USAGE_STATISTICS			= 65;

    public static final byte CTX00_GET_TEMP_DRAG_INDICATOR			= 66;
    public static final byte CTX00_SET_TEMP_DRAG_INDICATOR			= 67;

    public static final byte CTX00_GET_ERROR_SEGMENT				= 68;
    public static final byte CTX00_RESET_ERROR_SEGMENT			= 69;

    public static final byte CTX00_GET_ERROR_COUNTERS				= 70;
    public static final byte CTX00_RESET_ERROR_COUNTERS			= 71;
}
