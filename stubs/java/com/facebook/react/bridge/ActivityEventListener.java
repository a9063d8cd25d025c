// React Native stand-in (a host, not rebuilt).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
