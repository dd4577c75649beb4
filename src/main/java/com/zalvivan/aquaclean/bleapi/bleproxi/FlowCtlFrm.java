package com.zalvivan.aquaclean.bleapi.bleproxi;

class FlowCtlFrm  extends TlFrame	{

	byte errorCode;
	byte nUnackdFrameLimit;
	byte nTxLatencyMs;
	byte[] vAckdFrameBitmask = new byte[ACKBITMAPSIZE];
	
	//------------------------------------------konstruktor funktionen
	public FlowCtlFrm()
	{
		super();
	}
	
	public FlowCtlFrm(byte []stream)
	{
		byte frmID  =  getFrameIdFromHeaderByte( stream[0]);
		// Only control frames are decoded. Any other ID leaves the fields zero and the bitmask
		// all zero.
		if(frmID == FRMID_CTRL)
		{
			errorCode		= stream[1];
			nUnackdFrameLimit= stream[2];
			nTxLatencyMs   	= stream[3];
			// Bytes 4 to 11 carry the acknowledgement bitmask, 8 bytes for 64 frame bits. The
			// stream must hold at least 12 bytes.
			Util.byteCpy( vAckdFrameBitmask,  0, stream, 4, ACKBITMAPSIZE);
		}
	}

	@Override
	byte[] serialize()
	{
		byte[] ret = super.serializeHdr();
		ret[1]	= errorCode;
		ret[2]	= nUnackdFrameLimit;
		ret[3]	= nTxLatencyMs;
		Util.byteCpy( ret,  4, vAckdFrameBitmask, 0, ACKBITMAPSIZE);
		return ret;
	}
	
	
}
