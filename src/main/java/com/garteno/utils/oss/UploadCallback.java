/*
 * Receives the reports OSSClient.uploadFile passes on from one upload: progress in bytes, possibly
 * many times, then either success or failure.
 */
package com.garteno.utils.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface UploadCallback {
	void onProgressListener(PutObjectRequest request, long currentSize, long totalSize);

	void onSuccessListener(PutObjectRequest request, PutObjectResult result);

	void onFailListener(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
}
