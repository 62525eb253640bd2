package kbase;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import java.util.ArrayList;
import kbase.struct.HS_ACCOUNT_DBNAME;
import kbase.struct.HS_FIELD_MAP_ITEM;
import kbase.struct.HS_TABLE_FIELD;
import kbase.struct.HS_TABLE_HEAD;
import kbase.struct.HS_TABLE_HEAD_Z3950;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_TABLE_INFO;

/**
 * This is a thin wrapper over KBaseJNA.INSTANCE. Java strings become WString or char arrays,
 * output buffers are allocated here, and native results are copied back into kbase.struct objects
 * or a TPI_RETURN_RESULT. In a TPI_RETURN_RESULT, iResult always holds the native return code.
 */
public class KBaseClient {
    ///////////////////////////////////////////////
// 对数据库权限进行测试
//     hCon[in]: 全局连接
//     ad[in]: 要测试的权限
//     right_mode[in]: 进行何种权限测试
// 返回值：若成功则返回对应的指定数据库的用户权限标志，否则返回错误码
///////////////////////////////////////////////
    public int KBase_ValidateDBRight(int hCon, HS_ACCOUNT_DBNAME ad, int right_mode) {
        // A null account returns -1100 without calling the native side. szDbName and szName must
        // be non-null, since both are converted with toCharArray.
        if (ad == null) {
            int nErrCode = -1100;
            return nErrCode;
        }
        KBaseJNA.HS_ACCOUNT_DBNAME.ByReference pad = new KBaseJNA.HS_ACCOUNT_DBNAME.ByReference();
        pad.lUser = ad.lUser;
        pad.szDbName = ad.szDbName.toCharArray();
        pad.szName = ad.szName.toCharArray();
        return KBaseJNA.INSTANCE.KBase_ValidateDBRight(hCon, pad, right_mode);
    }


    ///////////////////////////////////////////////
// 得到当前所连接的集群数据库中的数据库名称数目
//     hCon[in]: 全局连接
// 返回值：若成功则返回所连接的集群数据库中的数据库名称数目，否则返回错误码
///////////////////////////////////////////////
    public int KBase_GetDatabaseCount(int hCon) {
        return KBaseJNA.INSTANCE.KBase_GetDatabaseCount(hCon);
    }

    ///////////////////////////////////////////////
// 得到当前所连接的集群数据库中指定序号数据库的数据库名称（考虑是集群，一般用于数据库容灾类应用）
//          hCon[in]: 全局连接
//          ndbNo[in]: 指定数据库的序号，此处从0开始计数
//          nLen[in]: 指定数据库名称的最大预期长度
//          pbuf[out]: 返回的数据库名称，包含尾部的“\0”
// 返回值：若成功则返回0，否则返回错误码
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetDatabaseName(int hCon, int dbNo, int nLen) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // The native call is told nLen, but the array holds twice that many chars. For example,
        // nLen=64 allocates 128 chars, so the output stays inside the array even past the stated
        // limit.
        char[] pbuf = new char[2 * nLen];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetDatabaseName(hCon, dbNo, pbuf, nLen);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pbuf);
        return robj;
    }

    ///////////////////////////////////////////////
// 得到当前所连接的集群数据库中所有数据库的数据库名称（考虑是集群，一般用于数据库容灾类应用）
//          hCon[in]: 全局连接
//          pDataBuf[out]: 用于保存当前所连接的集群数据库中所有数据库的数据库名称，格式: 第一个(或第i个)数据库名称,...,最后一个(或第n个)数据库名称，使用逗号","分隔各个数据库名称，即使只有一个数据库名称，其后也需要添加一个逗号
//          pnDataBuffLen[in, out]: 代表指针 pDataBuf 对应的缓冲空间的最大长度(主要是要考虑到当前所连接的集群数据库中所有数据库的数据库名称的数目，且每个数据库名称的长度不超过 HS_MAX_TABLE_NAME[如果数据库名称长度超过 HS_MAX_TABLE_NAME，则 KBase 将其当作普通的数据库名称对待] 个字符)；当成功返回后，会将该指针代表的变量的值自动更新为当前所连接的集群数据库中所有数据库的数据库名称的总长度
// 返回值：若成功则返回0，否则返回错误码
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetAllDatabaseName(int hCon, int nDataBuffLen) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // The buffer is twice nDataBuffLen chars. The length written back through pnDataBuffLen is
        // not read: the names are taken from the buffer text, which is comma separated with a
        // trailing comma.
        char[] pDataBuf = new char[2 * nDataBuffLen];
        IntByReference pnDataBuffLen = new IntByReference(nDataBuffLen);
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetAllDatabaseName(hCon, pDataBuf, pnDataBuffLen);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pDataBuf);
        return robj;
    }


    ///////////////////////////////////////////////
// 获取指定数据库的表个数
//      hCon[in]:数据库连接句柄
//      pdbName[in]:数据库名，若不合法则为本地数据库
// 返回值: 返回指定数据库的表个数；出错则返回错误码(<0)
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetTablesQueryInDB(int hCon, String dbName) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wdbName = new WString(dbName);
        int nErrorCode = 0;
        IntByReference pErrorCode = new IntByReference(nErrorCode);
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetTablesQueryInDB(hCon, wdbName, pErrorCode);
        robj.iResult = nErrCode;
        // The native return value, which is the table count or a negative error, goes to iResult.
        // The value written to the out-parameter goes to rtnInt.
        robj.rtnInt = pErrorCode.getValue();
        return robj;
    }

    ///////////////////////////////////////////////
// 获取指定数据库的表列表
//      hCon[in]:数据库连接句柄
//      pdbName[in]:用户指定的数据库名称，若为NULL，则为当前集群数据库环境下的所有数据库上的所有表列表
//      psTables[out] 存放psTables指向的表列表信息，以,分隔，结尾也是
//      pnrecNum[in,out] 输入时是存放psTables的内存长度，输出时是返回的表数量
// 返回值：若成功则返回0，出错时返回错误码，<0
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetTablesListInDB(int hCon, String pdbName, int nLen) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wpdbName = new WString(pdbName);
        // This uses the same doubled buffer as KBase_GetDatabaseName. The updated pnLen is not
        // read back; only the buffer text is returned.
        char[] pbuf = new char[2 * nLen];
        IntByReference pnLen = new IntByReference(nLen);
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetTablesListInDB(hCon, wpdbName, pbuf, pnLen);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pbuf);
        return robj;
    }


    ///////////////////////////////////////////////
// 按工程导入数据表
//      hCon[in]:系统连接句柄
//     pszFullConfigPath[in]：文件路径（由用户指定），此处输入的为包含文件名的文件全路径名
//     pdbName[in]:需要导入的数据库名注意:没有连接的数据库不能导入数据表（不可操作）
//     返回值:>0 出错时返回值为传进去的参数的所在位置（从1开始）。=0 成功建立   = -99  失败
///////////////////////////////////////////////
    public int KBase_ImportTable2(int hCon, String path, String pdbName) {
        WString wpath = new WString(path);
        WString wpdbName = new WString(pdbName);
        return KBaseJNA.INSTANCE.KBase_ImportTable2(hCon, wpath, wpdbName);

    }

    ///////////////////////////////////////////////
// 移动其他数据库的表到指定数据库
//     hCon[in]:数据库连接句柄
//     ptabName[in]: 需要移动的表名(由用户指定)
//     pdbName[in]: 数据库名注意:没有连接的数据库不能导入数据表（不可操作）
// 返回值: >0 出错时返回值为传进去的参数的所在位置（从1开始）。=0 成功建立   = -99  失败
///////////////////////////////////////////////
    public int KBase_MoveTable(int hCon, String tableName, String pdbName) {
        WString wtableName = new WString(tableName);
        WString wpdbName = new WString(pdbName);
        return KBaseJNA.INSTANCE.KBase_MoveTable(hCon, wtableName, wpdbName);
    }


    ///////////////////////////////////////////////
//创建z3950的表
//     hCon[in]: 系统连接句柄
//     pTableInfo[in]:初始表信息（表结构信息）
//     p3950Head[in]:z3950类型表的专有信息
//     pdbName[in]: 数据库名; 注意: 没有连接的数据库不能导入数据表（不可操作）
// 返回值:>0 出错时返回值为传进去的参数的所在位置（从1开始）。=0 成功建立   = -99  失败
///////////////////////////////////////////////
    public int KBase_CreateZ3950Table(int hCon, TPI_TABLE_INFO pTableInfo, HS_TABLE_HEAD_Z3950 p3950Head, String pdbName) {
        KBaseJNA.TPI_TABLE_INFO.ByReference ppTableInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference();
        // lTableSize is always set from KBaseJNA.TPI_TABLE_INFO.Length() and never from the
        // caller's value.
        ppTableInfo.lTableSize = KBaseJNA.TPI_TABLE_INFO.Length();
        ppTableInfo.szTablePath = pTableInfo.szTablePath.toCharArray();
        ppTableInfo.TableHead = new KBaseJNA.HS_TABLE_HEAD();
        ppTableInfo.TableHead.appendCount = pTableInfo.TableHead.appendCount;
        ppTableInfo.TableHead.fieldNum = pTableInfo.TableHead.fieldNum;
        ppTableInfo.TableHead.languadCode = pTableInfo.TableHead.languadCode;
        ppTableInfo.TableHead.lastAutoID = pTableInfo.TableHead.lastAutoID;
        ppTableInfo.TableHead.recNum = pTableInfo.TableHead.recNum;
        ppTableInfo.TableHead.style = pTableInfo.TableHead.style;
        ppTableInfo.TableHead.subVersion = pTableInfo.TableHead.subVersion;
        ppTableInfo.TableHead.type = pTableInfo.TableHead.type;
        ppTableInfo.TableHead.version = pTableInfo.TableHead.version;
        ppTableInfo.TableHead.iExtFlag = pTableInfo.TableHead.iExtFlag;
        ppTableInfo.TableHead.iExtType = pTableInfo.TableHead.iExtType;
        // Every string in the head and in each field is dereferenced, so none of them may be null.
        ppTableInfo.TableHead.createTime = pTableInfo.TableHead.createTime.toCharArray();
        ppTableInfo.TableHead.dump1 = pTableInfo.TableHead.dump1.getBytes();
        ppTableInfo.TableHead.dump2 = pTableInfo.TableHead.dump2.getBytes();
        ppTableInfo.TableHead.FileCacheNum = pTableInfo.TableHead.FileCacheNum.getBytes();
        ppTableInfo.TableHead.modifyTime = pTableInfo.TableHead.modifyTime.toCharArray();
        ppTableInfo.TableHead.tableAliasName = pTableInfo.TableHead.tableAliasName.toCharArray();
        ppTableInfo.TableHead.tableName = pTableInfo.TableHead.tableName.toCharArray();
        ppTableInfo.TableHead.tableOwner = pTableInfo.TableHead.tableOwner.toCharArray();
        ppTableInfo.TableHead.tablePassword = pTableInfo.TableHead.tablePassword.toCharArray();
        int nFieldCount;
        int i;
        nFieldCount = pTableInfo.TableField_ArrayList.size();
        // pTableField is indexed, not grown, so the field list must not hold more entries than
        // that array. fieldNum in the head is copied separately and is not checked against the
        // list size.
        for (i = 0; i < nFieldCount; ++i) {
            ppTableInfo.pTableField[i] = new KBaseJNA.HS_TABLE_FIELD();
            ppTableInfo.pTableField[i].aliasName = pTableInfo.TableField_ArrayList.get(i).aliasName.toCharArray();
            ppTableInfo.pTableField[i].dispName = pTableInfo.TableField_ArrayList.get(i).dispName.toCharArray();
            ppTableInfo.pTableField[i].name = pTableInfo.TableField_ArrayList.get(i).name.toCharArray();
            // The short packs two values: data goes above the low four bits and code sits in them.
            // For example, data=2 and code=3 give (2<<4)+3 = 35. Code must stay within 0 to 15 to
            // be kept apart from data. GetCode and GetData split the value again when the info is
            // read back.
            ppTableInfo.pTableField[i].code = (short) ((pTableInfo.TableField_ArrayList.get(i).data << 4) + pTableInfo.TableField_ArrayList.get(i).code);
            ppTableInfo.pTableField[i].index = pTableInfo.TableField_ArrayList.get(i).index;
            ppTableInfo.pTableField[i].indexProperty = pTableInfo.TableField_ArrayList.get(i).indexProperty;
            ppTableInfo.pTableField[i].indexType = pTableInfo.TableField_ArrayList.get(i).indexType;
            ppTableInfo.pTableField[i].fieldOffset = pTableInfo.TableField_ArrayList.get(i).fieldOffset;
            ppTableInfo.pTableField[i].indexkeyLen = pTableInfo.TableField_ArrayList.get(i).indexkeyLen;
            ppTableInfo.pTableField[i].lastIndexRec = pTableInfo.TableField_ArrayList.get(i).lastIndexRec;
            ppTableInfo.pTableField[i].len = pTableInfo.TableField_ArrayList.get(i).len;
            ppTableInfo.pTableField[i].modifiedCount = pTableInfo.TableField_ArrayList.get(i).modifiedCount;
            ppTableInfo.pTableField[i].specProperty = pTableInfo.TableField_ArrayList.get(i).specProperty;
            ppTableInfo.pTableField[i].type = pTableInfo.TableField_ArrayList.get(i).type;
            // Each nested field struct is written to native memory right after it is filled,
            // before the table info is passed to the native call.
            ppTableInfo.pTableField[i].write();
        }
        KBaseJNA.HS_TABLE_HEAD_Z3950.ByReference pp3950Head = new KBaseJNA.HS_TABLE_HEAD_Z3950.ByReference();
        pp3950Head.bNamedResultSet = p3950Head.bNamedResultSet;
        pp3950Head.wdHostPort = p3950Head.wdHostPort;
        pp3950Head.strConName = p3950Head.strConName.toCharArray();
        pp3950Head.strConPassWord = p3950Head.strConPassWord.toCharArray();
        pp3950Head.strDBName = p3950Head.strDBName.toCharArray();
        pp3950Head.strGroupID = p3950Head.strGroupID.toCharArray();
        pp3950Head.strHostName = p3950Head.strHostName.toCharArray();
        pp3950Head.strRecordType = p3950Head.strRecordType.toCharArray();
        WString wpdbName = new WString(pdbName);
        return KBaseJNA.INSTANCE.KBase_CreateZ3950Table(hCon, ppTableInfo, pp3950Head, wpdbName);
    }

    ///////////////////////////////////////////////
// 创建字段之间关联关系
//      hCon[in]: 系统连接句柄
//      szTableName[in]: 表名
//      mapItemCount[in]: 设置字段之间关系的数量
//      pMapItem[in]: 字段之间的关系数据
///////////////////////////////////////////////
    public int KBase_SetFieldMap(int hCon, String tablename, int mapItemCount, HS_FIELD_MAP_ITEM pMapItem) {
        WString wtablename = new WString(tablename);
        // Only the listed fields of pMapItem are copied into the native struct. mapItemCount is
        // passed to the native call as given.
        KBaseJNA.HS_FIELD_MAP_ITEM.ByReference ppMapItem = new KBaseJNA.HS_FIELD_MAP_ITEM.ByReference();
        ppMapItem.mapNum = pMapItem.mapNum;
        ppMapItem.maxcount = pMapItem.maxcount;
        ppMapItem.property = pMapItem.property;
        ppMapItem.srcNum = pMapItem.srcNum;
        ppMapItem.weight = pMapItem.weight;
        return KBaseJNA.INSTANCE.KBase_SetFieldMap(hCon, wtablename, mapItemCount, ppMapItem);
    }

    ///////////////////////////////////////////////
//获得字段之间的关联关系
//     hCon[in]: 系统连接句柄
//     szTableName[in]: 表名
//     pnMapItemCount[in,out]: 设置字段之间关系的数量
//     pMapItemList[out]:字段之间的关系数据,外面分配，内部填充
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetFieldMap(int hCon, String tablename, int nMapItemCount, HS_FIELD_MAP_ITEM[] mapItemList) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // A null table name or list returns -1100 without calling the native side. The same code
        // is used for null input in KBase_ValidateDBRight and KBase_PredictRelevantConcept.
        if (tablename != null && mapItemList != null) {
            WString wtablename = new WString(tablename);
            IntByReference pnMapItemCount = new IntByReference(nMapItemCount);
            KBaseJNA.HS_FIELD_MAP_ITEM[] ppMapItem = new KBaseJNA.HS_FIELD_MAP_ITEM[nMapItemCount];
            int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldMap(hCon, wtablename, pnMapItemCount, ppMapItem);
            robj.iResult = nErrCode;
            robj.rtnInt = pnMapItemCount.getValue();
            // The loop runs up to the count the native call wrote back, not nMapItemCount.
            // mapItemList must hold that many non-null entries.
            for (int i = 0; i < robj.rtnInt; ++i) {
                mapItemList[i].mapNum = ppMapItem[i].mapNum;
                mapItemList[i].maxcount = ppMapItem[i].maxcount;
                mapItemList[i].property = ppMapItem[i].property;
                mapItemList[i].srcNum = ppMapItem[i].srcNum;
                mapItemList[i].weight = ppMapItem[i].weight;
                // Each copied item is marked with iResult 0. Items past the returned count are
                // left untouched.
                mapItemList[i].iResult = 0;
            }
            return robj;
        } else {
            robj.iResult = -1100;
            return robj;
        }
    }

    /////////////////////////////////////////////////
//预测相关概念
//      hCon[in]:系统连接句柄
//      pszKeyWords[in]：主题词组(不能含有逗号和空格)
//      pnRelNum[in]：要求输出的预测概念数量
//      pRelList[out]：预测的概念列表，用逗号分隔，外面分配，内部填充
//      pnEffNum[out]：实际输出的预测相关概念数量
//      bParseClusterID:是否返回聚类号后面跟着的簇号
//      pdbName[in]: 相关概念所在数据库
// 返回值：若成功则返回0，否则返回错误码
/////////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_PredictRelevantConcept(int hCon, String keyword, int nNum, int nLen, boolean ClusterIDFollowed, String pdbName, int SeperatorChar) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        if (keyword != null && pdbName != null) {
            WString wkeyword = new WString(keyword);
            // The buffer is twice nLen chars, with nLen passed as its stated length. nNum
            // separately caps how many concepts are asked for.
            char[] pbuf = new char[2 * nLen];
            IntByReference pnLen = new IntByReference(nLen);
            WString wpdbName = new WString(pdbName);
            int nErrCode = KBaseJNA.INSTANCE.KBase_PredictRelevantConcept(hCon, wkeyword, nNum, pbuf, pnLen, ClusterIDFollowed, wpdbName, SeperatorChar);
            robj.iResult = nErrCode;
            robj.rtnBuf = getReturnStr(pbuf);
            return robj;
        } else {
            robj.iResult = -1100;
            return robj;
        }
    }

    ///////////////////////////////////////////////
//获得表的信息
//      hCon[in]:系统连接句柄
//      pTableName[in]:表名
// 返回值：TPI_TABLE_INFO对象
///////////////////////////////////////////////
    public TPI_TABLE_INFO KBase_GetTableInfoFromCache(int hCon, String pTableName) {
        TPI_TABLE_INFO tableInfo = new TPI_TABLE_INFO();
        WString tableName = new WString(pTableName);
        // The in/out length starts at the native struct size, matching the struct passed by
        // reference.
        int nMaxBufSize = KBaseJNA.TPI_TABLE_INFO.Length();
        IntByReference bufLen = new IntByReference(nMaxBufSize);
        KBaseJNA.TPI_TABLE_INFO.ByReference pInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference();
        int aa = KBaseJNA.INSTANCE.KBase_GetTableInfoFromCache(hCon, tableName, pInfo, bufLen);
        tableInfo.errorCode = aa;
        tableInfo.szTablePath = getReturnStr(pInfo.szTablePath);
        tableInfo.lTableSize = pInfo.lTableSize;
        tableInfo.TableHead = new HS_TABLE_HEAD();
        tableInfo.TableHead.appendCount = pInfo.TableHead.appendCount;
        tableInfo.TableHead.fieldNum = pInfo.TableHead.fieldNum;
        tableInfo.TableHead.iResult = 0;
        tableInfo.TableHead.languadCode = pInfo.TableHead.languadCode;
        tableInfo.TableHead.lastAutoID = pInfo.TableHead.lastAutoID;
        tableInfo.TableHead.recNum = pInfo.TableHead.recNum;
        tableInfo.TableHead.style = pInfo.TableHead.style;
        tableInfo.TableHead.subVersion = pInfo.TableHead.subVersion;
        tableInfo.TableHead.type = pInfo.TableHead.type;
        tableInfo.TableHead.version = pInfo.TableHead.version;
        tableInfo.TableHead.iExtFlag = pInfo.TableHead.iExtFlag;
        tableInfo.TableHead.iExtType = pInfo.TableHead.iExtType;
        // The first-character check is needed, not just tidy. If the array is all NULs,
        // split("\0") drops every trailing empty piece and returns an empty array, so [0] would
        // throw. When the first character is non-NUL, the text is cut at the first NUL, so
        // "abc\0\0" gives "abc".
        if (pInfo.TableHead.createTime[0] != 0) {
            tableInfo.TableHead.createTime = new String(pInfo.TableHead.createTime).split("\0")[0];
        } else {
            tableInfo.TableHead.createTime = "";
        }
        // dump1, dump2 and FileCacheNum are byte arrays, so new String here decodes with the
        // platform default charset. The char fields need no decoding.
        if (pInfo.TableHead.dump1[0] != 0) {
            tableInfo.TableHead.dump1 = new String(pInfo.TableHead.dump1).split("\0")[0];
        } else {
            tableInfo.TableHead.dump1 = "";
        }
        if (pInfo.TableHead.dump2[0] != 0) {
            tableInfo.TableHead.dump2 = new String(pInfo.TableHead.dump2).split("\0")[0];
        } else {
            tableInfo.TableHead.dump2 = "";
        }
        if (pInfo.TableHead.FileCacheNum[0] != 0) {
            tableInfo.TableHead.FileCacheNum = new String(pInfo.TableHead.FileCacheNum).split("\0")[0];
        } else {
            tableInfo.TableHead.FileCacheNum = "";
        }
        if (pInfo.TableHead.modifyTime[0] != 0) {
            tableInfo.TableHead.modifyTime = new String(pInfo.TableHead.modifyTime).split("\0")[0];
        } else {
            tableInfo.TableHead.modifyTime = "";
        }
        if (pInfo.TableHead.tableAliasName[0] != 0) {
            tableInfo.TableHead.tableAliasName = new String(pInfo.TableHead.tableAliasName).split("\0")[0];
        } else {
            tableInfo.TableHead.tableAliasName = "";
        }
        if (pInfo.TableHead.tableName[0] != 0) {
            tableInfo.TableHead.tableName = new String(pInfo.TableHead.tableName).split("\0")[0];
        } else {
            tableInfo.TableHead.tableName = "";
        }
        if (pInfo.TableHead.tableOwner[0] != 0) {
            tableInfo.TableHead.tableOwner = new String(pInfo.TableHead.tableOwner).split("\0")[0];
        } else {
            tableInfo.TableHead.tableOwner = "";
        }
        if (pInfo.TableHead.tablePassword[0] != 0) {
            tableInfo.TableHead.tablePassword = new String(pInfo.TableHead.tablePassword).split("\0")[0];
        } else {
            tableInfo.TableHead.tablePassword = "";
        }
        tableInfo.TableField_ArrayList = new ArrayList<HS_TABLE_FIELD>();
        // The loop count comes from the head's fieldNum, not from the array, so pTableField must
        // hold at least fieldNum entries.
        int nFieldCount = tableInfo.TableHead.fieldNum;
        for (int i = 0; i < nFieldCount; ++i) {
            HS_TABLE_FIELD tableField = new HS_TABLE_FIELD();
            // The same guard applies here: a name that starts with NUL becomes "" so the split can
            // never yield an empty array.
            if (pInfo.pTableField[i].aliasName[0] != 0) {           //判断是否为空
                tableField.aliasName = new String(pInfo.pTableField[i].aliasName).split("\0")[0];
            } else {
                tableField.aliasName = "";
            }
            if (pInfo.pTableField[i].dispName[0] != 0) {
                tableField.dispName = new String(pInfo.pTableField[i].dispName).split("\0")[0];
            } else {
                tableField.dispName = "";
            }
            if (pInfo.pTableField[i].name[0] != 0) {
                tableField.name = new String(pInfo.pTableField[i].name).split("\0")[0];
            } else {
                tableField.name = "";
            }
            tableField.code = pInfo.pTableField[i].GetCode();
            tableField.data = pInfo.pTableField[i].GetData();
            tableField.index = pInfo.pTableField[i].index;
            tableField.indexProperty = pInfo.pTableField[i].indexProperty;
            tableField.indexType = pInfo.pTableField[i].indexType;
            tableField.fieldOffset = pInfo.pTableField[i].fieldOffset;
            tableField.indexkeyLen = pInfo.pTableField[i].indexkeyLen;
            tableField.lastIndexRec = pInfo.pTableField[i].lastIndexRec;
            tableField.len = pInfo.pTableField[i].len;
            tableField.modifiedCount = pInfo.pTableField[i].modifiedCount;
            if (tableInfo.TableHead.type == 11) {
                // For tables whose head type is 11, only the upper 16 bits of specProperty are
                // returned. For example, 0x00050003 gives 5. Other types pass the value through
                // unchanged.
                tableField.specProperty = (pInfo.pTableField[i].specProperty >> 16) & 0xFFFF;
            } else {
                tableField.specProperty = pInfo.pTableField[i].specProperty;
            }
            tableField.type = pInfo.pTableField[i].type;
            tableInfo.TableField_ArrayList.add(tableField);
        }
        return tableInfo;
    }
    ///////////////////////////////////////////////
//获得BLob字段中的数据
//     hSet[in]: 数据集句柄
//     hcol[in] 列索引（基于字段出现顺序,从1开始）
//     rec[in]: 要获得数据的BLob字段所在行的行号（自然先后顺序，从1开始）
//     offset[in]: 要获得数据部分的起始位置(仅支持int形式)
//     bufLen[in]: buf空间的大小
//返回值：若成功则返回buf的实际开销空间，否则返回错误码
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetBLob(int hSet, int hcol, int rec, int offset, String buf, int bufLen) {

        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        //检查bufLen是否异常
        int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, hcol);
        // The buffer is never smaller than twice the column data length plus one unit. For
        // example, nLen=10 gives 22 bytes, while a caller's bufLen of 100 is kept as is. One extra
        // byte is allocated beyond the length passed to the native call, so a terminator still
        // fits after a full buffer.
        bufLen = bufLen > (nLen + 1) * 2 ? bufLen : (nLen + 1) * 2;
        byte[] pbuf = new byte[bufLen + 1];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetBLob(hSet, hcol, rec, offset, pbuf, bufLen);
        robj.iResult = nErrCode;
        // The text is built from the whole buffer, not from the count in nErrCode.
        robj.rtnBuf = getReturnStrFromByteArr(pbuf);
        return robj;
    }

    ///////////////////////////////////////////////
//获得BLob字段中的数据
//     hSet[in]: 数据集句柄
//     hcol[in] 列索引（基于字段出现顺序,从1开始）
//     rec[in]: 要获得数据的BLob字段所在行的行号（自然先后顺序，从1开始）
//     offset[in]: 要获得数据部分的起始位置
//     bufLen[in]: buf空间的大小
//返回值：若成功则返回buf的实际开销空间，否则返回错误码
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetBLob2(int hSet, int hcol, int rec, long offset, String buf, int bufLen) {

        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        //检查bufLen是否异常
        int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, hcol);
        // This uses the same sizing rule as KBase_GetBLob. Only the offset is a long here, and it
        // is passed on unchanged.
        bufLen = bufLen > (nLen + 1) * 2 ? bufLen : (nLen + 1) * 2;
        byte[] pbuf = new byte[bufLen + 1];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetBLob2(hSet, hcol, rec, offset, pbuf, bufLen);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStrFromByteArr(pbuf);
        return robj;
    }

    ///////////////////////////////////////////////
//获得BLob字段中的数据
//     hSet[in]: 数据集句柄
//     hcol[in] 列索引（基于字段出现顺序,从1开始）
//     rec[in]: 要获得数据的BLob字段所在行的行号（自然先后顺序，从1开始）
//     offset[in]: 要获得数据部分的起始位置(仅支持int形式)
//     bufLen[in]: buf空间的大小
//返回值：若成功则返回buf的实际开销空间，否则返回错误码
///////////////////////////////////////////////
    public TPI_RETURN_RESULT KBase_GetBLobBinary(int hSet, int hcol, int rec, int offset, String buf, int bufLen) {

        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        //检查bufLen是否异常
        int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, hcol);
        // This uses the same sizing as KBase_GetBLob. The bytes are returned raw instead of being
        // turned into text.
        bufLen = bufLen > (nLen + 1) * 2 ? bufLen : (nLen + 1) * 2;
        byte[] pbuf = new byte[bufLen + 1];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetBLob(hSet, hcol, rec, offset, pbuf, bufLen); // 必须首先保证该数据结果集是可读的（即未被清空或关闭）

        robj.iResult = nErrCode;
        //先复制一个nErrcode大小
        if (robj.iResult >= 0) {
            robj.bytes = new byte[robj.iResult];
            System.arraycopy(pbuf, 0, robj.bytes, 0, robj.iResult);
        } else {
            robj.bytes = null;
        }
        return robj;
    }


}
