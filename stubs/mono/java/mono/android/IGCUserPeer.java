/*
 * Stand-in for the Mono runtime of the managed app, which can't run here: the interface that
 * every Java peer of a managed object implements.
 */
package mono.android;

public interface IGCUserPeer
{
	void monodroidAddReference (Object obj);
	void monodroidClearReferences ();
}
