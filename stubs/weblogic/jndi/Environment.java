package weblogic.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Stand-in for WebLogic's weblogic.jndi.Environment (WebLogic cannot be had here), used by the
 * wliClient JMS helpers and the JPD proxy helper. Only the members they call.
 * getInitialContext() builds a plain InitialContext from the provider URL, principal and credentials
 * it is given; the initial-context factory is the one set here (the helpers hand on their JNDI
 * factory setting, e.g. org.apache.activemq.jndi.ActiveMQInitialContextFactory) or, if none is set,
 * the standard JNDI settings (java.naming.factory.initial).
 */
public class Environment {

    private final Hashtable<String, Object> _env = new Hashtable<String, Object>();

    public void setInitialContextFactory(String factory) {
        _put(Context.INITIAL_CONTEXT_FACTORY, factory);
    }
    public void setProviderUrl(String url) {
        _put(Context.PROVIDER_URL, url);
    }
    public void setSecurityPrincipal(String principal) {
        _put(Context.SECURITY_PRINCIPAL, principal);
    }
    public void setSecurityCredentials(Object credentials) {
        _put(Context.SECURITY_CREDENTIALS, credentials);
    }
    public Context getInitialContext() throws NamingException {
        // With no factory set, java.naming.factory.initial applies here; WebLogic's own
        // Environment defaults to weblogic.jndi.WLInitialContextFactory.
        return new InitialContext(_env);
    }

    // Hashtable takes no nulls: an unset value is left out
    private void _put(String key, Object value) {
        if (value != null) _env.put(key, value);
    }
}
