// React Native stand-in (a host, not rebuilt): onCreate loads the app's native modules; results
// go to their ActivityEventListeners.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactContext;

public abstract class ReactActivity extends Activity {
	private ReactContext reactContext;

	protected abstract String getMainComponentName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reactContext = ((ReactApplication) getApplication()).getReactNativeHost().getReactContext();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityEventListener listener : reactContext.activityEventListeners) {
			listener.onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
