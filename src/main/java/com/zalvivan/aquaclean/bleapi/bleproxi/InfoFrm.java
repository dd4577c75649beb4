/*
 * Decodes and encodes info frames: a header byte, a type byte at index 1, then the fourteen
 * InfoFrameData1 fields at indexes 2 to 15, in the same order in both directions.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public class InfoFrm  extends TlFrame  {


	byte infoFrmType;
	/**
	 * Created with the object, so a frame from either constructor, including one built from a
	 * non-info stream, has a non-null holder with zero fields.
	 */
	InfoFrameData1 info1Data	=new InfoFrameData1();

    public static final byte INFO_PROTVERS_CAPABILITIES	= 1;
    public static final byte INFO_PROTOVERS_2_0			= 32;
    public static final byte INFO_RXCAP_TXNOWAIT_AFTER_FF = 1;	

	
	//------------------------------------------konstruktor funktionen
	public InfoFrm()
	{
		super();
	}
	
	public InfoFrm(byte []stream)
	{

		byte frmID  =  getFrameIdFromHeaderByte( stream[0]);
		// Only info frames are decoded, and the stream must then hold at least 16 bytes. Any
		// other ID leaves all info fields zero.
		if(frmID == FRMID_INFO)
		{
			infoFrmType = stream[1] ;
			info1Data.protoVersion      =stream[ 2];
			info1Data.nMaxPacketLen     =stream[ 3];
			info1Data.nMaxPacketCount   =stream[ 4];
			info1Data.nCapaFlags0        =stream[ 5];
			info1Data.nCapaFlags1        =stream[ 6];
			info1Data.nModeFlags0       =stream[ 7];
			info1Data.nModeFlags1        =stream[ 8];
			info1Data.nCtrlFlags0       =stream[ 9];
			info1Data.nCtrlFlags1        =stream[10];
			info1Data.nCmd				=stream[11];
			info1Data.nRsHi             =stream[12];
			info1Data.nRsLo             =stream[13];
			info1Data.nTsHi             =stream[14];
			info1Data.nTsLo             =stream[15];
			
		}
	}

	@Override
	byte[] serialize()
	{
		// The header array must hold at least 16 bytes, because indexes up to 15 are written
		// below.
		byte[] ret = super.serializeHdr();
		ret[1]	= infoFrmType;
		ret[2]	= info1Data.protoVersion;
		ret[3]	= info1Data.nMaxPacketLen;
		ret[4]	= info1Data.nMaxPacketCount;
		ret[5]	= info1Data.nCapaFlags0;
		ret[6]	= info1Data.nCapaFlags1;
		ret[7]	= info1Data.nModeFlags0;
		ret[8]	= info1Data.nModeFlags1;
		ret[9]	= info1Data.nCtrlFlags0;
		ret[10]	= info1Data.nCtrlFlags1;
		ret[11]	= info1Data.nCmd;
		// RS and TS stay as separate high and low bytes and are copied unchanged.
		ret[12]	= info1Data.nRsHi;
		ret[13]	= info1Data.nRsLo;
		ret[14]	= info1Data.nTsHi;
		ret[15]	= info1Data.nTsLo;		
		return ret;
	}
	
	
}
