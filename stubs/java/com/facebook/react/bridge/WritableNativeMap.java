// React Native stand-in (a host, not rebuilt).
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap extends HashMap<String, String> implements WritableMap {
	public void putString(String key, String value) {
		put(key, value);
	}
}
