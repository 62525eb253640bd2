/*
 * Query handle, paired with its hit count and keyword frequency.
 */
package kbase.struct;

public class HS_Query {
	public int hQueryId;
	public int nHitCount;//命中记录的数目
	public int nFreq;//查询的关键字在此表中命中的总次数
}
