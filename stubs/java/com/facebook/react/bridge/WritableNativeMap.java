// Stand-in for React Native's WritableNativeMap (the host, not rebuilt).
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap extends HashMap<String, String> implements WritableMap {
	public void putString(String key, String value) {
		put(key, value);
	}
}
