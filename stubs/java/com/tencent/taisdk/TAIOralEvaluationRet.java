// Stand-in for the Tencent TAI SDK (not served here).
package com.tencent.taisdk;

public class TAIOralEvaluationRet {
	public String audioUrl;
	public double pronAccuracy;
}
