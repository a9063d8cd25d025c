// Stand-in for React Native's ReactApplication (the host, not rebuilt).
package com.facebook.react;

public interface ReactApplication {
	ReactNativeHost getReactNativeHost();
}
