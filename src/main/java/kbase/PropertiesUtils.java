package kbase;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the native client libraries. The folder they live in is read from kbase.properties on the
 * classpath (key dllPath); when it is empty, JNA searches for the library by name.
 */
public class PropertiesUtils {
	public static <T extends Library> T loadDll(String name, Class<T> type) {
		Properties props = new Properties();
		try (InputStream in = PropertiesUtils.class.getResourceAsStream("/kbase.properties")) {
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String dllPath = props.getProperty("dllPath", "").trim();
		if (dllPath.isEmpty()) {
			return Native.load(name, type);
		}
		return Native.load(new File(dllPath, System.mapLibraryName(name)).getAbsolutePath(), type);
	}
}
