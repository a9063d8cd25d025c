/*
 * Runs the app under Robolectric and prints three things: the storage request MainActivity starts,
 * or null if it starts none, the answer startTAIO gives for a sample sentence, and the TAIOState
 * event stopTAIO sends within five seconds.
 */
package com.garteno;

import static java.util.concurrent.TimeUnit.SECONDS;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("MainActivity asks for storage: " + Shadows.shadowOf(activity).getNextStartedActivity());
		ReactContext js = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactContext();
		System.out.println("startTAIO resolved " + js.call("MyReactModule", "startTAIO", "How are you").get(5, SECONDS));
		js.call("MyReactModule", "stopTAIO");
		System.out.println("TAIOState: " + js.events("TAIOState").poll(5, SECONDS));
	}
}
