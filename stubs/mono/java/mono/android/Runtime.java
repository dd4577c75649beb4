/*
 * Stand-in for the Mono runtime of the managed app, which can't run here. register binds each
 * "n_name:signature:..." line of a peer's __md_methods to the native method of that name and JNI
 * signature, as the real runtime does, through the JNI library built from ../native/monoruntime.c.
 * A bound call reaches invoke, the stand-in's managed side, which records the peer, the method
 * name and the arguments as received.
 */
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Runtime
{
	public static final class Call
	{
		public final Object peer;
		public final String method;
		public final Object[] args;

		Call (Object peer, String method, Object[] args)
		{
			this.peer = peer;
			this.method = method;
			this.args = args;
		}
	}

	/** Every call that reached the managed side, in order. */
	public static final List<Call> calls = Collections.synchronizedList (new ArrayList<Call> ());

	static {
		System.loadLibrary ("monoruntime");
	}

	/**
	 * Unlike Mono's runtime, this ignores managedType and everything after the second colon of
	 * each line, and binds the natives to a JNI library instead of to managed handlers.
	 */
	public static void register (String managedType, Class<?> type, String methods)
	{
		List<String> names = new ArrayList<String> ();
		List<String> signatures = new ArrayList<String> ();
		for (String line : methods.split ("\n")) {
			if (line.isEmpty ())
				continue;
			String[] fields = line.split (":");
			names.add (fields [0]);
			signatures.add (fields [1]);
		}
		registerNatives (type, names.toArray (new String [0]), signatures.toArray (new String [0]));
	}

	/** Throws NoSuchMethodError, as RegisterNatives does, for a line that names no such native. */
	private static native void registerNatives (Class<?> type, String[] names, String[] signatures);

	/** Called by every bound native, with the arguments boxed. */
	static void invoke (Object peer, String method, Object[] args)
	{
		calls.add (new Call (peer, method, args));
	}
}
