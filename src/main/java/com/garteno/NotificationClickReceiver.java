/*
 * Handles a tap on the notification posted by MyReactModule.showNotification. It removes the
 * untagged notification with the shared id and forwards the "type" extra, which is the uuid given
 * to showNotification, to JS as a "notification" event with a "type" key.
 */
package com.garteno;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.garteno.reactnative.MyReactModule;

public class NotificationClickReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Only the untagged copy is cancelled here; the tagged heads-up copy is removed by its
            // own timer in showNotification.
            if (notificationManager != null)
                  notificationManager.cancel(MyReactModule.notifyId);
            String msg = intent.getStringExtra("type");

            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("type", msg);
            // MyReactModule.reactContext is null until the module is made in this process: no JS to tell.
            if (MyReactModule.reactContext != null)
                  MyReactModule.sendEvent(MyReactModule.reactContext, "notification", writableMap);
      }
}
