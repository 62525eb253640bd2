/*
 * Plain string holder for one catalog entry's text fields.
 */
package kbase.struct;

/**
 * @ClassName: InputDirect
 * @Description: 指定编目入目录
 */
public class InputDirect {
	public String Title;
	public String Abstract;
	public String Keyword;
	public String File;
	public String Magazine;
	public String ClassName;
}
