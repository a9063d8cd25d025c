// Stand-in for the Tencent TAI SDK's TAIOralEvaluationRet (not served here).
package com.tencent.taisdk;

public class TAIOralEvaluationRet {
	public String audioUrl;
	public double pronAccuracy;
}
