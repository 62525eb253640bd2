/*
 * Pairs a query handle with a variable-length list of row numbers.
 */
package kbase.struct;

public class TPI_BULK_SET_RECORD {
	public HS_Query				hQuery;//[TPI_ALIGN_LEN];
	public TPI_VAR_LONGS		vRow;
}
