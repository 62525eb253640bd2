/*
 * Holds one shared JNA binding to the native ftsclientu library, built through
 * PropertiesUtils.loadDll.
 */
package kbase;

public interface FTSClientuLib extends com.sun.jna.Library {
	FTSClientuLib INSTANCE = PropertiesUtils.<FTSClientuLib> loadDll("ftsclientu", FTSClientuLib.class);
}
