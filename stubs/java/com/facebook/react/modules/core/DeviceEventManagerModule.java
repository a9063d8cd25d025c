// Stand-in for React Native's DeviceEventManagerModule (the host, not rebuilt): emit hands the
// event to the JavaScript side (ReactContext.events).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
	public interface RCTDeviceEventEmitter {
		void emit(String eventName, Object data);
	}
}
