// Stand-in for React Native's WritableMap (the host, not rebuilt).
package com.facebook.react.bridge;

public interface WritableMap {
	void putString(String key, String value);
}
