// Stand-in for the Tencent TAI SDK (not served here).
package com.tencent.taisdk;

public interface TAIOralEvaluationListener {
	void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result, TAIError error);
}
