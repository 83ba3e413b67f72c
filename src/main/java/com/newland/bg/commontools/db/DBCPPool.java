/*
 * Wraps a DBCP BasicDataSource that hands out pooled JDBC connections. The pool is either built
 * from a driver, URL, user name and password or passed in ready-made. The size fields hold
 * defaults that the four-string constructor copies into the pool. Each size setter updates its
 * field and the current pool together, so a pool must already be set before it is called. getConn
 * logs any failure and then rethrows it.
 */
package com.newland.bg.commontools.db;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

//本类配置为BasicDataSource
public class DBCPPool 
{
	private Logger logger = Logger.getLogger(DBCPPool.class);
	
	/** 初始连接数目 */
	private int initialSize = 1;
	
	/** 最大闲置数目 */
	private int maxIdle = 2;
	
	/** 最小闲置数目 */
	private int minIdle = 1;
	
	/** 设置最大等待间隔 */
	private long maxWait = 360000;
	
	/** 设置连接池最大活跃值 */ 
	private int maxActive = 5;
	
	//以下为主要参数
	/** 连接池 */
	private BasicDataSource pool;
	
	/**
	 * 构造函数 默认配置
	 */
	public DBCPPool()
	{
		// Only creates the data source; none of the size defaults above are applied to it.
		pool = new BasicDataSource();
	}
	
	public DBCPPool(BasicDataSource pools)
	{
		pool = pools;
	}

	/**
	 * 构造函数,按照数据库的参数进行初始化
	 * @param driverClassName 驱动名称
	 * @param url			  连接url
	 * @param username		  用户名称
	 * @param password		  密码
	 */
	public DBCPPool(String driverClassName, String url, String username, String password)
	{
		pool = new BasicDataSource();
		pool.setDriverClassName(driverClassName);
		pool.setUrl(url);
		pool.setUsername(username);
		// The password given here is passed through Des.decrypt before it reaches the pool.
		pool.setPassword(Des.decrypt(password));
		pool.setInitialSize(this.initialSize);
		pool.setMinIdle(this.minIdle);
		pool.setMaxIdle(this.maxIdle);
		pool.setMaxWait(this.maxWait);
		pool.setMaxActive(this.maxActive);
	}
	
	/**
	 * 构造函数,按照数据库的参数进行初始化
	 * @param driverClassName 驱动名称
	 * @param url			  连接url
	 * @param username		  用户名称
	 * @param password		  密码
	 * @param initialSize	  初始化数目
	 * @param maxIdle         最大闲置值
	 * @param minIdle		  最小闲置值
	 * @param maxWait		  最大等待值
	 * @param maxActive	      最大活跃值
	 */
	public DBCPPool(String driverClassName, String url, String username, String password,
					int initialSize, int maxIdle, int minIdle, long maxWait, int maxActive)
	{
		pool = new BasicDataSource();
		pool.setDriverClassName(driverClassName);
		pool.setUrl(url);
		pool.setUsername(username);
		pool.setPassword(Des.decrypt(password));
		pool.setInitialSize(initialSize);
		pool.setMinIdle(minIdle);
		pool.setMaxIdle(maxIdle);
		pool.setMaxWait(maxWait);
		pool.setMaxActive(maxActive);
	}
	
	
	public Connection getConn() throws SQLException,Exception
	{
		Connection conn = null;
		
		// The SQLException handler comes first, so such failures are logged and rethrown with
		// their own type, while any other exception falls to the general handler.
		try 
		{
			conn = pool.getConnection();
		} 
		catch (SQLException e) 
		{
			logger.error(e.toString(), e);
			throw e;
		} 
		catch (Exception e) 
		{
			logger.error(e.toString(), e);
			throw e;
		}
		return conn;
	}

	public int getInitialSize() {
		return initialSize;
	}

	/**
	 * Like the other size setters, it stores the value and applies it to the pool present now; a
	 * pool set later through setPool does not receive it.
	 */
	public void setInitialSize(int initialSize) {
		this.initialSize = initialSize;
		this.pool.setInitialSize(this.initialSize);
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
		this.pool.setMaxIdle(this.maxIdle);
	}

	public int getMinIdle() {
		return minIdle;
	}

	public void setMinIdle(int minIdle) {
		this.minIdle = minIdle;
		this.pool.setMinIdle(this.minIdle);
	}

	public long getMaxWait() {
		return maxWait;
	}

	public void setMaxWait(long maxWait) {
		this.maxWait = maxWait;
		this.pool.setMaxWait(this.maxWait);
	}

	public int getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
		this.pool.setMaxActive(this.maxActive);
	}
	
	public BasicDataSource getPool() {
		return pool;
	}

	public void LoadPool(String driverClassName, String url, String username, String password)
	{
		// A data source is created only when none exists, so repeated calls reconfigure the same
		// pool and keep its size settings.
		if(pool == null)
		{
			pool =  new BasicDataSource();
		}
		pool.setDriverClassName(driverClassName);
		pool.setUrl(url);
		pool.setUsername(username);
		pool.setPassword(password);
		
	}

	/**
	 * Replaces the pool without copying the size fields into it, so the getters may no longer
	 * match the new pool's settings.
	 */
	public void setPool(BasicDataSource pool) {
		this.pool = pool;
	}
}
