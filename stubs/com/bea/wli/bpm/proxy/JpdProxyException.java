package com.bea.wli.bpm.proxy;

/**
 * Stand-in for WebLogic Integration's com.bea.wli.bpm.proxy.JpdProxyException (WLI cannot be had
 * here): thrown by the JpdProxy stand-in when it cannot reach the business process.
 */
public class JpdProxyException extends Exception {

    public JpdProxyException(String message, Throwable cause) {
        super(message, cause);
    }
}
