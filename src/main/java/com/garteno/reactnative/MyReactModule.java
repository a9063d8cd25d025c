/*
 * Native module that gives the JS side file upload, notifications, image saving, an audio-file
 * picker and speech evaluation. Each method settles a Promise, and some also push events through
 * sendEvent. The static reactContext is set when the module is constructed and is shared with
 * NotificationClickReceiver so it can emit events. pickLocalFile launches a picker and then waits
 * on fileQueue, which only the activity-result listener fills, so both must use request code
 * 10401. startTAIO begins recording on the shared evaluation object, and stopTAIO ends it and
 * attaches the listener that sends "TAIOState" events.
 */
package com.garteno.reactnative;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.garteno.NotificationClickReceiver;
import com.garteno.R;
import com.garteno.utils.oss.OSSClient;
import com.garteno.utils.oss.UploadCallback;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.AudioFileType;

import org.jetbrains.annotations.NotNull;

public class MyReactModule extends ReactContextBaseJavaModule {

	/**
	 * One evaluation object per module instance, so startTAIO and stopTAIO act on the same
	 * recording.
	 */
	private  TAIOralEvaluation oral = new TAIOralEvaluation();
	public static String TAG = "MyReactModule" ;
	/**
	 * Static so NotificationClickReceiver can reach it. It is null until this module is
	 * constructed, and each construction overwrites it.
	 */
	public static ReactContext reactContext;
	/**
	 * Capacity one: it carries a single picker result from the listener to the waiting
	 * pickLocalFile. ArrayBlockingQueue.add throws when the queue is full, so each result must be
	 * taken before the next is added.
	 */
	ArrayBlockingQueue<String> fileQueue = new ArrayBlockingQueue<>(1);

	public MyReactModule(ReactApplicationContext reactContext) {
		super(reactContext);
		this.reactContext = reactContext;
		// mActivityEventListener is declared further down, but as a field initializer it is
		// already set when this constructor body runs.
		reactContext.addActivityEventListener(mActivityEventListener);
	}

	/**
	 * Looks up the JS device event emitter on the given context and emits eventName with params,
	 * so the context passed in must not be null.
	 */
	public static void sendEvent(ReactContext reactContext,
												String eventName,
												@Nullable WritableMap params) {
		Log.d(TAG, "reactContext: " + reactContext);
		reactContext
						.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
						.emit(eventName, params);
	}

	/**
	 * js 必调用
	 */
	@Override
	public String getName() {
		return "MyReactModule";
	}
	@ReactMethod
	public void uploadOSS(String imgPath, String upLoadFileName, String bucketName, Promise promise){
		OSSClient.uploadFile(imgPath, upLoadFileName, bucketName, new UploadCallback() {
			@Override
			public void onProgressListener(PutObjectRequest request, long currentSize, long totalSize) {
				//上传进度
				WritableMap writableMap = Arguments.createMap();
				// Multiplying before dividing keeps whole percents in long arithmetic. For
				// example, 512 of 2048 bytes gives 51200 / 2048 = 25, sent as the string "25".
				int percent = (int) (currentSize * 100 / totalSize);
				writableMap.putString("progress", percent+"");
				sendEvent(reactContext, "ossProgress", writableMap);
			}

			@Override
			public void onSuccessListener(PutObjectRequest request, PutObjectResult result) {
				promise.resolve("Success");
			}

			@Override
			public void onFailListener(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				// The service error is used when both errors are present; with neither, a generic
				// network-error message is used.
				if (serviceException != null) {
					promise.reject("msg", serviceException.getRawMessage());
				} else if (clientException != null) {
					promise.reject("msg", clientException.getMessage());
				}else {
					promise.reject("msg", "网络错误");
				}
			}
		});
	}

	/**
	 * Shared id for the notifications this module posts. A new post replaces the previous untagged
	 * one, and NotificationClickReceiver cancels by this id.
	 */
	public static int notifyId = 11;
	@ReactMethod
	public void showNotification(String title, String content, String uuid, Promise promise){
		Log.d(TAG, "showNotification: "+title+"/"+content+"/"+uuid);
		// Tag plus id identify a notification separate from the untagged one with the same id,
		// e.g. tag "11notification" with id 11.
		final String notificationTag = notifyId+"notification";
		NotificationManager notificationManager = (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(reactContext, "commentChannel");
		}else{
			builder = new Notification.Builder(reactContext);
		}
		Intent intent = new Intent(reactContext, NotificationClickReceiver.class);
		intent.putExtra("type", uuid);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap delivers the uuid of the latest notification.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(reactContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.mipmap.ic_launcher_round);
		builder.setLargeIcon(BitmapFactory.decodeResource(reactContext.getResources(), R.mipmap.ic_launcher));
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setVisibility(Notification.VISIBILITY_PUBLIC);
		}
		builder.setContentTitle(title);
		builder.setContentText(content);
		if (notificationManager != null) {
			// First post: the normal notification that stays in the tray until it is tapped or
			// replaced.
			notificationManager.notify(notifyId, builder.build());
		}
		/**
		 * 5.0及以上额外显示头部悬浮通知
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//在全屏意图中设置此通知以显示悬浮通知
			builder.setFullScreenIntent(null, true);
			if (notificationManager != null) {
				// Posting under the tag, with the full-screen flag set, keeps the heads-up copy
				// apart, so the timed cancel below removes only it and leaves the tray entry.
				notificationManager.notify(notificationTag, notifyId, builder.build());
				new Handler(Looper.getMainLooper()).postDelayed(() -> notificationManager.cancel(notificationTag, notifyId), 3000);  //显示三秒后取消悬浮通知
			}
		}
		// Resolves right after posting. When there is no NotificationManager nothing is shown, but
		// the promise still resolves.
		promise.resolve(null);
	}

	@ReactMethod
	public void downloadImage(String url, String fileName, Promise promise) {
		try {
			// get() blocks this thread until Glide has the file in its cache, or throws; the catch
			// turns any exception into a rejection.
			File file = Glide.with(reactContext)
							.load(url)
							.downloadOnly(1024,1024)
							.get();
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GarteNo/" + fileName ;
			// Returning true from the listener lets an existing file with the same name be
			// replaced.
			FileUtils.moveFile(file, new File(path), (src, dest) -> true);
			//扫描文件通知媒体库
			Uri data = Uri.fromFile(new File(path));
			Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
			// The broadcast makes the media scanner index the new file so galleries show it. The
			// promise resolves with the absolute path.
			reactContext.sendBroadcast(scanIntent);
			promise.resolve(path);
		} catch (Exception e) {
			e.printStackTrace();
			promise.reject("fail","保存失败");
		}
	}

	@ReactMethod
	public void pickLocalFile(Promise promise) {
		// Directories are kept so the user can browse into folders; among files, only audio types
		// pass.
		AbstractFileFilter filter = new AbstractFileFilter() {
			@NotNull
			@Override
			public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> files) {
				ArrayList<FileItemBeanImpl> resultArray = new ArrayList<>();
				for (FileItemBeanImpl bean : files) {
					if (bean.isDir() || (bean.getFileType() instanceof AudioFileType)) {
						resultArray.add(bean);
					}
				}
				return resultArray;
			}
		};
		// With maxSelectable(1), the listener only needs the first path.
		FilePickerManager.INSTANCE
						.from(ActivityUtils.getTopActivity())
						.maxSelectable(1)
						.filter(filter)
						.forResult(10401);
		// take() holds this thread until the activity-result listener adds a path or an empty
		// string.
		try {
			// 阻塞等待文件选择结果
			String filePath = fileQueue.take();
			// An empty string means nothing was picked.
			if (filePath.equals("")) {
				promise.reject("cancel", "啥都没选");
				return;
			}
			// The size is sent as a decimal string under "fileSize", next to the path.
			long fileSize = FileUtils.getFileLength(filePath);
			WritableMap writableMap = new WritableNativeMap();
			writableMap.putString("filePath", filePath);
			writableMap.putString("fileSize", fileSize+"");
			promise.resolve(writableMap);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
		@Override
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
			// Only results for the picker's request code 10401 are handled; other results are
			// ignored here.
			if (requestCode == 10401) {
				// On RESULT_OK the first selected path is queued. Any other result code shows a
				// toast and queues the empty string that pickLocalFile rejects as "cancel".
				if (resultCode == Activity.RESULT_OK) {
					List<String> paths = FilePickerManager.INSTANCE.obtainData();
					fileQueue.add(paths.get(0));
				} else {
					ToastUtils.showShort("啥都没选");
					fileQueue.add("");
				}
			}
		}
	};

	@ReactMethod
	public void startTAIO(String content, Promise promise){
		TAIOralEvaluationParam param = new TAIOralEvaluationParam();
		param.context = reactContext;
		param.appId = "YOUR_APP_ID";
		// Each started evaluation gets a fresh random session id.
		param.sessionId = UUID.randomUUID().toString();
		//工作模式
		param.workMode = 1;
		//评测模式
		param.evalMode = 1;
		//储存模式
		param.storageMode = 1;
		//服务器类型
		param.serverType = 0;
		//文件类型
		param.fileType = 3;
		//分制
		param.scoreCoeff = 1.0;
		//句子
		param.refText = content;
		//密钥
		param.secretId = "YOUR_SECRET_ID";
		param.secretKey = "YOUR_SECRET_KEY";
		// This callback settles the promise: code 0 resolves, and any other code rejects. Scores
		// arrive later through the listener set in stopTAIO.
		oral.startRecordAndEvaluation(param, (TAIError taiError) -> {
			if (taiError.code == 0) {
				promise.resolve("成功");
			} else {
				promise.reject("error", "失败");
			}
		});
	}

	/**
	 * 这一个方法就是stop记录，
	 * 解析结果通过listener进行监听
	 */
	@ReactMethod
	public void stopTAIO(Promise promise){
		// The stop callback settles the promise. The outcome reaches JS as the "TAIOState" event
		// from the listener below.
		oral.stopRecordAndEvaluation((TAIError taiError) -> {
			if (taiError.code == 0) {
				promise.resolve("成功");
			} else {
				promise.reject("error", "失败");
			}
		});
		// On success, the event carries the audio URL and pronAccuracy as a string under
		// "suggestedScore". On error, only the failure state is sent.
		oral.setListener((TAIOralEvaluationData taiOralEvaluationData, TAIOralEvaluationRet taiOralEvaluationRet, TAIError taiError) -> {
			if (taiError.code != 0) {
				WritableMap writableMap = Arguments.createMap();
				writableMap.putString("state", "失败");
				sendEvent(reactContext, "TAIOState", writableMap);
			} else {
				WritableMap writableMap = Arguments.createMap();
				writableMap.putString("state", "成功");
				writableMap.putString("audioUrl", taiOralEvaluationRet.audioUrl);
				writableMap.putString("suggestedScore", taiOralEvaluationRet.pronAccuracy + "");
				sendEvent(reactContext, "TAIOState", writableMap);
			}
		});
	}
}
