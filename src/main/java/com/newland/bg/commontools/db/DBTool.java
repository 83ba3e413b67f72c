/*
 * Package-private helper routines for database code. They test substrings, turn timestamps into
 * java.util.Date values, inline parameters into SQL text, check parameter arrays for nulls, and
 * read a result-set column according to its JDBC type code.
 */
package com.newland.bg.commontools.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;

class DBTool {
	private  Logger logger = Logger.getLogger(DBTool.class);

	//字符串包含，返回true
	protected boolean contains(String str,String substr){
		//返回-1表示找不到指定的字符
		if(str.indexOf(substr)==-1){
			return false;
		}else{
			return true;
		}
	}
	
	protected Object format(Object obj){
		if(obj ==null){
			return null;
		}
		
		String type = obj.getClass().getSimpleName();
		// The simple class name must be exactly Timestamp; the returned Date keeps millisecond
		// time and drops finer nanoseconds.
		if("Timestamp".equals(type)){
			Timestamp t = (Timestamp) obj;
			return new Date(t.getTime());
		}else{
			return obj;
		}
		
	}
	
	//获得完整的sql语句
	protected String getCompleteSql(String sql,Object[] params){
		// Each ? is replaced in order by the next parameter. For "a=? and b=?" with {"x", 5}, the
		// result is "a='x' and b=5". A null parameter leaves an empty slot, and surplus parameters
		// change nothing once no ? remains.
		if(params ==null || params.length == 0 ){
			return sql;
		}
		
		try {
			if(params.length > 0){
				for(int i=0;i<params.length;i++){
					Object obj =  params[i];
					if(obj == null){
						// replaceFirst reads $ and \ in the replacement specially, so every value
						// goes through fixDollor first.
						sql = sql.replaceFirst("\\?",fixDollor(""));
					}else{
						String type = obj.getClass().getSimpleName();
						// Any class whose simple name contains String, such as StringBuilder, is
						// quoted as well.
						if(type.contains("String")){
							sql = sql.replaceFirst("\\?","'" + fixDollor(String.valueOf(params[i])+"'"));
						}else{
							sql = sql.replaceFirst("\\?",fixDollor(String.valueOf(params[i])));
						}
					}
				}
			}
		} catch (Exception e) {
			// On error, the partly substituted text is returned.
			logger.error(e.toString(),e);
		}
		
		return sql;
	}
	
	private String fixDollor(String str ){

		return Matcher.quoteReplacement(str);
	}	

	//检测参数含null，含null返回false
	protected boolean validateParameter(Object[] is) {
		// Returns true for a null or empty array, and false as soon as one element is null.
		if(is == null || is.length == 0 ){
			return true;
		}
		for(int i=0;i<is.length;i++){
			Object arg = is[i];
			if(arg ==null ){
				return false;
			}
		}
		return true;
	}
	
	protected Object getResultSetValueByType(int type,ResultSet rs,int i) throws SQLException {
		//返回指定结果类型返回对应数据类型
		switch (type) {
			case Types.CHAR:
				return rs.getString(i);
			case Types.BOOLEAN :
				return rs.getBoolean(i);
			case Types.DATE:
				//返回TIMESTAMP后，IOC获取该属性解析时不支持该类型因此作为java.util.Date返回
				Timestamp t2 = rs.getTimestamp(i);
				if(t2 == null){
					return null;
				}
				return new Date(t2.getTime());
			case Types.INTEGER:
				// For SQL NULL, these primitive getters return 0 or false, not null.
				return rs.getInt(i);
			case Types.DOUBLE :
				return rs.getDouble(i);
			case Types.FLOAT:
				return rs.getFloat(i);
			case Types.NUMERIC:
				return rs.getBigDecimal(i);
			case Types.TIME:
				return rs.getTime(i);
			case Types.TIMESTAMP:
				return rs.getTimestamp(i);
			case Types.VARCHAR :
				return rs.getString(i);
			case Types.TINYINT :
				return rs.getShort(i);		
			case Types.SMALLINT :
				return rs.getShort(i);
			case Types.DECIMAL:
				return rs.getBigDecimal(i);	
			case Types.BIGINT:
				return rs.getLong(i);
			case Types.ARRAY:
				return rs.getArray(i);
			case Types.BINARY:
				return rs.getBinaryStream(i);
			case Types.BLOB:
				return rs.getBlob(i);
			case Types.CLOB:
				return rs.getClob(i);
			case Types.REF:
				return rs.getRef(i);	
			// Codes not listed, such as BIT or NVARCHAR, fall back to getObject, whose Java type
			// depends on the driver.
			default:
				return rs.getObject(i);
		}
	}

}
