/*
 * Parses and builds the one-byte header of a frame carried in a 20-byte BLE payload. Bits 7-5 hold
 * the frame id, bit 4 the message-type flag, bits 2-1 the sub-frame count or index, and bit 0 the
 * sub-frame-count flag. createTlFrame picks the subclass by frame id, builds it from the raw
 * bytes, then decodes the shared header fields. serializeHdr packs them back into a new 20-byte
 * array whose other bytes are zero.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;



public class TlFrame {

	public static final short BLE_PAYLOADLEN = 20;

	private static final short TL_SINGLEFRAME_OVERHEAD = 1;
	/**
	 * 20 - 1 = 19 payload bytes for single frames; 20 - 2 = 18 for first and consecutive frames.
	 */
	public static final short TL_SINGLEFRAME_PAYLOAD = (short)(BLE_PAYLOADLEN - TL_SINGLEFRAME_OVERHEAD);
	private static final short TL_FIRSTCONSFRAME_OVERHEAD = 2;
	public static final short TL_FIRSTCONSFRAME_PAYLOAD = (short)(BLE_PAYLOADLEN - TL_FIRSTCONSFRAME_OVERHEAD);
	private static final short TL_FLOWCTLFRAME_PAYLOAD = 18;
	private static final short TL_MAXMSGLEN = 256;

	public static final short TXBACKLOGSIZE = 64;
	/**
	 * 64 >> 3 = 8 bytes, one bit per backlog frame.
	 */
	public static final short ACKBITMAPSIZE = (TXBACKLOGSIZE >> 3);
	public static final byte FRMID_SINGLE = 0;
	public static final byte FRMID_FIRST = 1;
	public static final byte FRMID_CONS = 2;
	public static final byte FRMID_CTRL = 3;
	public static final byte FRMID_INFO = 4;

	boolean bHasMsgTypeByte_b4;
	byte bIsExtendedProt_b3;
	byte subFrmCntOrInx_b21;
	boolean bIsSubFrmCnt_b0;
	byte frmeID_b765;

	 public static TlFrame createTlFrame(byte[] rawData)
	 {
		 TlFrame frm = null;

		 byte header = rawData[0] ;

		 byte  frmeID_b765 =  getFrameIdFromHeaderByte( header );
		 
		 // First and consecutive frames share one parser; ids 5 to 7 produce null.
		 switch(frmeID_b765)
		 {
		 case FRMID_SINGLE: frm = new SingleFrm(rawData);
			 	break;
		 case FRMID_FIRST:frm =  new FirstConsFrm(rawData);
				 break;
		 case FRMID_CONS:  frm =   new FirstConsFrm(rawData);
			 	 break;
		 case FRMID_CTRL: frm = new FlowCtlFrm(rawData);
		 	break;
		 case FRMID_INFO: frm = new InfoFrm(rawData);
			 break;
		 } 

		 
		 // Header fields are assigned after construction, so they hold the decoded header whatever
		 // the subclass constructor did.
		 if(frm != null)
		 {
			 frm.frmeID_b765 = frmeID_b765; 
			 header = rawData[0];
			 frm.bHasMsgTypeByte_b4 = (header & 0x10)>0;
			 frm.subFrmCntOrInx_b21 = (byte)((header >> 1) & 0x3);
			 frm.bIsSubFrmCnt_b0 = (header & 0x01)>0;
		 }
		 
		 return frm;
	 }
	
	byte[] serialize()
	{
		return serializeHdr();
	}

	public byte[] serializeHdr()
	{
		byte[] hdr = new byte[TlFrame.BLE_PAYLOADLEN];
		

		   hdr[0] = 0x00;
		   hdr[0] |=  (byte)(frmeID_b765 <<5);
		   if(bHasMsgTypeByte_b4 == true)		
			   hdr[0] |=  0x10;
		   hdr[0] |= (byte)(subFrmCntOrInx_b21 << 1);
		   if(bIsSubFrmCnt_b0 == true)
			   hdr[0] |= 0x01;
	
		return hdr;
	}
	
	public static byte getFrameIdFromHeaderByte(byte byte0)
	{
		byte frmeID;
		frmeID    = (byte)((byte0 >> 5));
		// The mask undoes sign extension: byte 0xE0 is -32, -32 >> 5 is -1, and -1 & 7 gives 7.
		frmeID  &= 0x07;
		return frmeID;
	}
	
}
