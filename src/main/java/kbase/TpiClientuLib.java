/*
 * Holds one shared JNA binding to the native tpiclientu library, built after the ftsclientu
 * binding.
 */
package kbase;

public interface TpiClientuLib extends com.sun.jna.Library {
	/**
	 * Interface fields are initialized in textual order, so reading FTSClientuLib.INSTANCE here
	 * creates the ftsclientu binding before INSTANCE below loads tpiclientu; moving this line
	 * below INSTANCE reverses that order.
	 */
	FTSClientuLib ftsclientuLib = FTSClientuLib.INSTANCE;

	TpiClientuLib INSTANCE = PropertiesUtils.<TpiClientuLib> loadDll("tpiclientu", TpiClientuLib.class);
}
