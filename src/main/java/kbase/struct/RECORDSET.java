/*
 * Record-set state: a query handle, current record, connection handle and option bits.
 */
package kbase.struct;

public class RECORDSET {
	public HS_Query hQuery;
	public int lCurRec;
	public int hCon;
	public int dwOptions;
	
	public int iResult;
	
}
