package com.newland.bg.commontools.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

import server.TelnetServerStub;

public class TelnetUtilTest {

    @Test
    public void sendCommandReturnsOnlyTheOutput() throws Exception {
        try (TelnetServerStub server = new TelnetServerStub("demo_user", "<password>")) {
            TelnetUtil telnet = new TelnetUtil("127.0.0.1", "demo_user", "<password>");
            assertTrue(telnet.connect());
            assertEquals("\r\none\r\n", telnet.sendCommand("echo one"));
            assertEquals("\r\ntwo\r\n", telnet.sendCommand("echo two"));
            telnet.close();
            assertFalse(telnet.isAlive());
        }
    }

    /**
     * The timeout stops the test if sendCommand waits forever for a prompt that never comes.
     */
    @Test(timeout = 30000)
    public void sendCommandReturnsEmptyWhenNoServerOrPromptComes() throws Exception {
        // With nothing listening on port 23, the result is "" and no exception is thrown.
        assertEquals("", new TelnetUtil("127.0.0.1", "demo_user", "<password>").sendCommand("echo one"));
        // This socket accepts and at once closes each connection, so a connection is made but no
        // prompt is ever sent.
        try (ServerSocket closing = new ServerSocket(23, 50, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try {
                    closing.accept().close();
                } catch (IOException e) {
                    // the test is over
                }
            }).start();
            TelnetUtil telnet = new TelnetUtil("127.0.0.1", "demo_user", "<password>");
            assertEquals("", telnet.sendCommand("echo one"));
            telnet.close();
        }
    }
}
