/*
 * Tracks the send side of one message: length and bytes sent, frame count, an acknowledgement
 * bitmap, a counter for each of the 64 backlog frames, latency, an unacknowledged-frame limit and
 * a 256-byte data buffer.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;

public class TlMsgOutCtl {
	short   nDataLen;
	short   nTxLen;
	short   nTxFrameCnt;
	byte[]	vTxAckdFrameBitmask=new byte[TlFrame.ACKBITMAPSIZE];
	byte[]	vTxBackLogCtr= new byte[TlFrame.TXBACKLOGSIZE];
	short   nTxUnackdFrameLimit;
	boolean	bTxHasMsgTypeByte;
	short  	nTxState;
	short  	nTxLatencyMs;
	short	 nTxErr;
	short    nTxIdleIntervalCtr;
	byte[]	vData=new byte[TlConst.TL_MAXMSGLEN];
	
	public TlMsgOutCtl()
	{

	}
	/**
	 * Zeroes fields and clears the arrays in place; nTxIdleIntervalCtr keeps its value.
	 */
	public void reset()
	{
	    this.nDataLen = 0;
	    this.nTxLen = 0;
	    this.nTxFrameCnt = 0;
	    
	    for(int i=0; i<TlFrame.ACKBITMAPSIZE; i++)
	    	this.vTxAckdFrameBitmask[i] = 0;

	    for(int i=0; i<TlFrame.TXBACKLOGSIZE; i++)
	    	this.vTxBackLogCtr[i] = 0;
	    
	    this.nTxUnackdFrameLimit = 0;
	    this.bTxHasMsgTypeByte = false;
	    this.nTxState = 0;
	    this.nTxLatencyMs = 0;
	    this.nTxErr = 0;
	    
	      for(int i=0;i<TlConst.TL_MAXMSGLEN; i++)
	    	  this.vData[i] = 0;
	      
	}
}
