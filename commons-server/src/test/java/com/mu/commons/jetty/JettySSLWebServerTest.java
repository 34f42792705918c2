/*
 * Checks that JettySSLWebServer serves the same JSON-RPC webapp over TLS. The test makes a
 * throwaway PKCS12 keystore with the JDK keytool and points the server's keystore fields at it. It
 * starts the server through BooterRpcTest.start and calls it with an HTTPS client that trusts only
 * that keystore.
 */
package com.mu.commons.jetty;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;

/** JettySSLWebServer serves the webapp over TLS with its keystore fields. */
public class JettySSLWebServerTest {

  @Test
  public void servesJsonRpcOverTls() throws Exception {
    File ks = new File(Files.createTempDirectory("ks").toFile(), "server.p12");
    // The IP subject alternative name lets HTTPS hostname checking pass when the client connects
    // by IP, which the CN alone would not.
    Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", "secret123",
        "-keypass", "secret123", "-alias", "jetty", "-keyalg", "RSA", "-dname", "CN=localhost",
        "-ext", "SAN=ip:127.0.0.1", "-validity", "2").inheritIO().start();
    // Exit code 0 means keytool wrote the keystore; any other code fails the test before a server
    // starts.
    assertEquals(0, p.waitFor());

    JettySSLWebServer server = new JettySSLWebServer();
    server.setKeyStorePath(ks.getPath());
    server.setKeyStorePassword("secret123");
    server.setKeyManagerPassword("secret123");
    BooterRpcTest.start(server);
    try {
      // The same keystore doubles as the trust store, so the self-signed certificate is accepted
      // without changing the JVM defaults.
      KeyStore trust = KeyStore.getInstance("PKCS12");
      try (FileInputStream in = new FileInputStream(ks)) {
        trust.load(in, "secret123".toCharArray());
      }
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(trust);
      SSLContext ssl = SSLContext.getInstance("TLS");
      ssl.init(null, tmf.getTrustManagers(), null);
      HttpsURLConnection c = (HttpsURLConnection)
          new URL("https://127.0.0.1:" + server.acceptPort + "/demo/greetService").openConnection();
      c.setSSLSocketFactory(ssl.getSocketFactory());
      c.setDoOutput(true);
      c.getOutputStream().write("{\"id\":\"9\",\"method\":\"add\",\"params\":[40,2]}".getBytes());
      try (InputStream in = c.getInputStream()) {
        assertEquals("{\"id\":\"9\",\"result\":\"42\"}", new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    } finally {
      server.stop();
    }
  }
}
