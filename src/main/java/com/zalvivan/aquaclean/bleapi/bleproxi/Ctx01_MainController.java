/*
 * Byte procedure codes for context 1, the main controller, and three nested tables of int IDs for
 * commands, profile settings and common settings. Most get and set codes sit next to each other
 * with the set one higher, such as 85/86 or 67/68. The nested tables run from 0 with no gaps and
 * end with a LAST entry equal to their size, so a loop from 0 while below LAST visits every ID
 * once.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

@SuppressWarnings("unused")
public class Ctx01_MainController {
    /**
     * Context number, separate from the procedure codes that follow, which only have meaning
     * within context 1.
     */
    public static final byte CTX01_MAINCONTROLLER_ID  		= 1;
    public static final byte CTX01_GET_DEVICE_TYPE    		= 4;
    public static final byte CTX01_GET_NODE_LIST    		= 5;
    public static final byte CTX01_GET_VIRTUAL_NODE_LIST   = 6;

    public static final byte CTX01_GET_ACTIVE_PROFILE_SETTING	= 7;
    public static final byte CTX01_SET_ACTIVE_PROFILE_SETTING	= 8;
    /**
     * A set code with no get beside it; 9 lies between the profile pair 7/8 and the common pair
     * 10/11.
     */
    public static final byte CTX01_SET_COMMAND                 = 9;
    public static final byte CTX01_GET_ACTIVE_COMMON_SETTING	= 10;
    public static final byte CTX01_SET_ACTIVE_COMMON_SETTING	= 11;
    public static final byte CTX01_GET_ASP_SYSTEM_PARAMETER	= 12;
    public static final byte CTX01_GET_ASP_SYSTEM_PARAMETER_LIST	= 13;
    public static final byte CTX01_GET_FW_VERSION_LIST				= 14;
    public static final byte CTX01_GET_FIRMWARE_SAPNUMBER_LIST		= 19;
    public static final byte CTX01_GET_DEVICE_REGISTRATION_LEVEL	= 85;
    public static final byte CTX01_SET_DEVICE_REGISTRATION_LEVEL	= 86;

    public static final byte CTX01_GET_AGP_GENERIC_PARAMETER		= 87;
    public static final byte CTX01_SET_AGP_GENERIC_PARAMETER		= 88;
    public static final byte CTX01_GET_AGP_GENERIC_PARAMETER_LIST	= 89;
    public static final byte CTX01_SET_AGP_GENERIC_PARAMETER_LIST	= 90;

    /**
     * Declared out of numeric order: the stored common pair 81/82 sits below the stored profile
     * pair 83/84, so look codes up by value, not by position.
     */
    public static final byte CTX01_GET_STORED_PROFILE_SETTING		= 83;
    public static final byte CTX01_SET_STORED_PROFILE_SETTING		= 84;
    public static final byte CTX01_GET_STORED_COMMON_SETTING		= 81;
    public static final byte CTX01_SET_STORED_COMMON_SETTING		= 82;

    /**
     * Descale get/set is 69/70, the read-only statistics codes run from 73 to 77, and 78 is the
     * single reset code.
     */
    public static final byte CTX01_GET_STATISTICS_DESCALE			= 69;
    public static final byte CTX01_SET_STATISTICS_DESCALE			= 70;
    public static final byte CTX01_GET_STATISTICS_COUNTER			= 73;
    public static final byte CTX01_GET_STATISTICS_HISTOGRAM		= 74;
    public static final byte CTX01_GET_STATISTICS_TIMERS			= 75;
    public static final byte CTX01_GET_STATISTICS_TIMESTAMPS		= 76;
    public static final byte CTX01_GET_STATISTICS_ERRORS			= 77;
    public static final byte CTX01_RESET_STATISTICS				= 78;

    public static final byte CTX01_GET_FIRMWARE_PACKAGE_VERSION	= 79;
    public static final byte CTX01_SET_FIRMWARE_PACKAGE_VERSION	= 80;

    public static final byte CTX01_GET_REALTIME_CLOCK				= 67;
    public static final byte CTX01_SET_REALTIME_CLOCK				= 68;

    /**
     * Values from 128 up need the cast and wrap negative: 128 becomes -128, 129 -127, 130 -126 and
     * 131 -125, so mask with & 0xFF before comparing.
     */
    public static final byte CTX01_GET_SOC_APP_VERSIONS			= (byte) 129;
    public static final byte CTX01_GET_SOC_BLUETOOTH_ADDRESS		= (byte) 131;
    public static final byte CTX01_GET_SOC_BL_VERSIONS				= (byte) 128;
    public static final byte CTX01_GET_DEVICE_CAPABILITY_STATE		= (byte) 130;

    /**
     * Command IDs as int; every value is below 128, so narrowing one to a byte keeps its value.
     */
    public static class PDC_CommandID_Tag
    {
        public static final int PDC_CMD_ANAL				= 0x00;
        public static final int PDC_CMD_LADY				= 0x01;
        public static final int PDC_CMD_DRYER				= 0x02;
        public static final int PDC_CMD_STOP				= 0x03;
        public static final int PDC_CMD_SERVICE 			= 0x04;
        public static final int PDC_CMD_SERVICE_STEP		= 0x05;
        public static final int PDC_CMD_DESCALING			= 0x06;
        public static final int PDC_CMD_DESCALING_CONFIRM   = 0x07;
        public static final int PDC_CMD_DESCALING_CANCEL   	= 0x08;
        public static final int PDC_CMD_DESCALING_DELAY 	= 0x09;
        public static final int PDC_CMD_LID				 	= 0x0A;
        public static final int PDC_CMD_LID_CALIBRATE		= 0x0B;
        public static final int PDC_CMD_ODOUR_EXTRACTION	= 0x0C;
        public static final int PDC_CMD_POSITION_INC	 	= 0x0D;
        public static final int PDC_CMD_POSITION_DEC		= 0x0E;
        public static final int PDC_CMD_PRESSURE_INC		= 0x0F;
        public static final int PDC_CMD_PRESSURE_DEC		= 0x10;
        public static final int PDC_CMD_OSCILLATION 		= 0x11;
        public static final int PDC_CMD_SEAT_HEATING		= 0x12;
        public static final int PDC_CMD_ORIENTATION_LIGHT	= 0x13;
        /**
         * A store code is 0x14 plus the profile number and a load code is 0x19 plus it; for
         * example, loading profile 3 is 0x19 + 3 = 0x1C.
         */
        public static final int PDC_CMD_STORE_PROFILE_0 	= 0x14;
        public static final int PDC_CMD_STORE_PROFILE_1		= 0x15;
        public static final int PDC_CMD_STORE_PROFILE_2		= 0x16;
        public static final int PDC_CMD_STORE_PROFILE_3		= 0x17;
        public static final int PDC_CMD_STORE_PROFILE_4		= 0x18;
        public static final int PDC_CMD_LOAD_PROFILE_0		= 0x19;
        public static final int PDC_CMD_LOAD_PROFILE_1		= 0x1A;
        public static final int PDC_CMD_LOAD_PROFILE_2		= 0x1B;
        public static final int PDC_CMD_LOAD_PROFILE_3		= 0x1C;
        public static final int PDC_CMD_LOAD_PROFILE_4		= 0x1D;
        /**
         * 0x1E = 30, the count of command IDs 0x00 to 0x1D.
         */
        public static final int PDC_CMD_LAST			= 0x1E;   // this shall always be the last entry
    }

    /**
     * Profile setting IDs 0x0 to 0xC; PDC_SETTING_PRF_LAST = 0xD = 13 counts them.
     */
    public static class PDC_ProfileSettingID_Tag
    {
        public static final int PDC_SETTING_PRF_ODOUR_EXTRACTION  = 0x0;
        public static final int PDC_SETTING_PRF_OSCILLATION       = 0x1;
        public static final int PDC_SETTING_PRF_PRESSURE_ANAL     = 0x2;
        public static final int PDC_SETTING_PRF_PRESSURE_LADY     = 0x3;
        public static final int PDC_SETTING_PRF_POSITION_ANAL     = 0x4;
        public static final int PDC_SETTING_PRF_POSITION_LADY     = 0x5;
        public static final int PDC_SETTING_PRF_TEMP_WATER        = 0x6;
        public static final int PDC_SETTING_PRF_TEMP_SEAT         = 0x7;
        public static final int PDC_SETTING_PRF_TEMP_DRYER        = 0x8;
        public static final int PDC_SETTING_PRF_DRYER             = 0x9;
        public static final int PDC_SETTING_PRF_SYSTEM_FLUSH      = 0xA;
        public static final int PDC_SETTING_PRF_SEAT_HEATING      = 0xB;
        public static final int PDC_SETTING_PRF_WATER_HEATING     = 0xC;
        public static final int PDC_SETTING_PRF_LAST              = 0xD; // this shall always be the last entry
    }

    /**
     * Common setting IDs 0x00 to 0x0A, eleven in all.
     */
    public static class PDC_CommonSettingID_Tag
    {
        public static final int PDC_SETTING_CMN_WATER_TYPE = 0x0;
        public static final int PDC_SETTING_CMN_LIGHT_BRIGHTNESS = 0x1;
        public static final int PDC_SETTING_CMN_LIGHT_COLOUR     = 0x2;
        public static final int PDC_SETTING_CMN_LIGHT_MODE       = 0x3;
        public static final int PDC_SETTING_CMN_LID_LIFTER_RANGE = 0x4;
        public static final int PDC_SETTING_CMN_ODOUR_EXTRACTION_RUN_ON = 0x5;
        public static final int PDC_SETTING_CMN_LID_LIFTER_OPENS = 0x6;
        public static final int PDC_SETTING_CMN_LID_LIFTER_CLOSES = 0x7;
        public static final int PDC_SETTING_CMN_AUTO_FLUSH = 0x8;
        public static final int PDC_SETTING_CMN_DEMO_MODE = 0x9;
        public static final int PDC_SETTING_CMN_ORIENTATION_LIGHT = 0x0A;
        /**
         * 0x0B = 11, the count of common setting IDs, following the same last-entry rule as the
         * other two tables.
         */
        public static final int PDC_SETTING_CMN_LAST				= 0x0B;
    }

}
