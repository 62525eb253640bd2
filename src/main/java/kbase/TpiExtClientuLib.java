/*
 * Holds one shared JNA binding to the native tpiextclientu library, with the ftsclientu binding
 * created first.
 */
package kbase;

public interface TpiExtClientuLib extends com.sun.jna.Library {
	/**
	 * Declared before INSTANCE so that, by interface field order, ftsclientu is bound before
	 * tpiextclientu.
	 */
	FTSClientuLib ftsclientuLib = FTSClientuLib.INSTANCE;
	TpiExtClientuLib INSTANCE = PropertiesUtils.<TpiExtClientuLib> loadDll("tpiextclientu", TpiExtClientuLib.class);
}
