/*
 * Sentence count for abstract extraction, with a flag for percentage use.
 */
package kbase.struct;

public class KSTM_ABSTRACT_EXTRACTOR {
	public int nSentenceCount;
	public boolean bUsePercentage;
}
