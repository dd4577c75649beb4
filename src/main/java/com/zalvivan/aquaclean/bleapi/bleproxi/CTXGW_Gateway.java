/*
 * Gateway context constants: the local virtual gateway address 0xff, stored as byte -1, and
 * procedure codes 0 to 3 for gateway mode and node access.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

@SuppressWarnings("unused")
public class CTXGW_Gateway {
    //Gateway Context
    public static final byte ADR_LOCAL_VIRT_GATEWAY    = (byte)0xff;
    public static final byte CTX_GW_PCD_NULL           =       0;
    public static final byte CTX_GW_SET_GW_MODE        =       1;
    public static final byte CTX_GW_ENTER_NODE_ACCESS  =       2;
    public static final byte CTX_GW_LEAVE_NODE_ACCESS  =       3;
}
