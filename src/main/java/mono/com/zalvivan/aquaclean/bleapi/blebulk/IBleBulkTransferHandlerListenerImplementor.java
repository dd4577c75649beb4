/*
 * Forwards three Java listener callbacks to managed code: each public method passes its arguments
 * unchanged to a private native method, which the static initializer registers with the Mono
 * runtime before any instance exists.
 */
package mono.com.zalvivan.aquaclean.bleapi.blebulk;

public class IBleBulkTransferHandlerListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.zalvivan.aquaclean.bleapi.blebulk.IBleBulkTransferHandlerListener
{
	public static final String __md_methods;
	static {
		// Entries are newline-terminated and colon-separated: native method, JVM signature,
		// handler getter, then managed invoker type and assembly; ([B)V takes one byte array and
		// returns nothing.
		__md_methods = 
			"n_onConnect:()V:GetOnConnectHandler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferHandlerListenerInvoker, AcProAndroidBLE\n" +
			"n_onDisconnect:()V:GetOnDisconnectHandler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferHandlerListenerInvoker, AcProAndroidBLE\n" +
			"n_onReceivedData:([B)V:GetOnReceivedData_arrayBHandler:Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferHandlerListenerInvoker, AcProAndroidBLE\n" +
			"";
		mono.android.Runtime.register ("Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferHandlerListenerImplementor, AcProAndroidBLE", IBleBulkTransferHandlerListenerImplementor.class, __md_methods);
	}


	public IBleBulkTransferHandlerListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class activates its managed peer here; subclasses skip
		// the call.
		if (getClass () == IBleBulkTransferHandlerListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zalvivan.Aquaclean.Bleapi.Blebulk.IBleBulkTransferHandlerListenerImplementor, AcProAndroidBLE", "", this, new java.lang.Object[] {  });
	}


	public void onConnect ()
	{
		n_onConnect ();
	}

	private native void n_onConnect ();


	public void onDisconnect ()
	{
		n_onDisconnect ();
	}

	private native void n_onDisconnect ();


	public void onReceivedData (byte[] p0)
	{
		n_onReceivedData (p0);
	}

	private native void n_onReceivedData (byte[] p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add, and repeated adds of one object are all kept until
	 * monodroidClearReferences empties it.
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
