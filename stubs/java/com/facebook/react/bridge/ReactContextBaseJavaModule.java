// React Native stand-in (a host, not rebuilt).
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
	/**
	 * The context is dropped, unlike React Native, which keeps it for getReactApplicationContext.
	 */
	public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
	}
}
