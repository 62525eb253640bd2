/*
 * Exercises the KBaseClient data calls against a server at localhost:4567. The areas are text
 * conversion of native char and byte buffers, error text and the log file, connection handles, SQL
 * execution, table listing, record-set navigation, field reads, table description and record
 * edits. Most tests open a connection through Fixture, build a uniquely named table with rows,
 * open a record set on it, and assert the codes and buffers that come back. Handles are plain ints
 * passed from call to call. Many results arrive in TPI_RETURN_RESULT: iResult holds the code,
 * rtnInt and rtnInt2 hold numbers, and rtnBuf holds text.
 */
package kbase;

import static kbase.Fixture.client;
import static kbase.Fixture.connect;
import static kbase.Fixture.fields;
import static kbase.Fixture.open;
import static kbase.Fixture.table;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import kbase.struct.HS_TABLE_FIELD;
import kbase.struct.HS_TABLE_HEAD;
import kbase.struct.RECORDSET;
import kbase.struct.TPI_BULK_SET_RECORD;
import kbase.struct.TPI_DATA;
import kbase.struct.TPI_LOGIN_PARA;
import kbase.struct.TPI_OPEN_RECORDSET;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_VAR_LONGS;
import org.junit.Test;

/** Text buffers, errors and log, connections, SQL, tables, record sets, values. */
public class DataJobsTest {
    /**
     * The same client object Fixture uses, so connection and record-set handles opened by the
     * Fixture helpers are valid when passed to calls made here.
     */
    private final KBaseClient c = client;

    /**
     * Varargs collector, so each record handed to Fixture.table reads as row(...) and arrives as
     * one String[] of its rows parameter; the values fill fields 1, 2, ... in order.
     */
    private static String[] row(String... values) {
        return values;
    }

    @Test
    public void nativeBuffersBecomeStrings() {
        // Three letters followed by zeros: getValueLen counts up to the first zero, giving 3, and
        // the three string readers below drop the zero padding.
        char[] buf = {'a', 'b', 'c', 0, 0, 0, 0};
        assertEquals(3, c.getValueLen(buf));
        assertEquals("abc", c.getReturnStr(buf));
        assertEquals("abc", c.getReturnData(buf));
        // getReturnDataInner keeps characters after an embedded zero: {'a',0,'b'} gives "ab"
        // rather than stopping at "a".
        assertEquals("ab", c.getReturnDataInner(new char[] {'a', 0, 'b'}));
        // The zero byte ends the text, so the 65 after it does not reach the decoded result.
        assertEquals("中文", c.gbkBytes2String(new byte[] {(byte) 0xd6, (byte) 0xd0, (byte) 0xce, (byte) 0xc4, 0, 65}));
        // getReturnStrFromByteArr skips the embedded zero and keeps what follows: {65,0,66} gives
        // "AB".
        assertEquals("AB", c.getReturnStrFromByteArr(new byte[] {65, 0, 66}));
        // getReturnStrFromSplit cuts at the first zero, so the 'c' after it is dropped.
        assertEquals("ab", c.getReturnStrFromSplit(new char[] {'a', 'b', 0, 'c'}));
        // Copying into a fixed length of 4 stops at the embedded zero and fills the remaining
        // places with zeros, so 'c' never appears.
        assertArrayEquals(new char[] {'a', 'b', 0, 0}, c.getChararrFromString("ab\0c", 4));
    }

    @Test
    public void offWindowsTextFollowsTheZeroRules() {
        // bWindows is a static flag on KBaseClient; the run expects it false here, and the zero
        // rules checked below change with it.
        assertFalse(KBaseClient.bWindows);
        // Off Windows the single zero between 'a' and 'b' is passed over, giving "ab"; with the
        // flag set, the same buffer gives only "a" (see below).
        assertEquals("ab", c.getReturnStr(new char[] {'a', 0, 'b', 0, 0, 0}));
        assertEquals("ab", c.getReturnStrInner(new char[] {'a', 'b', 0, 'c'}));
        // {'a',0,'b','c'} yields an empty string, while {'a','b',0,'c'} on the line above yields
        // "ab".
        assertEquals("", c.getReturnStrInner(new char[] {'a', 0, 'b', 'c'}));
        // A buffer that begins with a zero gives an empty string.
        assertEquals("", c.getReturnStrFromSplit(new char[] {0, 'a'}));
        // The flag is static and shared by every test in the JVM, so finally puts it back; left
        // true, it would change text reads in later tests.
        KBaseClient.bWindows = true;
        try {
            assertEquals("a", c.getReturnStr(new char[] {'a', 0, 'b', 0, 0, 0}));
        } finally {
            KBaseClient.bWindows = false;
        }
    }

    @Test
    public void errorMessagesAndTheLog() throws Exception {
        // The message text for an error code is expected to contain the code's own digits.
        assertTrue(c.KBase_GetErrorMsg(-1102).rtnBuf.contains("-1102"));
        // nanoTime makes the line unique, so a line left in the log by an earlier run cannot
        // satisfy the check below.
        String line = "log line " + System.nanoTime();
        c.KBase_WriteLog(line);
        TPI_RETURN_RESULT path = c.KBase_GetLogFilePath();
        // For this call success is 1, not 0 as for most calls in these tests.
        assertEquals(1, path.iResult);
        assertTrue(Files.readAllLines(Paths.get(path.rtnBuf)).contains(line));
    }

    @Test
    public void connectCheckAndClose() {
        // Only szIp is set; the asserts after the call show OpenCon writes the user name DBOWN and
        // an empty password back into this same object.
        TPI_LOGIN_PARA login = new TPI_LOGIN_PARA();
        login.szIp = "localhost";
        TPI_RETURN_RESULT con = c.KBase_OpenCon("localhost", 4567, login, 0);
        assertEquals(0, con.iResult);
        int h = con.rtnInt;
        assertEquals("DBOWN", login.szUserName);
        assertEquals("", login.szPassWord);
        // A second connection with the same login gets its own handle, which is why closing h
        // below must leave h2 valid.
        int h2 = c.KBase_OpenCon2("localhost", 4567, login, 0).rtnInt;
        assertNotEquals(h, h2);
        assertEquals(1, c.KBase_IsValidCon(h));
        assertEquals(1, c.KBase_IsActiveCon(h));
        assertEquals(0, c.KBase_Reconnect(h));
        assertEquals(0, c.KBase_RefreshCon(h, 0));
        assertEquals(0, c.KBase_CheckServerState(h));
        assertEquals(0, c.KBase_CloseCon(h));
        assertEquals(0, c.KBase_IsValidCon(h));
        // A handle that is already closed is refused with -1102, both on a second close and on
        // reconnect.
        assertEquals(-1102, c.KBase_CloseCon(h));
        assertEquals(-1102, c.KBase_Reconnect(h));
        assertEquals(1, c.KBase_IsValidCon(h2));
        c.KBase_CloseCon(h2);
    }

    @Test
    public void runSqlCommands() {
        int h = connect();
        String t = table(h, fields("A"), row("x"));
        // ExecSQL returns 0 on success and -1300 when the statement names a table that doesn't
        // exist.
        assertEquals(0, c.KBase_ExecSQL(h, "UPDATE " + t + " SET A='y'", true));
        assertEquals(-1300, c.KBase_ExecSQL(h, "SELECT * FROM NOSUCH", true));
        // ExecMgrSql returns an event id whose outcome is read with QueryEvent; the Ex form
        // returns the code in iResult and the event id in rtnInt, and that event reports the same
        // -1300.
        int event = c.KBase_ExecMgrSql(h, "SELECT * FROM " + t, 0, true);
        assertEquals(0, c.KBase_QueryEvent(h, event));
        TPI_RETURN_RESULT ex = c.KBase_ExecMgrSqlEx(h, "SELECT * FROM NOSUCH", 0, true);
        assertEquals(-1300, ex.iResult);
        assertEquals(-1300, c.KBase_QueryEvent(h, ex.rtnInt));
        // With the last flag false, CheckSql reports 0 even for a missing table; with true it
        // reports -1300.
        assertEquals(0, c.KBase_CheckSql(h, "SELECT * FROM NOSUCH", false));
        assertEquals(-1300, c.KBase_CheckSql(h, "SELECT * FROM NOSUCH", true));
        assertEquals(0, c.KBase_BulkUpdate(h, "UPDATE " + t + " SET A='z'"));
        // ExecSql takes a connection string instead of a handle, naming the same host and port
        // Fixture.connect uses.
        assertEquals(0, c.KBase_ExecSql("Server=localhost;Database=D;port=4567;", "SELECT * FROM " + t));
        assertEquals(0, c.KBase_ExecSql2(h, "DELETE FROM " + t));
        // After the DELETE through ExecSql2, a freshly opened set on the table holds no records.
        assertEquals(0, c.KBase_GetRecordSetCount(open(h, t)));
        // The reply "ok: status" is 10 characters, the length rtnInt reports; a null command gets
        // -1100 instead.
        TPI_RETURN_RESULT cmd = c.KBase_ClientCmd(h, 64, "status");
        assertEquals("ok: status", cmd.rtnBuf);
        assertEquals(10, cmd.rtnInt);
        assertEquals(-1100, c.KBase_ClientCmd(h, 64, null).iResult);
    }

    @Test
    public void listTables() {
        int h = connect();
        String t = table(h, fields("A", "B"));
        // Each new table is expected last in the listing, at index n-1 of n tables, under both the
        // plain and the Ex name lookups.
        int n = c.KBase_GetTableCount(h);
        assertEquals(t, c.KBase_GetTableNameBySn(h, n - 1).rtnBuf);
        assertEquals(1, c.KBase_TableNameExists(h, t));
        assertEquals(0, c.KBase_TableNameExists(h, "NOSUCH"));
        assertEquals(n, c.KBase_GetTableCountEx(h, 0));
        assertEquals(t, c.KBase_GetTableNameEx(h, n - 1, 0, 128).rtnBuf);
        // The type listing is comma-separated "name:type" text; a new table has type 0, matching
        // GetTableType below.
        assertTrue(c.KBase_GetAllTableType(h, 65536).rtnBuf.contains(t + ":0,"));
        // The count includes at least the two fields of the table just made.
        assertTrue(c.KBase_GetTablesFieldsList(h) >= 2);
        assertEquals(0, c.KBase_RefreshTableInfo(h, t));
        // Refreshing an unknown table gives -1300, the same code SQL on a missing table gives.
        assertEquals(-1300, c.KBase_RefreshTableInfo(h, "NOSUCH"));
        int hTable = c.KBase_GetTableHandle2(h, t);
        assertEquals(0, c.KBase_GetTableType(h, hTable));
        int hSet = open(h, t);
        // A record set reports the handle of its table, equal to the one looked up by name.
        assertEquals(hTable, c.KBase_GetTableHandle(hSet));
        assertEquals(0, c.KBase_RefreshTable(hSet));
    }

    @Test
    public void openAndMoveThroughRecordSets() {
        int h = connect();
        String t = table(h, fields("A"), row("r0"), row("r1"), row("r2"));
        // Record positions are 1-based: after MoveFirst and MoveNext below, lCurRec is 2.
        int s = c.KBase_OpenRecordSet(h, "SELECT * FROM " + t, 0, true).rtnInt;
        assertEquals(3, c.KBase_GetRecordSetCount(s));
        assertTrue(c.KBase_MoveLast(s));
        assertEquals("r2", c.KBase_GetFieldValue(s, 1).rtnBuf);
        // From record 3, moving by -2 lands on record 1, so MovePrev then fails and BOF is set.
        assertTrue(c.KBase_Move(s, -2));
        assertFalse(c.KBase_MovePrev(s));
        assertTrue(c.KBase_IsBOF(s));
        assertTrue(c.KBase_MoveFirst(s));
        assertTrue(c.KBase_MoveNext(s));
        // The RECORDSET snapshot carries the query id (equal to the set handle), the hit count,
        // the current record and the owning connection.
        RECORDSET rs = c.KBase_GetRecordSet(s);
        assertEquals(s, rs.hQuery.hQueryId);
        assertEquals(3, rs.hQuery.nHitCount);
        assertEquals(2, rs.lCurRec);
        assertEquals(h, rs.hCon);
        assertEquals(0, c.KBase_ValidateQuery(s));
        assertEquals(1, c.KBase_IsValidRecordset(s));
        // In a set opened on the whole table, row 3 has native id 3.
        assertEquals(3, c.KBase_GetRowNativeId(s, 3));
        assertTrue(c.KBase_IsSingleTableMode(s));
        assertEquals("SELECT * FROM " + t, c.KBase_GetQuerySQL(h, s, 256, true).rtnBuf);
        // Native ids {3,1} pick two rows: iResult is the count, 2, and the new set opens on row 3,
        // "r2".
        TPI_RETURN_RESULT sub = c.KBase_RandomSubSetQuery(h, s, new int[] {3, 1}, 2);
        assertEquals(2, sub.iResult);
        assertEquals("r2", c.KBase_GetFieldValue(sub.rtnInt, 1).rtnBuf);
        // Locking the query makes the set read-only, and dwOptions then reads 1.
        assertEquals(0, c.KBase_LockQuery(h, s, true));
        assertTrue(c.KBase_IsRecordSetReadOnly(s));
        assertEquals(1, c.KBase_GetRecordSet(s).dwOptions);
        // Limiting the count to 2 makes record 2 ("r1") the last, and the set reports being on its
        // end page.
        assertEquals(0, c.KBase_SetRecordCount(s, 2));
        assertTrue(c.KBase_MoveLast(s));
        assertEquals(1, c.KBase_IsEndPage(s));
        assertEquals("r1", c.KBase_GetFieldValue(s, 1).rtnBuf);
        // With the arguments 1 and 1, the Ex open returns a single record, r1, the second in the
        // table.
        TPI_RETURN_RESULT ex = c.KBase_OpenRecordSetEx(h, "SELECT * FROM " + t, 1, 1, 30, true);
        assertEquals(1, c.KBase_GetRecordSetCount(ex.rtnInt));
        assertEquals("r1", c.KBase_GetFieldValue(ex.rtnInt, 1).rtnBuf);
        // OpenRecordSet2 takes its options in a struct: nRecCount limits the set to 2 (echoed in
        // rtnInt2), and the prefix and postfix wrap the value read, so r0 reads as "[r0]".
        TPI_OPEN_RECORDSET open2 = new TPI_OPEN_RECORDSET();
        open2.pszSQL = "SELECT * FROM " + t;
        open2.nRecCount = 2;
        open2.szPrefix = "[";
        open2.szPostfix = "]";
        TPI_RETURN_RESULT set2 = c.KBase_OpenRecordSet2(h, open2, true);
        assertEquals(0, set2.iResult);
        assertEquals(2, set2.rtnInt2);
        assertEquals("[r0]", c.KBase_GetFieldValue(set2.rtnInt, 1).rtnBuf);
        // Once closed, the handle no longer counts as a valid record set.
        assertEquals(0, c.KBase_CloseRecordSet(s));
        assertEquals(0, c.KBase_CloseRecordSetEx(ex.rtnInt, 0));
        assertEquals(0, c.KBase_IsValidRecordset(s));
    }

    @Test
    public void movesStopAtTheEndsAndClosedSetsAreRefused() {
        int h = connect();
        int s = open(h, table(h, fields("A"), row("only")));
        // With one record, MoveNext fails but leaves the set at EOF; a second MoveNext fails too,
        // and MovePrev brings it back onto the record.
        assertFalse(c.KBase_MoveNext(s));
        assertTrue(c.KBase_IsEOF(s));
        assertFalse(c.KBase_MoveNext(s));
        assertTrue(c.KBase_MovePrev(s));
        assertEquals("only", c.KBase_GetFieldValue(s, 1).rtnBuf);
        // Opening a set on a missing table gives -1300 in iResult.
        assertEquals(-1300, c.KBase_OpenRecordSet(h, "SELECT * FROM NOSUCH", 0, true).iResult);
        c.KBase_CloseRecordSet(s);
        // Reading from a closed set gives -1102 together with an empty, non-null buffer.
        TPI_RETURN_RESULT closed = c.KBase_GetFieldValue(s, 1);
        assertEquals(-1102, closed.iResult);
        assertEquals("", closed.rtnBuf);
    }

    @Test
    public void readFieldValues() {
        int h = connect();
        int s = open(h, table(h, fields("TITLE", "BODY"), row("t1", "line1\nline2"), row("t2", "grainy texture")));
        assertEquals("t1", c.KBase_GetFieldValue(s, 1).rtnBuf);
        // The length counts a terminating zero: 5 leaves room for the 4 characters of "line",
        // which rtnInt reports. Likewise 8 gives "grainy " (7) and 6 gives "grain" (5).
        TPI_RETURN_RESULT cut = c.KBase_GetFieldValue(s, 2, 5);
        assertEquals("line", cut.rtnBuf);
        assertEquals(4, cut.rtnInt);
        // No mark flag is set on the set yet, so the mark strings passed here are not applied.
        assertEquals("line1\nline2", c.KBase_GetFieldValueWithMark(s, 2, "<b>", "</b>").rtnBuf);
        // The Ex index picks a line of a multi-line value: 1 gives "line2" (5 characters), while 0
        // gives the whole value.
        TPI_RETURN_RESULT ex = c.KBase_GetFieldValueEx(s, 2, 1);
        assertEquals("line2", ex.rtnBuf);
        assertEquals(5, ex.rtnInt);
        assertEquals("line1\nline2", c.KBase_GetFieldValueEx(s, 2, 0).rtnBuf);
        assertEquals("line1\nline2", c.KBase_GetFieldValueByName(s, "BODY").rtnBuf);
        assertEquals("line", c.KBase_GetFieldValueByName(s, "BODY", 5).rtnBuf);
        assertEquals("t1", c.KBase_GetFieldValueByNameWithMark(s, "TITLE", "<", ">").rtnBuf);
        c.KBase_MoveNext(s);
        assertEquals("grainy ", c.KBase_GetFieldValue(s, 2, 8).rtnBuf);
        assertEquals("grain", c.KBase_GetFieldValueByName(s, "BODY", 6).rtnBuf);
        c.KBase_MoveFirst(s);
        assertEquals("line2", c.KBase_GetFieldValueByNameEx(s, "BODY", 1).rtnBuf);
        // The field length is the declared 100 from Fixture.tableInfo, not the stored length.
        assertEquals(100, c.KBase_GetFieldLen(s, 1).rtnInt);
        // Column data length is the stored length: "line1\nline2" is 5 + 1 + 5 = 11, and the Ex
        // form with 1 gives the 5 of "line2".
        assertEquals(11, c.KBase_GetColDataLen(h, s, 2));
        assertEquals(5, c.KBase_GetColDataLenEx(h, s, 2, 1));
        assertEquals(11, c.KBase_GetColDataLenByFieldName(h, s, "BODY"));
        assertEquals(5, c.KBase_GetColDataLenByFieldNameEx(h, s, "BODY", 1));
        // Once the flag is set on the set, even a plain GetFieldValue wraps the value in the
        // marks.
        assertEquals(0, c.KBase_SetHitWordMarkFlag(s, "<b>", "</b>"));
        assertEquals("<b>t1</b>", c.KBase_GetFieldValue(s, 1).rtnBuf);
    }

    @Test
    public void longValuesAreReadAgainWithTheColumnLength() {
        int h = connect();
        StringBuilder text = new StringBuilder();
        // 120 words of "wordN " make 10×6 + 90×7 + 20×8 = 850 characters, far over the 100
        // declared for the field; every read below must return all of them.
        for (int i = 0; i < 120; i++) {
            text.append("word").append(i).append(' ');
        }
        String v = text.toString();
        int s = open(h, table(h, fields("A"), row(v)));
        assertEquals(v, c.KBase_GetFieldValue(s, 1).rtnBuf);
        assertEquals(v, c.KBase_GetFieldValueByName(s, "A").rtnBuf);
        // With marks set, both marked reads must wrap the whole 850-character value, not a cut-off
        // part of it.
        c.KBase_SetHitWordMarkFlag(s, "<em>", "</em>");
        assertEquals("<em>" + v + "</em>", c.KBase_GetFieldValueWithMark(s, 1, "<em>", "</em>").rtnBuf);
        assertEquals("<em>" + v + "</em>", c.KBase_GetFieldValueByNameWithMark(s, "A", "<em>", "</em>").rtnBuf);
    }

    @Test
    public void describeFieldsAndTable() {
        int h = connect();
        String t = Fixture.unique("T");
        // Field B's data, code and type differ from Fixture's defaults, so the described values
        // can be told apart from them; the head's dump1, dump2 and FileCacheNum get text so their
        // round trip can be checked.
        kbase.struct.TPI_TABLE_INFO info = Fixture.tableInfo(t, "A", "B");
        info.TableField_ArrayList.get(1).data = 2;
        info.TableField_ArrayList.get(1).code = 3;
        info.TableField_ArrayList.get(1).type = 7;
        info.TableHead.dump1 = "d1";
        info.TableHead.dump2 = "d2";
        info.TableHead.FileCacheNum = "64";
        assertEquals(0, c.KBase_CreateTable(h, info));
        int s = open(h, t);
        Fixture.add(s, "aa", "bbb");
        assertEquals(t, c.KBase_GetRecordTableName(s).rtnBuf);
        assertEquals(2, c.KBase_GetFieldCount(s));
        // GetFieldInfo fills structs made by the caller; the array holds the count passed, 2.
        HS_TABLE_FIELD[] described = {new HS_TABLE_FIELD(), new HS_TABLE_FIELD()};
        assertEquals(0, c.KBase_GetFieldInfo(s, described, 2));
        assertEquals("B", described[1].name);
        assertEquals("B_alias", described[1].aliasName);
        assertEquals("B_disp", described[1].dispName);
        assertEquals(2, described[1].data);
        assertEquals(7, described[1].type);
        assertEquals("B", c.KBase_GetFieldName(s, 2).rtnBuf);
        // Mode 0 lists field names and mode 1 lists display names, each followed by a comma.
        assertEquals("A,B,", c.KBase_GetRecordSetFieldName(s, 0).rtnBuf);
        assertEquals("A_disp,B_disp,", c.KBase_GetRecordSetFieldName(s, 1).rtnBuf);
        // Field indexes are 1-based, so B is 2; the table name's length is passed along with it.
        assertEquals(2, c.KBase_GetFieldIndex(h, t, t.length(), "B", 1));
        assertEquals(7, c.KBase_GetFieldType(s, 2).rtnInt);
        // A keeps Fixture's default type 1, and B's encoding is the code 3 set above.
        assertEquals(1, c.KBase_GetFieldTypeByName(s, "A"));
        assertEquals(3, c.KBase_GetFieldEncodingByName(s, "B"));
        HS_TABLE_HEAD head = new HS_TABLE_HEAD();
        c.KBase_GetTableHead(s, head);
        assertEquals(t, head.tableName);
        assertEquals("DBOWN", head.tableOwner);
        assertEquals(2, head.fieldNum);
        // recNum counts the single record added above.
        assertEquals(1, head.recNum);
        assertEquals("d1 d2 64", head.dump1 + " " + head.dump2 + " " + head.FileCacheNum);
        // The size 5 equals the characters stored: "aa" plus "bbb".
        assertEquals(5, c.KBase_GetTableSize(s));
        // With an empty szTablePath, the path reads as "/" followed by the table name.
        assertEquals("/" + t, c.KBase_GetTablePath(s).rtnBuf);
    }

    @Test
    public void nullNamesAreRefusedWithoutANativeCall() {
        // Each call below passes a null name or value, and each is expected to return -1100
        // whatever the handle.
        int closed = -1;
        assertEquals(-1100, c.KBase_GetFieldIndex(closed, null, 0, "A", 1));
        assertEquals(-1100, c.KBase_GetFieldIndex(closed, "T", 1, null, 0));
        assertEquals(-1100, c.KBase_GetFieldTypeByName(closed, null));
        assertEquals(-1100, c.KBase_GetFieldEncodingByName(closed, null));
        assertEquals(-1100, c.KBase_SetFieldValue(closed, 0, null, 0));
        assertEquals(-1100, c.KBase_SetFieldValueByName(closed, null, 0, "v", 1));
    }

    @Test
    public void addEditAndDeleteRecords() {
        int h = connect();
        int s = open(h, table(h, fields("A", "B")));
        Fixture.add(s, "a0", "b0");
        Fixture.add(s, "a1", "b1");
        Fixture.add(s, "a2", "b2");
        assertEquals(3, c.KBase_GetRecordSetCount(s));
        c.KBase_MoveFirst(s);
        // Edit, set, then Update changes the current record in place; AddNew followed by
        // CancelUpdate adds nothing, so after one Delete the count is 2.
        assertEquals(0, c.KBase_Edit(s));
        assertEquals(0, c.KBase_SetFieldValueByName(s, "B", 1, "b0x", 3));
        assertEquals(0, c.KBase_Update(s, true));
        assertEquals("b0x", c.KBase_GetFieldValue(s, 2).rtnBuf);
        assertEquals(0, c.KBase_AddNew(s));
        assertEquals(0, c.KBase_CancelUpdate(s));
        c.KBase_MoveLast(s);
        assertEquals(0, c.KBase_Delete(s));
        assertEquals(2, c.KBase_GetRecordSetCount(s));

        // The bulk call addresses rows by number through the set's query: row 2 (now the last),
        // column 1, 4 characters of data; it returns 1.
        TPI_BULK_SET_RECORD bulk = new TPI_BULK_SET_RECORD();
        bulk.hQuery = c.KBase_GetRecordSet(s).hQuery;
        bulk.vRow = new TPI_VAR_LONGS();
        bulk.vRow.lCount = 1;
        bulk.vRow.lData = new int[] {2};
        TPI_DATA data = new TPI_DATA();
        data.pData = "bulk";
        data.lSize = 4;
        assertEquals(1, c.KBase_BulkSetRecord(h, bulk, 1, data, false, true));
        c.KBase_MoveLast(s);
        assertEquals("bulk", c.KBase_GetFieldValue(s, 1).rtnBuf);
        // The Ex form takes a column list, and the data "x\ty" holds one value per column split at
        // the tab, 3 characters in all, written to row 1.
        TPI_VAR_LONGS cols = new TPI_VAR_LONGS();
        cols.lCount = 2;
        cols.lData = new int[] {1, 2};
        data.pData = "x\ty";
        data.lSize = 3;
        bulk.vRow.lData = new int[] {1};
        assertEquals(1, c.KBase_BulkSetRecordEx(h, bulk, cols, data, false, true));
        c.KBase_MoveFirst(s);
        assertEquals("x", c.KBase_GetFieldValue(s, 1).rtnBuf);
        assertEquals("y", c.KBase_GetFieldValue(s, 2).rtnBuf);
        // Deleting rows 1 and 2 returns the number deleted, 2, and empties the set.
        assertEquals(2, c.KBase_Deletes(s, 2, new int[] {1, 2}));
        assertEquals(0, c.KBase_GetRecordSetCount(s));
    }
}
