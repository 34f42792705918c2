/*
 * Variant of JettyWebServer whose start serves the web app over TLS, using the keystore path and
 * passwords from the setters. It builds its own connector instead of calling createConnector, so
 * only the port and accept queue size reach the connector, while acceptors and idleTimeout do not.
 */
package com.mu.commons.jetty;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.ssl.SslContextFactory;

public class JettySSLWebServer extends JettyWebServer {

  public String keyManagerPassword;

  public String keyStorePassword;

  public String keyStorePath;

  public String getKeyManagerPassword() {
    return keyManagerPassword;
  }

  public String getKeyStorePassword() {
    return keyStorePassword;
  }

  public String getKeyStorePath() {
    return keyStorePath;
  }

  public void setKeyManagerPassword(String keyManagerPassword) {
    this.keyManagerPassword = keyManagerPassword;
  }

  public void setKeyStorePassword(String keyStorePassword) {
    this.keyStorePassword = keyStorePassword;
  }

  public void setKeyStorePath(String keyStorePath) {
    this.keyStorePath = keyStorePath;
  }

  @Override
  public void start() throws Exception {
    if (logger.isInfoEnabled()) {
      logger.info("Starting Jetty Server");
    }

    // begin is taken before the server is built, so the logged time covers both construction and
    // Jetty startup.
    long begin = System.currentTimeMillis();

    server = new Server(buildQueuedThreadPool());
    // Gets the keystore path, keystore password and key manager password, so all three setters
    // must be called before start.
    SslContextFactory.Server ssl = new SslContextFactory.Server();
    ssl.setKeyStorePath(keyStorePath);
    ssl.setKeyStorePassword(keyStorePassword);
    ssl.setKeyManagerPassword(keyManagerPassword);
    ServerConnector connector = new ServerConnector(server, ssl);
    connector.setPort(acceptPort);
    connector.setAcceptQueueSize(acceptQueueSize);
    server.addConnector(connector);
    server.setHandler(createWebAppContext());

    // A start failure is printed and rethrown, so the timing log and join do not run.
    try {
      server.start();
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    long startup = System.currentTimeMillis();

    if (logger.isInfoEnabled()) {
      logger.info("Server startup in " + (startup - begin) + "ms");
    }
    // Blocks the calling thread until the server stops.
    server.join();
  }

}
