package com.garteno;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.react.ReactApplication;
import com.garteno.reactnative.MyReactModule;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void rationale(boolean show) {
		for (String permission : STORAGE) {
			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
		}
	}

	/** Plays the system's answer to the request that AndPermission started. */
	private PermissionActivity answer(boolean grant) {
		PermissionActivity system = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		if (grant) shadowOf(app).grantPermissions(STORAGE);
		system.onRequestPermissionsResult(1, STORAGE, new int[] {grant ? 0 : -1, grant ? 0 : -1});
		shadowOf(app).clearNextStartedActivities();
		idle();
		return system;
	}

	private MaterialDialog dialog() {
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void startRegistersMyReactModule() {
		start();
		assertTrue(((ReactApplication) app).getReactNativeHost().getReactContext().nativeModules.get("MyReactModule") instanceof MyReactModule);
	}

	@Test
	public void startCreatesCommentChannel() {
		start();
		NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("commentChannel");
		assertEquals("评论提醒", channel.getName());
		assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
		assertTrue(channel.shouldShowLights() && channel.canShowBadge());
		assertEquals(Color.RED, channel.getLightColor());
	}

	@Test
	public void storageRequestGrantedOrPlainlyDeniedShowsNothing() {
		shadowOf(app).grantPermissions(STORAGE);
		start();
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(app).denyPermissions(STORAGE);
		start();
		answer(true);
		assertNull(dialog());
		shadowOf(app).denyPermissions(STORAGE);
		start();
		rationale(true);
		answer(false);
		assertNull(dialog());
	}

	@Test
	public void rationaleResumesOrCancelsTheRequest() {
		rationale(true);
		start();
		assertEquals("权限被拒绝", dialog().getTitleView().getText().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		assertNotNull(shadowOf(app).getNextStartedActivity());
		start();
		MaterialDialog rationale = dialog();
		rationale.getActionButton(DialogAction.NEGATIVE).performClick();
		idle();
		assertSame(rationale, dialog());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void alwaysDeniedOffersTheSettingsPage() {
		start();
		answer(false);
		MaterialDialog settings = dialog();
		assertEquals("如果你拒绝存储权限，你可能就不能发文章啦", settings.getContentView().getText().toString());
		settings.getActionButton(DialogAction.NEGATIVE).performClick();
		assertFalse(settings.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		start();
		answer(false);
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		PermissionActivity system = answerSettings();
	}

	private PermissionActivity answerSettings() {
		PermissionActivity system = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		Intent page = shadowOf(system).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
		assertEquals("package:com.garteno", page.getDataString());
		shadowOf(system).receiveResult(page, 0, null);
		idle();
		assertTrue(system.isFinishing());
		return system;
	}
}
