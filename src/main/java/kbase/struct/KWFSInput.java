/*
 * Input text for word processing, with an attribute and separator string.
 */
package kbase.struct;

public class KWFSInput {

	public String text;
	public int attr;
	public String seps;
	
}
