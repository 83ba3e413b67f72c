/*
 * Remote shell contract: connect, run commands for their text output, check liveness, close.
 */
package com.newland.bg.commontools.net;

public interface CommonShellUtil {
	
	public boolean connect();
	
	public String sendCommand(String command);
	
	public boolean isAlive();
	
	public void close();
}
