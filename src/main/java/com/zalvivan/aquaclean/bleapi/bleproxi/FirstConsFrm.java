/*
 * Decodes and encodes first and consecutive frames: a header byte, a frame count or number byte,
 * then a fixed-size payload starting at byte 2.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public class FirstConsFrm extends TlFrame{
	
	byte frameCntOrNo;
	byte []vPayLoad = new  byte[TL_FIRSTCONSFRAME_PAYLOAD];
	//------------------------------------------konstruktor funktionen
	public FirstConsFrm()
	{
		super();
	}
	public FirstConsFrm(byte []stream) {
		// First and consecutive frames share this layout. Any other ID leaves every field at its
		// default.
		byte frmID  =  getFrameIdFromHeaderByte(stream[0]);
		if(frmID == FRMID_FIRST || frmID == FRMID_CONS)
		{
			// Header bits: 7 is a flag, 6-5 a counter, 3 the message-type flag and 2-0 the frame
			// ID; for example, 0xA9 gives true, (0xA9>>5)&3 = 1, true and ID 1.
			bIsSubFrmCnt_b0 = (stream[0] & 0x80) > 0	;
			subFrmCntOrInx_b21 = (byte)((stream[0]>>5) & 0x003);
			bHasMsgTypeByte_b4 = (stream[0] & 0x008) > 0	;
			frmeID_b765 = (byte)(stream[0] & 0x07);
			frameCntOrNo	= stream[1];
			Util.byteCpy( vPayLoad,  0, stream, 2, TL_FIRSTCONSFRAME_PAYLOAD);
		}
	}
	byte[]serialize()
	{
		byte[] ret = super.serializeHdr();
		ret[1]	= frameCntOrNo;
		Util.byteCpy( ret,  2, vPayLoad, 0, TL_FIRSTCONSFRAME_PAYLOAD);
		return ret;
	}
	
	
	
}
