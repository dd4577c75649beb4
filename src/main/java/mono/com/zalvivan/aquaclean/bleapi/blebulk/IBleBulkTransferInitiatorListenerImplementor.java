/*
 * Relays seven callbacks from Java into managed code. The static initializer runs first and
 * registers each private native method with the Mono runtime, naming the managed invoker that
 * handles it. Each public callback then calls its native counterpart with the same arguments in
 * the same order. Constructing an instance ties it to a managed peer, and the reference list holds
 * objects that must stay reachable while this instance is.
 */
package mono.com.zalvivan.aquaclean.bleapi.blebulk;

public class IBleBulkTransferInitiatorListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.zalvivan.aquaclean.bleapi.blebulk.IBleBulkTransferInitiatorListener
{
	public static final String __md_methods;
	static {
		// Worked example: (Ljava/lang/String;Ljava/lang/String;I[B)V decodes as two Strings, an
		// int and a byte array with a void return, matching onDeviceScan; the name and signature
		// in each entry must match the private native declaration below for the binding to apply.
		__md_methods = 
			"n_onConnect:(Ljava/lang/String;)V:GetOnConnect_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onDeviceScan:(Ljava/lang/String;Ljava/lang/String;I[B)V:GetOnDeviceScan_Ljava_lang_String_Ljava_lang_String_IarrayBHandler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onDeviceScanError:(Ljava/lang/String;)V:GetOnDeviceScanError_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onDisconnect:(Ljava/lang/String;)V:GetOnDisconnect_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onEndOfScan:()V:GetOnEndOfScanHandler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onRegistered:(Ljava/lang/String;)V:GetOnRegistered_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"n_onServiceDiscovered:(Ljava/lang/String;Z)V:GetOnServiceDiscovered_Ljava_lang_String_ZHandler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerInvoker, AcProAndroidBLE\n" +
			"";
		mono.android.Runtime.register ("Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerImplementor, AcProAndroidBLE", IBleBulkTransferInitiatorListenerImplementor.class, __md_methods);
	}


	public IBleBulkTransferInitiatorListenerImplementor ()
	{
		super ();
		// The empty Object array matches the parameterless constructor; subclasses do not reach
		// this activation.
		if (getClass () == IBleBulkTransferInitiatorListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferInitiatorListenerImplementor, AcProAndroidBLE", "", this, new java.lang.Object[] {  });
	}


	public void onConnect (java.lang.String p0)
	{
		n_onConnect (p0);
	}

	private native void n_onConnect (java.lang.String p0);


	/**
	 * The four arguments are handed on with no check in Java, so a null p0, p1 or p3 is not
	 * rejected here.
	 */
	public void onDeviceScan (java.lang.String p0, java.lang.String p1, int p2, byte[] p3)
	{
		n_onDeviceScan (p0, p1, p2, p3);
	}

	private native void n_onDeviceScan (java.lang.String p0, java.lang.String p1, int p2, byte[] p3);


	public void onDeviceScanError (java.lang.String p0)
	{
		n_onDeviceScanError (p0);
	}

	private native void n_onDeviceScanError (java.lang.String p0);


	public void onDisconnect (java.lang.String p0)
	{
		n_onDisconnect (p0);
	}

	private native void n_onDisconnect (java.lang.String p0);


	public void onEndOfScan ()
	{
		n_onEndOfScan ();
	}

	private native void n_onEndOfScan ();


	public void onRegistered (java.lang.String p0)
	{
		n_onRegistered (p0);
	}

	private native void n_onRegistered (java.lang.String p0);


	/**
	 * The boolean p1 corresponds to the Z in this method's registered signature.
	 */
	public void onServiceDiscovered (java.lang.String p0, boolean p1)
	{
		n_onServiceDiscovered (p0, p1);
	}

	private native void n_onServiceDiscovered (java.lang.String p0, boolean p1);

	private java.util.ArrayList refList;
	/**
	 * refList is created only on the first add, so an instance that never receives a reference
	 * allocates no list.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing keeps the list object for later adds and does nothing if no reference was ever
	 * added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
