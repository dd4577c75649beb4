/*
 * Byte procedure codes for bootloader context 0x40. Most codes add an offset to the context
 * number, while the flash descriptor, leave and set-address codes are small plain numbers.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

//Bootloader context

@SuppressWarnings("unused")
public class Ctx40_Bootloader {
    public static final byte CTX40_BOOTLOADER_ID    =     0x40;
    public static final byte CTX40_GET_FLASH_DESCRIPTOR =  0;
    /**
     * 0x40 + 0x10 = 0x50 (80); the sum is a constant below 128, so it fits a byte without a cast.
     */
    public static final byte CTX40_READ_NV_MEM		=		CTX40_BOOTLOADER_ID+0x10;
    public static final byte CTX40_WRITE_NV_MEM  		=   CTX40_BOOTLOADER_ID+0x11;
    public static final byte CTX40_COMMAND_UPGRADE		=   CTX40_BOOTLOADER_ID+0x12;
    public static final byte CTX40_GET_UPDATE_STATE		=   CTX40_BOOTLOADER_ID+0x13;
    public static final byte CTX40_COMPUTE_MEM_CRC32		=   CTX40_BOOTLOADER_ID+0x14;
    public static final byte CTX40_SET_MAX_UPTIME_MS		=   CTX40_BOOTLOADER_ID+0x15;
    public static final byte CTX40_LEAVE_BOOTLOADER_MODE  =	4;
    public static final byte CTX40_SET_DEV_ADDR 		=	5;


    /**
     * Declared out of order: TS is 0x60, CAP 0x61 and RS 0x62.
     */
    public static final byte CTX40_GET_BL_TS                      = CTX40_BOOTLOADER_ID+0x20;
    public static final byte CTX40_GET_BL_RS                      = CTX40_BOOTLOADER_ID+0x22;
    public static final byte CTX40_GET_BL_CAP                     = CTX40_BOOTLOADER_ID+0x21;
}
