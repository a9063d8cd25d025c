// Stand-in for React Native's Arguments (the host, not rebuilt).
package com.facebook.react.bridge;

public class Arguments {
	public static WritableMap createMap() {
		return new WritableNativeMap();
	}
}
