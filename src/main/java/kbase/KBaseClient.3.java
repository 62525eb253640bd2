package kbase;

import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import kbase.struct.TPI_TABLE_INFO;

/**
 * Wraps the native table calls in KBaseJNA. Each method converts Java strings to WString or char
 * arrays, copies TPI_TABLE_INFO into the JNA structures, and returns the native result code
 * unchanged, except for -1100 on a rejected null argument.
 */
public class KBaseClient 
{   

	/**
	 * Builds a native TPI_TABLE_INFO from pTableInfo and creates the table. Only pTableInfo itself
	 * is checked for null; a null string inside it, such as szTablePath or a field name, throws
	 * before the native call.
	 */
	public int KBase_CreateTable(int hCon, TPI_TABLE_INFO pTableInfo) {
		if(pTableInfo == null) {
			return -1100;
		}
		
		KBaseJNA.TPI_TABLE_INFO.ByReference ppTableInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference();

		// The size field comes from the binding's Length(), not from the field count, so it is the
		// same for every table.
		ppTableInfo.lTableSize = KBaseJNA.TPI_TABLE_INFO.Length();
		
		ppTableInfo.szTablePath = pTableInfo.szTablePath.toCharArray();
		
		ppTableInfo.TableHead = new KBaseJNA.HS_TABLE_HEAD();
		ppTableInfo.TableHead.appendCount = pTableInfo.TableHead.appendCount;
		// fieldNum is copied as given and is not reconciled with the size of TableField_ArrayList.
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
		ppTableInfo.TableHead.createTime = pTableInfo.TableHead.createTime.toCharArray();
		// getBytes() encodes with the platform default charset, so the byte count for non-ASCII
		// text depends on the JVM's locale.
		ppTableInfo.TableHead.dump1 = pTableInfo.TableHead.dump1.getBytes();
		ppTableInfo.TableHead.dump2 = pTableInfo.TableHead.dump2.getBytes();
		ppTableInfo.TableHead.FileCacheNum = pTableInfo.TableHead.FileCacheNum.getBytes();
		ppTableInfo.TableHead.modifyTime = pTableInfo.TableHead.modifyTime.toCharArray(); 
		ppTableInfo.TableHead.tableAliasName = pTableInfo.TableHead.tableAliasName.toCharArray();
		ppTableInfo.TableHead.tableName = pTableInfo.TableHead.tableName.toCharArray(); 
		
		ppTableInfo.TableHead.tableOwner = pTableInfo.TableHead.tableOwner.toCharArray(); 
		ppTableInfo.TableHead.tablePassword = pTableInfo.TableHead.tablePassword.toCharArray(); 
		
		// Every list entry goes into pTableField by index, so the list must not be longer than
		// that array or the loop throws ArrayIndexOutOfBoundsException.
		int nFieldCount = pTableInfo.TableField_ArrayList.size();
		for(int i=0; i<nFieldCount;i++) {
			ppTableInfo.pTableField[i] = new KBaseJNA.HS_TABLE_FIELD();
			ppTableInfo.pTableField[i].aliasName = pTableInfo.TableField_ArrayList.get(i).aliasName.toCharArray();
			ppTableInfo.pTableField[i].dispName = pTableInfo.TableField_ArrayList.get(i).dispName.toCharArray();
			ppTableInfo.pTableField[i].name = pTableInfo.TableField_ArrayList.get(i).name.toCharArray();
			// data goes above the low four bits and code is added below. For example, data=2 and
			// code=3 gives 2*16+3=35. A code of 16 or more carries into the data bits, and the sum
			// is cut to 16 bits by the short cast.
			ppTableInfo.pTableField[i].code = (short)((pTableInfo.TableField_ArrayList.get(i).data << 4) + pTableInfo.TableField_ArrayList.get(i).code);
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
			// write() copies this element's Java fields into its native memory, so the values set
			// above are what the native side reads.
			ppTableInfo.pTableField[i].write();
		}
		
		int result = KBaseJNA.INSTANCE.KBase_CreateTable(hCon, ppTableInfo);
		return result;
	}  
	
	/**
	 * Same as KBase_CreateTable, but also passes a database name as a wide string; a null name is
	 * rejected with -1100.
	 */
	public int KBase_CreateTable2(int hCon, TPI_TABLE_INFO pTableInfo, String pdbName) {
		if(pTableInfo == null || pdbName == null) {
			return -1100;
		}
		
		KBaseJNA.TPI_TABLE_INFO.ByReference ppTableInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference();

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
		ppTableInfo.TableHead.createTime = pTableInfo.TableHead.createTime.toCharArray();
		ppTableInfo.TableHead.dump1 = pTableInfo.TableHead.dump1.getBytes();
		ppTableInfo.TableHead.dump2 = pTableInfo.TableHead.dump2.getBytes();
		ppTableInfo.TableHead.FileCacheNum = pTableInfo.TableHead.FileCacheNum.getBytes();
		ppTableInfo.TableHead.modifyTime = pTableInfo.TableHead.modifyTime.toCharArray();	
		ppTableInfo.TableHead.tableAliasName = pTableInfo.TableHead.tableAliasName.toCharArray();
		ppTableInfo.TableHead.tableName = pTableInfo.TableHead.tableName.toCharArray(); 
		ppTableInfo.TableHead.tableOwner = pTableInfo.TableHead.tableOwner.toCharArray(); 
		ppTableInfo.TableHead.tablePassword = pTableInfo.TableHead.tablePassword.toCharArray(); 
		
		int nFieldCount = pTableInfo.TableField_ArrayList.size();
		for(int i=0; i<nFieldCount;i++) {
			ppTableInfo.pTableField[i] = new KBaseJNA.HS_TABLE_FIELD();
			ppTableInfo.pTableField[i].aliasName = pTableInfo.TableField_ArrayList.get(i).aliasName.toCharArray();
			ppTableInfo.pTableField[i].dispName = pTableInfo.TableField_ArrayList.get(i).dispName.toCharArray();
			ppTableInfo.pTableField[i].name = pTableInfo.TableField_ArrayList.get(i).name.toCharArray();
			ppTableInfo.pTableField[i].code = (short)((pTableInfo.TableField_ArrayList.get(i).data << 4) + pTableInfo.TableField_ArrayList.get(i).code);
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
			ppTableInfo.pTableField[i].write();
		}
		
	    WString wpdbName        = new WString(pdbName); 
		int result = KBaseJNA.INSTANCE.KBase_CreateTable2(hCon, ppTableInfo, wpdbName);
		return result;
	} 
	
	public int KBase_DeleteTable(int hCon, String tableName){
        WString wtableName = new WString(tableName);
        int result = KBaseJNA.INSTANCE.KBase_DeleteTable(hCon, wtableName);
		return result;
	}
	/**
	 * Sends a modified table definition. Unlike the create path, string fields go through
	 * getChararrFromString with fixed widths, and the structure is sized from the field list.
	 */
	public int KBase_ModifyTable(int hCon, TPI_TABLE_INFO pInfo, int[] pModiItem, int hEvent){
		if(pInfo == null || pModiItem == null) {
			return -1100;
		}
		KBaseJNA.TPI_TABLE_INFO.ByReference ppInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference(pInfo.TableField_ArrayList.size());

		ppInfo.lTableSize = KBaseJNA.TPI_TABLE_INFO.Length();
		ppInfo.szTablePath = pInfo.szTablePath.toCharArray();
		
		// Here the head is the ByValue variant, while the create methods use the plain
		// HS_TABLE_HEAD.
		ppInfo.TableHead = new KBaseJNA.HS_TABLE_HEAD.ByValue();
		ppInfo.TableHead.appendCount = pInfo.TableHead.appendCount;
		ppInfo.TableHead.fieldNum = pInfo.TableHead.fieldNum;
		ppInfo.TableHead.languadCode = pInfo.TableHead.languadCode;
		ppInfo.TableHead.lastAutoID = pInfo.TableHead.lastAutoID;
		ppInfo.TableHead.recNum = pInfo.TableHead.recNum;
		ppInfo.TableHead.style = pInfo.TableHead.style;
		ppInfo.TableHead.subVersion = pInfo.TableHead.subVersion;
		ppInfo.TableHead.type = pInfo.TableHead.type;
		ppInfo.TableHead.version = pInfo.TableHead.version;
		ppInfo.TableHead.iExtFlag = pInfo.TableHead.iExtFlag;
		ppInfo.TableHead.iExtType = pInfo.TableHead.iExtType;
		// Empty strings leave dump1, dump2 and FileCacheNum at whatever the new head structure
		// already holds, instead of setting zero-length arrays.
		if(!pInfo.TableHead.dump1.equals(""))
			ppInfo.TableHead.dump1 = pInfo.TableHead.dump1.getBytes();
		if(!pInfo.TableHead.dump2.equals(""))
			ppInfo.TableHead.dump2 = pInfo.TableHead.dump2.getBytes();
		if(!pInfo.TableHead.FileCacheNum.equals(""))
			ppInfo.TableHead.FileCacheNum = pInfo.TableHead.FileCacheNum.getBytes();
		// Widths used here: 16 for times, owner and password, and 128 for table and alias names.
		ppInfo.TableHead.createTime = getChararrFromString(pInfo.TableHead.createTime, 16);
		ppInfo.TableHead.modifyTime = getChararrFromString(pInfo.TableHead.modifyTime, 16);	
		ppInfo.TableHead.tableAliasName = getChararrFromString(pInfo.TableHead.tableAliasName, 128);
		ppInfo.TableHead.tableName = getChararrFromString(pInfo.TableHead.tableName, 128); 
		ppInfo.TableHead.tableOwner = getChararrFromString(pInfo.TableHead.tableOwner, 16); 
		ppInfo.TableHead.tablePassword = getChararrFromString(pInfo.TableHead.tablePassword, 16); 
		
		int nFieldCount = pInfo.TableField_ArrayList.size();
		// Elements are written into without being created, so an element must already exist for
		// every index below the list size, or this throws NullPointerException.
		for(int i=0; i<nFieldCount;i++) {
			// Field widths: 64 for alias and name, 48 for display name.
			ppInfo.pTableField[i].aliasName = getChararrFromString(pInfo.TableField_ArrayList.get(i).aliasName, 64);
			ppInfo.pTableField[i].dispName = getChararrFromString(pInfo.TableField_ArrayList.get(i).dispName, 48);
			ppInfo.pTableField[i].name = getChararrFromString(pInfo.TableField_ArrayList.get(i).name, 64);
			ppInfo.pTableField[i].code = (short)((pInfo.TableField_ArrayList.get(i).data << 4) + pInfo.TableField_ArrayList.get(i).code);
			ppInfo.pTableField[i].index = pInfo.TableField_ArrayList.get(i).index;
			ppInfo.pTableField[i].specProperty = pInfo.TableField_ArrayList.get(i).specProperty;
			ppInfo.pTableField[i].modifiedCount = pInfo.TableField_ArrayList.get(i).modifiedCount;
			ppInfo.pTableField[i].lastIndexRec = pInfo.TableField_ArrayList.get(i).lastIndexRec;
			ppInfo.pTableField[i].type = pInfo.TableField_ArrayList.get(i).type;
			ppInfo.pTableField[i].len = pInfo.TableField_ArrayList.get(i).len;
			ppInfo.pTableField[i].fieldOffset = pInfo.TableField_ArrayList.get(i).fieldOffset;
			ppInfo.pTableField[i].indexkeyLen = pInfo.TableField_ArrayList.get(i).indexkeyLen;
			ppInfo.pTableField[i].indexType = pInfo.TableField_ArrayList.get(i).indexType;
			ppInfo.pTableField[i].indexProperty = pInfo.TableField_ArrayList.get(i).indexProperty;
			ppInfo.pTableField[i].write();
		}
		
		int result = KBaseJNA.INSTANCE.KBase_ModifyTable(hCon, ppInfo, pModiItem, hEvent);
		return result;
	}
	
	/**
	 * Like KBase_ModifyTable, but submits the change as an event and, on success, blocks until the
	 * event stops reporting -9000.
	 */
	public int KBase_ModifyTableEx(int hCon, TPI_TABLE_INFO pInfo, int[] pModiItem, int hEvent) {
		if(pInfo == null || pModiItem == null) {
			return -1100;
		}
		KBaseJNA.TPI_TABLE_INFO.ByReference ppInfo = new KBaseJNA.TPI_TABLE_INFO.ByReference(pInfo.TableField_ArrayList.size());

		ppInfo.lTableSize = KBaseJNA.TPI_TABLE_INFO.Length();
		
		ppInfo.szTablePath = pInfo.szTablePath.toCharArray();
		
		ppInfo.TableHead = new KBaseJNA.HS_TABLE_HEAD.ByValue();
		ppInfo.TableHead.appendCount = pInfo.TableHead.appendCount;
		ppInfo.TableHead.fieldNum = pInfo.TableHead.fieldNum;
		ppInfo.TableHead.languadCode = pInfo.TableHead.languadCode;
		ppInfo.TableHead.lastAutoID = pInfo.TableHead.lastAutoID;
		ppInfo.TableHead.recNum = pInfo.TableHead.recNum;
		ppInfo.TableHead.style = pInfo.TableHead.style;
		ppInfo.TableHead.subVersion = pInfo.TableHead.subVersion;
		ppInfo.TableHead.type = pInfo.TableHead.type;
		ppInfo.TableHead.version = pInfo.TableHead.version;
		ppInfo.TableHead.iExtFlag = pInfo.TableHead.iExtFlag;
		ppInfo.TableHead.iExtType = pInfo.TableHead.iExtType;
		if(!pInfo.TableHead.dump1.equals(""))
			ppInfo.TableHead.dump1 = pInfo.TableHead.dump1.getBytes();
		if(!pInfo.TableHead.dump2.equals(""))
			ppInfo.TableHead.dump2 = pInfo.TableHead.dump2.getBytes();
		if(!pInfo.TableHead.FileCacheNum.equals(""))
			ppInfo.TableHead.FileCacheNum = pInfo.TableHead.FileCacheNum.getBytes();
		ppInfo.TableHead.createTime = getChararrFromString(pInfo.TableHead.createTime, 16);
		ppInfo.TableHead.modifyTime = getChararrFromString(pInfo.TableHead.modifyTime, 16);	
		ppInfo.TableHead.tableAliasName = getChararrFromString(pInfo.TableHead.tableAliasName, 128);
		ppInfo.TableHead.tableName = getChararrFromString(pInfo.TableHead.tableName, 128); 
		ppInfo.TableHead.tableOwner = getChararrFromString(pInfo.TableHead.tableOwner, 16); 
		ppInfo.TableHead.tablePassword = getChararrFromString(pInfo.TableHead.tablePassword, 16); 
		
		int nFieldCount = pInfo.TableField_ArrayList.size();
		for(int i=0; i<nFieldCount;i++) {
			ppInfo.pTableField[i].aliasName = getChararrFromString(pInfo.TableField_ArrayList.get(i).aliasName, 64);
			ppInfo.pTableField[i].dispName = getChararrFromString(pInfo.TableField_ArrayList.get(i).dispName, 48);
			ppInfo.pTableField[i].name = getChararrFromString(pInfo.TableField_ArrayList.get(i).name, 64);
			ppInfo.pTableField[i].code = (short)((pInfo.TableField_ArrayList.get(i).data << 4) + pInfo.TableField_ArrayList.get(i).code);
			ppInfo.pTableField[i].index = pInfo.TableField_ArrayList.get(i).index;
			ppInfo.pTableField[i].specProperty = pInfo.TableField_ArrayList.get(i).specProperty;
			ppInfo.pTableField[i].modifiedCount = pInfo.TableField_ArrayList.get(i).modifiedCount;
			ppInfo.pTableField[i].lastIndexRec = pInfo.TableField_ArrayList.get(i).lastIndexRec;
			ppInfo.pTableField[i].type = pInfo.TableField_ArrayList.get(i).type;
			ppInfo.pTableField[i].len = pInfo.TableField_ArrayList.get(i).len;
			ppInfo.pTableField[i].fieldOffset = pInfo.TableField_ArrayList.get(i).fieldOffset;
			ppInfo.pTableField[i].indexkeyLen = pInfo.TableField_ArrayList.get(i).indexkeyLen;
			ppInfo.pTableField[i].indexType = pInfo.TableField_ArrayList.get(i).indexType;
			ppInfo.pTableField[i].indexProperty = pInfo.TableField_ArrayList.get(i).indexProperty;
			ppInfo.pTableField[i].write();
		}
		
		// An empty map item with a count of 0 sends no field mapping.
		KBaseJNA.MODIFY_MAP_FIELD_ITEM.ByReference pMapItem = new KBaseJNA.MODIFY_MAP_FIELD_ITEM.ByReference();
		int nMapCount = 0; 
		
		// phEvent carries hEvent in and the event handle the native call returns out. That handle
		// is read only when the call returns 0.
		IntByReference phEvent = new IntByReference(hEvent);
		int result = KBaseJNA.INSTANCE.KBase_ModifyTableEx(hCon, phEvent, ppInfo, pModiItem, pMapItem, nMapCount);
		if(result == 0) {
			int resultEvent = phEvent.getValue();
			// poll the event until it no longer reports -9000 (still running)
            int nErrCode = KBaseJNA.INSTANCE.KBase_QueryEvent(hCon, resultEvent); 
            while (nErrCode == -9000) {
            	try {
					// Polls every 100 ms with no upper limit, so this returns only once the event
					// reports something other than -9000.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// The interrupt is printed and the loop keeps polling; the thread's
					// interrupted status is not restored.
					e.printStackTrace();
				}
                nErrCode = KBaseJNA.INSTANCE.KBase_QueryEvent(hCon, resultEvent); 
            }
		}
		
		// Returns the submission result; the final code from KBase_QueryEvent is discarded.
		return result;
	}
	
	
	/**
	 * Passes tablePath as a wide string; unlike the methods that check their arguments, there is
	 * no -1100 null check here.
	 */
	public int KBase_ImportTable(int hCon, String tablePath){
        WString wtablePath = new WString(tablePath);
		int result = KBaseJNA.INSTANCE.KBase_ImportTable(hCon, wtablePath);
		return result;
	}
	
	public int KBase_PackTable(int hCon, String tableName){
        WString wtableName = new WString(tableName);
		int result = KBaseJNA.INSTANCE.KBase_PackTable(hCon, wtableName);
		return result;
	}
	
	public int KBase_IndexTable(int hCon, String tableName, int hEvent){
        WString wtableName = new WString(tableName);
		int result = KBaseJNA.INSTANCE.KBase_IndexTable(hCon, wtableName, hEvent);
		return result;
	}
	
	/**
	 * pCol is handed to the native call as is, with no length check on the Java side.
	 */
	public int KBase_IndexTableField(int hCon, String tableName, int[] pCol, int hEvent){
		if(tableName == null || pCol == null) {
			return -1100;
		}
		
        WString wtableName = new WString(tableName);
		int result = KBaseJNA.INSTANCE.KBase_IndexTableField(hCon, wtableName, pCol, hEvent);
		return result;
	}
	
	public int KBase_OptimizeTable(int hCon, String tableName, int hEvent)
	{
		if(tableName == null ) {
			return -1100;
		}
		
        WString wtableName = new WString(tableName);
		int result = KBaseJNA.INSTANCE.KBase_OptimizeTable(hCon, wtableName, hEvent);
		return result;
	}
	
	/**
	 * Only pName and pNewName are checked; pAliasName is wrapped without a null check.
	 */
	public int KBase_RenameTable(int hCon, String pName, String pNewName, String pAliasName) {
		if(pName == null || pNewName == null) {
			return -1100;
		}
		
        WString wpName = new WString(pName);
        WString wpNewName = new WString(pNewName);
        WString wpAliasName = new WString(pAliasName);
		int result = KBaseJNA.INSTANCE.KBase_RenameTable(hCon, wpName, wpNewName, wpAliasName);
		return result;
	}
}
