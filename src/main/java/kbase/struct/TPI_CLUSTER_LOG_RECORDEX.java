/*
 * Pairs a list of cluster log records with the call's error code.
 */
package kbase.struct;

import java.util.ArrayList;

/**
 * @ClassName: TPI_CLUSTER_LOG_RECORDEX
 * @Description: 集群操作日志记录列表及返回码
 */
public class TPI_CLUSTER_LOG_RECORDEX {
	public ArrayList<TPI_CLUSTER_LOG_RECORD> recordlist;
	public int nErrCode;
}
