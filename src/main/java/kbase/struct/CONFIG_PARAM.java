/*
 * Server configuration holder: memory options nested in MemOpt, buffer sizes, and the flags,
 * addresses and ports for cluster center nodes.
 */
package kbase.struct;

public class  CONFIG_PARAM {     
    public kbase.struct.MemOpt memParam;
    public int  m_nBTreeBuf, m_nRecordBuf, m_nDataFileBuf, m_IsCreateSysTable, m_IsFixDatabase;
    public int nClusterEnable, isClusterCenterNode, isClusterNode;
    public String szClusterCenterIP;
    public int nClusterCenterPort, isClusterSecCenterNode;
    public String szClusterSecCenterIP;
    public int nClusterSecCenterPort;

	/**
	 * Package-private, unlike the other fields, so only code in kbase.struct can read it.
	 */
	int iResult;
}
