/*
 * Carries the result of one client call: iResult is the status code and the other fields hold
 * returned strings, numbers, arrays or a flag.
 */
package kbase.struct;

import java.util.Arrays;

public class TPI_RETURN_RESULT {
	public int iResult; // 0 成功 小于0失败
	/**
	 * Both buffers start as empty strings, not null, so callers can read them without a null
	 * check.
	 */
	public String rtnBuf = "";
	public String nxdBuf = "";
	public int rtnInt;
	public int rtnInt2;
	public int[] rtnIntArray;
	public byte[] bytes;
	public boolean rtnBool;



	/**
	 * Arrays print as "null" while unset; rtnBool is appended after the closing bracket.
	 */
	@Override
	public String toString() {
		return "TPI_RETURN_RESULT [iResult=" + iResult + ", rtnBuf=" + rtnBuf + ", nxdBuf=" + nxdBuf + ", rtnInt=" + rtnInt + ", rtnInt2=" + rtnInt2 + ", rtnIntArray="
				+ Arrays.toString(rtnIntArray) + ", bytes=" + Arrays.toString(bytes) + "]"+"rtnBool="+rtnBool;
	}


}
