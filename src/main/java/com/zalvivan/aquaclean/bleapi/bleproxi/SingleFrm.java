package com.zalvivan.aquaclean.bleapi.bleproxi;

public class SingleFrm  extends TlFrame	{

	byte[] vPayLoad = new byte[19];
	
	//------------------------------------------konstruktor funktionen
	public SingleFrm()
	{
		super();
	}
	
	public SingleFrm(byte []stream)
	{
		byte frmID  =  getFrameIdFromHeaderByte( stream[0]);
		// Only frame ID 0 is decoded. The stream needs 20 bytes: one header byte and 19 payload
		// bytes.
		if(frmID == 0)
		{
			Util.byteCpy( vPayLoad,  0, stream, 1, (short)19);
		}
	}
	
	@Override
	byte[]serialize()
	{
		byte[] ret = super.serializeHdr();
		Util.byteCpy( ret,  1, vPayLoad, 0, (short)19);
		return ret;
	}
}
