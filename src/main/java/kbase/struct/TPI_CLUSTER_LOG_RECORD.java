package kbase.struct;

/**
 * @ClassName: TPI_CLUSTER_LOG_RECORD
 * @Description: 集群操作日志记录
 */
public class TPI_CLUSTER_LOG_RECORD {
	public int nWeight;
	public int nTimes;
	public int nSpeed;
	public String szTime;
}
