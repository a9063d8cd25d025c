// React Native stand-in (a host, not rebuilt), also the JavaScript side: call runs a module's
// @ReactMethod off the main thread as React Native does; events(name) holds what was emitted.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;

public class ReactContext extends ContextWrapper {
	public final Map<String, NativeModule> nativeModules = new HashMap<>();
	public final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
	private final Map<String, BlockingQueue<Object>> events = new ConcurrentHashMap<>();

	public ReactContext(Context base) {
		super(base);
	}

	public void addActivityEventListener(ActivityEventListener listener) {
		activityEventListeners.add(listener);
	}

	/**
	 * The class argument is ignored and every request gets this queueing emitter, unlike React
	 * Native, which returns a proxy for the named JavaScript module.
	 */
	public DeviceEventManagerModule.RCTDeviceEventEmitter getJSModule(Class<?> jsModule) {
		return (eventName, data) -> events(eventName).add(data);
	}

	public BlockingQueue<Object> events(String eventName) {
		return events.computeIfAbsent(eventName, name -> new LinkedBlockingQueue<>());
	}

	/** Completes with the value resolved, or fails with "code: message" when rejected. */
	public CompletableFuture<Object> call(String moduleName, String methodName, Object... args) {
		CompletableFuture<Object> result = new CompletableFuture<>();
		Object[] withPromise = Arrays.copyOf(args, args.length + 1);
		withPromise[args.length] = new Promise() {
			public void resolve(Object value) {
				result.complete(value);
			}

			public void reject(String code, String message) {
				result.completeExceptionally(new Exception(code + ": " + message));
			}
		};
		NativeModule module = nativeModules.get(moduleName);
		for (Method method : module.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
				new Thread(() -> {
					try {
						method.invoke(module, withPromise);
					} catch (Exception e) {
						result.completeExceptionally(e);
					}
				}).start();
			}
		}
		return result;
	}
}
