/*
 * Memory and cache settings, all held as int values: buffer sizes, per-road merge and count
 * limits, query-cache counts per table kind, and switches for index import, debug logging and
 * dictionary loading.
 */
package kbase.struct;

public class MemOpt {
	public int DeviceBuffer;
	public int RecordBuffer;
	public int LxtBuffer;
	public int LinkBuffer;
	public int TextIdBuffer;
	public int GIdBuffer;
	public int MemSizePerRoad;
	public int TextMergeRoad;
	public int TextCountPerRoad;
	public int CharCountPerRoad;
	public int FullFieldTextMergeRoad;
	public int FullFieldTextCountPerRoad;
	/**
	 * There are three query-cache counts, one for each of the local, tele and USP table types.
	 */
	public int nQueryCacheCountForLocalTable;
	public int nQueryCacheCountForTeleTable;
	public int nQueryCacheCountForUspTable;
	public int importDataIndexOn;
	public int logDebugMsg;
	public int loadLocalDict;
	public int loadUnicodeDict;
}
