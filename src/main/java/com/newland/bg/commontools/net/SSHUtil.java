/*
 * Runs shell commands on a remote host over SSH with the ch.ethz.ssh2 library, keeping one
 * password-authenticated Connection in a field. The connection is opened lazily: sendCommand calls
 * connect when none is held, opens a new Session for each command, and reads the command's stdout
 * and then its stderr. The session is closed after every command, but the connection stays open
 * for reuse until close() sets the field back to null. isAlive only tests that field for null.
 */
package com.newland.bg.commontools.net;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;
import ch.ethz.ssh2.StreamGobbler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class SSHUtil implements CommonShellUtil {

	private Logger logger = Logger.getLogger(SSHUtil.class);
	private Connection conn;
	private String ipAddress;
	private String username;
	private String password;

	public SSHUtil(String ipAddress, String username, String password) {
		this.ipAddress = ipAddress;
		this.username = username;
		this.password = password;
	}

	/**
	 * Reached with null when connect failed inside sendCommand, because sendCommand ignores
	 * connect's result; the exception is caught there and "" is returned.
	 */
	private Session openSession(Connection conn) throws Exception {

		if (conn == null) {
			throw new Exception("connection is null!");
		}
		return conn.openSession();
	}

	private void closeSession(Session sess) {
		if (sess != null) {
			sess.close();
		}
	}

	/**
	 * Returns true when already connected, or when both the socket connect and the password
	 * authentication succeed. A failed attempt is closed, so the next call starts afresh.
	 */
	public boolean connect() {
		if (!isAlive()) {
			conn = new Connection(ipAddress);
		} else {
			return true;
		}
		boolean isAthenticated = false;
		try {
			conn.connect();
		} catch (IOException e1) {
			logger.error(e1.toString(), e1);
			close();
			return false;
		}

		try {
			isAthenticated = conn.authenticateWithPassword(username, password);
			if (isAthenticated) {
				return true;
			} else {
				close();
				return false;
			}
		} catch (IOException e1) {
			logger.error(e1.toString(), e1);
			close();
			return false;
		}
	}

	public String sendCommand(String cmd) {

		Session sess = null;
		try {
			if (!isAlive()) {
				connect();
			}
			sess = openSession(conn);
			StringBuffer normal = new StringBuffer();
			StringBuffer error = new StringBuffer();
			// Stdout is drained completely before stderr is read.
			sess.execCommand(cmd);
			InputStream out = new StreamGobbler(sess.getStdout());
			InputStream err = new StreamGobbler(sess.getStderr());
			BufferedReader outStr = new BufferedReader(new InputStreamReader(
					out));
			BufferedReader errStr = new BufferedReader(new InputStreamReader(
					err));
			String line = "";
			while ((line = outStr.readLine()) != null) {
				logger.debug(line);
				normal.append(line + "\n");
			}
			while ((line = errStr.readLine()) != null) {
				logger.error(line);
				error.append(line + "\n");
			}
			// Stderr is returned only when stdout is empty: output "a" with error "x" gives "a\n",
			// while error "x" alone gives "x\n".
			if (normal.length() > 0) {
				return normal.toString();
			} else {
				if (error.length() > 0) {
					return error.toString();
				} else {
					return "";
				}
			}
		} catch (IOException e) {
			logger.error(e.toString(), e);
			return "";
		} catch (Exception e) {
			logger.error(e.toString(), e);
			return "";
		} finally {
			// Only the session is closed here; the connection is kept for later commands.
			closeSession(sess);
		}
	}

	/**
	 * A non-null field counts as alive; the socket itself is not probed.
	 */
	public boolean isAlive() {
		if (conn == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Clearing the field makes the next connect build a new Connection.
	 */
	public void close() {
		if (isAlive()) {
			conn.close();
			conn = null;
		}
	}
}
