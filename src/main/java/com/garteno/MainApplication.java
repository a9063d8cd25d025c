/*
 * Sets up the blankj Utils with this app when the process starts, so later Utils.getApp calls such
 * as the one in OSSClient find it. It also gives React Native one host, whose only package makes a
 * MyReactModule for the context it is given.
 */
package com.garteno;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.garteno.reactnative.MyReactModule;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

      /**
       * Built once with the app and handed out by getReactNativeHost, so every caller gets the
       * same host.
       */
      private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
            @Override
            protected List<ReactPackage> getPackages() {
                  // The app's package: it registers MyReactModule.
                  return Collections.singletonList(reactContext -> Collections.singletonList(new MyReactModule(reactContext)));
            }
      };

      @Override
      public ReactNativeHost getReactNativeHost() {
            return mReactNativeHost;
      }

      @Override
      public void onCreate() {
            super.onCreate();
            Utils.init(this);
      }
}
