/*
 * Index, 16-bit UUID and handle constants for a bulk profile of one service and eight
 * characteristics, four bulk-in and four bulk-out, each value 20 bytes long.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

@SuppressWarnings("unused")
public class ZalvivanBulkProfile {

    final static short BULKPROFILE_SERVICE = 1;
    final static short BULKPROFILE_SERV_UUID = 0x3EA0;
    // bulkIn
    final static short BULKPROFILE_CHAR_BULKIN0 = 0;
    /**
     * UUID = 0x3EA1 + characteristic index for in and out alike: index 0 gives 0x3EA1 and out
     * index 7 gives 0x3EA8.
     */
    final static short BULKPROFILE_CHAR_BULKIN0_UUID = 0x3EA1;
    final static short BULKPROFILE_CHAR_BULKIN1 = 1;
    final static short BULKPROFILE_CHAR_BULKIN1_UUID = 0x3EA2;
    final static short BULKPROFILE_CHAR_BULKIN2 = 2;
    final static short BULKPROFILE_CHAR_BULKIN2_UUID = 0x3EA3;
    final static short BULKPROFILE_CHAR_BULKIN3 = 3;
    final static short BULKPROFILE_CHAR_BULKIN3_UUID = 0x3EA4;
    //bulkOut
    final static short BULKPROFILE_CHAR_BULKOUT0 = 4;
    final static short BULKPROFILE_CHAR_BULKOUT0_UUID = 0x3EA5;
    /**
     * Out handles step by 4: handle = 15 + 4 * (index - 4), so index 6 gives 23.
     */
    final static short BULKPROFILE_CHAR_BULKOUT0_HANDLE = 15;
    final static short BULKPROFILE_CHAR_BULKOUT1 = 5;
    final static short BULKPROFILE_CHAR_BULKOUT1_UUID = 0x3EA6;
    final static short BULKPROFILE_CHAR_BULKOUT1_HANDLE = 19;
    final static short BULKPROFILE_CHAR_BULKOUT2 = 6;
    final static short BULKPROFILE_CHAR_BULKOUT2_UUID = 0x3EA7;
    final static short BULKPROFILE_CHAR_BULKOUT2_HANDLE = 23;
    final static short BULKPROFILE_CHAR_BULKOUT3 = 7;
    final static short BULKPROFILE_CHAR_BULKOUT3_UUID = 0x3EA8;
    final static short BULKPROFILE_CHAR_BULKOUT3_HANDLE = 27;
    final static short BULK_NUMRXCHAR = 4;
    final static short BULK_NUMTXCHAR = 4;
    /**
     * 20 bytes per value, which matches a single frame's one header byte plus 19 payload bytes.
     */
    final static short BULKPROFILE_CHARVALUE_LEN = 20;
    final static short BULKPROFILE_CHARUDESC_LEN = 17;

}
