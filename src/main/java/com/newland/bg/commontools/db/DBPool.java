/*
 * Builds a c3p0 connection pool from the DBResource.DBResourceParams keys of the XML configuration
 * and serves JDBC connections from it. The shared pool is created in a static block when the class
 * loads, which forces ConfigManager to load, so the configuration path must already be set.
 * Callers go through getInstance and then getConn, and each checkout logs the pool's busy, idle
 * and total counts.
 */
package com.newland.bg.commontools.db;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

public class DBPool {
	private static Logger logger = Logger.getLogger(DBPool.class);
	private static DBPool dbPool;
	
	private  ComboPooledDataSource dataSource ;

	private XMLConfiguration m_appConf = null;
	
	static {
		logger.info("初始化数据库连接池C3p0.............");
		// An exception from the constructor aborts class loading, so later uses of DBPool fail
		// instead of seeing a null instance.
		dbPool = new DBPool();

    }
	
	public DBPool(){
		try
		{
			logger.info("=======================创建数据库连接池================================");
			dataSource = new ComboPooledDataSource();
			m_appConf = ConfigManager.getInstance().getConfiguration();
			String name =	m_appConf.getString("DBResource.DBResourceParams.user");
			String password =	m_appConf.getString("DBResource.DBResourceParams.password");
			logger.info("用户名:"+name);

			String driverName = m_appConf.getString("DBResource.DBResourceParams.driverClassName");
			String url =	m_appConf.getString("DBResource.DBResourceParams.driverUrl");
			
			// The pool sizes arrive as strings and are parsed below. A missing key yields null,
			// and Integer.parseInt then throws NumberFormatException, which the catch does not
			// wrap because it only handles PropertyVetoException.
			String initialPoolSize  =	m_appConf.getString("DBResource.DBResourceParams.initialPoolSize");
			String minPoolSize =	m_appConf.getString("DBResource.DBResourceParams.minPoolSize");
			String maxPoolSize =	m_appConf.getString("DBResource.DBResourceParams.maxPoolSize");
			String maxIdleTime =	m_appConf.getString("DBResource.DBResourceParams.maxIdleTime");
		  /* 用驱动构建新的连接池数据源* */  
			dataSource.setUser(name);
			dataSource.setPassword(password);
			dataSource.setJdbcUrl(url);
	        dataSource.setDriverClass(driverName);
	        dataSource.setInitialPoolSize(Integer.parseInt(initialPoolSize));//连接池启动时的初始值
	        dataSource.setMinPoolSize(Integer.parseInt(minPoolSize));          //连接池保持的最小连接数
	        dataSource.setMaxPoolSize(Integer.parseInt(maxPoolSize));          //连接池保持的最大连接数
	        dataSource.setMaxIdleTime(Integer.parseInt(maxIdleTime));                //连接池连接的最大空闲时间（秒）
			 
		}catch(PropertyVetoException e){
			throw new RuntimeException(e);
		}
	}

	   //以单例的形式获取，DBPool的实例
	   public static final DBPool getInstance() {
		   return dbPool;
	   }
	    
	    public final Connection getConn(){
	    	// The empty string only affects the log line, where it appears as the trailing source
	    	// label.
	    	return this.getConn("");
	    }
	    
	   //建立数据库连接的方法
	    public final Connection getConn(String source){
	    	Connection conn=null;
	    	try
			{	// 从连接池中取一个连接
	    		conn=dataSource.getConnection();
				logger.info("open Connection :: "+ "getNumBusyConnections="+dataSource.getNumBusyConnections()	+","
														   + "getNumIdleConnections="+dataSource.getNumIdleConnections()	+","
														   + "getNumConnections="+dataSource.getNumConnections()+", "+source);
			}catch(SQLException e){
				logger.error(e.toString(),e);
				// Checkout failures are logged and rethrown unchecked, so the caller gets either a
				// connection or an exception.
				throw new RuntimeException("无法从数据源获取连接 ",e);
			}
	    	return conn;	  
	    }
	    
	    public String getPoolInfo()
	    {
	    	String str="";
	    try    
			{
	    	str = "getNumBusyConnections="+dataSource.getNumBusyConnections()+","
					   + "getNumIdleConnections="+dataSource.getNumIdleConnections()	+","
					   + "getNumConnections="+dataSource.getNumConnections();
			}catch(SQLException e){
				// Here the error is only logged, and the caller receives the empty string.
				logger.error(e.toString(),e);
			}
	    return str;
	    	
	    }
}
