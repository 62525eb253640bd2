/*
 * Names the ini file, section and key of one read or write.
 */
package kbase.struct;

public class KBASE_INI_READWRITE {
	public String szFile;	/* ini文件路径, 必须是绝对路径 */
	public String szSection;
	public String szKey;
};
