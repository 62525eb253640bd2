/*
 * Runs one client session in a fixed order, passing integer handles from call to call.
 * KBase_OpenCon returns a connection handle in rtnInt, and every later call uses it. A record set
 * handle opened on that connection carries the row cursor for adding, reading and moving. The
 * inserting record set is closed before a second one reads the rows back. Both record sets are
 * closed before the connection, since they belong to it.
 */
import java.util.ArrayList;

import kbase.KBaseClient;
import kbase.struct.HS_TABLE_FIELD;
import kbase.struct.HS_TABLE_HEAD;
import kbase.struct.TPI_LOGIN_PARA;
import kbase.struct.TPI_RETURN_RESULT;
import kbase.struct.TPI_TABLE_INFO;

/**
 * The library's example: connects to the server (the host is the first argument, this machine by
 * default), creates a table with two fields, adds two records, reads them back through a record
 * set, and closes the record set and the connection.
 */
public class Example {
    public static void main(String[] args) {
        // The host defaults to "localhost", and the same value is also sent as szIp in the login
        // parameters.
        String host = args.length > 0 ? args[0] : "localhost";
        KBaseClient client = new KBaseClient();

        TPI_LOGIN_PARA login = new TPI_LOGIN_PARA();
        login.szUserName = "DBOWN";
        login.szPassWord = "";
        login.szIp = host;
        // Port 4567 is fixed here. A nonzero iResult means failure, and that same code is passed
        // to KBase_GetErrorMsg, which puts readable text in rtnBuf.
        TPI_RETURN_RESULT con = client.KBase_OpenCon(host, 4567, login, 0);
        if (con.iResult != 0) {
            System.out.println("connect failed: " + client.KBase_GetErrorMsg(con.iResult).rtnBuf);
            return;
        }
        // Only rtnInt is kept; it is the connection handle for every call below.
        int hCon = con.rtnInt;

        TPI_TABLE_INFO info = new TPI_TABLE_INFO();
        // Each string field of the table head is set explicitly, to "" where no value is wanted,
        // instead of being left null.
        info.szTablePath = "";
        info.TableHead = new HS_TABLE_HEAD();
        info.TableHead.tableName = "BOOKS";
        info.TableHead.tableAliasName = "BOOKS";
        info.TableHead.tableOwner = "DBOWN";
        info.TableHead.tablePassword = "";
        info.TableHead.createTime = "";
        info.TableHead.modifyTime = "";
        info.TableHead.dump1 = "";
        info.TableHead.dump2 = "";
        info.TableHead.FileCacheNum = "";
        // fieldNum must agree with the two HS_TABLE_FIELD entries added in the loop below.
        info.TableHead.fieldNum = 2;
        info.TableField_ArrayList = new ArrayList<HS_TABLE_FIELD>();
        for (String name : new String[] {"TITLE", "AUTHOR"}) {
            HS_TABLE_FIELD field = new HS_TABLE_FIELD();
            field.name = name;
            field.aliasName = name;
            field.dispName = name;
            // Both fields get the same length of 128.
            field.len = 128;
            info.TableField_ArrayList.add(field);
        }
        System.out.println("create table: " + client.KBase_CreateTable(hCon, info));

        // rtnInt is used as the record set handle without checking iResult, so a failed open shows
        // up only in the calls that follow.
        int hSet = client.KBase_OpenRecordSet(hCon, "SELECT * FROM BOOKS", 0, true).rtnInt;
        String[][] books = {{"Dream of the Red Chamber", "Cao Xueqin"}, {"Journey to the West", "Wu Cheng'en"}};
        for (String[] book : books) {
            // Each row takes three steps: KBase_AddNew starts a new record, KBase_SetFieldValue
            // fills it, and KBase_Update stores it.
            client.KBase_AddNew(hSet);
            // Field numbers start at 1 and follow the table's field order, so 1 is TITLE and 2 is
            // AUTHOR.
            client.KBase_SetFieldValue(hSet, 1, book[0], 0);
            client.KBase_SetFieldValue(hSet, 2, book[1], 0);
            client.KBase_Update(hSet, true);
        }
        client.KBase_CloseRecordSet(hSet);

        // A new record set is opened on an explicit column list, so that field numbers 1 and 2 in
        // the read loop map to TITLE and AUTHOR.
        hSet = client.KBase_OpenRecordSet(hCon, "SELECT TITLE, AUTHOR FROM BOOKS", 0, true).rtnInt;
        System.out.println("records: " + client.KBase_GetRecordSetCount(hSet));
        // The cursor is placed on the first row, read until KBase_IsEOF reports the end, then
        // advanced. For the two rows added above, the body prints twice.
        for (client.KBase_MoveFirst(hSet); !client.KBase_IsEOF(hSet); client.KBase_MoveNext(hSet)) {
            System.out.println(client.KBase_GetFieldValue(hSet, 1).rtnBuf + " | " + client.KBase_GetFieldValue(hSet, 2).rtnBuf);
        }
        client.KBase_CloseRecordSet(hSet);
        client.KBase_CloseCon(hCon);
    }
}
