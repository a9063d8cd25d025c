// Stand-in for the Tencent TAI SDK (not served here).
package com.tencent.taisdk;

public interface TAIOralEvaluationCallback {
	void onResult(TAIError error);
}
