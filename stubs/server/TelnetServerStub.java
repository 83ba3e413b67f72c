/*
 * Stand-in telnet server for TelnetUtil and its tests, on 127.0.0.1:23. It asks "login:" and
 * "Password:", answers a wrong password with "Login incorrect" and asks again, then writes the
 * prompt <user>@<host>:~$ and, for each line it reads, echoes the line, runs it through
 * /bin/sh -c and sends its output with \r\n line ends, followed by the prompt again.
 */
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TelnetServerStub implements Closeable {

    private final ServerSocket server;
    private final String user;
    private final String password;
    private final String prompt;

    public TelnetServerStub(String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        this.prompt = user + "@" + InetAddress.getLocalHost().getHostName() + ":~$";
        server = new ServerSocket(23, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptAll);
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptAll() {
        try {
            while (true) {
                Socket socket = server.accept();
                daemon(() -> serve(socket));
            }
        } catch (IOException e) {
            // the server socket was closed
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            while (true) {
                send(out, "login: ");
                String name = in.readLine();
                send(out, "Password: ");
                String pass = in.readLine();
                if (name == null || pass == null) {
                    return;
                }
                if (user.equals(name) && password.equals(pass)) {
                    break;
                }
                send(out, "\r\nLogin incorrect\r\n");
            }
            send(out, prompt);
            String line;
            while ((line = in.readLine()) != null) {
                send(out, line + "\r\n" + run(line) + prompt);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String run(String command) throws IOException {
        Process process = new ProcessBuilder("/bin/sh", "-c", command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream stream = process.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                output.write(buffer, 0, n);
            }
        }
        return new String(output.toByteArray(), StandardCharsets.UTF_8).replace("\n", "\r\n");
    }

    private static void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public void close() throws IOException {
        server.close();
    }

    /** Arguments: user password. Runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        new TelnetServerStub(args[0], args[1]);
        System.out.println("telnet stand-in listening on 127.0.0.1:23 for " + args[0]);
        Thread.sleep(Long.MAX_VALUE);
    }
}
