// Stand-in for the Tencent TAI SDK's TAIOralEvaluationData (not served here).
package com.tencent.taisdk;

public class TAIOralEvaluationData {
}
