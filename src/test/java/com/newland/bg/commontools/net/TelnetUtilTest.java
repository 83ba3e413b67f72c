package com.newland.bg.commontools.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
