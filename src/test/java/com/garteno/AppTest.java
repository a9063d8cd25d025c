/*
 * Drives MainActivity and MyReactModule end to end under Robolectric. start builds an activity and
 * takes the host's React context, call invokes a module method through that context and starts the
 * app on first use, and await pumps the main looper until the returned future completes.
 * Permission tests play the system's answer through AndPermission's PermissionActivity and inspect
 * the MaterialDialogs shown. The other tests check notifications, downloads from a loopback HTTP
 * server, uploads to the loopback OssServer, file picking and the TAI stub's scoring. The looper
 * has to be idled for posted work and dialogs to appear, which is why idle calls follow most
 * steps.
 */
package com.garteno;

import static android.Manifest.permission.*;
import static com.afollestad.materialdialogs.DialogAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.widget.*;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.garteno.reactnative.MyReactModule;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import me.rosuh.filepicker.FilePickerActivity;
import oss.OssServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Both storage permissions, in the order the result arrays in answer follow.
	 */
	private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
	/**
	 * Port of the first OssServer; 0 until then, which lets the system pick a free port.
	 */
	private static int ossPort;
	private final Application app = RuntimeEnvironment.getApplication();
	private final Path root = Environment.getExternalStorageDirectory().toPath();
	private Activity activity;
	/**
	 * Null until start or call runs; the host keeps one context, so later starts give the same
	 * object.
	 */
	private ReactContext js;

	/**
	 * Each call builds a new MainActivity but reuses the host's context, then idles so what the
	 * activity posted to the main looper runs before any assertion.
	 */
	private void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		js = ((ReactApplication) app).getReactNativeHost().getReactContext();
		idle();
	}

	/**
	 * idleFor advances the looper's clock by one second and runs everything due by then, so posts
	 * delayed up to a second run too.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Sets what shouldShowRequestPermissionRationale reports for both storage permissions, which
	 * decides which of the app's dialogs follows a request or a denial.
	 */
	private void rationale(boolean show) {
		for (String permission : STORAGE) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
	}

	/** Plays the system's answer to the storage request that AndPermission started. */
	private void answer(boolean grant) {
		Activity system = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Grants are recorded before the result arrives, so any permission check made while it is
		// handled already sees them.
		if (grant) shadowOf(app).grantPermissions(STORAGE);
		// The result ints 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, one for each
		// entry of STORAGE.
		system.onRequestPermissionsResult(1, STORAGE, new int[] {grant ? 0 : -1, grant ? 0 : -1});
		// Cleared so a later getNextStartedActivity check sees only what the app starts after the
		// answer.
		shadowOf(app).clearNextStartedActivities();
		idle();
	}

	/**
	 * The latest dialog Robolectric saw, or null when none was shown; the cast assumes the app's
	 * dialogs are MaterialDialogs.
	 */
	private MaterialDialog dialog() {
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Starts the app lazily, so a test can begin with call. The future is the one the stub context
	 * completes from the module's promise.
	 */
	private CompletableFuture<Object> call(String method, Object... args) {
		if (js == null) start();
		return js.call("MyReactModule", method, args);
	}

	/**
	 * Polls up to 1000 times, 10 ms apart, about ten seconds in all, and idles the main looper
	 * each time so work the module posted there runs. get with a zero timeout then throws
	 * TimeoutException if the promise is still open and ExecutionException if it was rejected.
	 */
	private Object await(CompletableFuture<Object> promise) throws Exception {
		for (int i = 0; i < 1000 && !promise.isDone(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return promise.get(0, TimeUnit.SECONDS);
	}

	/**
	 * Returns the rejection text, which the stub context builds as code, colon and message, for
	 * example fail followed by the module's message.
	 */
	private String rejection(CompletableFuture<Object> promise) {
		return assertThrows(ExecutionException.class, () -> await(promise)).getCause().getMessage();
	}

	@Test
	public void startRegistersMyReactModuleAndCommentChannel() {
		// The channel must already exist after start alone, before any notification is shown.
		start();
		assertTrue(js.nativeModules.get("MyReactModule") instanceof MyReactModule);
		NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("commentChannel");
		assertEquals("评论提醒", channel.getName());
		assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
		assertTrue(channel.shouldShowLights() && channel.getLightColor() == Color.RED && channel.canShowBadge());
	}

	@Test
	public void storageGrantedOrPlainlyDeniedShowsNothing() {
		shadowOf(app).grantPermissions(STORAGE);
		start();
		// Null means the app started no AndPermission request activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		// The rationale flag is set only after this start, so the app asks straight away.
		// Answering no while the flag is true counts as an ordinary denial and shows no dialog.
		shadowOf(app).denyPermissions(STORAGE);
		start();
		rationale(true);
		answer(false);
		assertNull(dialog());
	}

	@Test
	public void rationaleAndAlwaysDeniedDialogs() {
		// With the flag set before start, the app first shows its rationale dialog instead of
		// asking.
		rationale(true);
		start();
		assertEquals("权限被拒绝", dialog().getTitleView().getText().toString());
		// The positive button goes on with the request, so a PermissionActivity intent is queued.
		dialog().getActionButton(POSITIVE).performClick();
		assertNotNull(shadowOf(app).getNextStartedActivity());
		// A second activity shows the rationale again; its negative button cancels the request, so
		// nothing is started.
		start();
		dialog().getActionButton(NEGATIVE).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		// After that cancel, clearing the flag and idling leaves another dialog as the latest one;
		// its negative button closes it and starts nothing.
		rationale(false);
		idle();
		MaterialDialog settings = dialog();
		assertEquals("如果你拒绝存储权限，你可能就不能发文章啦", settings.getContentView().getText().toString());
		settings.getActionButton(NEGATIVE).performClick();
		assertFalse(settings.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// A denial while the flag is false counts as permanent. Positive starts PermissionActivity
		// again, which opens the app's details page in system Settings for a result.
		start();
		answer(false);
		dialog().getActionButton(POSITIVE).performClick();
		Activity system = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		Intent page = shadowOf(system).getNextStartedActivityForResult().intent;
		// Action and data are compared as one string; package:com.garteno is the Uri of the app's
		// own package.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.garteno", page.getAction() + " " + page.getData());
		// Coming back from Settings, even cancelled, finishes the PermissionActivity.
		shadowOf(system).receiveResult(page, Activity.RESULT_CANCELED, null);
		assertTrue(system.isFinishing());
	}

	@Test
	public void showNotificationThenClickIt() throws Exception {
		// The promise resolves with null straight away, so a plain get without idling is enough.
		assertNull(call("showNotification", "新评论", "有人评论了你的文章", "uuid-1").get(1, TimeUnit.SECONDS));
		ShadowNotificationManager manager = shadowOf(app.getSystemService(NotificationManager.class));
		// Right after the call two notifications are posted; after three seconds of looper time
		// one is cancelled, leaving the one with id 11.
		assertEquals(2, manager.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, manager.size());
		Notification shown = manager.getNotification(11);
		Bundle text = shown.extras;
		// Joined into one string so a single assertion covers the channel, title and text.
		assertEquals("commentChannel 新评论 有人评论了你的文章", shown.getChannelId() + " " + text.get(Notification.EXTRA_TITLE) + " " + text.get(Notification.EXTRA_TEXT));
		// Sending the content intent cancels the notification and emits a notification event whose
		// type is the third argument given to showNotification.
		shown.contentIntent.send();
		idle();
		assertEquals(0, manager.size());
		assertEquals(Map.of("type", "uuid-1"), js.events("notification").poll());
		// No assertion follows: the test passes as long as the tap with no React context throws
		// nothing.
		MyReactModule.reactContext = null; // a tap after the app's process was killed
		shown.contentIntent.send();
		idle();
	}

	@Test
	public void downloadImageSavesIntoGarteNoOrRejects() throws Exception {
		// Port 0 lets the system pick a free loopback port. Only /a.png is served, with three
		// bytes, so any other path gets HttpServer's 404.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/a.png", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] {1, 2, 3});
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		String path = (String) await(call("downloadImage", url + "/a.png", "a.png"));
		// The file lands in a GarteNo folder at the root of external storage, named by the second
		// argument.
		assertEquals(root + "/GarteNo/a.png", path);
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(Paths.get(path)));
		// The last broadcast must be a media scanner request for the saved file; filterEquals
		// compares action and data, not extras.
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
		assertTrue(scan.filterEquals(broadcasts.get(broadcasts.size() - 1)));
		// The 404 for b.png makes the download reject with code fail.
		assertEquals("fail: 保存失败", rejection(call("downloadImage", url + "/b.png", "b.png")));
		server.stop(0);
	}

	/** The SDK's client is made once: each stand-in server takes the first one's port. */
	private HttpServer ossServer(Path data) throws Exception {
		// The first call passes port 0 and records the port chosen; later calls reuse it.
		HttpServer server = OssServer.start(ossPort, data);
		ossPort = server.getAddress().getPort();
		// The property only matters before the first upload, when getOSS reads it.
		System.setProperty("oss.endpoint", "http://127.0.0.1:" + ossPort);
		return server;
	}

	@Test
	public void uploadOSSSendsProgressAndStoresTheFile() throws Exception {
		Path bucket = Files.createDirectories(Files.createTempDirectory("oss").resolve("bucket"));
		HttpServer server = ossServer(bucket.getParent());
		// 20000 random bytes, enough for the SDK to report progress more than once, which the
		// first-and-last comparison below depends on.
		byte[] bytes = new byte[20000];
		new Random().nextBytes(bytes);
		Path file = Files.write(root.resolve("up.bin"), bytes);
		// Resolves with the text Success once the SDK's onSuccess has run.
		assertEquals("Success", await(call("uploadOSS", file.toString(), "up.bin", "bucket")));
		assertArrayEquals(bytes, Files.readAllBytes(bucket.resolve("up.bin")));
		// Copied into a list because the queue gives no access by index.
		List<Object> progress = new ArrayList<>(js.events("ossProgress"));
		// The last ossProgress event carries 100, as a string, under the key progress.
		assertEquals(Map.of("progress", "100"), progress.get(progress.size() - 1));
		assertNotEquals(progress.get(0), progress.get(progress.size() - 1));
		server.stop(0);
	}

	@Test
	public void uploadOSSRejectsMissingBucketAndUnreachableEndpoint() throws Exception {
		HttpServer server = ossServer(Files.createTempDirectory("oss"));
		String file = Files.write(root.resolve("up.bin"), new byte[100]).toString();
		// The missing bucket gets OssServer's 404, and the module rejects with code msg and the
		// service's raw XML body as the message.
		String missing = rejection(call("uploadOSS", file, "up.bin", "nobucket"));
		assertTrue(missing, missing.startsWith("msg: <?xml") && missing.contains("<Code>NoSuchBucket</Code>"));
		// With the server stopped, the same call fails to connect, a client-side error. It is
		// still rejected with code msg and names the port the client keeps.
		server.stop(0);
		String unreachable = rejection(call("uploadOSS", file, "up.bin", "nobucket"));
		assertTrue(unreachable, unreachable.startsWith("msg: Failed to connect to /127.0.0.1:" + ossPort));
	}

	/** Opens the picker that pickLocalFile asked for: a.mp3 tapped, or back. */
	private void pick(boolean tapAudio) throws Exception {
		// The request comes from the module's call thread, so this waits up to 100 times 20 ms,
		// two seconds in all, for it to appear.
		for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) Thread.sleep(20);
		Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
		ListView list = (ListView) shadowOf(picker).getContentView();
		// The list must begin and end with a.mp3 and sub, in either order, since listFiles gives
		// no fixed order.
		assertEquals(Set.of("a.mp3", "sub"), Set.of(list.getItemAtPosition(0), list.getItemAtPosition(list.getCount() - 1)));
		// Taps whichever of the two positions holds a.mp3.
		if (tapAudio) shadowOf(list).performItemClick(list.getItemAtPosition(0).equals("a.mp3") ? 0 : 1);
		else picker.onBackPressed();
		// The picker's result code is handed back to MainActivity with no data intent; the picked
		// path travels through FilePickerManager's data list instead.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), null);
		idle();
	}

	@Test
	public void pickLocalFileResolvesTheTappedAudioFileOrShowsToast() throws Exception {
		// 42 bytes, so the fileSize the promise resolves with can be checked.
		Files.write(root.resolve("a.mp3"), new byte[42]);
		Files.write(root.resolve("b.txt"), new byte[1]);
		Files.createDirectory(root.resolve("sub"));
		CompletableFuture<Object> picked = call("pickLocalFile");
		pick(true);
		// Both the path and the size come back as strings.
		assertEquals(Map.of("filePath", root + "/a.mp3", "fileSize", "42"), await(picked));
		picked = call("pickLocalFile");
		pick(false);
		// Backing out shows a toast and rejects with code cancel and the same text.
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
		assertEquals("啥都没选", toast.getText().toString());
		assertEquals("cancel: 啥都没选", rejection(picked));
	}

	@Test
	public void stopTAIOSendsScoreOrFailure() throws Exception {
		// How are you loses its spaces to become Howareyou, nine characters that are all letters,
		// so the stub scores 100 times 9 over 9, which is 100.0.
		assertEquals("成功", await(call("startTAIO", "How are you")));
		call("stopTAIO");
		// The result comes as a TAIOState event, about 200 ms after stop, from the stub's own
		// thread, so poll waits up to five seconds.
		Map<?, ?> state = (Map<?, ?>) js.events("TAIOState").poll(5, TimeUnit.SECONDS);
		assertEquals(List.of("成功", "100.0"), List.of(state.get("state"), state.get("suggestedScore")));
		assertTrue(state.get("audioUrl").toString().endsWith(".mp3"));
		// An empty sentence leaves the stub's param incomplete, so startTAIO rejects with code
		// error.
		assertEquals("error: 失败", rejection(call("startTAIO", "")));
		// Stopping with no open session gives error code 1, and only the failure state is sent,
		// with no score or audio URL.
		call("stopTAIO");
		assertEquals(Map.of("state", "失败"), js.events("TAIOState").poll(5, TimeUnit.SECONDS));
	}
}
