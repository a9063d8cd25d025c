/*
 * Starts an asynchronous upload of a local file to an OSS bucket through one lazily built SDK
 * client. The SDK's progress, success and failure calls are relayed to the caller's
 * UploadCallback. getOSS builds that client on first use under the class lock, from the
 * application Utils holds, so Utils.init must have run before the first upload.
 */
package com.garteno.utils.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.Utils;

/**
 * Uploads through Alibaba's OSS SDK. The endpoint and the access key are the settings
 * (system properties) oss.endpoint, oss.accessKeyId and oss.accessKeySecret, read once.
 */
public class OSSClient {
	/**
	 * Shared by every upload once built, and null until the first getOSS call.
	 */
	private static OSS oss;

	private static synchronized OSS getOSS() {
		if (oss == null) {
			oss = new com.alibaba.sdk.android.oss.OSSClient(Utils.getApp(),
					System.getProperty("oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com"),
					new OSSPlainTextAKSKCredentialProvider(System.getProperty("oss.accessKeyId", "YOUR_ACCESS_KEY_ID"),
							System.getProperty("oss.accessKeySecret", "YOUR_ACCESS_KEY_SECRET")));
		}
		return oss;
	}

	/**
	 * imgPath is the local file to send, upLoadFileName the object key and bucketName the bucket.
	 * The method returns once the request is queued, and the callback is called later, as the SDK
	 * reports.
	 */
	public static void uploadFile(String imgPath, String upLoadFileName, String bucketName, UploadCallback callback) {
		PutObjectRequest request = new PutObjectRequest(bucketName, upLoadFileName, imgPath);
		// The SDK's progress callback passes the request, the bytes sent so far and the total, the
		// same parameters as onProgressListener, so a method reference fits.
		request.setProgressCallback(callback::onProgressListener);
		getOSS().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				callback.onSuccessListener(request, result);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				// Client-side errors such as a refused connection arrive as clientException, error
				// answers from the service as serviceException, and the one not used may be null.
				callback.onFailListener(request, clientException, serviceException);
			}
		});
	}
}
