package com.zalvivan.aquaclean.bleapi.bleproxi;

public class SingleFrm  extends TlFrame	{

	byte[] vPayLoad = new byte[TL_SINGLEFRAME_PAYLOAD];
	
	//------------------------------------------konstruktor funktionen
	public SingleFrm()
	{
		super();
	}
	
	public SingleFrm(byte []stream)
	{
		byte frmID  =  getFrameIdFromHeaderByte( stream[0]);
		// Only single frames are decoded. The stream needs 20 bytes: one header byte and 19
		// payload bytes.
		if(frmID == FRMID_SINGLE)
		{
			Util.byteCpy( vPayLoad,  0, stream, 1, TL_SINGLEFRAME_PAYLOAD);
		}
	}
	
	@Override
	byte[]serialize()
	{
		byte[] ret = super.serializeHdr();
		Util.byteCpy( ret,  1, vPayLoad, 0, TL_SINGLEFRAME_PAYLOAD);
		return ret;
	}
}
