/*
 * Wraps a row map, as returned by queryForMap, and reads columns by upper-cased name, returning a
 * fixed fallback when the value is absent or null.
 */
package com.newland.bg.commontools.db;

import java.math.BigDecimal;
import java.util.Map;

public class ResultUtil {

	private Map<String, Object> result;
	
	public ResultUtil(Map<String, Object> result){
		this.result = result;
	}
	/**
	 * 给定列名称，返回字符串值
	 */
	public String getString(String column){
		return result.get(column.toUpperCase())==null? "":result.get(column.toUpperCase()).toString();
	}
	/**
	 * 给定列名称，返回整型值
	 */
	public int getInt(String column){
		// Numeric getters cast the value to BigDecimal, so a column of any other type throws
		// ClassCastException; getInt("age") reads the key "AGE".
		return result.get(column.toUpperCase())==null? -999999:(((BigDecimal)result.get(column.toUpperCase())).intValue());
	}
	/**
	 * 给定列名称，返回双精度值
	 */
	public double getDouble(String column){
		return result.get(column.toUpperCase())==null? -999999.999999:(((BigDecimal)result.get(column.toUpperCase())).doubleValue());
	}
	/**
	 * 给定列名称，返回长整型值
	 */
	public long getLong(String column){
		return result.get(column.toUpperCase())==null? -999999:(((BigDecimal)result.get(column.toUpperCase())).longValue());
	}
	
}
