/*
 * Exercises the KBaseClient server-side calls over connections from Fixture. The areas are
 * configuration read-back, cache fields, union tables, field maps, Z39.50 and USP remote tables,
 * host and port settings, cluster groups and load balancing, storage and index spaces, sessions,
 * and registered extension modules with messages sent to them. Each test builds its own uniquely
 * named tables, groups and modules, then checks return codes and the comma-separated texts the
 * listing calls give back. Where a required name, text or struct is passed as null, -1100 is
 * expected. The local host name is read from the Linux proc file system.
 */
package kbase;

import static kbase.Fixture.client;
import static kbase.Fixture.connect;
import static kbase.Fixture.fields;
import static kbase.Fixture.open;
import static kbase.Fixture.table;
import static kbase.Fixture.tableInfo;
import static kbase.Fixture.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import kbase.def.TPI_DEFAULT_DEF;
import kbase.struct.CONFIG_PARAM;
import kbase.struct.HS_FIELD_MAP_ITEM;
import kbase.struct.HS_TABLE_FIELD;
import kbase.struct.HS_TABLE_HEAD_Z3950;
import kbase.struct.KBASE_TABLE_STORAGESPACE;
import kbase.struct.MemOpt;
import kbase.struct.TPI_CLUSTER_LOG_PARAM;
import kbase.struct.TPI_CLUSTER_LOG_RECORD;
import kbase.struct.TPI_CLUSTER_LOG_RECORDEX;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_TABLE_INFO;
import kbase.struct.USP_FIELDINFO_RET;
import org.junit.Test;

/** Configuration, union tables, field maps, USP, cluster, spaces, sessions, modules. */
public class ServerJobsTest {
    /**
     * Same shared client as Fixture, so connection handles from Fixture.connect work here.
     */
    private final KBaseClient c = client;

    private static String[] row(String... values) {
        return values;
    }

    /**
     * Reads the machine's host name from the Linux proc file and trims its trailing newline; the
     * table host calls are expected to report it for local tables.
     */
    private static String hostName() throws Exception {
        return new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname"))).trim();
    }

    private static HS_FIELD_MAP_ITEM mapItem(int src, int dst, int weight) {
        HS_FIELD_MAP_ITEM item = new HS_FIELD_MAP_ITEM();
        item.srcNum = src;
        item.mapNum = dst;
        item.weight = weight;
        // maxcount is fixed at 9 so that the read-back in fieldMapsAndZ3950Tables can check it.
        item.maxcount = 9;
        return item;
    }

    private String module(int h, String name, String description) {
        // Registers version 1.0 with path /opt/<name>, parameter -x and dependency dep.so,
        // asserting success; extensionModules checks these values come back from GetModInfo.
        assertEquals(0, c.KBase_RegExtMod(h, name, "1.0", false, "/opt/" + name, "-x", description, "dep.so"));
        return name;
    }

    @Test
    public void configurationAndCacheFields() {
        int h = connect();
        // Memory options, the B-tree buffer and both cluster centre entries are set, then read
        // into a new object, and each must round-trip unchanged.
        CONFIG_PARAM set = new CONFIG_PARAM();
        set.memParam = new MemOpt();
        set.memParam.RecordBuffer = 64;
        set.memParam.loadUnicodeDict = 1;
        set.m_nBTreeBuf = 8;
        set.nClusterEnable = 1;
        set.szClusterCenterIP = "center-host";
        set.nClusterCenterPort = 7000;
        set.isClusterSecCenterNode = 1;
        set.szClusterSecCenterIP = "second-host";
        set.nClusterSecCenterPort = 7001;
        assertEquals(0, c.KBase_SetHotStarConfigParam(h, set));
        CONFIG_PARAM got = new CONFIG_PARAM();
        assertEquals(0, c.KBase_GetHotStarConfigParam(h, got));
        assertEquals(64, got.memParam.RecordBuffer);
        assertEquals(1, got.memParam.loadUnicodeDict);
        assertEquals(8, got.m_nBTreeBuf);
        assertEquals("center-host", got.szClusterCenterIP);
        assertEquals(7000, got.nClusterCenterPort);
        assertEquals(1, got.isClusterSecCenterNode);
        assertEquals("second-host", got.szClusterSecCenterIP);
        assertEquals(7001, got.nClusterSecCenterPort);
        int s = open(h, table(h, fields("A", "B", "C")));
        // Cache fields are given as "C,A" and come back in the same order with a trailing comma,
        // "C,A,", whose length 4 is in rtnInt.
        assertEquals(0, c.KBase_SetCacheFields(s, "C,A"));
        TPI_RETURN_RESULT cache = c.KBase_GetCacheFields(s, 64);
        assertEquals("C,A,", cache.rtnBuf);
        assertEquals(4, cache.rtnInt);
        assertEquals(-1100, c.KBase_GetHotStarConfigParam(h, null));
        assertEquals(-1100, c.KBase_SetHotStarConfigParam(h, null));
        assertEquals(-1100, c.KBase_SetCacheFields(s, null));
    }

    @Test
    public void unionTables() {
        int h = connect();
        // The sub table lists its fields in the other order, yet the union returns "a3" for field
        // 1 of its last record, so sub records are matched by field name; the count is 1 + 2 = 3.
        String main = table(h, fields("A", "B"), row("a1", "b1"));
        String sub = table(h, fields("B", "A"), row("b2", "a2"), row("b3", "a3"));
        String db = unique("DB");
        String u = unique("U");
        assertEquals(0, c.KBase_CreateUnionTable(h, u, main, sub, db));
        int s = open(h, u);
        assertEquals(3, c.KBase_GetRecordSetCount(s));
        c.KBase_MoveLast(s);
        assertEquals("a3", c.KBase_GetFieldValue(s, 1).rtnBuf);
        // The union info joins the main, sub and database names with semicolons.
        assertEquals(main + ";" + sub + ";" + db, c.KBase_GetUnionTableInfo(h, u).rtnBuf);
        assertEquals(-1100, c.KBase_CreateUnionTable(h, u, main, null, db));
        assertEquals(-1100, c.KBase_GetUnionTableInfo(h, null).iResult);
    }

    @Test
    public void fieldMapsAndZ3950Tables() {
        int h = connect();
        String t = table(h, fields("A", "B", "C"));
        // The third call maps 1 to 2 again and replaces the first entry's weight 5 with 7, so two
        // entries remain.
        assertEquals(0, c.KBase_SetFieldMap(h, t, 1, mapItem(1, 2, 5)));
        assertEquals(0, c.KBase_SetFieldMap(h, t, 1, mapItem(1, 3, 6)));
        assertEquals(0, c.KBase_SetFieldMap(h, t, 1, mapItem(1, 2, 7)));
        HS_FIELD_MAP_ITEM[] items = {new HS_FIELD_MAP_ITEM(), new HS_FIELD_MAP_ITEM(), new HS_FIELD_MAP_ITEM()};
        // The third slot's iResult is preset to -1 and still reads -1 afterwards, so the call left
        // it alone.
        items[2].iResult = -1;
        TPI_RETURN_RESULT map = c.KBase_GetFieldMap(h, t, 3, items);
        assertEquals(2, map.rtnInt);
        assertEquals(2, items[0].mapNum);
        assertEquals(7, items[0].weight);
        assertEquals(3, items[1].mapNum);
        assertEquals(9, items[1].maxcount);
        assertEquals(-1, items[2].iResult);
        assertEquals(-1100, c.KBase_GetFieldMap(h, null, 3, items).iResult);

        String z = unique("Z");
        TPI_TABLE_INFO info = tableInfo(z, "TITLE");
        HS_TABLE_HEAD_Z3950 head = new HS_TABLE_HEAD_Z3950();
        head.strHostName = "z-host";
        head.wdHostPort = 210;
        head.strDBName = "books";
        head.strRecordType = "USMARC";
        head.strConName = "user";
        head.strConPassWord = "pw";
        head.strGroupID = "g1";
        // A Z39.50 table keeps its host and port, reported as "z-host:210"; with an empty host
        // name, creation returns 3 instead of 0.
        assertEquals(0, c.KBase_CreateZ3950Table(h, info, head, ""));
        int hTable = c.KBase_GetTableHandle2(h, z);
        assertEquals(TPI_DEFAULT_DEF.TABLE_TYPE_TELE_Z3950, c.KBase_GetTableType(h, hTable));
        assertEquals("z-host:210", c.KBase_GetTableHostIP(h, hTable, 64).rtnBuf);
        head.strHostName = "";
        assertEquals(3, c.KBase_CreateZ3950Table(h, tableInfo(unique("Z"), "A"), head, ""));
    }

    @Test
    public void remoteUspTablesAndHosts() throws Exception {
        int h = connect();
        String t = table(h, fields("A", "URL"), row("a1", "see http://x now"));
        // The USP connection goes to the same server and port, so its table count equals the local
        // one and the newest table is last.
        int usp = c.KBase_USP_Connect(h, "localhost", 4567, "user", "pw");
        int n = c.KBase_USP_GetTableCount(h, usp);
        assertEquals(c.KBase_GetTableCount(h), n);
        assertEquals(t, c.KBase_USP_GetTableName(h, usp, n - 1, 128).rtnBuf);
        assertEquals(1, c.KBase_USP_IsTableExist(h, usp, t));
        USP_FIELDINFO_RET info = new USP_FIELDINFO_RET();
        assertEquals(0, c.KBase_USP_GetFieldInfo(h, usp, t, info, 4096).iResult);
        assertEquals(2, info.nFieldCount);
        assertEquals("URL", info.USP_FIELD_ArrayList.get(1).strFieldName);
        assertEquals(2, info.USP_FIELD_ArrayList.get(1).iFieldIndex);
        HS_TABLE_FIELD col = tableInfo("X", "URL").TableField_ArrayList.get(0);
        // Column info for a field named URL returns its 1-based index in t, 2.
        assertEquals(2, c.KBase_USP_GetColInfo(h, usp, t, col, 1000));

        String local = unique("L");
        // USP_ConTable makes a local table linked to t on the given host and port; reads through
        // it return t's rows.
        assertEquals(0, c.KBase_USP_ConTable(h, local, t, "localhost", 50000, "user", "pw", ""));
        int hLocal = c.KBase_GetTableHandle2(h, local);
        assertEquals("localhost:50000", c.KBase_GetTableHostIP(h, hLocal, 64).rtnBuf);
        assertEquals(TPI_DEFAULT_DEF.TABLE_TYPE_TELE_USP, c.KBase_GetTableType(h, hLocal));
        int s = open(h, local);
        assertEquals("a1", c.KBase_GetFieldValue(s, 1).rtnBuf);
        assertEquals(1, c.KBase_GetTableHitCount(s, local));
        assertEquals(0, c.KBase_USPSetReplaceUrl(h, "[link]"));
        // The replace text takes the URL's place in the returned content; with 4 instead of 0, the
        // first 4 characters, "see ", are skipped.
        assertEquals("see [link] now", c.KBase_USPUrlGetContent(h, t, "http://x", 1, 2, 0, 0, 256).rtnBuf);
        assertEquals("[link] now", c.KBase_USPUrlGetContent(h, t, "http://x", 1, 2, 0, 4, 256).rtnBuf);
        // For a plain local table, GetTableHostIP2 reports the machine's host name.
        assertEquals(hostName(), c.KBase_GetTableHostIP2(h, c.KBase_GetTableHandle2(h, t), 64).rtnBuf);
        // Reconnecting sets a host list and a port: the text form joins them as "h1,h2:8080", and
        // HostIP2 puts the port in rtnInt2.
        assertEquals(0, c.KBase_TableReConHost(h, hLocal, "h1,h2", 8080, "user", "pw"));
        assertEquals("h1,h2:8080", c.KBase_GetTableHostIP(h, hLocal, 64).rtnBuf);
        assertEquals(8080, c.KBase_GetTableHostIP2(h, hLocal, 64).rtnInt2);
    }

    @Test
    public void portsAreNarrowedToAShortAndNullsRefused() {
        int h = connect();
        String t = table(h, fields("A"));
        int hTable = c.KBase_GetTableHandle2(h, t);
        // 70000 does not fit in 16 bits, and 70000 − 65536 = 4464 is what is kept; 65535, the
        // largest unsigned 16-bit value, comes back unchanged.
        c.KBase_TableReConHost(h, hTable, "h1", 70000, "user", "pw");
        assertEquals("h1:4464", c.KBase_GetTableHostIP(h, hTable, 64).rtnBuf);
        String local = unique("L");
        c.KBase_USP_ConTable(h, local, t, "localhost", 65535, "user", "pw", "");
        assertEquals("localhost:65535", c.KBase_GetTableHostIP(h, c.KBase_GetTableHandle2(h, local), 64).rtnBuf);
        int usp = c.KBase_USP_Connect(h, "localhost", 4567, "user", "pw");
        assertEquals(-1100, c.KBase_USP_GetFieldInfo(h, usp, null, new USP_FIELDINFO_RET(), 4096).iResult);
        assertEquals(-1100, c.KBase_USP_GetFieldInfo(h, usp, t, null, 4096).iResult);
        assertEquals(-1100, c.KBase_USPUrlGetContent(h, null, "x", 1, 1, 0, 0, 64).iResult);
    }

    @Test
    public void clusterAndLoadBalancing() throws Exception {
        int h = connect();
        String t = table(h, fields("A"), row("r1"));
        String g = unique("G");
        // A remote node node-a:9000 and the group hosts node-b and node-c are set up; once the
        // table joins group g, its nodes are the group's hosts.
        assertEquals(0, c.KBase_SetRemoteCluster("node-a", 9000, "A"));
        assertEquals(0, c.KBase_LoadBalancerAddHosts(g, "node-b,node-c"));
        assertEquals(0, c.KBase_Cluster_AddTable(h, g, t));
        assertEquals("node-b,node-c,", c.KBase_Cluster_GetTableNodes(h, t, 256).rtnBuf);
        assertTrue(c.KBase_Cluster_GetGroups(h, 4096).rtnBuf.contains(g + ","));
        assertEquals(t + ",", c.KBase_Cluster_GetGroupTables(h, g, 256).rtnBuf);
        assertTrue(c.KBase_Cluster_GetAllNodes(h, 4096).rtnBuf.contains("node-a:9000,"));
        // A removed node leaves the active list and the table's nodes but stays in the full node
        // list, until RefreshCluster makes it active again.
        assertEquals(0, c.KBase_Cluster_RemoveNode(h, "node-b"));
        assertFalse(c.KBase_Cluster_GetActiveNodes(h, 4096).rtnBuf.contains("node-b,"));
        assertTrue(c.KBase_Cluster_GetAllNodes(h, 4096).rtnBuf.contains("node-b,"));
        assertEquals("node-c,", c.KBase_Cluster_GetTableNodes(h, t, 256).rtnBuf);
        assertTrue(c.KBase_RefreshCluster(true) >= 3);
        assertTrue(c.KBase_Cluster_GetActiveNodes(h, 4096).rtnBuf.contains("node-b,"));
        c.KBase_LoadBalancerEnable(true);
        // The second call, which disables, is expected to return 1; the first call's result is not
        // checked.
        assertEquals(1, c.KBase_LoadBalancerEnable(false));
        // With node-c also removed from the group, the table has no nodes left, yet the remote log
        // list still names both hosts.
        assertEquals(0, c.KBase_LoadBalancerRemoveHosts(g, "node-c"));
        assertEquals("", c.KBase_Cluster_GetTableNodes(h, t, 256).rtnBuf);
        assertEquals("node-b,node-c,", c.KBase_Cluster_LogGetRemoteNodes(h, t, 64).rtnBuf);
        // The local log node is the host name cut to at most 15 characters.
        String me = hostName().substring(0, Math.min(15, hostName().length()));
        assertEquals(me + ",", c.KBase_Cluster_LogGetLocalNodes(h, t, "node-c", 1, 64).rtnBuf);
        TPI_CLUSTER_LOG_PARAM param = new TPI_CLUSTER_LOG_PARAM();
        param.szTableName = t;
        param.szLocalIP = "";
        param.szRemoteIP = "node-c";
        param.nType = 1;
        // Log records for the table toward node-c: one record with weight 2, times 2 and speed 1,
        // and a time text starting with eight digits.
        TPI_CLUSTER_LOG_RECORDEX log = c.KBase_Cluster_LogGetRecords(h, param, new TPI_CLUSTER_LOG_RECORD[4], 4);
        assertEquals(0, log.nErrCode);
        assertEquals(1, log.recordlist.size());
        assertEquals(2, log.recordlist.get(0).nWeight);
        assertEquals(2, log.recordlist.get(0).nTimes);
        assertEquals(1, log.recordlist.get(0).nSpeed);
        assertTrue(log.recordlist.get(0).szTime.matches("\\d{8} .*"));
        // The table leaves the group, the group is cleared and deleted, and its name then drops
        // out of the group list.
        assertEquals(0, c.KBase_Cluster_DeleteTable(h, g, t));
        assertEquals("", c.KBase_Cluster_GetGroupTables(h, g, 256).rtnBuf);
        assertEquals(0, c.KBase_LoadBalancerClearGroup(g));
        assertEquals(0, c.KBase_Cluster_DeleteGroup(h, g));
        assertFalse(c.KBase_Cluster_GetGroups(h, 4096).rtnBuf.contains(g + ","));
        assertEquals(-1100, c.KBase_Cluster_AddTable(h, null, t));
        assertEquals(-1100, c.KBase_LoadBalancerAddHosts(g, null));
        assertEquals(-1100, c.KBase_Cluster_RemoveNode(h, null));
    }

    @Test
    public void storageAndIndexSpaces() {
        int h = connect();
        String t = unique("T");
        TPI_TABLE_INFO info = tableInfo(t, "A", "B", "C");
        info.TableField_ArrayList.get(1).type = 2;
        c.KBase_CreateTable(h, info);
        // Indexing columns 1 and 3 yields storage spaces _S1 and _S2 and index space _I1; both _S1
        // and _I1 report columns A and C.
        c.KBase_IndexTableField(h, t, new int[] {1, 3}, 2);
        assertEquals(t + "_S1," + t + "_S2,", c.KBase_GetStorageSpaceName(h, t, 256, 0).rtnBuf);
        KBASE_TABLE_STORAGESPACE space = new KBASE_TABLE_STORAGESPACE();
        TPI_RETURN_RESULT cols = c.KBase_GetStorageSpaceInfo(h, t, t + "_S1", space, "", 256);
        assertEquals("A,C,", cols.rtnBuf);
        assertEquals(2, space.lColCount);
        assertEquals(1, space.type);
        assertEquals(t, space.tableName);
        assertEquals(t + "_S1", space.name);
        assertEquals(t + "_I1,", c.KBase_GetIndexSpaceName(h, t, 256).rtnBuf);
        assertEquals("A,C,", c.KBase_GetIndexSpaceCol(h, t, t + "_I1", 256).rtnBuf);
        assertEquals(-1100, c.KBase_GetStorageSpaceInfo(h, t, null, space, "", 256).iResult);
        assertEquals(-1100, c.KBase_GetIndexSpaceName(h, null, 256).iResult);
    }

    @Test
    public void sessionsAndMessages() {
        int h = connect();
        // KBase_Connect opens a session handle separate from connection h; after DisConnect,
        // IsConnect reports 0 for it.
        TPI_RETURN_RESULT session = c.KBase_Connect("localhost", 4567, "user", null);
        assertEquals(0, session.iResult);
        assertEquals(1, c.KBase_IsConnect(session.rtnInt));
        assertEquals(0, c.KBase_GetServerStatus("localhost", 4567));
        // The communication handle is the same on each call, and its decimal text is what
        // SessionAccess takes; once disconnected, that text is refused with -1102.
        int comm = c.KBase_GetCommunicationHandle(h).rtnInt;
        assertEquals(comm, c.KBase_GetCommunicationHandle(h).rtnInt);
        assertEquals(0, c.KBase_SessionAccess(h, String.valueOf(comm)));
        assertEquals(0, c.KBase_DisConnect(comm));
        assertEquals(-1102, c.KBase_SessionAccess(h, String.valueOf(comm)));
        assertEquals(0, c.KBase_DisConnect(session.rtnInt));
        assertEquals(0, c.KBase_IsConnect(session.rtnInt));

        String mod = module(h, unique("mod"), "d");
        c.KBase_LoadExtMod(h, mod, "1.0");
        // A loaded module echoes "<name> 1.0: <text>", and rtnInt is the reply length; SendData
        // sends only the first 3 of the bytes given, "abc".
        TPI_RETURN_RESULT msg = c.KBase_SendMessage(h, mod, "1.0", "hello", null, 256);
        assertEquals(mod + " 1.0: hello", msg.rtnBuf);
        assertEquals(msg.rtnBuf.length(), msg.rtnInt);
        assertEquals(mod + " 1.0: abc", c.KBase_SendData(h, mod, "1.0", "abcdef".getBytes(), 3, null, 256).rtnBuf);
        // A module name with non-ASCII characters checks that such names pass through
        // registration, loading and the timeout calls.
        String wide = module(h, unique("模块"), "d");
        c.KBase_LoadExtMod(h, wide, "1.0");
        assertEquals(wide + " 1.0: hi", c.KBase_SendMessageTimeout(h, wide, "1.0", "hi", null, 256, 100, 0).rtnBuf);
        // With 1 as the last argument the reply is not the echo, while 0 and 2 return it.
        assertNotEquals(wide + " 1.0: hi", c.KBase_SendMessageTimeout(h, wide, "1.0", "hi", null, 256, 100, 1).rtnBuf);
        assertEquals(wide + " 1.0: ab", c.KBase_SendDataTimeout(h, wide, "1.0", "ab".getBytes(), 2, null, 256, 100, 2).rtnBuf);
        assertEquals(-1100, c.KBase_SendData(h, mod, "1.0", null, 0, null, 64).iResult);
        assertEquals(-1100, c.KBase_SendDataTimeout(h, mod, "1.0", null, 0, null, 64, 100, 0).iResult);
    }

    @Test
    public void extensionModules() {
        int h = connect();
        StringBuilder text = new StringBuilder();
        // "long description " is 17 characters, so the loop stops at 89 copies, 1513 characters,
        // and the whole text must come back at the end of the info.
        while (text.length() < 1500) {
            text.append("long description ");
        }
        String mod = module(h, unique("ext"), text.toString());
        // GetModInfo returns "key=value;" pairs with the description last, and rtnInt is the
        // text's length.
        TPI_RETURN_RESULT info = c.KBase_GetModInfo(h, mod, "1.0");
        assertEquals(0, info.iResult);
        assertTrue(info.rtnBuf.startsWith("name=" + mod + ";version=1.0;startup=0;path=/opt/" + mod + ";param=-x;loaded=0;depends=dep.so;"));
        assertTrue(info.rtnBuf.endsWith("description=" + text));
        assertEquals(info.rtnBuf.length(), info.rtnInt);
        assertTrue(c.KBase_GetModInfos(h).rtnBuf.contains(mod + " 1.0,"));
        // Loading adds "<name>/1.0," to the version list and unloading removes it; after
        // UnRegExtMod the info call gives -1300.
        assertEquals(0, c.KBase_LoadExtMod(h, mod, "1.0"));
        assertTrue(c.KBase_GetExtVersion(h).rtnBuf.contains(mod + "/1.0,"));
        assertEquals(0, c.KBase_UnloadExtMod(h, mod, "1.0"));
        assertFalse(c.KBase_GetExtVersion(h).rtnBuf.contains(mod + "/1.0,"));
        assertEquals(0, c.KBase_UnRegExtMod(h, mod, "1.0"));
        assertEquals(-1300, c.KBase_GetModInfo(h, mod, "1.0").iResult);
    }
}
