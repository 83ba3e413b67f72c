/*
 * Drives a telnet login shell on port 23 with Apache Commons Net's TelnetClient. connect opens the
 * socket with a 10-second timeout and wraps its streams, then login waits for "login:" and
 * "Password:" and answers each prompt before waiting for the '$' prompt. sendCommand connects
 * first if needed, writes the command as one line, reads up to the next '$', and then trims the
 * trailing "user@" prompt text and the echoed command. Raw bytes are decoded as GBK. connect
 * reports success once the socket opens, because login never checks what readUntil returns.
 */
package com.newland.bg.commontools.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;

import org.apache.commons.net.telnet.TelnetClient;
import org.apache.log4j.Logger;

public class TelnetUtil implements CommonShellUtil{
		
		private Logger log = Logger.getLogger(TelnetUtil.class);
		
		private TelnetClient telnet = new TelnetClient();

		private InputStream in;

		private PrintStream out;

		/**
		 * Reading stops at the first '$' that arrives, including one inside the command output.
		 */
		private char prompt = '$';
		
		private String ipAddress;
		
		private int port = 23;
		
		private String username;
		
		private String password;
		
		public TelnetUtil(String ip,String user,String password){
			this.ipAddress = ip;
			this.username = user;
		   this.password = password;
		}

		public boolean connect() {

			try {
				// 连接到指定的IP
				telnet.setDefaultTimeout(10 * 1000);
				telnet.connect(ipAddress, port);
				in = telnet.getInputStream();
				out = new PrintStream(telnet.getOutputStream());
				login(username,password);
				return true;
			} catch (SocketException e) {
				log.error(e.toString(), e);
				return false;
			} catch (IOException e) {
				log.error(e.toString(), e);
				return false;
			}
		}

		private void login(String user, String password) throws IOException {
			// 等待Login出现后输入用户名
			this.readUntil("login:");
			this.write(user);
			// 等待Password出现后输入密码
			this.readUntil("Password:");
			this.write(password);
			this.readUntil(prompt + "");
		}

		/**
		 * Returns the text read up to the pattern with the pattern's last character dropped, or ""
		 * on any exception or when the connection closes first.
		 */
		private String readUntil(String pattern) {
			try {
				// The full endsWith test runs only when the latest char equals the pattern's last
				// char, which avoids rebuilding the string for every byte.
				char lastChar = pattern.charAt(pattern.length() - 1);
				StringBuffer sb = new StringBuffer();
				int read = in.read();
				while (read != -1) {
					// Each byte 0–255 becomes the char with the same code, which is exactly
					// ISO-8859-1, so getBytes("iso8859-1") recovers the original bytes for GBK
					// decoding.
					char ch = (char) read;
					sb.append(ch);
					if (ch == lastChar && sb.toString().endsWith(pattern)) {
						String printStr = new String(sb.toString().getBytes("iso8859-1"), "GBK");
						printStr = printStr.substring(0, printStr.length() - 1);//去掉末尾的一个字符
						return printStr;
					}
					read = in.read();
				}
			} catch (UnsupportedEncodingException e) {
				log.error(e.toString(), e);

			} catch (IOException e) {
				log.error(e.toString(), e);
			} catch (Exception e) {
				log.error(e.toString(), e);
			}
			return "";
		}

		private void write(String value) {
			out.println(value);
			out.flush();
		}

		public String sendCommand(String command) {
			if (!isAlive()){
				if (!this.connect()){
					return "";
				}
			}
			this.write(command);
			String str = this.readUntil(prompt + "");
			if (str != null && !str.equals("") && str.indexOf("@") != -1) {//截掉最后出现的"用户名@"提示符
				// Cuts at the last "user@": with user "bob", text "ls\r\nf1\r\nbob@h:~" becomes
				// "ls\r\nf1\r\n"; without "bob@", the whole string is kept.
				str = str
						.substring(
								0,
								str
										.lastIndexOf(username
												+ "@") == -1 ? str.length()
										: str
												.lastIndexOf(username
														+ "@")  );
			}

			if (str != null && !str.equals("")
					&& str.indexOf(command) != -1
					&& str.length() > command.length()) {
				// Drops the first command.length() chars whenever the command appears anywhere in
				// the text, so "ls\r\nf1\r\n" becomes "\r\nf1\r\n".
				str = str.substring(command.length(), str.length());
			}
			if(str == null){
				str = "";
			}
			return str;
		}
		

		public boolean isAlive() {
			try {
				return telnet.isConnected();
			} catch (Exception e) {
				log.error(e.toString());
				return false;
			}
		}

		/**
		 * Disconnect failures are only logged, and the caller is not told.
		 */
		public void close() {
			try {
				telnet.disconnect();
			} catch (IOException e) {
				log.error(e.toString(), e);
			}
		}
}
