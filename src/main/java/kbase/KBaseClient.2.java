package kbase;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import kbase.struct.HS_TABLE_FIELD;
import kbase.struct.HS_TABLE_HEAD;
import kbase.struct.TPI_RETURN_RESULT;

/**
 * Thin wrappers over KBaseJNA. Each one allocates a char buffer for the native side to fill, turns
 * the result into a String, and puts the native code in iResult and any value in rtnBuf or rtnInt.
 */
public class KBaseClient {
    public TPI_RETURN_RESULT KBase_GetFieldValue(int hSet, int nColIndex) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int lbufLen = 256;
        // The array is four times the 256 chars the native side is told about, plus one slot. That
        // is 1028 chars, so the value written always stays inside the array.
        char[] pValue = new char[4 * (lbufLen + 1)];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValue(hSet, nColIndex, pValue, lbufLen);
        // -1107 continues so the value can be re-read with a larger buffer. Any other negative
        // code is returned at once with no text.
        if (nErrCode < 0 && nErrCode != -1107) {
            robj.iResult = nErrCode;
            return robj;
        }
        // -1107: the buffer was too small, so retry with the column's data length
        if (nErrCode == -1107) {
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, nColIndex);
            if (nLen > 0) {
                ++nLen;
                // The retry buffer comes from the reported length plus one. For example, nLen 100
                // becomes 101, the array holds (101+1)*4*2 = 816 chars, and the native call is
                // told 404.
                pValue = new char[(nLen + 1) * 4 * 2];
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValue(hSet, nColIndex, pValue, nLen * 4);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }

        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        return robj;

    }

    public TPI_RETURN_RESULT KBase_GetFieldValueWithMark(int hSet, int nColIndex, String szPrefix, String szPostfix) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int lbufLen = 256;
        char[] pValue = new char[4 * (lbufLen + 1)];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValue(hSet, nColIndex, pValue, lbufLen);
        if (nErrCode < 0 && nErrCode != -1107) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == -1107) {
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, nColIndex);
            if (nLen > 0) {
                // Extra room for the prefix and postfix marks, an eighth of nLen per mark
                // character. For example, nLen 100 with "<b>" and "</b>" (7 chars) gives 700/8 =
                // 87. Unlike the plain variant, nLen is not incremented first.
                int nMarkFlagLen = nLen * (szPrefix.length() + szPostfix.length()) / 8;
                pValue = new char[(nLen + 1) * 4 * 2 + nMarkFlagLen * 2];
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValue(hSet, nColIndex, pValue, nLen * 4 + nMarkFlagLen);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }

        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        return robj;

    }

    public TPI_RETURN_RESULT KBase_GetFieldValue(int hSet, int nColIndex, int realBufLen) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        char[] pValue = new char[4 * (realBufLen + 1)];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValue(hSet, nColIndex, pValue, realBufLen);
        if (nErrCode < 0 && nErrCode != -1107) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == -1107) {
            // Unlike the other getters, -1107 is not retried here. The buffer is cut at
            // realBufLen, so the caller gets at most realBufLen chars of the value.
            pValue[realBufLen] = '\0';
        }
        robj.rtnBuf = getReturnData(pValue);
        // rtnInt carries the length of the returned string, not the native return code.
        robj.rtnInt = robj.rtnBuf.length();
        return robj;
    }

    public TPI_RETURN_RESULT KBase_GetFieldValueEx(int hSet, int nColIndex, int nFlag) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // The first attempt already offers 6 MiB (6,291,456 chars), backed by a four-times array
        // of 25,165,824 chars. A retry happens only if even that is too small.
        int lbufLen = 1024 * 1024 * 6;
        char[] pValue = new char[4 * lbufLen];
        // The length goes by reference. What the native call writes back into it is not read
        // afterwards.
        IntByReference plbufLen = new IntByReference(lbufLen);

        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueEx(hSet, nColIndex, pValue, plbufLen, nFlag);
        if (nErrCode < 0 && nErrCode != -1107) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == -1107) {
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLenEx(hSet, nColIndex, nFlag);
            if (nLen > 0) {
                ++nLen;
                pValue = new char[(nLen + 1) * 4 * 2];
                // A new holder carries the retry length, nLen*4.
                plbufLen = new IntByReference(nLen * 4);
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueEx(hSet, nColIndex, pValue, plbufLen, nFlag);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }
        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        robj.rtnInt = robj.rtnBuf.length();
        return robj;

    }

    public TPI_RETURN_RESULT KBase_GetFieldValueByName(int hSet, String pFieldName) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wpFieldName = new WString(pFieldName);
        int lbufLen = 256;
        // Unlike the index-based getter, this array has no extra slot: 4*256 = 1024 chars for a
        // stated 256.
        char[] pValue = new char[4 * lbufLen];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByName(hSet, wpFieldName, pValue, lbufLen);
        if (nErrCode < 0 && nErrCode != -1107) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == -1107) {
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLenByFieldName(hSet, wpFieldName);
            // The increment happens before the test, so a reported length of 0 still retries with
            // nLen 1. Only -1 or below skips the retry.
            if (++nLen > 0) {
                pValue = new char[(nLen + 1) * 4 * 2];
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByName(hSet, wpFieldName, pValue, nLen * 4);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }

        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        return robj;

    }

    public TPI_RETURN_RESULT KBase_GetFieldValueByNameWithMark(int hSet, String pFieldName, String szPrefix, String szPostfix) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wpFieldName = new WString(pFieldName);
        int lbufLen = 256;
        char[] pValue = new char[4 * lbufLen];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByName(hSet, wpFieldName, pValue, lbufLen);
        if (nErrCode < 0 && nErrCode != -1107) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == -1107) {
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLenByFieldName(hSet, wpFieldName);
            if (nLen > 0) {
                int nMarkFlagLen = nLen * (szPrefix.length() + szPostfix.length()) / 8;
                pValue = new char[(nLen + 1) * 4 * 2 + nMarkFlagLen * 2];
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByName(hSet, wpFieldName, pValue, nLen * 4 + nMarkFlagLen);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }

        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        return robj;

    }

    public TPI_RETURN_RESULT KBase_GetFieldValueByName(int hSet, String pFieldName, int realBufLen) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString wpFieldName = new WString(pFieldName);
        int lbufLen = realBufLen;
        char[] pValue = new char[4 * lbufLen];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByName(hSet, wpFieldName, pValue, lbufLen);
        if (nErrCode < 0 && nErrCode != -1107) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == -1107) {
            // The array is 4*lbufLen long, so index lbufLen is inside it. This cuts the text at
            // the stated length.
            pValue[lbufLen] = '\0';
        }
        robj.rtnBuf = getReturnData(pValue);
        return robj;
    }

    public TPI_RETURN_RESULT KBase_GetFieldValueByNameEx(int hSet, String pFieldName, int nFlag) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        WString ppFieldName = new WString(pFieldName);
        int lbufLen = 1024 * 1024 * 6;
        char[] pValue = new char[4 * lbufLen];
        IntByReference plbufLen = new IntByReference(lbufLen);

        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByNameEx(hSet, ppFieldName, pValue, plbufLen, nFlag);
        if (nErrCode < 0 && nErrCode != -1107) {
            robj.iResult = nErrCode;
            return robj;
        }
        if (nErrCode == -1107) {
            int nLen = KBaseJNA.INSTANCE.KBase_GetColDataLenByFieldNameEx(hSet, ppFieldName, nFlag);
            if (nLen > 0) {
                ++nLen;
                pValue = new char[(nLen + 1) * 4 * 2];
                plbufLen = new IntByReference(nLen * 4);
                nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldValueByNameEx(hSet, ppFieldName, pValue, plbufLen, nFlag);
            }
            if (nErrCode < 0) {
                robj.iResult = nErrCode;
                return robj;
            }

        }
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnData(pValue);
        return robj;
    }

    public TPI_RETURN_RESULT KBase_GetFieldLen(int hSet, int nFieldSn) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // pFieldLen starts at 0, so rtnInt is 0 unless the native call writes a length.
        IntByReference pFieldLen = new IntByReference(0);
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldLen(hSet, nFieldSn, pFieldLen);
        robj.iResult = nErrCode;
        robj.rtnInt = pFieldLen.getValue();
        return robj;
    }

    public int KBase_GetColDataLen(int hCon, int hSet, int nColIndex) {

        int nerrcode = -1;
        nerrcode = KBaseJNA.INSTANCE.KBase_GetColDataLen(hSet, nColIndex);
        return nerrcode;
    }

    public int KBase_GetColDataLenEx(int hCon, int hSet, int nColIndex, int nFlag) {
        int nerrcode = -1;
        nerrcode = KBaseJNA.INSTANCE.KBase_GetColDataLenEx(hSet, nColIndex, nFlag);
        return nerrcode;
    }

    public int KBase_GetColDataLenByFieldName(int hCon, int hSet, String pFieldName) {
        WString wpFieldName = new WString(pFieldName);
        int nerrcode = -1;
        nerrcode = KBaseJNA.INSTANCE.KBase_GetColDataLenByFieldName(hSet, wpFieldName);
        return nerrcode;
    }

    public int KBase_GetColDataLenByFieldNameEx(int hCon, int hSet, String pFieldName, int nFlag) {
        WString wpFieldName = new WString(pFieldName);
        int nerrcode = -1;
        nerrcode = KBaseJNA.INSTANCE.KBase_GetColDataLenByFieldNameEx(hSet, wpFieldName, nFlag);
        return nerrcode;
    }

    public TPI_RETURN_RESULT KBase_GetRecordTableName(int hSet) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // 256 chars for the table name.
        char[] pTableName = new char[128 * 2];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetRecordTableName(hSet, pTableName);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pTableName);
        return robj;
    }

    public int KBase_GetFieldCount(int hSet) {
        return KBaseJNA.INSTANCE.KBase_GetFieldCount(hSet);
    }

    /**
     * ColumInfoList must hold at least nFieldCount non-null elements, which are filled in place.
     * If anything throws, the trace is printed and the native code is returned (0 if the native
     * call itself threw).
     */
    public int KBase_GetFieldInfo(int hSet, HS_TABLE_FIELD[] ColumInfoList, int nFieldCount) {
        KBaseJNA.HS_TABLE_FIELD[] pColumInfo = new KBaseJNA.HS_TABLE_FIELD[nFieldCount];
        int nErrCode = 0;
        try {
            nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldInfo(hSet, pColumInfo);
            for (int i = 0; i < nFieldCount; i++) {
                ColumInfoList[i].aliasName = getReturnStrFromSplit(pColumInfo[i].aliasName);
                ColumInfoList[i].dispName = getReturnStrFromSplit(pColumInfo[i].dispName);
                ColumInfoList[i].index = pColumInfo[i].index;
                ColumInfoList[i].name = getReturnStrFromSplit(pColumInfo[i].name);
                ColumInfoList[i].data = pColumInfo[i].GetData();
                ColumInfoList[i].indexProperty = pColumInfo[i].indexProperty;
                ColumInfoList[i].indexType = pColumInfo[i].indexType;
                ColumInfoList[i].fieldOffset = pColumInfo[i].fieldOffset;
                ColumInfoList[i].indexkeyLen = pColumInfo[i].indexkeyLen;
                ColumInfoList[i].lastIndexRec = pColumInfo[i].lastIndexRec;
                ColumInfoList[i].len = pColumInfo[i].len;
                ColumInfoList[i].modifiedCount = pColumInfo[i].modifiedCount;
                ColumInfoList[i].specProperty = pColumInfo[i].specProperty;
                ColumInfoList[i].type = pColumInfo[i].type;
            }
            return nErrCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nErrCode;

    }

    public TPI_RETURN_RESULT KBase_GetFieldName(int hSet, int nFieldSn) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // The field name has room for 128 chars.
        char[] pFieldName = new char[128];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldName(hSet, nFieldSn, pFieldName);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pFieldName);
        return robj;
    }

    public TPI_RETURN_RESULT KBase_GetRecordSetFieldName(int hSet, int nFlag) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        int nLen = 65536;
        IntByReference pbufLen = new IntByReference(nLen);
        // The array is twice the 65536 that the native side is told.
        char[] pfieldlist = new char[nLen * 2];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetRecordSetFieldName(hSet, pfieldlist, pbufLen, nFlag);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pfieldlist);
        return robj;
    }

    public int KBase_GetFieldIndex(int hCon, String TableName, int nTableNameLen, String fieldName, int nFieldNameLen) {
        if (TableName == null || fieldName == null) {
            // A null name returns -1100 without calling the native side.
            return -1100;
        }
        WString wTableName = new WString(TableName);
        WString wfieldName = new WString(fieldName);
        return KBaseJNA.INSTANCE.KBase_GetFieldIndex(hCon, wTableName, wfieldName);
    }

    public TPI_RETURN_RESULT KBase_GetFieldType(int hSet, int nFieldSn) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        IntByReference pFieldType = new IntByReference(0);
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetFieldType(hSet, nFieldSn, pFieldType);
        robj.iResult = nErrCode;
        robj.rtnInt = pFieldType.getValue();
        return robj;
    }

    public int KBase_GetFieldTypeByName(int hSet, String pFieldName) {
        if (pFieldName == null) {
            // A null name returns -1100 without calling the native side.
            return -1100;
        }
        WString wpFieldName = new WString(pFieldName);
        return KBaseJNA.INSTANCE.KBase_GetFieldTypeByName(hSet, wpFieldName);
    }

    public int KBase_GetFieldEncodingByName(int hSet, String pFieldName) {
        if (pFieldName == null) {
            return -1100;
        }
        WString wpFieldName = new WString(pFieldName);
        return KBaseJNA.INSTANCE.KBase_GetFieldEncodingByName(hSet, wpFieldName);
    }

    public void KBase_GetTableHead(int hSet, HS_TABLE_HEAD pTableHead) {
        // hSet 0 is treated as no record set, and pTableHead is left untouched.
        if (pTableHead == null || hSet == 0) {
            return;
        }
        KBaseJNA.HS_TABLE_HEAD.ByReference ppTableHead = new KBaseJNA.HS_TABLE_HEAD.ByReference();
        KBaseJNA.INSTANCE.KBase_GetTableHead(hSet, ppTableHead);
        pTableHead.appendCount = ppTableHead.appendCount;
        pTableHead.fieldNum = ppTableHead.fieldNum;
        pTableHead.languadCode = ppTableHead.languadCode;
        pTableHead.lastAutoID = ppTableHead.lastAutoID;
        pTableHead.recNum = ppTableHead.recNum;
        pTableHead.style = ppTableHead.style;
        pTableHead.subVersion = ppTableHead.subVersion;
        pTableHead.type = ppTableHead.type;
        pTableHead.version = ppTableHead.version;

        pTableHead.iExtFlag = ppTableHead.iExtFlag;
        pTableHead.iExtType = ppTableHead.iExtType;
        // A first char of NUL means an empty field and gives "". Otherwise only the text before
        // the first NUL is kept, dropping the unused tail of the fixed array.
        if (ppTableHead.createTime[0] != '\0') {
            pTableHead.createTime = (String.valueOf(ppTableHead.createTime)).split("\0")[0];
        } else {
            pTableHead.createTime = "";
        }
        if (ppTableHead.dump1[0] != 0) {
            pTableHead.dump1 = (String.valueOf(ppTableHead.dump1)).split("\0")[0];
        } else {
            pTableHead.dump1 = "";
        }
        if (ppTableHead.dump2[0] != 0) {
            pTableHead.dump2 = (String.valueOf(ppTableHead.dump2)).split("\0")[0];
        } else {
            pTableHead.dump2 = "";
        }
        if (ppTableHead.FileCacheNum[0] != 0) {
            pTableHead.FileCacheNum = (String.valueOf(ppTableHead.FileCacheNum)).split("\0")[0];
        } else {
            pTableHead.FileCacheNum = "";
        }
        if (ppTableHead.modifyTime[0] != '\0') {
            pTableHead.modifyTime = (String.valueOf(ppTableHead.modifyTime)).split("\0")[0];
        } else {
            pTableHead.modifyTime = "";
        }
        if (ppTableHead.tableAliasName[0] != '\0') {
            pTableHead.tableAliasName = (String.valueOf(ppTableHead.tableAliasName)).split("\0")[0];
        } else {
            pTableHead.tableAliasName = "";
        }
        if (ppTableHead.tableName[0] != '\0') {
            pTableHead.tableName = (String.valueOf(ppTableHead.tableName)).split("\0")[0];
        } else {
            pTableHead.tableName = "";
        }
        if (ppTableHead.tableOwner[0] != '\0') {
            pTableHead.tableOwner = (String.valueOf(ppTableHead.tableOwner)).split("\0")[0];
        } else {
            pTableHead.tableOwner = "";
        }
        if (ppTableHead.tablePassword[0] != '\0') {
            pTableHead.tablePassword = (String.valueOf(ppTableHead.tablePassword)).split("\0")[0];
        } else {
            pTableHead.tablePassword = "";
        }

    }

    public int KBase_GetTableSize(int hSet) {
        return KBaseJNA.INSTANCE.KBase_GetTableSize(hSet);
    }

    public TPI_RETURN_RESULT KBase_GetTablePath(int hSet) {
        TPI_RETURN_RESULT robj = new TPI_RETURN_RESULT();
        // 512 chars for the table path.
        char[] pTablePath = new char[256 * 2];
        int nErrCode = KBaseJNA.INSTANCE.KBase_GetTablePath(hSet, pTablePath);
        robj.iResult = nErrCode;
        robj.rtnBuf = getReturnStr(pTablePath);
        return robj;
    }

}
