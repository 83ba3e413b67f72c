/*
 * Manual database checks built on one shared static JDBCUtil. main configures log4j and loads the
 * data-source file, then runs t2, which queries the cm_host rows for one bound id and prints each
 * returned column map. t1 inserts a row stamped with the database sysdate and closes the
 * connection afterwards. t4 only prints the class name.
 */
package com.newland.bg.commontools.test;

import com.newland.bg.commontools.common.ConstantUtil;
import com.newland.bg.commontools.common.MapUtil;
import com.newland.bg.commontools.db.DataBaseConfigurator;
import com.newland.bg.commontools.db.JDBCUtil;
import com.newland.bg.commontools.exception.NewlandSQLException;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class DbTest {
    private static Logger logger = Logger.getLogger(DbTest.class);
    private static JDBCUtil db = new JDBCUtil();

    public static void main(String[] args) throws NewlandSQLException, Exception{
        PropertyConfigurator.configure(ConstantUtil.log4jFilePath);
        DataBaseConfigurator.loadConfig("conf/dbResource.xml");
        t2();
    }

    public static void t2() throws NewlandSQLException, Exception{
        List<Map<String, Object>> list = db.queryForList("select * from cm_host where sys_int_id=?", new Object[]{332645});
        for (Map<String, Object> map : list) {
            MapUtil.printMap(map);
        }
    }

    public static void t1() {
        try {
            db.execute("insert into test_2013 values(?, ?, sysdate)", new Object[]{"123", "2013"});
        } catch (Exception e) {
            logger.error(e.toString(), e);
        } finally {
            // Placed in finally so the connection is released whether the insert succeeds or
            // throws.
            db.closeConn();
        }
    }

    public void t4() {
        System.out.println(getClass().getName());
    }
}
