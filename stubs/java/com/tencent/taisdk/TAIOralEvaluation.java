// Stand-in for the Tencent TAI SDK (not served here; a microphone's and a cloud service's work,
// not rebuilt). start opens a session when the param is complete; stop ends it, and 200 ms later,
// on a thread of its own as the service's answer would, the listener gets an audioUrl in the app's
// cache named by the session id and a pronAccuracy: 100 times the share of refText's words that
// are plain letters. Stopping with no session gives code 1.
package com.tencent.taisdk;

import java.io.File;

public class TAIOralEvaluation {
	private TAIOralEvaluationParam session;
	private volatile TAIOralEvaluationListener listener;

	public void setListener(TAIOralEvaluationListener listener) {
		this.listener = listener;
	}

	public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
		boolean complete = param.context != null && param.appId != null && param.secretId != null
				&& param.secretKey != null && param.refText != null && !param.refText.isEmpty();
		session = complete ? param : null;
		callback.onResult(new TAIError(complete ? 0 : 1, complete ? "ok" : "incomplete param"));
	}

	public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
		TAIOralEvaluationParam param = session;
		session = null;
		callback.onResult(new TAIError(0, "ok"));
		new Thread(() -> {
			TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
			if (param != null) {
				String[] words = param.refText.trim().split("\\s+");
				int plain = 0;
				for (String word : words) plain += word.matches("\\p{Alpha}+\\p{Punct}?") ? 1 : 0;
				ret.pronAccuracy = 100.0 * plain / words.length;
				ret.audioUrl = new File(param.context.getCacheDir(), param.sessionId + ".mp3").toURI().toString();
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException ignored) {
			}
			listener.onEvaluationData(new TAIOralEvaluationData(), ret, new TAIError(param == null ? 1 : 0, "stopped"));
		}).start();
	}
}
