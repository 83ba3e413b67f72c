/*
 * Connectivity check: after log4j setup, t1 loads the database configuration, creates a JDBCUtil,
 * prints the database sysdate and closes the connection.
 */
package com.newland.bg.commontools.test;

import com.newland.bg.commontools.common.ConstantUtil;
import com.newland.bg.commontools.db.DataBaseConfigurator;
import com.newland.bg.commontools.db.JDBCUtil;
import com.newland.bg.commontools.exception.NewlandSQLException;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class DbTest2 {
    private static Logger logger = Logger.getLogger(DbTest2.class);

    public static void main(String[] args) throws NewlandSQLException, Exception{
        PropertyConfigurator.configure(ConstantUtil.log4jFilePath);
        t1();
    }

    public static void t1() {
        // The configuration is loaded before the JDBCUtil is created.
        DataBaseConfigurator.loadConfig("conf/dbResource.xml");
        JDBCUtil db = new JDBCUtil();
        try {
            System.out.println(db.queryForObject("select sysdate from dual"));
        } catch (NewlandSQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both catch blocks only print the trace, so this close is reached after success or after
        // any Exception.
        db.closeConn();
    }
}
