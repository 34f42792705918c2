/*
 * Web server whose web app is backed by a Spring web context that is a child of the application
 * context Spring injects through setApplicationContext. createWebAppContext configures the web app
 * as the base class does, then refreshes an XmlWebApplicationContext and stores it as the servlet
 * context's root web context, so the web layer can reach the parent's beans. setApplicationContext
 * must run before createWebAppContext.
 */
package com.mu.commons.jetty;

import com.mu.commons.util.StringUtils;

import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class JettyWebApp extends JettyWebServer implements ApplicationContextAware {

  public ApplicationContext applicationContext;
  
  @Override
  public WebAppContext createWebAppContext() {
    // The context path is "/" plus projectName, so "app" gives "/app".
    WebAppContext webapp = new WebAppContext(baseDir, "/" + projectName);
    webapp.setMaxFormContentSize(maxFormContentSize);
    webapp.setMaxFormKeys(maxFormKeys);
    webapp.setDescriptor(webxmlDir);
    webapp.setResourceBase(baseDir);
    webapp.setDisplayName(projectName);
    if (!StringUtils.isEmpty(defaultsDescriptor)) {
      webapp.setDefaultsDescriptor(baseDir + defaultsDescriptor);
    }
    webapp.setClassLoader(Thread.currentThread().getContextClassLoader());
    webapp.setConfigurationDiscovered(true);
    webapp.setParentLoaderPriority(true);
    // Replaces the class loader set three lines earlier, so the application context's loader is
    // the one used.
    webapp.setClassLoader(applicationContext.getClassLoader());
    XmlWebApplicationContext rootWebApplicationContext = new XmlWebApplicationContext();
    rootWebApplicationContext.setParent(applicationContext);
    rootWebApplicationContext.setConfigLocation("");
    rootWebApplicationContext.setServletContext(webapp.getServletContext());
    // Refreshed while the web app is being built, before Jetty starts it.
    rootWebApplicationContext.refresh();
    webapp.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, rootWebApplicationContext);
    return webapp;
  }

  @Override
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext;
  }

}
