/*
 * Returns its argument unchanged, so a null input simply comes back as null.
 */
package com.newland.bg.commontools.common;

import org.apache.log4j.Logger;

public class AlertNotNull {
	private static Logger logger = Logger.getLogger(AlertNotNull.class);

	public static Object validate(Object o){
		
		if(o ==null ){
			return null;
		}
		return o;
	}
}
