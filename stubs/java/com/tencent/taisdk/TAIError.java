// Stand-in for the Tencent TAI SDK (not served here).
package com.tencent.taisdk;

public class TAIError {
	public int code;
	public String desc;

	public TAIError(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}
}
