// React Native stand-in (a host, not rebuilt).
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
	public ReactApplicationContext(Context base) {
		super(base);
	}
}
