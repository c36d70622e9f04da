package com.bea.wli.bpm.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Stand-in for WebLogic Integration's com.bea.wli.bpm.proxy.JpdProxy (WLI cannot be had here), used by
 * Q99qJPDProxyHelper. create(...) returns a java.lang.reflect.Proxy of the process's proxy interface
 * that reaches the business process named by its SERVICE_URI in this JVM: "/webapp/pkg/path/Process.jpd"
 * is the class pkg.path.Process (a .jpd is a Java class), one instance per proxy; each call runs the
 * process method of the same name and parameter types. The ContextHandler is not needed in one JVM.
 */
public class JpdProxy {

    public interface ContextHandler {
        Context getContext() throws NamingException;
    }

    public static Object create(Class proxyInterface, String serviceUri, ContextHandler contextHandler) throws JpdProxyException {
        String processClass = serviceUri.substring(serviceUri.indexOf('/', 1) + 1, serviceUri.lastIndexOf(".jpd")).replace('/', '.');
        final Object process;
        try {
            process = Class.forName(processClass, true, proxyInterface.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new JpdProxyException("No business process " + processClass + " for " + serviceUri, ex);
        }
        return Proxy.newProxyInstance(proxyInterface.getClassLoader(), new Class[] {proxyInterface}, (proxy, method, args) -> {
            try {
                return process.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(process, args);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        });
    }
}
