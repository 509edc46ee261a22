/*
 * Logs in to a remote application server from the given protocol, host, port and credentials, then
 * fills in JNDI system properties that are not yet set. getInstance returns a new object on each
 * call, so each login result stays with the instance that made it. A failed login is logged and
 * rethrown as an unchecked IllegalStateException before any property is touched.
 */
package com.garderen.wcm.hierarchy.util;

import com.garderen.authn.AuthnBundle;
import com.garderen.authn.AuthnException;
import com.garderen.authn.LoginMgr;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

/**
 * <b>ServiceUtil class contains all Utilitary functionalities </b>
 * <p>
 * <b>Notes:</b>
 * <ul>
 * 	<li><b>ServiceUtil</b> class with functions used as utilitary functions in the HierarchyService
 * 	</li>
 * </ul>
 */
public class ServiceUtil
{

    private static final ContextLogger logger = LoggingManager.getContextLogger(ServiceUtil.class);

    /**
     * Holds the manager from the last login call and is replaced each time login runs.
     */
    private LoginMgr loginMgr;

    /**
     * Creates a new ServiceUtil on every call.
     * 
     * @return a new ServiceUtil
     */
    public static ServiceUtil getInstance()
    {
        return new ServiceUtil();
    }

    public void login(String protocol, String host, String port, String username, String pwd)
    {
        AuthnBundle authn = new AuthnBundle();
        authn.setProtocol(protocol);
        authn.setHost(host);
        authn.setPort(port);
        authn.setUsername(username);
        authn.setPassword(pwd);
        loginMgr = new LoginMgr();
        try
        {
            // ensureLogin runs right after login, so a session that cannot be established fails
            // here rather than at first use.
            loginMgr.login(authn);
            loginMgr.ensureLogin();
        }
        catch (AuthnException e)
        {
            logger.error(e.getMessage(), e);
            throw new IllegalStateException(e.getMessage(), e);
        }
        // System properties are JVM-wide, so these defaults apply to every later JNDI lookup in
        // the process; a value that is already set and not empty is kept.
        String prop = System.getProperty("java.naming.factory.initial");
        if (prop == null || prop.equals(""))
        {
            System.setProperty("java.naming.factory.initial", "weblogic.jndi.WLInitialContextFactory");
            logger.info("Property key=java.naming.factory.initial value=weblogic.jndi.WLInitialContextFactory");
        }
        prop = System.getProperty("java.naming.provider.url");
        if (prop == null || prop.equals(""))
        {
            System.setProperty("java.naming.provider.url", protocol + "://" + host + ":" + port);
            logger.info("Property key=java.naming.provider.url value=" + protocol + "://" + host + ":" + port);
        }
    }

}
