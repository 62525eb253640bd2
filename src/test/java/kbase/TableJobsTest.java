/*
 * Runs table-level jobs of the KBase client against live connections: BLOB reads and writes,
 * creating, altering, renaming, moving, deleting and importing tables, packing and indexing, bulk
 * appends, views, type-name lookups, virtual-query record sets and text exports. Most tests
 * connect through the Fixture helpers and build their tables with names from unique. The helpers
 * row, tempFile and value keep setup short, and value reads a cell through a fresh record set.
 * Tests that turn on the static KBaseClient._IMAGE_MIRROR flag reset it in a finally block so it
 * cannot leak into later tests.
 */
package kbase;

import static kbase.Fixture.add;
import static kbase.Fixture.client;
import static kbase.Fixture.connect;
import static kbase.Fixture.fields;
import static kbase.Fixture.open;
import static kbase.Fixture.table;
import static kbase.Fixture.tableInfo;
import static kbase.Fixture.unique;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.jna.WString;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import kbase.def.TPI_DEFAULT_DEF;
import kbase.struct.HS_TABLE_FIELD;
import kbase.struct.KBASE_FILE_REC_OUTPUT;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_TABLE_INFO;
import org.junit.Test;

/** BLOBs, table definitions and upkeep, bulk appends, views, types, VQ, exports. */
public class TableJobsTest {
    /**
     * Most calls go through the shared client, which wraps results in TPI_RETURN_RESULT and
     * answers null arguments itself; KBaseJNA.INSTANCE is used directly only where a raw native
     * entry point with WString arguments is under test.
     */
    private final KBaseClient c = client;

    /**
     * Varargs turns one record's values into a String[], so table(...) calls can list rows inline.
     */
    private static String[] row(String... values) {
        return values;
    }

    /**
     * A new temporary directory per call lets callers pick any file name, which matters because
     * ImportTable names the table after the file.
     */
    private static Path tempFile(String name, String content) throws Exception {
        Path dir = Files.createTempDirectory("kbase");
        return Files.write(dir.resolve(name), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Record and column are both 1-based: rec is turned into the 0-based offset KBase_Move takes,
     * so rec 4 moves to offset 3. A new record set is opened on every call, so the read sees the
     * table as it is now.
     */
    private String value(int hCon, String table, int rec, int col) {
        int s = open(hCon, table);
        c.KBase_Move(s, rec - 1);
        return c.KBase_GetFieldValue(s, col).rtnBuf;
    }

    @Test
    public void setAndReadBlobs() throws Exception {
        int h = connect();
        // Column 2 (DATA) of record 1 starts empty, so the writes below define the whole BLOB.
        int s = open(h, table(h, fields("NAME", "DATA"), row("n1", "")));
        // With 0 in the fourth argument the bytes are written from the start, and the call returns
        // the BLOB length afterwards, 5.
        assertEquals(5, c.KBase_SetBLob(s, 2, 1, 0, new byte[] {1, 2, 3, 65, 66}, 5));
        // With 1 the two bytes are appended, so the returned length grows from 5 to 7.
        assertEquals(7, c.KBase_SetBLobBinary(s, 2, 1, 1, new byte[] {67, 68}, 2));
        assertArrayEquals(new byte[] {1, 2, 3, 65, 66, 67, 68}, c.KBase_GetBLobBinary(s, 2, 1, 0, null, 16).bytes);
        // Offset 3 with length 2 picks the fourth and fifth of 1,2,3,65,66,67,68, that is 65 and
        // 66.
        assertArrayEquals(new byte[] {65, 66}, c.KBase_GetRealBLobBinary(s, 2, 1, 3, null, 2).bytes);
        assertArrayEquals(new byte[] {67, 68}, c.KBase_GetRealBLobBinary2(s, 2, 1, 5L, null, 16).bytes);
        // The test expects everything from offset 4 to the end here, three bytes, though the last
        // argument is 1.
        assertArrayEquals(new byte[] {66, 67, 68}, c.KBase_GetBLobBinary2(s, 2, 1, 4L, null, 1).bytes);
        // The text reader returns the 4 bytes from offset 3 as characters, 65 to 68 giving ABCD,
        // and their count in iResult.
        TPI_RETURN_RESULT text = c.KBase_GetBLob(s, 2, 1, 3, null, 4);
        assertEquals(4, text.iResult);
        assertEquals("ABCD", text.rtnBuf);
        assertEquals("D", c.KBase_GetBLob2(s, 2, 1, 6L, null, 4).rtnBuf);
        Path file = tempFile("doc.bin", "file");
        // WriteToDOB acts on the current record, so the cursor goes back to record 1; the file's 4
        // bytes then replace the 7 stored ones.
        c.KBase_MoveFirst(s);
        assertEquals(4L, c.KBase_WriteToDOB(s, 2, file.toString()));
        assertArrayEquals("file".getBytes(), c.KBase_GetRealBLobBinary(s, 2, 1, 0, null, 16).bytes);
        // A handle of -1 with empty data makes each BLOB call return -1100.
        assertEquals(-1100, c.KBase_SetBLob(-1, 2, 1, 0, null, 0));
        assertEquals(-1100, c.KBase_SetBLobBinary(-1, 2, 1, 0, null, 0));
        assertEquals(-1100L, c.KBase_WriteToDOB(-1, 2, null));
    }

    @Test
    public void createChangeAndRemoveTables() throws Exception {
        int h = connect();
        String db = unique("DB");
        assertEquals(0, c.KBase_CreateDataBase(h, db));
        String t = unique("T");
        TPI_TABLE_INFO info = tableInfo(t, "A", "B");
        // dump1 is set so the cache read below proves head fields survive CreateTable2.
        info.TableHead.dump1 = "d1";
        assertEquals(0, c.KBase_CreateTable2(h, info, db));
        add(open(h, t), "a", "b");
        TPI_TABLE_INFO cached = c.KBase_GetTableInfoFromCache(h, t);
        assertEquals(0, cached.errorCode);
        assertEquals("d1", cached.TableHead.dump1);
        assertEquals(1, cached.TableHead.recNum);
        assertEquals("B", cached.TableField_ArrayList.get(1).name);
        // Dropping A and adding C gives the layout B,C; the map gives each new field its old
        // 1-based column, 2 for B and 0 for the new C, which is why record 1 column 1 still reads
        // b.
        cached.TableField_ArrayList.remove(0);
        cached.TableField_ArrayList.add(tableInfo(t, "C").TableField_ArrayList.get(0));
        assertEquals(0, c.KBase_ModifyTable(h, cached, new int[] {2, 0}, 2));
        assertEquals("b", value(h, t, 1, 1));
        assertEquals("B,C,", c.KBase_GetRecordSetFieldName(open(h, t), 0).rtnBuf);
        // fieldNum is raised by hand to match the three fields now in the list; the map 1,2,0
        // keeps B and C and leaves D new.
        cached.TableHead.fieldNum = 3;
        cached.TableField_ArrayList.add(tableInfo(t, "D").TableField_ArrayList.get(0));
        assertEquals(0, c.KBase_ModifyTableEx(h, cached, new int[] {1, 2, 0}, 0));
        assertEquals("B,C,D,", c.KBase_GetRecordSetFieldName(open(h, t), 0).rtnBuf);

        String t2 = unique("T");
        assertEquals(0, c.KBase_RenameTable(h, t, t2, "alias"));
        assertEquals(0, c.KBase_TableNameExists(h, t));
        assertEquals("alias", c.KBase_GetTableInfoFromCache(h, t2).TableHead.tableAliasName);
        // After CloseTable, opening a record set on the table gives -1103 until OpenTable reopens
        // it.
        assertEquals(0, c.KBase_CloseTable(h, t2));
        assertEquals(-1103, c.KBase_OpenRecordSet(h, "SELECT * FROM " + t2, 0, true).iResult);
        assertEquals(0, c.KBase_OpenTable(h, t2));
        assertEquals(1, c.KBase_ClearTableByName(h, t2));
        assertEquals(0, c.KBase_GetRecordSetCount(open(h, t2)));
        // MoveTable returns 2 for an unknown table and 3 for an unknown database; once db2 exists
        // it returns 0 and the path reads database/table.
        assertEquals(2, c.KBase_MoveTable(h, "NOSUCH", db));
        assertEquals(3, c.KBase_MoveTable(h, t2, "NODB"));
        String db2 = unique("DB");
        c.KBase_CreateDataBase(h, db2);
        assertEquals(0, c.KBase_MoveTable(h, t2, db2));
        assertEquals(db2 + "/" + t2, c.KBase_GetTablePath(open(h, t2)).rtnBuf);
        assertEquals(0, c.KBase_DeleteTable(h, t2));
        assertEquals(0, c.KBase_TableNameExists(h, t2));
        // A second delete of the same table returns -1300.
        assertEquals(-1300, c.KBase_DeleteTable(h, t2));

        String imported = unique("IMP");
        // The first line gives field names X and Y and each later tab-separated line a record, so
        // record 2 column 2 is y2 in a table named after the file.
        Path file = tempFile(imported + ".txt", "X\tY\nx1\ty1\nx2\ty2\n");
        assertEquals(0, c.KBase_ImportTable(h, file.toString()));
        assertEquals("y2", value(h, imported, 2, 2));
        String imported2 = unique("IMP");
        assertEquals(0, c.KBase_ImportTable2(h, tempFile(imported2 + ".txt", "X\nx\n").toString(), db));
        assertEquals(db + "/" + imported2, c.KBase_GetTablePath(open(h, imported2)).rtnBuf);
        // An unknown database gives 3 here, the same code MoveTable used.
        assertEquals(3, c.KBase_ImportTable2(h, file.toString(), "NODB"));

        // The raw call fills a head and a one-slot field buffer and returns 1: the head still
        // counts both imported fields while only X lands in the buffer, read back through
        // getReturnStr.
        KBaseJNA.TPI_TABLE_INFO.ByReference head = new KBaseJNA.TPI_TABLE_INFO.ByReference(1);
        KBaseJNA.HS_TABLE_FIELD.ByReference field = new KBaseJNA.HS_TABLE_FIELD.ByReference();
        assertEquals(1, KBaseJNA.INSTANCE.KBase_GetTableInfoFromCacheInternal(h, new WString(imported), head, field, 1));
        assertEquals(2, head.TableHead.fieldNum);
        assertEquals("X", c.getReturnStr(field.name));
    }

    @Test
    public void cachedInfoSplitsCodeAndTheSpecPropertyOfType11() {
        int h = connect();
        // The same definition is created with table type 11 and with type 0 to compare how the
        // cached field comes back.
        for (int type : new int[] {11, 0}) {
            String t = unique("T");
            TPI_TABLE_INFO info = tableInfo(t, "A", "B");
            info.TableHead.type = type;
            HS_TABLE_FIELD a = info.TableField_ArrayList.get(0);
            // 0x00050003 holds 5 in its high 16 bits and 3 in its low 16; for type 11 the cache
            // returns only 5 as specProperty, for type 0 the whole value, while data and code come
            // back unchanged in both.
            a.specProperty = 0x00050003;
            a.data = 2;
            a.code = 3;
            assertEquals(0, c.KBase_CreateTable(h, info));
            TPI_TABLE_INFO cached = c.KBase_GetTableInfoFromCache(h, t);
            assertEquals(2, cached.TableField_ArrayList.size());
            HS_TABLE_FIELD back = cached.TableField_ArrayList.get(0);
            assertEquals(type == 11 ? 5 : 0x00050003, back.specProperty);
            assertEquals(2, back.data);
            assertEquals(3, back.code);
        }
    }

    @Test
    public void nullDefinitionsAreRefusedWithoutANativeCall() {
        // Each call passes null for one required argument (table info, database, field map, new
        // name or table name) and expects -1100.
        int closed = -1;
        assertEquals(-1100, c.KBase_CreateTable(closed, null));
        assertEquals(-1100, c.KBase_CreateTable2(closed, tableInfo("T", "A"), null));
        assertEquals(-1100, c.KBase_ModifyTable(closed, null, new int[] {1}, 0));
        assertEquals(-1100, c.KBase_ModifyTableEx(closed, tableInfo("T", "A"), null, 0));
        assertEquals(-1100, c.KBase_RenameTable(closed, "T", null, "a"));
        assertEquals(-1100, c.KBase_OpenTable(closed, null));
        assertEquals(-1100, c.KBase_CloseTable(closed, null));
    }

    @Test
    public void maintainTables() {
        int h = connect();
        // Four rows with an empty second one; after PackTable, OptimizeTable reports 3 records,
        // and mode 0 puts a first while mode 1 puts c first.
        String t = table(h, fields("A", "B"), row("b", "1"), row("", ""), row("a", "2"), row("c", "3"));
        assertEquals(1, c.KBase_PackTable(h, t));
        assertEquals(3, c.KBase_OptimizeTable(h, t, 0));
        assertEquals("a", value(h, t, 1, 1));
        c.KBase_OptimizeTable(h, t, 1);
        assertEquals("c", value(h, t, 1, 1));
        // Indexing only column 2 leaves A with indexType 0 and gives B indexType 1, as
        // GetFieldInfo reports.
        assertEquals(1, c.KBase_IndexTableField(h, t, new int[] {2}, 1));
        HS_TABLE_FIELD[] f = {new HS_TABLE_FIELD(), new HS_TABLE_FIELD()};
        c.KBase_GetFieldInfo(open(h, t), f, 2);
        assertEquals(0, f[0].indexType);
        assertEquals(1, f[1].indexType);
        assertEquals(2, c.KBase_IndexTable(h, t, 0));
        // ReIndexTable takes the table handle from GetTableHandle2 rather than the table name.
        assertEquals(2, c.KBase_ReIndexTable(h, c.KBase_GetTableHandle2(h, t), 2));
        // A null table name makes both calls return -1100.
        assertEquals(-1100, c.KBase_IndexTableField(-1, null, new int[] {1}, 1));
        assertEquals(-1100, c.KBase_OptimizeTable(-1, null, 0));
    }

    @Test
    public void appendRecordsInBulk() throws Exception {
        int h = connect();
        String t = table(h, fields("A", "B"));
        // Fields are tab-separated and records newline-separated; the file adds two records.
        assertTrue(c.KBase_AppendRecText(h, t, tempFile("recs.txt", "a1\tb1\na2\tb2\n").toString()));
        // Length 5 covers exactly a3, tab, b3, so the zz after the newline is not stored.
        assertEquals(1, c.KBase_AddRecData(h, t, 5, "a3\tb3\nzz", true));
        // AppendTable sits between AppendStart and AppendEnd; AppendEnd returns 1 and the count
        // then reaches 4.
        assertEquals(0, c.KBase_AppendStart(h, t));
        assertEquals(0, c.KBase_AppendTable(h, t, 5, "a4\tb4", true));
        assertEquals(1, c.KBase_AppendEnd(h, t));
        assertEquals(4, c.KBase_GetRecordSetCount(open(h, t)));
        assertEquals("b4", value(h, t, 4, 2));
        WString wt = new WString(t);
        assertEquals(1, KBaseJNA.INSTANCE.KBase_AddRecDataForCSharp(h, wt, 0, new WString("x\ty"), 0));
        assertEquals(1, KBaseJNA.INSTANCE.KBase_AddRecDataForCSharp(h, wt, 1, new WString("x\ty"), 0));
        c.KBase_AppendStart(h, t);
        assertEquals(0, KBaseJNA.INSTANCE.KBase_AppentTableForCSharp(h, wt, 1, new WString("p\tq"), 0));
        assertEquals(1, KBaseJNA.INSTANCE.KBase_AppentTableForCSharp(h, wt, 0, new WString(""), 0));
        // The count of 6 with q in record 6 shows the p,q row from AppentTableForCSharp is stored
        // last.
        assertEquals(6, c.KBase_GetRecordSetCount(open(h, t)));
        assertEquals("q", value(h, t, 6, 2));
    }

    @Test
    public void mirrorModeAndMissingArgumentsStopAppends() throws Exception {
        int h = connect();
        String t = table(h, fields("A"));
        String file = tempFile("recs.txt", "a\n").toString();
        // With the mirror flag on, AppendRecText returns false and stores nothing, as the zero
        // count below confirms.
        KBaseClient._IMAGE_MIRROR = true;
        try {
            assertFalse(c.KBase_AppendRecText(h, t, file));
        } finally {
            KBaseClient._IMAGE_MIRROR = false;
        }
        assertEquals(0, c.KBase_GetRecordSetCount(open(h, t)));
        assertFalse(c.KBase_AppendRecText(h, t, null));
        // Handle 0, length 0 and a null table name each give -1100; once the flag is off the same
        // file appends.
        assertEquals(-1100, c.KBase_AddRecData(0, t, 1, "a", true));
        assertEquals(-1100, c.KBase_AddRecData(h, t, 0, "a", true));
        assertEquals(-1100, c.KBase_AppendTable(h, null, 1, "a", true));
        assertTrue(c.KBase_AppendRecText(h, t, file));
    }

    @Test
    public void views() {
        int h = connect();
        String t = table(h, fields("A"), row("v1"));
        String v = unique("V");
        String sql = "SELECT * FROM " + t;
        // With the fourth argument false a second create of the same name returns -1100; with true
        // it succeeds.
        assertEquals(0, c.KBase_CreateView(h, v, sql, false, true));
        assertEquals(-1100, c.KBase_CreateView(h, v, sql, false, true));
        assertEquals(0, c.KBase_CreateView(h, v, sql, true, true));
        assertEquals(1, c.KBase_ViewNameExists(h, v));
        int i = c.KBase_GetViewIndex(h, v);
        // The view's index round-trips through GetViewNameBySn.
        assertEquals(v, c.KBase_GetViewNameBySn(h, i).rtnBuf);
        assertTrue(c.KBase_GetViewCount(h) > i);
        TPI_RETURN_RESULT viewSql = c.KBase_GetViewSQL(h, v, true);
        assertEquals(sql, viewSql.rtnBuf);
        // GetViewSQL gives the stored SQL and its length in rtnInt.
        assertEquals(sql.length(), viewSql.rtnInt);
        // A view is read by name through the same record-set path as a table.
        assertEquals("v1", value(h, v, 1, 1));
        // With 1, GetTableCountEx counts tables and views together.
        assertEquals(c.KBase_GetTableCount(h) + c.KBase_GetViewCount(h), c.KBase_GetTableCountEx(h, 1));
        assertEquals(0, c.KBase_DeleteView(h, v));
        assertEquals(0, c.KBase_ViewNameExists(h, v));
        assertEquals(-1300, c.KBase_DeleteView(h, v));
        assertEquals(-1100, c.KBase_CreateView(-1, null, sql, false, true));
        assertEquals(-1100, c.KBase_GetViewIndex(-1, null));
        assertEquals(-1100, c.KBase_DeleteView(-1, null));
    }

    @Test
    public void fieldAndIndexTypeNames() {
        assertEquals("TEXT", c.KBase_GetFieldTypeNameBySN(TPI_DEFAULT_DEF.FTC_TEXT).rtnBuf);
        // The lower-case name datetime still maps to FTC_DATETIME.
        assertEquals(TPI_DEFAULT_DEF.FTC_DATETIME, c.KBase_GetSNByFieldTypeName("datetime"));
        assertEquals("KEY", c.KBase_GetIndexTypeNameBySN(1).rtnBuf);
        assertEquals(2, c.KBase_GetSNByIndexTypeName("FULLTEXT"));
        // Lists are comma-terminated, with the string length in rtnInt.
        TPI_RETURN_RESULT list = c.KBase_GetFieldTypeList(256);
        assertEquals("NUMBER,CHAR,TEXT,DATETIME,BINARY,DOC,", list.rtnBuf);
        assertEquals(list.rtnBuf.length(), list.rtnInt);
        assertEquals("NONE,KEY,FULLTEXT,", c.KBase_GetIndexTypeList(256).rtnBuf);
        // Type number 99 is refused with -1100.
        assertEquals(-1100, c.KBase_GetFieldTypeNameBySN(99).iResult);
    }

    @Test
    public void virtualQueryRecordSets() {
        int h = connect();
        String t = table(h, fields("A"), row("r1"), row("r2"), row("r3"));
        // With these arguments one record is fetched at first while GetVQMaxRecordCount reports
        // all 3; VQExpandTo 2 raises that to 2 and RefreshVQDataSet to 3, so MoveLast reaches r3.
        int s = c.KBase_OpenRecordSetEx(h, "SELECT * FROM " + t, 1, 1, 30, true).rtnInt;
        assertEquals(1, c.KBase_GetVQRecordCount(s));
        assertEquals(3, c.KBase_GetVQMaxRecordCount(s));
        // Counting by name gives 1 for the queried table and 0 for a name not in the query.
        assertEquals(1, c.KBase_GetVQRecordCountByName(s, t));
        assertEquals(0, c.KBase_GetVQRecordCountByName(s, "OTHER"));
        assertEquals(2, c.KBase_VQExpandTo(s, 2));
        assertEquals(3, c.KBase_RefreshVQDataSet(s));
        c.KBase_MoveLast(s);
        assertEquals("r3", c.KBase_GetFieldValue(s, 1).rtnBuf);
    }

    @Test
    public void exportRecords() throws Exception {
        int h = connect();
        String t = table(h, fields("A", "B"), row("a1", "b1"), row("a2", "b2"), row("中文", "b3"));
        Path dir = Files.createTempDirectory("kbase");
        KBASE_FILE_REC_OUTPUT out = new KBASE_FILE_REC_OUTPUT();
        out.szTable = t;
        out.szPackFile = dir.resolve("out.txt").toString();
        // Records 2 to 3 are written with fields in the order B,A and ; between them, and iResult
        // counts the 2 records.
        out.nStartRec = 2;
        out.nEndRec = 3;
        assertEquals(2, c.KBase_OutputRecToText(h, out, ";", 0, "B,A", 3, true).iResult);
        // The file is read back as UTF-8, so the Chinese text checks the encoding.
        assertEquals("b2;a2\nb3;中文\n", Files.readString(dir.resolve("out.txt")));
        Path gbk = dir.resolve("all.txt");
        // ExportSqlToFile writes a header line of field names, tab-separated records in GBK, and
        // returns the record count 3.
        assertEquals(3, c.KBase_ExportSqlToFile(h, "SELECT * FROM " + t, gbk.toString(), '\t', "GBK"));
        assertEquals("A\tB\na1\tb1\na2\tb2\n中文\tb3\n", new String(Files.readAllBytes(gbk), Charset.forName("GBK")));
    }

    @Test
    public void exportsRefuseMirrorModeAndMissingArguments() {
        KBASE_FILE_REC_OUTPUT out = new KBASE_FILE_REC_OUTPUT();
        // The mirror flag makes OutputRecToText return -1103; the flag is reset in finally since
        // it is static.
        KBaseClient._IMAGE_MIRROR = true;
        try {
            assertEquals(-1103, c.KBase_OutputRecToText(connect(), out, ";", 0, "", 0, true).iResult);
        } finally {
            KBaseClient._IMAGE_MIRROR = false;
        }
        // Handle 0, a null output struct, or a null export file path each give -1100.
        assertEquals(-1100, c.KBase_OutputRecToText(0, out, ";", 0, "", 0, true).iResult);
        assertEquals(-1100, c.KBase_OutputRecToText(connect(), null, ";", 0, "", 0, true).iResult);
        assertEquals(-1100, c.KBase_ExportSqlToFile(-1, "SELECT * FROM T", null, ',', "UTF-8"));
    }
}
