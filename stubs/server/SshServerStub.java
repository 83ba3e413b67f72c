/*
 * Stand-in SSH server for SSHUtil, its tests and ShellDemo: an Apache MINA SSHD server on
 * 127.0.0.1:22 that accepts one user and password and runs each exec command through /bin/sh -c,
 * with the command's real stdout and stderr. It offers an RSA host key and the
 * diffie-hellman-group14-sha1 and diffie-hellman-group-exchange-sha1 key exchanges, which
 * ganymed-ssh2 speaks.
 */
package server;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.shell.ProcessShellFactory;

public class SshServerStub {

    public static SshServer start(String user, String password) throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(22);
        sshd.setKeyPairProvider(KeyPairProvider.wrap(generator.generateKeyPair()));
        sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
                Arrays.asList(BuiltinDHFactories.dhg14, BuiltinDHFactories.dhgex), ServerBuilder.DH2KEX));
        sshd.setPasswordAuthenticator((name, pass, session) -> user.equals(name) && password.equals(pass));
        sshd.setCommandFactory((channel, command) ->
                new ProcessShellFactory(command, "/bin/sh", "-c", command).createShell(channel));
        sshd.start();
        return sshd;
    }

    /** Arguments: user password. Runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start(args[0], args[1]);
        System.out.println("SSH stand-in listening on 127.0.0.1:22 for " + args[0]);
        Thread.sleep(Long.MAX_VALUE);
    }
}
