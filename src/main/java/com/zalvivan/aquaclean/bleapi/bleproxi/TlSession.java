/*
 * Keeps per-connection statistics: saturating counts of valid frames and messages, and a detected
 * connection interval that is reported only after it repeats.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;



public class TlSession{

    public static final short INFODATATXCNT = 10;
	private static final short SESS_CONN_INTERVAL_VALID_CNT = 3;

	private short nDetConnInterval;
	private short nDetConnIntervalEqualCnt;

	public InfoFrameData1 info1Data = new InfoFrameData1();

	public short nRxValidFrmCnt;
    public short nRxValidMsgCnt;
	public short nTxValidMsgCnt;
	public short nInfoDataTxCnt;

	private short remoteInfoType;
	
	public void tl_updateDetConnInterval(short nConnInterval, short minInt, short maxInt)
	{
		// Values outside [minInt, maxInt] are ignored. A repeat raises the count, capped at 100; a
		// new value restarts the count at 1.
		if ((nConnInterval >= minInt) && (nConnInterval <= maxInt))
		{
		    if (nConnInterval == nDetConnInterval)
		    {
		        if (nDetConnIntervalEqualCnt < 100)
		            nDetConnIntervalEqualCnt++;
		    }
		    else
		    {
		        nDetConnInterval = nConnInterval;
		        nDetConnIntervalEqualCnt = 1;
		    }
		}
	}

	/**
	 * Returns the interval once it has been seen at least 3 times in a row within range, otherwise
	 * 50: the sequence 30,30,30 gives 30, while 30,30 gives 50.
	 */
	public short tl_getDetConnConnInterval(short minInt, short maxInt)
	{
		if((nDetConnInterval >= minInt && nDetConnInterval <= maxInt) &&
				nDetConnIntervalEqualCnt >= SESS_CONN_INTERVAL_VALID_CNT
		)
		    return nDetConnInterval;

		return 50;
	}

	private void tl_incrementRxValidFrameCnt()
	{
		// Stops at 255 rather than counting further.
		if (nRxValidFrmCnt < 0xff)
			nRxValidFrmCnt++;
	}

	protected void tl_incrementRxValidMsgCnt()
	{
		if (nRxValidMsgCnt < 0xff)
			nRxValidMsgCnt++;
	}

	protected void tl_incrementTxValidMsgCnt()
	{
		if (nTxValidMsgCnt < 0xff)
			nTxValidMsgCnt++;
	}

	private boolean tl_isValidSession()
	{
		return (nRxValidMsgCnt>0);
	}

	/**
	 * nInfoDataTxCnt, info1Data and remoteInfoType are not cleared here.
	 */
	public void tl_clearSessionData()
	{
		nRxValidFrmCnt = 0;
		nRxValidMsgCnt = 0;
		nTxValidMsgCnt = 0;
		nDetConnInterval = 0;
		nDetConnIntervalEqualCnt = 0;
	}

}
