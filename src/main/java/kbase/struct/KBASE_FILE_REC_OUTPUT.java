/*
 * Names a table, a pack file and the range of records to output.
 */
package kbase.struct;

public class KBASE_FILE_REC_OUTPUT {

	public String szTable; 
	public String szPackFile;  
	public int nStartRec;                       
	public int nEndRec; 
}
