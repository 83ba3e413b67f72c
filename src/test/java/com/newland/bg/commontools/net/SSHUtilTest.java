package com.newland.bg.commontools.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.newland.bg.commontools.test.MainOutput;
import com.newland.bg.commontools.test.ShellDemo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.sshd.server.SshServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.SshServerStub;

public class SSHUtilTest {

    private static SshServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = SshServerStub.start("demo_user", "<password>");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop(true);
    }

    @Test
    public void shellDemoPrintsTheDateOfThisMachine() throws Exception {
        String out = MainOutput.of(ShellDemo::main, "127.0.0.1");
        // The output must not contain the connection-failure text that ShellDemo prints.
        assertFalse(out.contains("连接失败"));
        // Seeing the current year shows that the date command really ran on the server.
        assertTrue(out, out.contains(new SimpleDateFormat("yyyy").format(new Date())));
    }

    @Test
    public void wrongPasswordFailsToConnect() {
        SSHUtil ssh = new SSHUtil("127.0.0.1", "demo_user", "wrong");
        assertFalse(ssh.connect());
        ssh.close();
    }

    @Test
    public void sendCommandConnectsAgainAfterAFailedConnect() throws Exception {
        // With the server down, connect fails. The server restarts in finally so that later tests
        // still have one even if the assertion fails.
        server.stop(true);
        SSHUtil ssh = new SSHUtil("127.0.0.1", "demo_user", "<password>");
        try {
            assertFalse(ssh.connect());
        } finally {
            server = SshServerStub.start("demo_user", "<password>");
        }
        // sendCommand succeeds on the same object after the failed connect, so it connects again
        // by itself.
        assertEquals("hi\n", ssh.sendCommand("echo hi"));
        ssh.close();
    }

    @Test
    public void sendCommandReturnsStderrWhenStdoutIsEmpty() {
        SSHUtil ssh = new SSHUtil("127.0.0.1", "demo_user", "<password>");
        assertTrue(ssh.connect());
        // When stdout has text, stderr is left out of the result.
        assertEquals("out\n", ssh.sendCommand("echo out; echo err >&2"));
        // Stderr is returned only when stdout is empty.
        assertEquals("err\n", ssh.sendCommand("echo err >&2"));
        ssh.close();
    }
}
