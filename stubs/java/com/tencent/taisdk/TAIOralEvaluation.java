// Stand-in for the Tencent TAI SDK's oral evaluation (not served here; a device's and a cloud
// service's work, not rebuilt). start begins a session when the param is complete; stop ends it
// and, 200 ms later on another thread as the service's answer would, gives the listener an
// audioUrl in the app's cache named by the session id and a pronAccuracy of 100 times the share
// of refText's words that are plain letters (code 1 with no session running).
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
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
			if (param == null) {
				listener.onEvaluationData(new TAIOralEvaluationData(), ret, new TAIError(1, "no session"));
				return;
			}
			String[] words = param.refText.trim().split("\\s+");
			int plain = 0;
			for (String word : words) {
				plain += word.matches("[A-Za-z']+[.,!?]?") ? 1 : 0;
			}
			ret.audioUrl = new File(param.context.getCacheDir(), param.sessionId + ".mp3").toURI().toString();
			ret.pronAccuracy = 100.0 * plain / words.length;
			listener.onEvaluationData(new TAIOralEvaluationData(), ret, new TAIError(0, "ok"));
		}).start();
	}
}
