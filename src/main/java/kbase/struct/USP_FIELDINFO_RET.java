/*
 * Field count plus a list of USP field entries.
 */
package kbase.struct;

import java.util.ArrayList;

/**
 * @ClassName: USP_FIELDINFO_RET
 * @Description: 返回的USP表的字段信息
 */
public class USP_FIELDINFO_RET {
	public int nFieldCount;
	/**
	 * Created empty, so reading the list never gives null, even before it is filled.
	 */
	public ArrayList<USP_FIELD> USP_FIELD_ArrayList = new ArrayList<USP_FIELD>();
}
