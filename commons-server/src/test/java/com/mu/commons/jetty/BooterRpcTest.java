/*
 * Starts the example webapp in-process and checks JSON-RPC replies over HTTP. Class setup picks a
 * free port and publishes it as a system property. It then runs Booter on a daemon thread, because
 * startup blocks, and waits until the port accepts connections; each test then posts JSON through
 * rpc. The start helper does the same for a separately configured JettyWebServer, which the AES
 * test and the TLS test use so that they can change its settings and stop it afterwards. Replies
 * carry the result as a JSON-encoded string inside the result field.
 */
package com.mu.commons.jetty;

import static org.junit.Assert.assertEquals;

import com.mu.commons.encrypt.AESUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/** The example's jetty.xml booted by Booter, JSON-RPC through JsonRpcServlet. */
public class BooterRpcTest {
  /**
   * Webapp directory, read from a system property; start passes it to setContextPath and uses it
   * to locate WEB-INF/web.xml.
   */
  static final String WEBAPP = System.getProperty("demo.webapp");
  static int port;

  @BeforeClass
  public static void boot() throws Exception {
    port = freePort();
    // Set before booting so that the booted server listens on the chosen port, which awaitPort
    // then waits for.
    System.setProperty("demo.port", String.valueOf(port));
    Thread t = new Thread(() -> {
      try {
        new Booter().startup(); // classpath:jetty.xml; blocks while the server runs
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    });
    // Daemon thread, so the blocking server does not keep the JVM alive once the tests finish.
    t.setDaemon(true);
    t.start();
    awaitPort(port);
  }

  /**
   * Binding port 0 lets the operating system choose a free port; the socket is closed at once so
   * the server can bind that port.
   */
  static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  static void awaitPort(int p) throws Exception {
    // Polls up to 300 times with 100 ms pauses, about 30 seconds in all, and returns on the first
    // successful connect.
    for (int i = 0; i < 300; i++) {
      try (Socket s = new Socket("127.0.0.1", p)) {
        return;
      } catch (Exception e) {
        Thread.sleep(100);
      }
    }
    throw new AssertionError("nothing listens on " + p);
  }

  /** Configures a server on the example webapp and starts it in a thread (start() joins). */
  static <T extends JettyWebServer> T start(T server) throws Exception {
    server.setAcceptPort(freePort());
    server.setContextPath(WEBAPP);
    server.setWebxmlDir(WEBAPP + "/WEB-INF/web.xml");
    server.setProjectName("demo");
    server.setMaxThreads(20);
    server.setMinThreads(2);
    // afterPropertiesSet runs after every setter and before start, the order Spring would use.
    server.afterPropertiesSet();
    Thread t = new Thread(() -> {
      try {
        server.start();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    t.setDaemon(true);
    t.start();
    awaitPort(server.acceptPort);
    return server;
  }

  static byte[] post(URL url, byte[] body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) url.openConnection();
    c.setDoOutput(true);
    // Writing a body turns the request into a POST; getInputStream throws on an error status,
    // which fails the calling test.
    c.getOutputStream().write(body);
    try (InputStream in = c.getInputStream()) {
      return in.readAllBytes();
    }
  }

  static String rpc(String path, String json) throws Exception {
    URL url = new URL("http://127.0.0.1:" + port + "/demo" + path);
    return new String(post(url, json.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
  }

  @Test
  public void booterServesWebappFromJettyXml() throws Exception {
    // An empty body still gets a reply, with id 1 and the result illegal args, not an error field.
    assertEquals("{\"id\":\"1\",\"result\":\"\\\"illegal args\\\"\"}", rpc("/greetService", ""));
    assertEquals("{\"id\":\"3\",\"error\":\"java.lang.RuntimeException: can not find service /nope\"}",
        rpc("/nope", "{\"id\":\"3\",\"method\":\"hello\",\"params\":[\"x\"]}"));
  }

  @Test
  public void jsonRpcCallsServiceBean() throws Exception {
    assertEquals("{\"id\":\"1\",\"result\":\"\\\"Hello, Ann\\\"\"}",
        rpc("/greetService", "{\"id\":\"1\",\"method\":\"hello\",\"params\":[\"Ann\"]}"));
    assertEquals("{\"id\":\"2\",\"result\":\"5\"}",
        rpc("/greetService", "{\"id\":\"2\",\"method\":\"add\",\"params\":[2,3]}"));
    // An unknown method name comes back in the error field, with the id of the request.
    assertEquals("{\"id\":\"4\",\"error\":\"java.lang.RuntimeException: can not find method bye\"}",
        rpc("/greetService", "{\"id\":\"4\",\"method\":\"bye\",\"params\":[]}"));
  }

  @Test
  public void encryptPropertiesTurnAesOn() throws Exception {
    Path props = Paths.get(BooterRpcTest.class.getResource("/encrypt.properties").toURI());
    String plain = Files.readString(props);
    // Each string is 16 ASCII characters, giving a 16-byte AES-128 key and a 16-byte iv; they must
    // equal what the server is configured with.
    String key = "0123456789abcdef", iv = "fedcba9876543210";
    JettyWebServer server = null;
    try {
      // openAES is switched on before the new server starts, because its servlet reads the file at
      // init; finally writes the original text back.
      Files.writeString(props, plain.replace("openAES=false", "openAES=true"));
      server = start(new JettyWebServer()); // its JsonRpcServlet reads encrypt.properties at init
      // The request is AES-encrypted and then gzipped, the order the server unwraps.
      byte[] req = AESUtils.encryptGZIP(
          AESUtils.encryptAES("{\"id\":\"7\",\"method\":\"hello\",\"params\":[\"Bo\"]}", key, iv));
      byte[] reply = post(new URL("http://127.0.0.1:" + server.acceptPort + "/demo/greetService"), req);
      // The reply is unwrapped in reverse: gunzip first, then AES decryption with plain JCA calls
      // instead of AESUtils.
      byte[] aes = new GZIPInputStream(new ByteArrayInputStream(reply)).readAllBytes();
      Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
      c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
      assertEquals("{\"id\":\"7\",\"result\":\"\\\"Hello, Bo\\\"\"}", new String(c.doFinal(aes), StandardCharsets.UTF_8));
    } finally {
      Files.writeString(props, plain);
      if (server != null) {
        server.stop();
      }
    }
  }
}
