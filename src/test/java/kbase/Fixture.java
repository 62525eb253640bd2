/*
 * Builds what the tests need through one shared KBaseClient: a connection to localhost:4567 as
 * DBOWN, a table with a fresh name, the given fields and optional rows, and record sets on it.
 * table() creates the table from tableInfo(), opens a set with open(), adds each row with add(),
 * then closes the set and returns only the name, so callers open their own set. The helpers that
 * call the client assert a 0 return, so a failing setup step fails the calling test right there.
 */
package kbase;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import kbase.struct.HS_TABLE_FIELD;
import kbase.struct.HS_TABLE_HEAD;
import kbase.struct.TPI_LOGIN_PARA;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_TABLE_INFO;

/** Shared steps of the tests: a connection, a table with records, a record set, on the stand-in. */
final class Fixture {
    /**
     * Shared by DataJobsTest and ServerJobsTest through static import.
     */
    static final KBaseClient client = new KBaseClient();
    /**
     * Counter behind unique(); it is raised before use, so the first name is base + "1".
     */
    private static int serial;

    static TPI_LOGIN_PARA login(String user) {
        TPI_LOGIN_PARA login = new TPI_LOGIN_PARA();
        login.szUserName = user;
        login.szIp = "localhost";
        return login;
    }

    static int connect() {
        TPI_RETURN_RESULT con = client.KBase_OpenCon("localhost", 4567, login("DBOWN"), 0);
        assertEquals(0, con.iResult);
        return con.rtnInt;
    }

    /** A name no other test uses: the stand-in keeps its state for the whole run. */
    static String unique(String base) {
        return base + (++serial);
    }

    static TPI_TABLE_INFO tableInfo(String name, String... fields) {
        TPI_TABLE_INFO info = new TPI_TABLE_INFO();
        // The head's text fields are set to empty strings rather than left null.
        info.szTablePath = "";
        info.TableHead = new HS_TABLE_HEAD();
        info.TableHead.tableName = name;
        info.TableHead.tableAliasName = name;
        info.TableHead.tableOwner = "DBOWN";
        info.TableHead.tablePassword = info.TableHead.createTime = info.TableHead.modifyTime = "";
        info.TableHead.dump1 = info.TableHead.dump2 = info.TableHead.FileCacheNum = "";
        info.TableHead.fieldNum = fields.length;
        info.TableField_ArrayList = new ArrayList<HS_TABLE_FIELD>();
        for (String f : fields) {
            HS_TABLE_FIELD field = new HS_TABLE_FIELD();
            field.name = f;
            // Alias and display names are name + "_alias" and name + "_disp", with type 1 and
            // length 100; the tests check their results against these values.
            field.aliasName = f + "_alias";
            field.dispName = f + "_disp";
            field.type = 1;
            field.len = 100;
            info.TableField_ArrayList.add(field);
        }
        return info;
    }

    /** Creates a new table with the given fields and records (each a row of values). */
    static String table(int hCon, String[] fields, String[]... rows) {
        String name = unique("T");
        assertEquals(0, client.KBase_CreateTable(hCon, tableInfo(name, fields)));
        int hSet = open(hCon, name);
        for (String[] row : rows) {
            add(hSet, row);
        }
        // The set used for loading is closed here; callers open a new one on the returned name.
        client.KBase_CloseRecordSet(hSet);
        return name;
    }

    static int open(int hCon, String table) {
        TPI_RETURN_RESULT set = client.KBase_OpenRecordSet(hCon, "SELECT * FROM " + table, 0, true);
        assertEquals(0, set.iResult);
        return set.rtnInt;
    }

    static void add(int hSet, String... values) {
        assertEquals(0, client.KBase_AddNew(hSet));
        for (int i = 0; i < values.length; i++) {
            // Field numbers are 1-based, so values[0] goes to field 1.
            assertEquals(0, client.KBase_SetFieldValue(hSet, i + 1, values[i], 0));
        }
        assertEquals(0, client.KBase_Update(hSet, true));
    }

    static String[] fields(String... names) {
        return names;
    }
}
