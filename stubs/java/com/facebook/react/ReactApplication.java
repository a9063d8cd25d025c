// React Native stand-in (a host, not rebuilt).
package com.facebook.react;

public interface ReactApplication {
	ReactNativeHost getReactNativeHost();
}
