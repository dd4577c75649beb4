/*
 * Plain holder for the fourteen info fields that InfoFrm reads from and writes to stream bytes 2
 * to 15, in declaration order.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public class InfoFrameData1  {
    byte protoVersion;
    byte nMaxPacketLen;
    byte nMaxPacketCount;
    byte nCapaFlags0;
    byte nCapaFlags1;
    byte nModeFlags0;
    byte nModeFlags1;
    byte nCtrlFlags0;
    byte nCtrlFlags1;
    byte nCmd;
    byte nRsHi;
    byte nRsLo;
    byte nTsHi;
    byte nTsLo;
}
