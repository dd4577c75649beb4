/*
 * Stand-in for the Mono runtime of the managed app, which can't run here. Activate stands for the
 * managed peer that the runtime creates for a Java object; it records the type and the object.
 */
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypeManager
{
	/** One entry per activation: { managed type name, Java object }. */
	public static final List<Object[]> activations = Collections.synchronizedList (new ArrayList<Object[]> ());

	/**
	 * Unlike Mono's, this ignores signature and parameterList and creates no managed peer.
	 */
	public static void Activate (String typeName, String signature, Object instance, Object[] parameterList)
	{
		activations.add (new Object[] { typeName, instance });
	}
}
