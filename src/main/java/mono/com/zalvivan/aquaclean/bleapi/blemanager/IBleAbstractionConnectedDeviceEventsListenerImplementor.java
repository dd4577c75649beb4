/*
 * Passes eight device-event callbacks from Java to managed code. Registration in the static
 * initializer binds each private native method to the managed invoker named in its entry. Each
 * public method then forwards its parameters in order to that native method and returns nothing.
 * Creating a direct instance activates its managed peer, and the reference list keeps objects
 * reachable while the peer needs them. No callback inspects or alters its arguments in Java.
 */
package mono.com.zalvivan.aquaclean.bleapi.blemanager;

public class IBleAbstractionConnectedDeviceEventsListenerImplementor
	implements
		mono.android.IGCUserPeer,
com.zalvivan.aquaclean.bleapi.blemanager.IBleAbstractionConnectedDeviceEventsListener
{
	public static final String __md_methods;
	static {
		// Worked example: (Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[BI)V reads as
		// three Strings, a byte array and an int with a void return, the shape of
		// onCharacteristicRead; Ljava/util/List; in the onServicesDiscovered entry is the
		// java.util.List interface, so any List implementation fits that slot.
		__md_methods = 
			"n_onCharacteristicChange:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[B)V:GetOnCharacteristicChange_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_arrayBHandler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionConnectedDeviceEventsListenerInvoker, AcProAndroidBLE\n" +
			"n_onCharacteristicRead:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[BI)V:GetOnCharacteristicRead_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_arrayBIHandler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionConnectedDeviceEventsListenerInvoker, AcProAndroidBLE\n" +
			"n_onCharacteristicWrite:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V:GetOnCharacteristicWrite_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionConnectedDeviceEventsListenerInvoker, AcProAndroidBLE\n" +
			"n_onConnectionStateEvent:(Ljava/lang/String;I)V:GetOnConnectionStateEvent_Ljava_lang_String_IHandler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionConnectedDeviceEventsListenerInvoker, AcProAndroidBLE\n" +
			"n_onIndicationEnabled:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V:GetOnIndicationEnabled_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionConnectedDeviceEventsListenerInvoker, AcProAndroidBLE\n" +
			"n_onNotificationDisabled:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V:GetOnNotificationDisabled_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionConnectedDeviceEventsListenerInvoker, AcProAndroidBLE\n" +
			"n_onNotificationEnabled:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V:GetOnNotificationEnabled_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Handler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionConnectedDeviceEventsListenerInvoker, AcProAndroidBLE\n" +
			"n_onServicesDiscovered:(Ljava/lang/String;Ljava/util/List;I)V:GetOnServicesDiscovered_Ljava_lang_String_Ljava_util_List_IHandler:Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionConnectedDeviceEventsListenerInvoker, AcProAndroidBLE\n" +
			"";
		mono.android.Runtime.register ("Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionConnectedDeviceEventsListenerImplementor, AcProAndroidBLE", IBleAbstractionConnectedDeviceEventsListenerImplementor.class, __md_methods);
	}


	public IBleAbstractionConnectedDeviceEventsListenerImplementor ()
	{
		super ();
		// Subclasses skip this activation; the empty argument array matches the parameterless
		// constructor.
		if (getClass () == IBleAbstractionConnectedDeviceEventsListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zalvivan.Aquaclean.Bleapi.Blemanager.IBleAbstractionConnectedDeviceEventsListenerImplementor, AcProAndroidBLE", "", this, new java.lang.Object[] {  });
	}


	/**
	 * p0 to p3 keep their order, the three Strings before the byte array, as in the registered
	 * signature.
	 */
	public void onCharacteristicChange (java.lang.String p0, java.lang.String p1, java.lang.String p2, byte[] p3)
	{
		n_onCharacteristicChange (p0, p1, p2, p3);
	}

	private native void n_onCharacteristicChange (java.lang.String p0, java.lang.String p1, java.lang.String p2, byte[] p3);


	public void onCharacteristicRead (java.lang.String p0, java.lang.String p1, java.lang.String p2, byte[] p3, int p4)
	{
		n_onCharacteristicRead (p0, p1, p2, p3, p4);
	}

	private native void n_onCharacteristicRead (java.lang.String p0, java.lang.String p1, java.lang.String p2, byte[] p3, int p4);


	/**
	 * This, onIndicationEnabled, onNotificationDisabled and onNotificationEnabled share one shape
	 * of three Strings and no return, so their entries differ only in method and handler names.
	 */
	public void onCharacteristicWrite (java.lang.String p0, java.lang.String p1, java.lang.String p2)
	{
		n_onCharacteristicWrite (p0, p1, p2);
	}

	private native void n_onCharacteristicWrite (java.lang.String p0, java.lang.String p1, java.lang.String p2);


	/**
	 * The int p1 is passed on without any range check in Java.
	 */
	public void onConnectionStateEvent (java.lang.String p0, int p1)
	{
		n_onConnectionStateEvent (p0, p1);
	}

	private native void n_onConnectionStateEvent (java.lang.String p0, int p1);


	public void onIndicationEnabled (java.lang.String p0, java.lang.String p1, java.lang.String p2)
	{
		n_onIndicationEnabled (p0, p1, p2);
	}

	private native void n_onIndicationEnabled (java.lang.String p0, java.lang.String p1, java.lang.String p2);


	public void onNotificationDisabled (java.lang.String p0, java.lang.String p1, java.lang.String p2)
	{
		n_onNotificationDisabled (p0, p1, p2);
	}

	private native void n_onNotificationDisabled (java.lang.String p0, java.lang.String p1, java.lang.String p2);


	public void onNotificationEnabled (java.lang.String p0, java.lang.String p1, java.lang.String p2)
	{
		n_onNotificationEnabled (p0, p1, p2);
	}

	private native void n_onNotificationEnabled (java.lang.String p0, java.lang.String p1, java.lang.String p2);


	/**
	 * p1 is a raw List, so the type of its elements is not checked in Java.
	 */
	public void onServicesDiscovered (java.lang.String p0, java.util.List p1, int p2)
	{
		n_onServicesDiscovered (p0, p1, p2);
	}

	private native void n_onServicesDiscovered (java.lang.String p0, java.util.List p1, int p2);

	/**
	 * A raw ArrayList of strong references: objects added here stay reachable for as long as this
	 * instance is.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Emptying the list ends the reachability it provided but keeps the list object; with no prior
	 * add this does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
