/*
 * Tests JDBCUtil's query and update methods on a t_item table that holds the rows (1,'a') and
 * (2,'b') at the start of each test. They check how many rows each query accepts, when changes are
 * committed or rolled back, and which errors come out. Other tests cover the pool info, the
 * configuration reset, DBCPPool's password decryption and the output of the two demo mains. Each
 * test owns one JDBCUtil, which fill opens and close closes.
 */
package com.newland.bg.commontools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.newland.bg.commontools.exception.NewlandSQLException;
import com.newland.bg.commontools.exception.NewlandTooManyValueException;
import com.newland.bg.commontools.test.DbTest;
import com.newland.bg.commontools.test.DbTest2;
import com.newland.bg.commontools.test.MainOutput;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.configuration.XMLConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** DBPool and ConfigManager are singletons: every test here runs on conf/dbResource.xml. */
public class JDBCUtilTest {

    private static final String INSERT = "insert into t_item values (?, ?)";

    /**
     * Created anew in fill for every test; tests that need a second connection make their own and
     * close it themselves.
     */
    private JDBCUtil db;

    @BeforeClass
    public static void loadConfig() throws Exception {
        // Loaded before any JDBCUtil is created, so the first one already sees the configured
        // resource.
        DataBaseConfigurator.loadConfig("conf/dbResource.xml");
        JDBCUtil db = new JDBCUtil();
        // "if not exists" lets the class run again on a database that still has the table from an
        // earlier run.
        db.execute("create table if not exists t_item (id number(10), name varchar2(20))");
        db.closeConn();
    }

    @Before
    public void fill() throws Exception {
        db = new JDBCUtil();
        // Deleting and re-inserting before every test gives each test the same two rows, whatever
        // earlier tests changed.
        db.execute("delete from t_item");
        db.execute(INSERT, new Object[]{1, "a"});
        db.execute(INSERT, new Object[]{2, "b"});
    }

    @After
    public void close() {
        db.closeConn();
    }

    /**
     * Passes only when NewlandTooManyValueException is thrown; any other exception leaves the
     * method and fails the test.
     */
    private void assertTooMany(String sql) throws Exception {
        try {
            db.queryForObject(sql);
            fail(sql);
        } catch (NewlandTooManyValueException e) {
            // expected
        }
    }

    @Test
    public void queryForObjectTakesExactlyOneValue() throws Exception {
        assertEquals("b", db.queryForObject("select name from t_item where id = ?", new Object[]{2}));
        // Both queries below return two rows, which is more than queryForObject accepts.
        assertTooMany("select name from t_item");
        assertTooMany("select id, name from t_item");
    }

    @Test
    public void queryForObjectRejectsNullArgumentsAndReportsTheCompleteSql() throws Exception {
        try {
            // A null argument is expected to fail with NullPointerException rather than be bound
            // as SQL NULL.
            db.queryForObject("select name from t_item where id = ?", new Object[]{null});
            fail();
        } catch (NullPointerException e) {
            // expected
        }
        try {
            db.queryForObject("select nope from t_item where name = ?", new Object[]{"a"});
            fail();
        } catch (NewlandSQLException e) {
            // The message carries the SQL with the ? replaced by the quoted argument, in the form
            // StringUtil.getCompleteSql produces.
            assertTrue(e.getMessage().contains("SQL:select nope from t_item where name = 'a'"));
        }
    }

    @Test
    public void queryForListReadsRowsThroughResultUtil() throws Exception {
        List<Map<String, Object>> rows = db.queryForList("select * from t_item order by id");
        assertEquals(2, rows.size());
        ResultUtil second = new ResultUtil(rows.get(1));
        // ResultUtil finds the upper-case key "ID" from the lower-case name "id", as
        // ResultUtilTest also shows.
        assertEquals(2, second.getInt("id"));
        assertEquals("b", second.getString("name"));
    }

    @Test
    public void queryForMapTakesAtMostOneRow() throws Exception {
        Map<String, Object> row = db.queryForMap("select * from t_item where id = ?", new Object[]{1});
        // Raw maps keep the driver's upper-case column names and hand back numbers as BigDecimal.
        assertEquals(new BigDecimal(1), row.get("ID"));
        assertEquals("a", row.get("NAME"));
        // No matching row gives an empty map, not null.
        assertTrue(db.queryForMap("select * from t_item where id = ?", new Object[]{9}).isEmpty());
        try {
            db.queryForMap("select * from t_item");
            fail();
        } catch (NewlandTooManyValueException e) {
            // expected
        }
    }

    @Test
    public void executeCommitsWhatAnotherConnectionSees() throws Exception {
        // The update count of 1 is returned. A second JDBCUtil then reads the new value, which
        // shows that execute commits by itself.
        assertEquals(1, db.execute("update t_item set name = ? where id = ?", new Object[]{"z", 1}));
        JDBCUtil other = new JDBCUtil();
        try {
            assertEquals("z", other.queryForObject("select name from t_item where id = ?", new Object[]{1}));
        } finally {
            other.closeConn();
        }
    }

    @Test
    public void executeBatchCountsItsStatementsAndRollsBackInATransaction() throws Exception {
        // The count is 2 because two parameter arrays were given.
        assertEquals(2, db.executeBatch(INSERT, Arrays.asList(new Object[]{3, "c"}, new Object[]{4, "d"})));
        db.beginTransection();
        db.executeBatch(INSERT, Arrays.<Object[]>asList(new Object[]{5, "e"}));
        db.rollBack();
        // After the rollback, 2 filled rows plus 2 batch rows leave 4; the 5th row from the
        // transaction is gone. count(*) arrives as a Long.
        assertEquals(4L, db.queryForObject("select count(*) from t_item"));
    }

    @Test
    public void executeFailsAndSavesNothingWhenTheCommitIsRejected() throws Exception {
        Connection real = db.getConn();
        // The proxy forwards every call to db's own connection except commit, which always fails.
        Connection rejecting = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Connection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("commit")) {
                        throw new SQLException("commit rejected");
                    }
                    try {
                        return method.invoke(real, args);
                    } catch (InvocationTargetException e) {
                        // Rethrowing the cause passes on the original SQLException, not the
                        // reflection wrapper.
                        throw e.getCause();
                    }
                });
        try {
            new JDBCUtil(rejecting).execute(INSERT, new Object[]{3, "c"});
            fail();
        } catch (NewlandSQLException e) {
            // expected
        }
        // The insert went through the same real connection, so a count of 2 shows that execute
        // undid it when the commit failed.
        assertEquals(2L, db.queryForObject("select count(*) from t_item"));
    }

    @Test
    public void batchesAfterAFailedExecuteAreCommitted() throws Exception {
        try {
            // The null argument fails before the insert, as in
            // queryForObjectRejectsNullArgumentsAndReportsTheCompleteSql.
            db.execute(INSERT, new Object[]{3, null});
            fail();
        } catch (NullPointerException e) {
            // expected
        }
        db.executeBatch(INSERT, Arrays.<Object[]>asList(new Object[]{3, "c"}));
        try {
            db.execute("insert into t_nope values (?)", new Object[]{4});
            fail();
        } catch (NewlandSQLException e) {
            // expected
        }
        db.executeBatch(INSERT, Arrays.<Object[]>asList(new Object[]{4, "d"}));
        // Closing before the count is taken means the total of 4 (2 filled plus 2 batched) is
        // there only if both batches were committed, despite the failed executes between them.
        db.closeConn();
        assertEquals(4L, db.queryForObject("select count(*) from t_item"));
    }

    @Test
    public void poolInfoAndConfigurationReset() {
        assertTrue(DBPool.getInstance().getPoolInfo().contains("getNumConnections="));
        String key = "DBResource.DBResourceParams.user";
        XMLConfiguration conf = ConfigManager.getInstance().getConfiguration();
        conf.setProperty(key, "changed");
        // The reset is expected to reload into the same XMLConfiguration object, so the reference
        // taken earlier reads the file's "sa" again.
        ConfigManager.getInstance().ResetConfiguration();
        assertEquals("sa", conf.getString(key));
    }

    /**
     * Mirrors Des.decrypt with the same algorithm and key, writing each byte as two lower-case hex
     * digits: byte -1 becomes "ff".
     */
    private static String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("nlbgtpwk".getBytes("US-ASCII"), "DES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(plain.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void dbcpPoolDecryptsThePassword() throws Exception {
        String url = "jdbc:h2:mem:dbcp;DB_CLOSE_DELAY=-1";
        // This connection creates the in-memory database with user sa and password "secret".
        // DB_CLOSE_DELAY=-1 keeps it alive after close, so DBCPPool reaches the same database.
        DriverManager.getConnection(url, "sa", "secret").close();
        Connection conn = new DBCPPool("org.h2.Driver", url, "sa", encrypt("secret")).getConn();
        assertFalse(conn.isClosed());
        conn.close();
        try {
            // The password decrypts to "wrong", so H2 refuses the login with SQLException.
            new DBCPPool("org.h2.Driver", url, "sa", encrypt("wrong")).getConn();
            fail();
        } catch (SQLException e) {
            // expected
        }
    }

    @Test
    public void demoMainsPrintTheHostRowAndTheDate() throws Exception {
        assertTrue(MainOutput.of(DbTest::main).contains("SYS_INT_ID---332645"));
        // The pattern asks for a line holding only a timestamp such as 2020-01-02 03:04:05.6; (?s)
        // lets .* match across the other lines.
        assertTrue(MainOutput.of(DbTest2::main).matches("(?s).*\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+\\n.*"));
    }
}
