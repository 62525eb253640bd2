/*
 * Drives the administrative calls of KBaseClient against a server, with each test opening its own
 * connection handle through Fixture.connect. Names come from Fixture.unique. The tests check
 * return codes, which are 0 on success and negative codes on failure, and they check returned
 * structures. Name lists come back in rtnBuf with a trailing comma after each name, and counts
 * come back in rtnInt. Two tests change shared state: the static mirror flag and the paused
 * server. Both put it back before they end.
 */
package kbase;

import static kbase.Fixture.client;
import static kbase.Fixture.connect;
import static kbase.Fixture.fields;
import static kbase.Fixture.open;
import static kbase.Fixture.table;
import static kbase.Fixture.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import kbase.def.TPI_DEFAULT_DEF;
import kbase.struct.HS_ACCOUNT_DBNAME;
import kbase.struct.HS_ACCOUNT_GROUP_INFO;
import kbase.struct.HS_ACCOUNT_NAME;
import kbase.struct.HS_ACCOUNT_USER_INFO;
import kbase.struct.KBASE_INI_READWRITE;
import kbase.struct.TPI_BACKUP;
import kbase.struct.TPI_BACKUP_EX;
import kbase.struct.TPI_COPYFILE;
import kbase.struct.TPI_DIRINFO;
import kbase.struct.TPI_DISKINFO;
import kbase.struct.TPI_EVENT_INFO;
import kbase.struct.TPI_EVENT_RUNTYPE;
import kbase.struct.TPI_RESTORE_EX;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_SERVER_SYSTEMINFO;
import kbase.struct.TPI_SERVER_SYSTEMINFO_EX;
import kbase.struct.TPI_USER_ONLINE_INFO;
import org.junit.Test;

/** Server settings, files, INI keys, databases, users, rights, events, backups. */
public class AdminJobsTest {
    /**
     * This is the shared client from Fixture. A static flag set through it, such as _IMAGE_MIRROR,
     * is seen by every test.
     */
    private final KBaseClient c = client;

    /**
     * Returns its varargs as one row of values, for Fixture.table.
     */
    private static String[] row(String... values) {
        return values;
    }

    /**
     * Adds a user with a fresh name, password "pw", maxlogin 3 and flag 1, and asserts success.
     * The struct is returned so callers can use u.user. usersAndGroups shows that the same call
     * with empty fields and flag 0 gives -1300.
     */
    private HS_ACCOUNT_USER_INFO addUser(int h) {
        HS_ACCOUNT_USER_INFO u = new HS_ACCOUNT_USER_INFO();
        u.user = unique("U");
        u.dept = "lab";
        u.introduction = "tester";
        u.email = "u@example.org";
        u.telephone = "123";
        u.password = "pw";
        u.maxlogin = 3;
        assertEquals(0, c.KBase_AddUser(h, u, 1));
        return u;
    }

    /**
     * Builds the user-plus-database key used by the database-rights calls.
     */
    private static HS_ACCOUNT_DBNAME account(String user, String db) {
        HS_ACCOUNT_DBNAME ad = new HS_ACCOUNT_DBNAME();
        ad.szName = user;
        ad.szDbName = db;
        return ad;
    }

    /**
     * In scheduledEvents, lType 0 runs the event at once, and lType 1 waits for lDate, given as
     * eight digits such as 29991231.
     */
    private static TPI_EVENT_RUNTYPE runType(int type, int date) {
        TPI_EVENT_RUNTYPE rt = new TPI_EVENT_RUNTYPE();
        rt.lType = type;
        rt.lDate = date;
        return rt;
    }

    @Test
    public void serverInformationAndSettings() {
        int h = connect();
        TPI_SERVER_SYSTEMINFO info = c.KBase_GetSvrInfo(h);
        assertEquals("localhost", info.HostIP);
        assertTrue(info.bRunning);
        // The server path is expected to equal this process's working directory, and
        // KBase_GetServerPath must return the same string.
        assertEquals(System.getProperty("user.dir"), info.szSvrPath);
        assertEquals(info.szSvrPath, c.KBase_GetServerPath(h).rtnBuf);
        assertEquals(c.KBase_GetTableCount(h), info.lTableNum);
        TPI_SERVER_SYSTEMINFO_EX ex = c.KBase_GetServerInfo(h);
        assertEquals(info.lTableNum, ex.sysInfo.lTableNum);
        // dwThreadFlag must contain the handle of this connection.
        assertTrue(Arrays.stream(ex.dwThreadFlag).anyMatch(x -> x == h));
        assertTrue(ex.lTotalCmdNum > 0);
        TPI_SERVER_SYSTEMINFO set = new TPI_SERVER_SYSTEMINFO();
        set.lPort = 5000;
        set.lThreadNum = 8;
        set.lLogLevel = 2;
        // Only port, thread count and log level are set, and the port is read back as 5000 right
        // after.
        assertEquals(0, c.KBase_SetSystemInfo(h, set));
        assertEquals(5000, c.KBase_GetSvrInfo(h).lPort);
        TPI_SERVER_SYSTEMINFO_EX setEx = new TPI_SERVER_SYSTEMINFO_EX();
        setEx.lPwdStrength = 3;
        setEx.lLoginCrackTimes = 4;
        setEx.lLoginLockTime = 5;
        assertEquals(0, c.KBase_SetSystemInfoEx(h, setEx));
        TPI_SERVER_SYSTEMINFO_EX now = c.KBase_GetSystemInfoEx(h);
        assertEquals(3, now.lPwdStrength);
        assertEquals(5, now.lLoginLockTime);
        // The thread count of 8 from the earlier KBase_SetSystemInfo call survives the Ex call,
        // and the port appears as the string "5000" in szUsingPort.
        assertEquals(8, now.sysInfo.lThreadNum);
        assertEquals("5000", now.szUsingPort);
        // Asks for 4 disks with a null buffer and uses the returned array. The first disk must be
        // named "A" and must have free space that is positive and no larger than its total.
        TPI_DISKINFO[] disks = c.KBase_GetServerDiskInfo(h, 4, null);
        assertEquals("A", disks[0].DiskName);
        assertTrue(disks[0].fTotalSize >= disks[0].fFreeSize && disks[0].fFreeSize > 0);
        // Any registration code is refused here with -1104.
        assertEquals(-1104, c.KBase_RegisteServer(h, "ANY-CODE"));
    }

    @Test
    public void memoryFiguresAreReadUnsigned() throws Exception {
        long total = 0;
        // MemTotal in /proc/meminfo is given in kB. All non-digits are stripped and the number is
        // scaled by 1024 to get bytes.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) {
                total = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            }
        }
        int h = connect();
        TPI_SERVER_SYSTEMINFO info = c.KBase_GetSvrInfo(h);
        // The expected value is capped at 0xFFFFFFFF, the largest unsigned 32-bit value. For
        // example, 8388608 kB is 8589934592 bytes, which is above the cap, so 4294967295 is
        // expected.
        assertEquals(Math.min(total, 0xFFFFFFFFL), info.lSysMemory);
        assertTrue(info.lAvailableMemory >= 0 && info.lAvailableMemory <= info.lSysMemory);
        // All three info calls must report the same memory size.
        assertEquals(info.lSysMemory, c.KBase_GetServerInfo(h).sysInfo.lSysMemory);
        assertEquals(info.lSysMemory, c.KBase_GetSystemInfoEx(h).sysInfo.lSysMemory);
    }

    @Test
    public void settingsOnlyChangeWhatIsGiven() {
        int h = connect();
        TPI_SERVER_SYSTEMINFO all = new TPI_SERVER_SYSTEMINFO();
        all.lPort = 4000;
        all.lConnectTimeOut = 11;
        all.lOperateTimeOut = 12;
        all.lThreadNum = 13;
        all.lLogDays = 14;
        all.lLogLevel = 3;
        // First every field is set, so the partial updates below have known values to keep.
        c.KBase_SetSystemInfo(h, all);
        TPI_SERVER_SYSTEMINFO some = new TPI_SERVER_SYSTEMINFO();
        some.lLogDays = 20;
        some.lLogLevel = -1;
        // Fields left at Java's default of 0 keep their old values: port stays 4000 and thread
        // count stays 13. lLogLevel -1 keeps 3, and only lLogDays changes to 20.
        c.KBase_SetSystemInfo(h, some);
        TPI_SERVER_SYSTEMINFO info = c.KBase_GetSvrInfo(h);
        assertEquals(4000, info.lPort);
        assertEquals(11, info.lConnectTimeOut);
        assertEquals(13, info.lThreadNum);
        assertEquals(20, info.lLogDays);
        assertEquals(3, info.lLogLevel);
        // For the log level, 0 is applied rather than ignored, so -1 is the value that means keep.
        some.lLogLevel = 0;
        c.KBase_SetSystemInfo(h, some);
        assertEquals(0, c.KBase_GetSvrInfo(h).lLogLevel);

        TPI_SERVER_SYSTEMINFO_EX ex = new TPI_SERVER_SYSTEMINFO_EX();
        ex.lPwdStrength = 0;
        ex.lLoginCrackTimes = 6;
        ex.lLoginLockTime = 7;
        // This sets password strength 0, crack times 6 and lock time 7, to be partly overwritten
        // below.
        c.KBase_SetSystemInfoEx(h, ex);
        ex.sysInfo = new TPI_SERVER_SYSTEMINFO();
        ex.sysInfo.lOperateTimeOut = 30;
        ex.sysInfo.lLogLevel = -1;
        ex.lPwdStrength = -1;
        ex.lLoginCrackTimes = -1;
        ex.lLoginLockTime = 0;
        // For crack times, -1 keeps 6, and password strength -1 keeps 0. Lock time 0 is applied
        // and replaces 7. In the nested settings, operate timeout 30 is applied, port 0 keeps
        // 4000, and log level -1 keeps 0.
        c.KBase_SetSystemInfoEx(h, ex);
        TPI_SERVER_SYSTEMINFO_EX now = c.KBase_GetSystemInfoEx(h);
        assertEquals(0, now.lPwdStrength);
        assertEquals(6, now.lLoginCrackTimes);
        assertEquals(0, now.lLoginLockTime);
        assertEquals(30, now.sysInfo.lOperateTimeOut);
        assertEquals(4000, now.sysInfo.lPort);
        assertEquals(0, now.sysInfo.lLogLevel);
    }

    @Test
    public void serverFilesAndFolders() throws Exception {
        int h = connect();
        Path dir = Files.createTempDirectory("srv");
        String d = dir.toString();
        // The test makes one folder through the server and one file locally, so the folder count
        // is 2.
        assertEquals(0, c.KBase_MakeDir(h, d + "/sub"));
        Files.writeString(dir.resolve("a.txt"), "alpha");
        assertEquals(2, c.KBase_GetServerDirCount(h, d));
        // In the default listing, the file a.txt comes before the folder sub, and bIsFile is 1 for
        // files and 0 for folders.
        TPI_DIRINFO[] all = c.KBase_GetServerDirList(h, d, 0, 10, 0, null);
        assertEquals(2, all.length);
        assertEquals("a.txt", all[0].szName);
        assertEquals(1, all[0].bIsFile);
        assertEquals("sub", all[1].szName);
        assertEquals(0, all[1].bIsFile);
        // With the fifth argument set to 1, sub is the first entry returned.
        assertEquals("sub", c.KBase_GetServerDirList(h, d, 0, 10, 1, null)[0].szName);
        // With the third argument set to 1 instead of 0, one entry comes back instead of two.
        assertEquals(1, c.KBase_GetServerDirList(h, d, 1, 10, 0, null).length);
        TPI_COPYFILE copy = new TPI_COPYFILE();
        copy.szSrcPath = d + "/a.txt";
        copy.szDesPath = d + "/sub/b.txt";
        assertEquals(0, c.KBase_CopyFiles(h, copy));
        assertEquals("alpha", Files.readString(dir.resolve("sub/b.txt")));
        assertEquals(1, c.KBase_FileExists(h, d + "/sub/b.txt"));
        // The calls with a trailing true take the same paths as those without it. Below, each pair
        // is checked against the files it should produce.
        assertEquals(0, c.KBase_FileExists(h, d + "/none.txt", true));
        assertEquals(0, c.KBase_ReadFile(h, d + "/a.txt", d + "/r1.txt"));
        assertEquals(0, c.KBase_ReadFile(h, d + "/a.txt", d + "/r2.txt", true));
        assertEquals(0, c.KBase_WriteFile(h, d + "/r1.txt", d + "/w1.txt"));
        assertEquals(0, c.KBase_WriteFile(h, d + "/r2.txt", d + "/w2.txt", true));
        assertEquals("alpha", Files.readString(dir.resolve("w2.txt")));
        copy.szSrcPath = d + "/sub";
        copy.szDesPath = d + "/copy";
        assertEquals(0, c.KBase_CopyDir(h, copy));
        assertEquals("alpha", Files.readString(dir.resolve("copy/b.txt")));
        // w1.txt is deleted with the two-argument form and w2.txt with the flagged form, and the
        // test checks afterwards that w2.txt is gone.
        assertEquals(0, c.KBase_DeleteFiles(h, d + "/w1.txt"));
        assertEquals(0, c.KBase_DeleteFiles(h, d + "/w2.txt", true));
        assertFalse(Files.exists(dir.resolve("w2.txt")));
        assertEquals(0, c.KBase_RemoveDir(h, d + "/copy"));
        assertFalse(Files.exists(dir.resolve("copy")));
        // Each of these calls is expected to return -1100 when given a null path or struct.
        assertEquals(-1100, c.KBase_MakeDir(h, null));
        assertEquals(-1100, c.KBase_RemoveDir(h, null));
        assertEquals(-1100, c.KBase_CopyFiles(h, null));
        assertEquals(-1100, c.KBase_CopyDir(h, null));
        assertEquals(-1100, c.KBase_ReadFile(h, null, d));
        assertEquals(-1100, c.KBase_WriteFile(h, d, null, true));
    }

    @Test
    public void iniSettings() {
        int h = connect();
        KBASE_INI_READWRITE key = new KBASE_INI_READWRITE();
        key.szFile = "/srv/" + unique("conf") + ".ini";
        key.szSection = "net";
        key.szKey = "port";
        // The size argument 16 is larger than the four-character value, so the write succeeds.
        assertEquals(0, c.KBase_WriteString(h, key, 16, "4567"));
        TPI_RETURN_RESULT read = c.KBase_ReadString(h, key, 64, null);
        assertEquals("4567", read.rtnBuf);
        // rtnInt carries the length of the value read, 4 for "4567".
        assertEquals(4, read.rtnInt);
        // Five characters with a size of 2 are refused with -1107.
        assertEquals(-1107, c.KBase_WriteString(h, key, 2, "99999"));
        key.szKey = "blob";
        // Only the first 3 characters of "abcdef" are stored, so reading the key back gives "abc".
        assertEquals(0, c.KBase_WriteStruct(h, key, 3, "abcdef"));
        assertEquals("abc", c.KBase_ReadStruct(h, key, 64, null).rtnBuf);
        key.szKey = "none";
        // Reading a key that was never written gives -1300. A size of 0, or a null key struct,
        // gives -1100.
        assertEquals(-1300, c.KBase_ReadString(h, key, 64, null).iResult);
        assertEquals(-1100, c.KBase_WriteString(h, key, 0, "x"));
        assertEquals(-1100, c.KBase_WriteStruct(h, null, 1, "x"));
        assertEquals(-1100, c.KBase_ReadStruct(h, null, 64, null).iResult);
    }

    @Test
    public void databases() {
        int h = connect();
        String db = unique("DB");
        assertEquals(0, c.KBase_CreateDataBase(h, db));
        int n = c.KBase_GetDatabaseCount(h);
        // The newest database is expected at index count minus 1, and the full list must end with
        // its name and a comma.
        assertEquals(db, c.KBase_GetDatabaseName(h, n - 1, 128).rtnBuf);
        assertTrue(c.KBase_GetAllDatabaseName(h, 4096).rtnBuf.endsWith(db + ","));
        String t = unique("T");
        // The table is created inside the new database. The view is created without a database
        // argument, so only the table is counted for that database.
        c.KBase_CreateTable2(h, Fixture.tableInfo(t, "A"), db);
        c.KBase_CreateView(h, unique("V"), "SELECT * FROM " + t, false, true);
        TPI_RETURN_RESULT inDb = c.KBase_GetTablesQueryInDB(h, db);
        // For this query, both iResult and rtnInt carry the count of 1.
        assertEquals(1, inDb.iResult);
        assertEquals(1, inDb.rtnInt);
        TPI_RETURN_RESULT list = c.KBase_GetTablesListInDB(h, db, 256);
        assertEquals(t + ",", list.rtnBuf);
        assertEquals(1, list.rtnInt);
        TPI_RETURN_RESULT listEx = c.KBase_GetTablesListInDBEx(h, db, 256, 1);
        // With the last argument 1, each name is prefixed with its database and a dot.
        assertEquals(db + "." + t + ",", listEx.rtnBuf);
        assertEquals(1, listEx.rtnInt);
        // A null database lists every table, with a buffer of 65536, and the count must equal
        // KBase_GetTableCount.
        TPI_RETURN_RESULT all = c.KBase_GetTablesListInDB(h, null, 1 << 16);
        assertTrue(all.rtnBuf.contains(t + ","));
        assertEquals(c.KBase_GetTableCount(h), all.rtnInt);
        // The system list shows each database as name, colon, table count, so this database
        // appears as db:1.
        assertTrue(c.KBase_GetSysDbList(h, 4096).rtnBuf.contains(db + ":1,"));
        assertEquals(db, c.KBase_GetDBNameofTable(h, t, 128).rtnBuf);
        assertEquals(-1100, c.KBase_CreateDataBase(h, null));
        assertEquals(-1100, c.KBase_GetTablesListInDBEx(h, null, 256, 0).iResult);
        assertEquals(-1100, c.KBase_GetDBNameofTable(h, null, 128).iResult);
    }

    @Test
    public void usersAndGroups() {
        int h = connect();
        HS_ACCOUNT_USER_INFO u = new HS_ACCOUNT_USER_INFO();
        u.user = unique("U");
        u.dept = u.introduction = u.email = u.telephone = u.password = "";
        // A user with empty fields and flag 0 is refused with -1300.
        assertEquals(-1300, c.KBase_AddUser(h, u, 0));
        u = addUser(h);
        HS_ACCOUNT_USER_INFO[] users = new HS_ACCOUNT_USER_INFO[4];
        // KBase_GetUser fills the given array and returns the number of matches in rtnInt, so a
        // deleted user gives 0 at the end of this test.
        assertEquals(1, c.KBase_GetUser(h, users, 4, u.user).rtnInt);
        assertEquals("lab", users[0].dept);
        assertEquals("pw", users[0].password);
        assertEquals(3, users[0].maxlogin);
        String g = unique("G");
        assertEquals(0, c.KBase_AddGroup(h, g, "readers", 3));
        HS_ACCOUNT_GROUP_INFO[] groups = new HS_ACCOUNT_GROUP_INFO[4];
        assertEquals(1, c.KBase_GetGroup(h, groups, 4, g).rtnInt);
        assertEquals(3, groups[0].level);
        assertEquals("readers", groups[0].introduction);
        assertEquals(0, c.KBase_AddUserToGroup(h, u.user, g));
        // Membership lists are comma-terminated. After the user is removed from the group, the
        // group's member list is the empty string.
        assertEquals(u.user + ",", c.KBase_GetUserOfGroup(h, 256, g).rtnBuf);
        assertEquals(g + ",", c.KBase_GetGroupOfUser(h, 256, u.user).rtnBuf);
        assertEquals(0, c.KBase_DeleteUserFromGroup(h, u.user, g));
        assertEquals("", c.KBase_GetUserOfGroup(h, 256, g).rtnBuf);
        assertEquals(0, c.KBase_DeleteGroup(h, g));
        assertEquals(0, c.KBase_GetGroup(h, groups, 4, g).rtnInt);
        assertEquals(0, c.KBase_DeleteUser(h, u.user));
        assertEquals(0, c.KBase_GetUser(h, users, 4, u.user).rtnInt);
        assertEquals(-1100, c.KBase_GetUserOfGroup(h, 256, null).iResult);
        assertEquals(-1100, c.KBase_GetGroupOfUser(h, 256, null).iResult);
    }

    @Test
    public void onlineUsersAndServerControl() {
        int h = connect();
        kbase.struct.TPI_LOGIN_PARA login = Fixture.login("guest");
        login.szPassWord = "secret";
        // A second login as guest with password "secret" is opened so it can be found in the
        // online list and then kicked out.
        int other = c.KBase_OpenCon("localhost", 4567, login, 0).rtnInt;
        TPI_USER_ONLINE_INFO[] online = new TPI_USER_ONLINE_INFO[256];
        TPI_RETURN_RESULT r = c.KBase_GetUserOnlineInfo(h, online, 256);
        // Only the first rtnInt entries of the array are filled. The guest entry is found by
        // matching lLinkId against the guest connection's handle.
        TPI_USER_ONLINE_INFO guest = Arrays.stream(online, 0, r.rtnInt).filter(o -> o.lLinkId == other).findFirst().get();
        assertEquals("guest", guest.userloginPara.szUserName);
        assertEquals("secret", guest.userloginPara.szPassWord);
        assertEquals("localhost", guest.userloginPara.szIp);
        assertEquals(1, guest.lUserPwd);
        assertEquals(0, guest.lUserType);
        assertEquals(0, c.KBase_KickOutUser(h, other));
        // After the kick, the guest's handle is no longer a valid connection.
        assertEquals(0, c.KBase_IsValidCon(other));
        // While the server is paused, KBase_CheckServerState returns 1 and bRunning is false.
        // KBase_Continue must follow so other tests find the server running.
        assertEquals(0, c.KBase_Pause(h));
        assertEquals(1, c.KBase_CheckServerState(h));
        assertFalse(c.KBase_GetSvrInfo(h).bRunning);
        assertEquals(0, c.KBase_Continue(h));
        assertEquals(0, c.KBase_CheckServerState(h));
    }

    @Test
    public void databaseRightsAndIpGrants() {
        int h = connect();
        HS_ACCOUNT_USER_INFO u = addUser(h);
        HS_ACCOUNT_DBNAME ad = account(u.user, unique("DB"));
        // The right granted for "READ,WRITE,8" reads back as 3. ValidateDBRight with 1 returns the
        // held value 3, while 4 is refused with -1104.
        assertEquals(0, c.KBase_GrantDBRight(h, ad, "READ,WRITE,8", 2));
        assertEquals(3, c.KBase_GetDBRight(h, ad).rtnInt);
        assertEquals(3, c.KBase_ValidateDBRight(h, ad, 1));
        assertEquals(-1104, c.KBase_ValidateDBRight(h, ad, 4));
        // The last argument 2 keeps only the first two of the three names, so YEAR is left out and
        // fails validation.
        assertEquals(0, c.KBase_GrantDBField(h, ad, "TITLE,AUTHOR,YEAR", 2));
        assertEquals("TITLE,AUTHOR,", c.KBase_GetDBField(h, 256, ad).rtnBuf);
        assertEquals(0, c.KBase_ValidateDBField(h, ad, "AUTHOR"));
        assertEquals(-1104, c.KBase_ValidateDBField(h, ad, "YEAR"));
        HS_ACCOUNT_NAME an = new HS_ACCOUNT_NAME();
        an.szName = u.user;
        assertEquals(0, c.KBase_GrantIP(h, an, "localhost;lab-host"));
        assertEquals("localhost;lab-host", c.KBase_GetIP(h, an).rtnBuf);

        // These calls go straight to the JNA layer, so each string field is converted to a char
        // array of the width the native struct uses: 16 for Mark, 64 for the user name and 128 for
        // the database name. nSize must also be set to the struct's own size.
        KBaseJNA.TPI_ACCOUNT_DBRIGHT.ByReference all = new KBaseJNA.TPI_ACCOUNT_DBRIGHT.ByReference();
        all.Mark = c.getChararrFromString("MANAGE", 16);
        all.userDB.szName = c.getChararrFromString(ad.szName, 64);
        all.userDB.szDbName = c.getChararrFromString(ad.szDbName, 128);
        all.nSize = all.size();
        assertEquals(0, KBaseJNA.INSTANCE.KBase_GrantAllDBRight(h, all, 0, 1));
        // Granting MANAGE this way adds the HS_RIGHT_MANAGE bit to the existing 3 rather than
        // replacing it.
        assertEquals(3 | TPI_DEFAULT_DEF.HS_RIGHT_MANAGE, c.KBase_GetDBRight(h, ad).rtnInt);
        all.Mark = c.getChararrFromString("YEAR", 16);
        // With the third argument 0, YEAR is appended to the existing fields. With 1, the field
        // list is replaced and only YEAR is left.
        assertEquals(0, KBaseJNA.INSTANCE.KBase_GrantAllDBField(h, all, 0, 1));
        assertEquals("TITLE,AUTHOR,YEAR,", c.KBase_GetDBField(h, 256, ad).rtnBuf);
        assertEquals(0, KBaseJNA.INSTANCE.KBase_GrantAllDBField(h, all, 1, 1));
        assertEquals("YEAR,", c.KBase_GetDBField(h, 256, ad).rtnBuf);
        assertEquals(-1100, c.KBase_GetDBRight(h, null).iResult);
        assertEquals(-1100, c.KBase_GetDBField(h, 256, null).iResult);
        assertEquals(-1100, c.KBase_ValidateDBRight(h, null, 1));
        assertEquals(-1100, c.KBase_ValidateDBField(h, ad, null));
    }

    @Test
    public void mirrorModeStopsRightsAndGrants() {
        int h = connect();
        HS_ACCOUNT_USER_INFO u = addUser(h);
        HS_ACCOUNT_DBNAME ad = account(u.user, "DB");
        HS_ACCOUNT_NAME an = new HS_ACCOUNT_NAME();
        an.szName = u.user;
        // _IMAGE_MIRROR is static. Every one of these calls returns -1103, including the call with
        // a null key that would otherwise give -1100, so the mirror check is made first. The
        // finally block resets the flag for the tests that follow.
        KBaseClient._IMAGE_MIRROR = true;
        try {
            assertEquals(-1103, c.KBase_GetDBRight(h, null).iResult);
            assertEquals(-1103, c.KBase_GetDBField(h, 256, ad).iResult);
            assertEquals(-1103, c.KBase_GetIP(h, an).iResult);
            assertEquals(-1103, c.KBase_GrantIP(h, an, "localhost"));
            assertEquals(-1103, c.KBase_GrantDBField(h, ad, "A", 1));
            assertEquals(-1103, c.KBase_GrantDBRight(h, ad, "READ", 1));
        } finally {
            KBaseClient._IMAGE_MIRROR = false;
        }
        // None of the grants tried while mirroring took effect, so the right is 0 and the IP list
        // is empty.
        assertEquals(0, c.KBase_GetDBRight(h, ad).rtnInt);
        assertEquals("", c.KBase_GetIP(h, an).rtnBuf);
    }

    @Test
    public void scheduledEvents() {
        int h = connect();
        String t = table(h, fields("A"), row("x"));
        String sql = "SELECT * FROM " + t;
        // The text length is passed alongside the text. Type 0 runs the event at once, and
        // QueryEvent then reports 0 with 100 from QueryEventEx.
        int now = c.KBase_SetEvent(h, runType(0, 0), 1, 0, "at once", 7, sql, sql.length(), true);
        assertEquals(0, c.KBase_QueryEvent(h, now));
        TPI_RETURN_RESULT done = c.KBase_QueryEventEx(h, now);
        assertEquals(0, done.iResult);
        assertEquals(100, done.rtnInt);
        // An event set for a future date gives -9000 from QueryEvent and 0 from QueryEventEx.
        int later = c.KBase_SetEvent(h, runType(1, 29991231), 1, 0, "later", 5, sql, sql.length(), true);
        assertEquals(-9000, c.KBase_QueryEvent(h, later));
        assertEquals(0, c.KBase_QueryEventEx(h, later).rtnInt);
        // The length 20 is the character count of "SELECT * FROM NOSUCH". This event has a past
        // date and a bad table, and QueryEvent returns -1300.
        int past = c.KBase_SetEvent(h, runType(1, 20000101), 1, 0, "past", 4, "SELECT * FROM NOSUCH", 20, true);
        assertEquals(-1300, c.KBase_QueryEvent(h, past));
        TPI_EVENT_INFO[] queue = new TPI_EVENT_INFO[256];
        // The queue holds only pending events, so the pending one is present and the one that ran
        // is absent. The plan lists both, together with their run types.
        TPI_RETURN_RESULT q = c.KBase_GetEventQueue(h, queue, 256, 0);
        assertTrue(Arrays.stream(queue, 0, q.rtnInt).anyMatch(e -> e.hEvent == later && e.szCaption.equals("later")));
        assertFalse(Arrays.stream(queue, 0, q.rtnInt).anyMatch(e -> e.hEvent == now));
        TPI_EVENT_INFO[] plan = new TPI_EVENT_INFO[256];
        TPI_RETURN_RESULT p = c.KBase_GetEventPlan(h, plan, 256, 0);
        assertTrue(Arrays.stream(plan, 0, p.rtnInt).anyMatch(e -> e.hEvent == now && e.runType.lType == 0));
        assertTrue(Arrays.stream(plan, 0, p.rtnInt).anyMatch(e -> e.hEvent == later && e.runType.lDate == 29991231));
        // After KBase_SetEventTimeOut with 0, the pending event reports -1103. After
        // KBase_DeleteEvent, the deleted event reports -1102.
        assertEquals(0, c.KBase_SetEventTimeOut(h, later, 0));
        assertEquals(-1103, c.KBase_QueryEvent(h, later));
        assertEquals(0, c.KBase_DeleteEvent(h, now, 0));
        assertEquals(-1102, c.KBase_QueryEvent(h, now));
    }

    @Test
    public void backupAndRestore() throws Exception {
        int h = connect();
        String t = table(h, fields("A", "B"), row("a1", "b1"), row("a2", "b2"));
        Path dir = Files.createTempDirectory("bak");
        TPI_BACKUP b = new TPI_BACKUP();
        b.szSrcName = t;
        b.szDescPath = dir.toString();
        b.nLevel = 1;
        b.sRunType = new TPI_EVENT_RUNTYPE();
        assertEquals(0, c.KBase_Backup(h, b));
        // The backup file is named after the table and holds tab-separated values: a header line
        // of field names, then one line per row.
        assertEquals("A\tB\na1\tb1\na2\tb2\n", Files.readString(dir.resolve(t + ".bak")));
        c.KBase_ClearTableByName(h, t);
        assertEquals(0, c.KBase_Restore(h, b));
        assertEquals(2, c.KBase_GetRecordSetCount(open(h, t)));
        // Backups at level 1 are listed as eight digits, a space and a time, each entry followed
        // by a comma. Level 2 stays empty until the KBase_BackupEx call below.
        assertTrue(c.KBase_GetBakDateList(h, 1, t).rtnBuf.matches("\\d{8} \\d\\d:\\d\\d:\\d\\d,"));
        assertEquals("", c.KBase_GetBakDateList(h, 2, t).rtnBuf);

        TPI_BACKUP_EX ex = new TPI_BACKUP_EX();
        ex.nLevel = 2;
        ex.szName = t;
        ex.szFilePath = dir.resolve("ex.bak").toString();
        // rtnInt is an event handle for the backup job, and the job is confirmed through
        // KBase_QueryEvent.
        TPI_RETURN_RESULT job = c.KBase_BackupEx(h, 0, ex);
        assertEquals(0, job.iResult);
        assertEquals(0, c.KBase_QueryEvent(h, job.rtnInt));
        c.KBase_ClearTableByName(h, t);
        String db = unique("DB");
        c.KBase_CreateDataBase(h, db);
        TPI_RESTORE_EX restore = new TPI_RESTORE_EX();
        restore.szTableName = t;
        restore.szDBName = db;
        restore.szFilePathFrom = ex.szFilePath;
        restore.szFilePathTo = "";
        // Restoring with a database name brings back both rows and places the table in the new
        // database.
        assertEquals(0, c.KBase_RestoreEx(h, 0, restore).iResult);
        assertEquals(2, c.KBase_GetRecordSetCount(open(h, t)));
        assertEquals(db, c.KBase_GetDBNameofTable(h, t, 128).rtnBuf);
        // With an empty table name and a target path, the restore writes a copy of the backup
        // file, and the copy must match it byte for byte.
        restore.szTableName = "";
        restore.szFilePathTo = dir.resolve("copy.bak").toString();
        assertEquals(0, c.KBase_RestoreEx(h, 0, restore).iResult);
        assertEquals(Files.readString(dir.resolve("ex.bak")), Files.readString(dir.resolve("copy.bak")));
        assertTrue(c.KBase_GetBakDateList(h, 2, t).rtnBuf.length() > 0);
    }
}
