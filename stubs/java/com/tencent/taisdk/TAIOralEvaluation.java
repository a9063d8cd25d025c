// Stand-in for the Tencent TAI SDK (not served here; a microphone and a cloud service, not
// rebuilt). start opens a session if the param is complete; stop ends it, and 200 ms later the
// listener gets, on another thread, an audioUrl in the cache named by the session and as
// pronAccuracy the percentage of refText's characters, spaces aside, that are letters (code 1,
// as from stop, if no session).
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
				&& param.secretKey != null && param.refText != null && !param.refText.trim().isEmpty();
		session = complete ? param : null;
		callback.onResult(new TAIError(complete ? 0 : 1, complete ? "started" : "incomplete"));
	}

	public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
		TAIOralEvaluationParam param = session;
		session = null;
		TAIError error = new TAIError(param == null ? 1 : 0, "stopped");
		callback.onResult(error);
		new Thread(() -> {
			TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
			if (param != null) {
				String text = param.refText.replaceAll("\\s", "");
				ret.pronAccuracy = 100.0 * text.replaceAll("\\P{Alpha}", "").length() / text.length();
				ret.audioUrl = new File(param.context.getCacheDir(), param.sessionId + ".mp3").toURI().toString();
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException ignored) {
			}
			listener.onEvaluationData(new TAIOralEvaluationData(), ret, error);
		}).start();
	}
}
