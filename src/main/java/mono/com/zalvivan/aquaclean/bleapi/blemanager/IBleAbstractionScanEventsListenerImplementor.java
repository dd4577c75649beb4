/*
 * Forwards three callbacks from Java to managed code, two with no arguments and one taking two
 * Strings, an int and a byte array. The static initializer registers the private native methods
 * with the Mono runtime, and each public method calls its native counterpart directly.
 */
package mono.com.zalvivan.aquaclean.bleapi.blemanager;

public class IBleAbstractionScanEventsListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstractionScanEventsListener
{
	public static final String __md_methods;
	static {
		// The two no-argument entries carry the signature ()V; the onDeviceScan descriptor lists
		// its parameters in the Java order.
		__md_methods = 
			"n_onAutoScanStop:()V:GetOnAutoScanStopHandler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionScanEventsListenerInvoker, AcProAndroidBLE\n" +
			"n_onDeviceScan:(Ljava/lang/String;Ljava/lang/String;I[B)V:GetOnDeviceScan_Ljava_lang_String_Ljava_lang_String_IarrayBHandler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionScanEventsListenerInvoker, AcProAndroidBLE\n" +
			"n_onDeviceScanFail:()V:GetOnDeviceScanFailHandler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionScanEventsListenerInvoker, AcProAndroidBLE\n" +
			"";
		mono.android.Runtime.register ("Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionScanEventsListenerImplementor, AcProAndroidBLE", IBleAbstractionScanEventsListenerImplementor.class, __md_methods);
	}


	public IBleAbstractionScanEventsListenerImplementor ()
	{
		super ();
		// Only direct instances activate the managed peer; subclasses skip this call.
		if (getClass () == IBleAbstractionScanEventsListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionScanEventsListenerImplementor, AcProAndroidBLE", "", this, new java.lang.Object[] {  });
	}


	public void onAutoScanStop ()
	{
		n_onAutoScanStop ();
	}

	private native void n_onAutoScanStop ();


	public void onDeviceScan (java.lang.String p0, java.lang.String p1, int p2, byte[] p3)
	{
		n_onDeviceScan (p0, p1, p2, p3);
	}

	private native void n_onDeviceScan (java.lang.String p0, java.lang.String p1, int p2, byte[] p3);


	public void onDeviceScanFail ()
	{
		n_onDeviceScanFail ();
	}

	private native void n_onDeviceScanFail ();

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add; duplicates are kept, and clearing empties it without
	 * discarding it.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
