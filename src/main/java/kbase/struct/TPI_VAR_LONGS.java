package kbase.struct;

public class TPI_VAR_LONGS {                       /* 可变长的LONG类型*/
	/**
	 * lCount must not be more than 1000, and should match the length of lData.
	 */
	public int  lCount;                   /* 元素个数, lCount必须不大于1000 */
	public int[]  lData;//[1];                 /* 元素 */
}
