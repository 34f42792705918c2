/*
 * Serves one web app over plain HTTP with Jetty, configured through setters and usually created as
 * a Spring bean, with afterPropertiesSet rejecting a missing port. start builds a Server from an
 * optional thread pool, one connector and one web app context, starts it, and blocks in join until
 * stop is called from another thread. Subclasses override createWebAppContext or start to change
 * the web app or the connector.
 */
package com.mu.commons.jetty;

import com.mu.commons.util.StringUtils;

import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.beans.factory.InitializingBean;

public class JettyWebServer implements InitializingBean {

  /**
   * The logger is named after the runtime class, so subclasses log under their own name.
   */
  public Logger logger = Logger.getLogger(getClass());

  public String baseDir;

  public String defaultsDescriptor;

  public String webxmlDir;

  public String projectName;

  public int acceptPort;

  public int acceptors = 1;

  /**
   * 1024 * 1024 = 1048576 bytes of form content per request.
   */
  public int maxFormContentSize = 1024 * 1024;

  public int maxFormKeys = 2000;

  public int acceptQueueSize = 50;

  public int maxThreads = -1;

  /**
   * Applied only when above 0, and only if maxThreads also causes a pool to be built.
   */
  public int minThreads = -11;

  /**
   * Connector idle timeout in milliseconds, so 6000 is six seconds.
   */
  public int idleTimeout = 6000;

  public boolean detailDump = false;

  public Server server = null;

  @Override
  public void afterPropertiesSet() throws Exception {
    // Spring calls this after it sets the properties, so a port left at its default of 0 makes
    // bean creation fail.
    if (acceptPort <= 0) {
      throw new RuntimeException("acceptPort[" + acceptPort + "] need to be greater than 0.");
    }
  }

  public QueuedThreadPool buildQueuedThreadPool() {
    QueuedThreadPool serverThreads = null;
    // A maxThreads of 0 or less returns no pool, and Server then builds its own default one.
    if (maxThreads > 0) {
      // For example, maxThreads 200 with minThreads 10 gives a pool of at most 200 and at least 10
      // threads, and with minThreads at or below 0 the pool keeps its own minimum.
      serverThreads = new QueuedThreadPool(maxThreads);
      if (minThreads > 0) {
        serverThreads.setMinThreads(minThreads);
      }
      serverThreads.setDetailedDump(detailDump);
    }
    return serverThreads;
  }

  public Connector createConnector() {
    // Reads the server field, so it has to run after start assigns server; passing -1 selectors
    // lets Jetty pick its default selector count.
    ServerConnector connector = new ServerConnector(server, acceptors, -1);
    connector.setPort(acceptPort);
    connector.setIdleTimeout(idleTimeout);
    connector.setAcceptQueueSize(acceptQueueSize);
    return connector;
  }

  public WebAppContext createWebAppContext() {
    WebAppContext webapp = new WebAppContext(baseDir, "/" + projectName);
    webapp.setDescriptor(webxmlDir);
    webapp.setResourceBase(baseDir);
    webapp.setDisplayName(projectName);
    webapp.setMaxFormContentSize(maxFormContentSize);
    webapp.setMaxFormKeys(maxFormKeys);
    if (!StringUtils.isEmpty(defaultsDescriptor)) {
      // Joined by plain concatenation with no separator added, so baseDir "web/" and
      // "defaults.xml" give "web/defaults.xml".
      webapp.setDefaultsDescriptor(baseDir + defaultsDescriptor);
    }
    // Classes load through the calling thread's context loader, and parent-first priority lets
    // classes visible there win over the web app's own.
    webapp.setClassLoader(Thread.currentThread().getContextClassLoader());
    webapp.setConfigurationDiscovered(true);
    webapp.setParentLoaderPriority(true);
    return webapp;
  }

  public int getAcceptQueueSize() {
    return acceptQueueSize;
  }

  public String getDefaultsDescriptor() {
    return defaultsDescriptor;
  }

  public void setAcceptPort(int acceptPort) {
    this.acceptPort = acceptPort;
  }

  public void setAcceptQueueSize(int acceptQueueSize) {
    this.acceptQueueSize = acceptQueueSize;
  }

  public void setAcceptors(int acceptors) {
    this.acceptors = acceptors;
  }

  public void setBaseDir(String baseDir) {
    this.baseDir = baseDir;
  }

  public void setContextPath(String baseDir) {
    this.baseDir = baseDir;
  }

  public void setDefaultsDescriptor(String defaultsDescriptor) {
    this.defaultsDescriptor = defaultsDescriptor;
  }

  public void setIdleTimeout(int idleTimeout) {
    this.idleTimeout = idleTimeout;
  }

  public void setMaxFormContentSize(int maxFormContentSize) {
    this.maxFormContentSize = maxFormContentSize;
  }

  public void setMaxFormKeys(int maxFormKeys) {
    this.maxFormKeys = maxFormKeys;
  }

  public void setMaxThreads(int maxThreads) {
    this.maxThreads = maxThreads;
  }

  public void setMinThreads(int minThreads) {
    this.minThreads = minThreads;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public void setWebxmlDir(String webxmlDir) {
    this.webxmlDir = webxmlDir;
  }

  public void start() throws Exception {
    if (logger.isInfoEnabled()) {
      logger.info("Starting Jetty Server");
    }

    long begin = System.currentTimeMillis();

    server = new Server(buildQueuedThreadPool());
    server.addConnector(createConnector());
    server.setHandler(createWebAppContext());
    try {
      // A start failure is logged and passed on to the caller.
      server.start();
    } catch (Exception e) {
      logger.error("Jetty Server failed to start", e);
      throw e;
    }
    long startup = System.currentTimeMillis();
    if (logger.isInfoEnabled()) {
      logger.info("Server startup in " + (startup - begin) + "ms");
    }
    // Blocks here until the server stops, so stop has to be called from another thread.
    server.join();
  }

  public void stop() {
    try {
      // If start never ran, server is null, and the resulting exception is logged like any other
      // stop failure.
      server.stop();
    } catch (Exception e) {
      logger.error("", e);
    }
  }
}
