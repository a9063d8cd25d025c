/*
 * Starts the React Native host screen. Each time it is created, it asks for storage permission and
 * registers the notification channel that the native module posts to. Storage permission goes
 * through the permission library: RuntimeRationale explains a denial and can ask again. A
 * permanent denial leads to a dialog that can open the app's settings page. The channel id
 * "commentChannel" is shared with MyReactModule.showNotification, which names it when building
 * notifications on Android O and later.
 */
package com.garteno;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.react.ReactActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

public class MainActivity extends ReactActivity {

      Context context;
      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = this;
            checkPermission();
            setNotificationChannel();
      }

      @Override
      protected String getMainComponentName() {
            // React Native loads the JS component registered under this exact name, so it must
            // match the name the JS side registers.
            return "GarteNo";
      }

      public void checkPermission(){
            // A grant needs no action. A denial shows the settings dialog only when the library
            // reports a permission as permanently denied, because an ordinary denial can still be
            // asked again through the rationale dialog.
            AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                  @Override
                  public void onAction(List<String> permissions) {}
                })
                .onDenied(new Action<List<String>>() {
                  @Override
                  public void onAction(@NonNull List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, permissions)) {
                              showSettingDialog(MainActivity.this, permissions);
                        }
                  }
                }).start();
      }

      public void setNotificationChannel(){
            // Channels exist only from Android O on, and earlier versions post without one;
            // showNotification uses the same version check to choose its builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                  NotificationManager notifyManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                  NotificationChannel channel = new NotificationChannel("commentChannel","评论提醒", NotificationManager.IMPORTANCE_DEFAULT);
                  channel.enableLights(true); //开启通知指示灯
                  channel.setLightColor(Color.RED); //指示灯颜色
                  channel.setShowBadge(true); //允许在桌面图标上显示角标
                  if (notifyManager != null) {
                        notifyManager.createNotificationChannel(channel);  //创建通知渠道
                  }
            }
      }

      /**
       * The positive button opens the system settings page through setPermission, and the negative
       * button only closes the dialog.
       */
      public void showSettingDialog(Context context, final List<String> permissions) {
            new MaterialDialog.Builder(context)
                .title("权限被拒绝")
                .content("如果你拒绝存储权限，你可能就不能发文章啦")
                .positiveText("好的我给")
                .negativeText("我就不给")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setPermission();
                  }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                  @Override
                  public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                  }
                })
                .show();
      }
      private void setPermission() {
            // Opens the app's system settings page. The return callback does nothing, so the
            // permission is not checked again until the next onCreate.
            AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                  @Override
                  public void onAction() {

                  }
                })
                .start();
      }
}
