/*
 * Output string from word processing, together with its style code.
 */
package kbase.struct;

public class KWFSOutput {
	public int	outstyle;
	public String outstr;
	
}
