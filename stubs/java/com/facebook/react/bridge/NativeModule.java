// Stand-in for React Native's NativeModule (the host, not rebuilt).
package com.facebook.react.bridge;

public interface NativeModule {
	String getName();
}
