/*
 * Plain holder for one document's text fields and its class fields.
 */
package kbase.struct;

public class CLA_Init_File {
	public String Title;
	public String Key;
	public String Abs;
	public String Km;
	public String Content;
	public String Ref;
	public String OldClass;
}
