// Stand-in for the Fabric SDK (not served by any registry here; it reports to a crash service that
// can't be had): the type of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
