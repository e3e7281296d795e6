package veltarex.sollania.broadcastreceivers;

/**
 * An empty class that declares no fields or methods.
 */
public class SystemBroadcastReceiverManager {
}
