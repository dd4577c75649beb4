/*
 * Context 3 number with procedure codes to read (0) and set (1) the fan level.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

@SuppressWarnings("unused")
public class Ctx03_Geruchsabsaugung {
    public static final byte CTX03_GERUCHSABSAUGUNG_ID   = 3;
    public static final byte CTX03_GET_FAN_LEVEL  		= 0;
    public static final byte CTX03_SET_FAN_LEVEL  		= 1;
}
