/*
 * Runs SQL over one JDBC connection that is held in the public conn field and shared by every
 * method. The connection is fetched lazily from DBPool by getConn and is never closed by the query
 * methods, so the caller must call closeConn when finished. queryForObject, queryForList and
 * queryForMap read results, execute runs one update inside beginTransection and closeTransection,
 * and executeBatch runs a batch without starting a transaction. Each method throws
 * NullPointerException before touching the connection when validateParameter rejects the
 * arguments, and wraps other failures with the text built by getCompleteSql.
 */
package com.newland.bg.commontools.db;

import com.newland.bg.commontools.common.AlertNotNull;
import com.newland.bg.commontools.exception.NewlandSQLException;
import com.newland.bg.commontools.exception.NewlandTooManyValueException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * getCompleteSql, validateParameter and getResultSetValueByType are called unqualified and not
 * defined here, so they come from DBTool or its ancestors.
 */
public class JDBCUtil extends DBTool{

	
	public Logger logger = Logger.getLogger(JDBCUtil.class);
	/**
	 * 使用传入的连接，需要手动调用closeConn方法来关闭连接；
	 */
	public JDBCUtil(){}
	
	/**
	 * A connection passed here is used as is; getConn only asks the pool for a new one while conn
	 * is null.
	 */
	public JDBCUtil(Connection conn){
		this.conn = conn;
	}
	/**
	 * conn ends up null on every path, even when close fails, so the next getConn fetches a fresh
	 * connection from the pool.
	 */
	public void closeConn(){
		try {
			if(conn != null){
				conn.close();
				conn = null;
			}
		} catch (SQLException e) {
			conn = null;
			e.printStackTrace();
			logger.error(e.toString(),e);
		}
		conn = null;
	}
	
	public Connection conn; 
	/**
	 * Pool failures are logged and swallowed, so this can return null; the query methods then
	 * throw NullPointerException at prepareStatement, which they rethrow unwrapped.
	 */
	public Connection getConn(){
		try {
			if(conn == null){
	    		conn = DBPool.getInstance().getConn();
	    	}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.toString(),e);
		}
		return conn;
	}
	/**
	 * 功能描述：根据sql语句，返回一个对象结果
	 * 输入参数：sql --执行语句(sql)
	 * 输出参数：对象
	 */
	public Object queryForObject(String sql) throws NewlandSQLException,Exception {
		return queryForObject(sql,null);
	}
	
	/**
	 * 功能描述：根据sql语句，返回一个对象结果
	 * 输入参数：sql --执行语句(sql)
	 * 参数：args--参数集对象
	 * 输出参数：对象
	 */
	public Object queryForObject(String sql,Object[] args) throws NewlandSQLException,Exception {
		Object obj = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// completeSql is used only in error and debug messages; the statement itself is prepared
		// from the raw sql.
		String completeSql = getCompleteSql(sql,args);
		String className = this.getClass().getName();
		if(!validateParameter(args)){
			throw new NullPointerException(className+" parameter contain null value,please check your input!"+ "\n" + "SQL:" + completeSql);
		}
		try{
			if(this.conn == null){
				conn = getConn();
			}
			pstmt = conn.prepareStatement(sql);
			if(args != null && args.length > 0){
				for (int i = 0; i < args.length; i++) {
					// JDBC parameter indexes are 1-based, so args[0] binds to the first
					// placeholder.
					pstmt.setObject(i+1, AlertNotNull.validate(args[i]));
				}
			}
			rs = pstmt.executeQuery();
			
			int count = 0;
			ResultSetMetaData rsmd = rs.getMetaData();//获取列的描述信息
			while(rs.next()){
				count ++;
				int columnCount = rsmd.getColumnCount(); //字段的总数
				// A result must be one row of one column: two rows throw on the second pass, and
				// two columns throw on the first row. With no rows the loop never runs, so the
				// column check is skipped and null is returned.
				if(count > 1 || columnCount > 1){
					throw new NewlandTooManyValueException("to many value on this select."+"\n"+"SQL:" + completeSql);
				}
				int columnType = rsmd.getColumnType(1);//第1列的字段类型
				obj = getResultSetValueByType(columnType,rs,1);
			}
		}catch(SQLException e){
			throw new NewlandSQLException(e.toString()+"\n"+"SQL:" + completeSql,e);
			
		}catch(NewlandTooManyValueException e){
			// The method's own exceptions are rethrown unwrapped; any other non-SQL exception is
			// wrapped in a plain Exception that carries the SQL text.
			throw e;
		}catch(NullPointerException e){
			throw e;
		}catch(Exception e){
			throw new Exception(e.toString()+"\n"+"SQL:" + completeSql,e);
		}finally{
			// Here a failure while closing is only logged, whereas queryForList and queryForMap
			// throw it.
			try {
				if(rs != null){
					rs.close();
					rs = null;
				}
				if(pstmt != null){
					pstmt.close();
					pstmt = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.toString()+"\n"+"SQL:" + completeSql,e);
			}
		}
		if(obj == null){
			logger.debug("Execute JDBCUtil.queryForObject() obtain NULL result----completeSql : "+completeSql);
		}else{
			logger.debug("Execute JDBCUtil.queryForObject() obtain result----completeSql : "+completeSql);
		}
		return obj;
	}
	
	/**
	 * 功能描述：根据sql语句，返回List对象结果
	 * 输入参数：sql --执行语句(sql)
	 * 输出参数：对象
	 */
	public List<Map<String,Object>> queryForList(String sql) throws NewlandSQLException,Exception {
		return queryForList(sql,null);
	}
	
	/**
	 * 功能描述：根据sql语句，返回List对象结果
	 * 输入参数：sql --执行语句(sql)
	 * 参数：args--参数集对象
	 * 输出参数：对象
	 */
	public List<Map<String,Object>> queryForList(String sql,Object[] args) throws NewlandSQLException,Exception {
		// With no rows the returned list is empty, never null.
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String completeSql = getCompleteSql(sql,args);
		String className = this.getClass().getName();
		if(!validateParameter(args)){
			throw new NullPointerException(className+" parameter contain null value,please check your input!"+ "\n" + "SQL:" + completeSql);
		}
		try{
			if(this.conn == null){
				conn = getConn();
			}
			pstmt = conn.prepareStatement(sql);
			if(args != null && args.length > 0){
				for (int i = 0; i < args.length; i++) {
					pstmt.setObject(i+1, AlertNotNull.validate(args[i]));
				}
			}
			rs = pstmt.executeQuery();
			
			while(rs.next()){
				// Keys come from getColumnName. If two columns share a name, the later one
				// overwrites the earlier in the HashMap.
				Map<String,Object> map = new HashMap<String, Object>();
				ResultSetMetaData rsmd = rs.getMetaData();//获取列的描述信息
				
				// If a value cannot be read, the query fails rather than return a partial row.
				try{
					for (int i = 1; i <= rsmd.getColumnCount(); i++) {
						String key = rsmd.getColumnName(i);
						try {
							map.put(key, getResultSetValueByType(rsmd.getColumnType(i),rs,i));
						} catch (Exception e) {
							// If the typed read fails for one column, the raw getObject value is
							// stored instead and the row is kept.
							map.put(key, rs.getObject(i));
						}
					}
				}catch(Exception e){
					logger.error(e.toString(),e);
					throw e;
				}
				result.add(map);
			}
		}catch(SQLException e){
			throw new NewlandSQLException(e.toString()+"\n"+"SQL:" + completeSql,e);
			
		}catch(NullPointerException e){
			throw e;
		}catch(Exception e){
			throw new Exception(e.toString()+"\n"+"SQL:" + completeSql,e);
		}finally{
			try {
				if(rs != null){
					rs.close();
					rs = null;
				}
				if(pstmt != null){
					pstmt.close();
					pstmt = null;
				}
			} catch (SQLException e) {
				// An exception thrown from finally replaces any exception already thrown from the
				// try block.
				throw new NewlandSQLException(e.toString()+"\n"+"SQL:" + completeSql,e);
			}
		}
		if(result.size() == 0){
			logger.debug("Execute JDBCUtil.queryForList() result is NULL ----completeSql : "+completeSql);
		}else{
			logger.debug("Execute JDBCUtil.queryForList() contain "+result.size()+" result----completeSql : "+completeSql);
		}
		return result;
	}
	
	/**
	 * 功能描述：根据sql语句，返回MAP对象结果；
	 * \\只用在单表查询中使用：如：select username,password from xx_userinfo,多表查询的情况不建议使用；\\
	 * 输入参数：sql --执行语句(sql)
	 * 输出参数：对象
	 */
	public Map<String,Object> queryForMap(String sql) throws NewlandSQLException,Exception{
		return queryForMap(sql,null);
	}
	
	/**
	 * 功能描述：根据sql语句，返回MAP对象结果
	 * \\只用在单表查询中使用：如：select username,password from xx_userinfo,多表查询的情况不建议使用；\\
	 * 输入参数：sql --执行语句(sql)
	 * 参数：args--参数集对象
	 * 输出参数：对象
	 */
	public Map<String,Object> queryForMap(String sql,Object[] args) throws NewlandSQLException,Exception{
		// With no rows an empty map is returned; a second row throws NewlandTooManyValueException.
		Map<String,Object> map = new HashMap<String, Object>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String completeSql = getCompleteSql(sql,args);
		String className = this.getClass().getName();
		if(!validateParameter(args)){
			throw new NullPointerException(className+" parameter contain null value,please check your input!"+ "\n" + "SQL:" + completeSql);
		}
		try{
			if(this.conn == null){
				conn = getConn();
			}
			pstmt = conn.prepareStatement(sql);
			if(args != null && args.length > 0){
				for (int i = 0; i < args.length; i++) {
					// Unlike queryForObject and queryForList, arguments are bound directly,
					// without AlertNotNull.validate.
					pstmt.setObject(i+1, args[i]);
				}
			}
			int count = 0;
			rs = pstmt.executeQuery();
			while(rs.next()){
				count ++;
				if(count > 1){
					throw new NewlandTooManyValueException("too many value on this select."+"\n"+"SQL:" + completeSql);
				}
				ResultSetMetaData rsmd = rs.getMetaData();//获取列的描述信息
				try{
					for (int i = 1; i <= rsmd.getColumnCount(); i++) {
						String key = rsmd.getColumnName(i);
						map.put(key, getResultSetValueByType(rsmd.getColumnType(i),rs,i));
					}
				}catch(Exception e){
					logger.error(e.toString(),e);
					throw e;
				}
			}
		}catch(SQLException e){
			throw new NewlandSQLException(e.toString()+"\n"+"SQL:" + completeSql,e);
		}catch(NewlandTooManyValueException e){
			throw e;
		}catch(NullPointerException e){
			throw e;
		}catch(Exception e){
			throw new Exception(e.toString()+"\n"+"SQL:" + completeSql,e);
		}finally{
			try {
				if(rs != null){
					rs.close();
					rs = null;
				}
				if(pstmt != null){
					pstmt.close();
					pstmt = null;
				}
			} catch (SQLException e) {
				throw new NewlandSQLException(e.toString()+"\n"+"SQL:" + completeSql,e);
			}
		}
		// An empty map means no row was read, though the message names queryForList.
		if(map.size() == 0){
			logger.debug("Execute JDBCUtil.queryForList() result is NULL ----completeSql : "+completeSql);
		}else{
			logger.debug("Execute JDBCUtil.queryForList() contain 1 result----completeSql : "+completeSql);
		}
		return map;
	}
	
	/**
	 * 功能描述：根据sql语句，执行相应操作：[insert update delete]；
	 * 输入参数：sql --执行语句(sql)
	 * 输出参数：受影响的行数
	 */
	public int execute(String sql) throws NewlandSQLException,Exception{
		return execute(sql,null);
	}
	
	/**
	 * 功能描述：根据sql语句，执行相应操作[insert,update,delete]；
	 * 输入参数：sql --执行语句(sql)
	 * 输出参数：受影响的行数
	 */
	public int execute(String sql,Object[] args) throws NewlandSQLException,Exception{
		int result = 0;
		PreparedStatement pstmt = null;
		String completeSql = getCompleteSql(sql,args);
		String className = this.getClass().getName();
		if(!validateParameter(args)){
			throw new NullPointerException(className+" parameter contain null value,please check your input!"+ "\n" + "SQL:" + completeSql);
		}
		// beginTransection fetches the connection itself and turns auto-commit off. If that fails
		// it only logs, and the update then runs in whatever mode conn already had.
		beginTransection();
		try{
			if(this.conn == null){
				conn = getConn();
			}
			pstmt = conn.prepareStatement(sql);
			if(args != null && args.length > 0){
				for (int i = 0; i < args.length; i++) {
					pstmt.setObject(i+1, args[i]);
				}
			}
			// executeUpdate returns the number of rows affected.
			result = pstmt.executeUpdate();
			// A failed commit is rolled back inside closeTransection and thrown, so no count is
			// returned for an update that was not saved.
			closeTransection();
		}catch(SQLException e){
			// rollBack also turns auto-commit back on, so the shared connection is not left inside
			// an open transaction.
			rollBack();
			throw new NewlandSQLException(e.toString()+"\n"+"SQL:" + completeSql,e);
		}catch(Exception e){
			rollBack();
			throw new Exception(e.toString()+"\n"+"SQL:" + completeSql,e);
		}finally{
			try {
				if(pstmt != null){
					pstmt.close();
					pstmt = null;
				}
			} catch (SQLException e) {
				rollBack();
				throw new NewlandSQLException(e.toString()+"\n"+"SQL:" + completeSql,e);
			}
		}
		// Zero affected rows is logged as failure but is still returned normally, without an
		// exception.
		if(result == 0){
			logger.debug("Execute JDBCUtil.execute() failure----completeSql : "+completeSql);
		}else{
			logger.debug("Execute JDBCUtil.execute() success----completeSql : "+completeSql);
		}
		return result;
	}
	
	/**
	 * 功能描述：根据sql语句，执行批量更新操作；
	 * 输入参数：sql --执行语句(sql)
	 * 输出参数：批处理的语句条数
	 */
	public int executeBatch(String sql,List<Object[]> args) throws NullPointerException,NewlandSQLException,Exception{
		// No transaction is started here; to make the batch atomic, wrap the call in
		// beginTransection and closeTransection.
		int reCount = 0;
		// completeSql is rebuilt for each row, so error messages show the last row added, or an
		// empty string if no row was added.
		String completeSql = new String();
		PreparedStatement pstmt = null;
		String className = this.getClass().getName();
		try{
			if(this.conn == null){
				conn = getConn();
			}
			pstmt = conn.prepareStatement(sql);
			if(args != null && args.size() > 0){
				
				for (int i = 0; i < args.size(); i++) {
					Object[] arg = args.get(i);
					completeSql = getCompleteSql(sql,arg);
					// This NullPointerException is caught by the catch (Exception) below and
					// reaches the caller wrapped in a plain Exception.
					if(!validateParameter(arg)){
						throw new NullPointerException(className+" parameter contain null value,please check your input!"+ "\n" + "SQL:" + completeSql);
					}
					for (int j = 0; j < arg.length; j++) {
						pstmt.setObject(j+1, arg[j]);
					}
					pstmt.addBatch();
				}
				
			}
			int[] result = pstmt.executeBatch();
			// The count is the number of batched statements, not the rows they changed. With null
			// or empty args the batch is executed empty.
			reCount = result.length;
			
		}catch(SQLException e){
			e.printStackTrace();
			throw new NewlandSQLException(e.toString()+"\n"+"SQL:" + completeSql,e);
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception(e.toString()+"\n"+"SQL:" + completeSql,e);
		}finally{
			try {
				if(pstmt != null){
					pstmt.close();
					pstmt = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				throw new NewlandSQLException(e.toString()+"\n"+"SQL:" + completeSql,e);
			}
		}
		return reCount;
	}
	
	/**
	 * 新建一个事务
	 */
	public void beginTransection(){
		try {
			if(this.conn == null){
	    		conn = getConn();
	    	}
			conn.setAutoCommit(false);
		} catch (SQLException e) {
			logger.error(e.toString(),e);
		} catch (Exception e) {
			logger.error(e.toString(),e);
		}
	}
	/**
	 * 提交事务
	 */
	public void closeTransection() throws SQLException{
		try {
			if(this.conn == null){
	    		conn = getConn();
	    	}
			conn.commit();
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				logger.error(e1.toString(),e1);
			}
			logger.error(e.toString(),e);
			throw e;
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				logger.error(e1.toString(),e1);
			}
			logger.error(e.toString(),e);
		}
	}
	/**
	 * 回滚事务
	 */
	public void rollBack(){
		try {
			if(this.conn == null){
	    		conn = getConn();
	    	}
			conn.rollback();
			// Restores auto-commit, as closeTransection does, so later calls commit on their own.
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			logger.error(e.toString(),e);
		} catch (Exception e) {
			logger.error(e.toString(),e);
		}
	}

}
