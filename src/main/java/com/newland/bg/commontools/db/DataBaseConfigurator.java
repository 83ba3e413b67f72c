/*
 * Stores the XML configuration file path that ConfigManager reads when it first loads.
 */
package com.newland.bg.commontools.db;

public class DataBaseConfigurator {
	public static String mConfigPath ;
    
    public static void loadConfig(String configFilePath){
        mConfigPath = configFilePath;
    }
    
}
