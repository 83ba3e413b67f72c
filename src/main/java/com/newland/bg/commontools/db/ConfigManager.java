/*
 * Loads an XML configuration from the path stored in DataBaseConfigurator and hands that one
 * object to every caller. The single instance is built when this class is first used, so
 * DataBaseConfigurator.loadConfig must run before then. Once loaded, the configuration rereads its
 * file when the file changes.
 */
package com.newland.bg.commontools.db;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.apache.log4j.Logger;

public class ConfigManager {

	private XMLConfiguration m_appConf = null ;
    private static final ConfigManager m_singleton = new ConfigManager(); 
    
    private Logger logger = Logger.getLogger(ConfigManager.class);
    private ConfigManager() {

    	logger.info("============================加载应用配置文件========================");
    	logger.info("应用配置文件名称:"+DataBaseConfigurator.mConfigPath);
    	// A missing path throws here, during class initialization, so the first getInstance call
    	// fails instead of returning an instance.
    	if (DataBaseConfigurator.mConfigPath == null || DataBaseConfigurator.mConfigPath.length() == 0)
    		throw new NullPointerException("数据配置文件未加载，请设置DBConstant.mConfigPath 加载配置文件");
    	
        m_appConf = new XMLConfiguration();
        m_appConf.setFile(new File(DataBaseConfigurator.mConfigPath)) ;
        FileChangedReloadingStrategy strategy = new FileChangedReloadingStrategy();
        // The file's modification time is checked at most once every 60000 ms before a read.
        strategy.setRefreshDelay(60000);//1 min reload property file once
        m_appConf.setReloadingStrategy(strategy);
         
        try {
        	m_appConf.load();
        } catch (ConfigurationException e) {
            // A load failure is only printed, and the instance keeps an empty configuration.
            e.printStackTrace();
        }
    }
     
    public static ConfigManager getInstance() {
        return m_singleton ;
    }
     
    public void ResetConfiguration() {
        try {
        	m_appConf.refresh();
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
    }
 
    public XMLConfiguration getConfiguration() {
        return m_appConf ;
    }

    public void shutDown() {
        // After this, getConfiguration returns null and ResetConfiguration throws a
        // NullPointerException.
        m_appConf.clear();
        m_appConf = null ;
    }
}
