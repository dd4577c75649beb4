/*
 * Runs five software countdown timers driven by a periodic tick from outside. Starting a timer
 * converts its millisecond period into ticks. Each tl_tmrTick decrements running timers and raises
 * a timeout flag when one reaches zero. tl_isTmrTimeout reads and clears that flag, so each expiry
 * is reported once. All methods share the instance lock.
 */
package com.zalvivan.aquaclean.bleapi.bleproxi;


public class TlTmr {

		public static final short  TL_TIMERCNT              = 5;

		public static final short  TL_TMRTXTRIGGERDATAFRM   = 0;
		public static final short  TL_TMRTXTRIGGERCTRLFRM   = 1;
		public static final short  TL_TMRRXDATATIMEOUT      = 2;
		public static final short  TL_TMRRXCTRLTIMEOUT      = 3;
		public static final short  TL_TMRRXACTIVITYTIMEOUT  = 4;

		public static final short  DFT_TXTRIGGERCTRLFRM_MS  = 100;
		public static final short  DFT_TXLATENCY_MS         = 100;
		public static final short  DFT_TXTIMEOUT_MS         = 100;
		public static final short  DFT_RXCTRLTIMEOUT_MS     = 100;
		public static final short  DFT_RXDATATIMEOUT_MS     = 800;
		public static final short  DFT_RXACTIVITYTIMEOUT_MS = 2000;
		public static final short  DFT_TXUNACKDFRAME_LIMIT  = 8;

		public static final short  MIN_TXLATENCY_MS         = 10;

		short  []  nTlTimer = new short[TL_TIMERCNT];
		boolean  []  bTlTimeOut = new boolean[TL_TIMERCNT];
		/**
		 * Used to convert milliseconds to ticks; every tl_tmrTick replaces it, and it is 50 until
		 * the first tick.
		 */
		short   nTmrTickPeriodMs=50;


		    public synchronized void tl_tmrStart(short  iTmr, short  nTmrPeriodMs)
		    {
		        // Integer division with a minimum of one tick: 800 ms at 50 ms gives 16 ticks, and
		        // 30 ms gives 1.
		        nTlTimer[iTmr] =(short) Math.max((nTmrPeriodMs / nTmrTickPeriodMs),1);
		        bTlTimeOut[iTmr] = false;
		    }

		    private synchronized void tl_tmrStop(short  iTmr)
		    {
		        nTlTimer[iTmr] =0;
		        bTlTimeOut[iTmr] = false;
		    }

		    public synchronized boolean tl_isTmrTimeout(short  iTmr)
		    {
		        boolean retval = bTlTimeOut[iTmr];
		        bTlTimeOut[iTmr] = false;
		        return retval;
		    }

		    protected synchronized void tl_forceTmrTimeout(short iTmr)
		    {
		        bTlTimeOut[iTmr] = true;
		        // Zeroing the count stops the countdown, so no second expiry follows.
		        nTlTimer[iTmr] = 0;
		    }

		    public synchronized boolean tl_didAnyTmrTimeout()
		    {
		    	boolean retVal = false;
		    	int i;
		        // Only inspects the flags and, unlike tl_isTmrTimeout, clears none.
		        for(i=0;i<TL_TIMERCNT;i++)
		        {
		            if (bTlTimeOut[i])
		        		retVal = true;
		        }

		        return retVal;
		    }

		    public synchronized void tl_tmrTick(short nTimerPeriodMs)
		    {
		    	int i;
		        nTmrTickPeriodMs = nTimerPeriodMs;

		        for(i=0; i<TL_TIMERCNT;i++)
		        {
		            // Stopped or expired timers hold 0 and are skipped, so a timer fires once per
		            // start.
		            if (nTlTimer[i]>0)
		            {
		                nTlTimer[i]--;
		                if (nTlTimer[i]==0)
		                    bTlTimeOut[i] = true;
		            }
		        }
		    }

		public synchronized  void tl_stopRxTimers()
		{
		        tl_tmrStop(TL_TMRRXDATATIMEOUT);
		        tl_tmrStop(TL_TMRRXCTRLTIMEOUT);
		        tl_tmrStop(TL_TMRRXACTIVITYTIMEOUT);
		}

		public synchronized  void tl_stopTxTimers()
		{
		        tl_tmrStop(TL_TMRTXTRIGGERDATAFRM);
		        tl_tmrStop(TL_TMRTXTRIGGERCTRLFRM);
		}


}
