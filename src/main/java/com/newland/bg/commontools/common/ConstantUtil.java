/*
 * Holds two file paths as static fields. They are filled once when the class loads, from the
 * working directory and the platform file separator, and the setters can replace them.
 */
package com.newland.bg.commontools.common;

import com.newland.bg.commontools.property.SystemPropertyUtil;

public final class ConstantUtil {

	public static String log4jFilePath;//log4j配置文件路径
	public static String springPath;//spring配置文件路径
	
	static{
		// With user.dir /app and separator /, the paths become /app/conf/log4j.properties and
		// /app/conf/spring_conf.xml; a later setter call overrides these values.
		String rootPath = SystemPropertyUtil.getProperty("user.dir");
		String separator = SystemPropertyUtil.getProperty("file.separator");
		log4jFilePath = rootPath + separator + "conf" + separator + "log4j.properties";
		springPath = rootPath + separator + "conf" + separator + "spring_conf.xml";
	}

	
	public static String getLog4jFilePath() {
		return log4jFilePath;
	}

	public static void setLog4jFilePath(String log4jFilePath) {
		ConstantUtil.log4jFilePath = log4jFilePath;
	}

	public static String getSpringPath() {
		return springPath;
	}

	public static void setSpringPath(String springPath) {
		ConstantUtil.springPath = springPath;
	}

	public static void main(String[] args) {
	}

}
