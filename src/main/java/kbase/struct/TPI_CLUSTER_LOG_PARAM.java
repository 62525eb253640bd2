package kbase.struct;

/**
 * @ClassName: TPI_CLUSTER_LOG_PARAM
 * @Description: 集群操作日志查询参数
 */
public class TPI_CLUSTER_LOG_PARAM {
	public String szTableName;	//表名
	public String szLocalIP;	//本地IP
	public String szRemoteIP;	//远程IP
	public int nType;			//日志类型
}
