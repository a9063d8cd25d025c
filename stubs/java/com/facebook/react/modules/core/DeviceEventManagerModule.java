// React Native stand-in (a host, not rebuilt): emit hands the event to ReactContext.events.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
	public interface RCTDeviceEventEmitter {
		void emit(String eventName, Object data);
	}
}
