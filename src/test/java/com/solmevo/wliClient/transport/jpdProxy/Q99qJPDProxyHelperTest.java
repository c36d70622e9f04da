package com.solmevo.wliClient.transport.jpdProxy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.solmevo.wliClient.Q99qWLIInvocationHelper;

public class Q99qJPDProxyHelperTest {

    // a proxy interface as WLI generates it for a process, and the process it names
    public interface ProcesoProxy {
        /**
         * The text between the first path segment and ".jpd", with slashes turned to dots, must
         * give the binary name of Proceso (with $), or the proxy cannot be created.
         */
        String SERVICE_URI = "/q99/com/solmevo/wliClient/transport/jpdProxy/Q99qJPDProxyHelperTest$Proceso.jpd";
        String saludar(String nombre);
        int doble(int n);
    }
    /**
     * The proxy builds one instance through the public no-argument constructor.
     */
    public static class Proceso {
        public String saludar(String nombre) {
            return "Kaixo " + nombre;
        }
        public int doble(int n) {
            return 2 * n;
        }
    }

    @Test
    public void invokeCallsTheProcessMethodThroughItsProxy() throws Exception {
        Q99qJPDProxyHelper helper = Q99qWLIInvocationHelper.createJpdProxyHelper("t3://127.0.0.1:7001", ProcesoProxy.class.getName());
        assertEquals("Kaixo Ane", helper.invoke("saludar", new Object[] {"Ane"}));
        // a primitive parameter is found from its wrapper argument
        assertEquals(4, helper.invoke("doble", new Object[] {2}));
    }
}
