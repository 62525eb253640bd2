/*
 * Plain holder for the text fields of one document record, all kept as strings.
 */
package kbase.struct;

public class BSM_Init_File {
	public String Title;
	public String Key;
	public String Abs;
	public String Km;
	public String Content;
	public String ClassNo;
	public String qkBsm;
	public String docucode;
	public String PageNum;
	public String Author;
	public String Sponsor;
	public String Reference;
	public String PYKM;
}
