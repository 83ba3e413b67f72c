/*
 * Opens an SSH session through SSHUtil to the host given as the first argument or loopback, runs
 * date, prints its output and closes the session in finally.
 */
package com.newland.bg.commontools.test;

import com.newland.bg.commontools.net.CommonShellUtil;
import com.newland.bg.commontools.net.SSHUtil;

public class ShellDemo {

	public static void main(String[] args) {
		String host = args.length > 0 ? args[0] : "127.0.0.1";
		CommonShellUtil shell=new SSHUtil(host,"demo_user","<password>");
		
		try {
			if(!shell.connect()){
				System.out.println("连接失败……");
			};
			String info=shell.sendCommand("date");
			
			System.out.println(info);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			shell.close();
		}
		
	}

}
