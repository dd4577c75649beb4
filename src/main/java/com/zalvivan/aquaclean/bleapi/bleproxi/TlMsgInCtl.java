/*
 * Tracks the receive side of one message: expected and received length, frame counts, a bitmap of
 * acknowledged frames and a 256-byte data buffer. reset zeroes every field and clears both arrays
 * in place, so the instance can be reused.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;


public class TlMsgInCtl{
	short   nDataLen;
	short   nRxLen;
	short   nRxFrameCnt;
	short   nRxUnackdFrameCount;
	byte	 [] vRxAckdFrameBitmask = new byte[TlFrame.ACKBITMAPSIZE];
	boolean	bRxHasMsgTypeByte;
	short   nRxState;
	short   nRxErr;
	byte []	vData = new byte[TlConst.TL_MAXMSGLEN];

	public TlMsgInCtl(){
	}
	
	public void reset()
	{
	    this.nDataLen = 0;
	    this.nRxLen = 0;
	    this.nRxFrameCnt = 0;
	    this.nRxUnackdFrameCount = 0;
	    
	    for(int i=0; i<TlFrame.ACKBITMAPSIZE; i++)
	    	this.vRxAckdFrameBitmask[i] = 0;
	    
	    this.bRxHasMsgTypeByte = false;
	    this.nRxState = 0;
	    this.nRxErr = 0;
	      for(int i=0;i<TlConst.TL_MAXMSGLEN; i++)
	    	  this.vData[i] = 0;
	}
}
