/*
 * Static factory methods that each build one transport helper from connection details and return
 * it without contacting anything. For the JMS helpers, callers still set the JNDI factory,
 * connection factory and destination, then call setup before use. The JPD proxy has two overloads,
 * with and without a username and password.
 */
package com.solmevo.wliClient;

import com.solmevo.wliClient.transport.jms.Q99qJMSQueueHelper;
import com.solmevo.wliClient.transport.jms.Q99qJMSTopicHelper;
import com.solmevo.wliClient.transport.jpdProxy.Q99qJPDProxyHelper;
import com.solmevo.wliClient.transport.jpdProxy.Q99qJPDProxyHelperException;

 public class Q99qWLIInvocationHelper {

	public static Q99qJPDProxyHelper createJpdProxyHelper(String URL, String Username, String Password, String URI) throws Q99qJPDProxyHelperException
	{
		return new Q99qJPDProxyHelper(URL, Username, Password, URI);
	}

	public static Q99qJPDProxyHelper createJpdProxyHelper(String URL, String URI) throws Q99qJPDProxyHelperException
	{
		return new Q99qJPDProxyHelper(URL, URI);
	}

	public static Q99qJMSQueueHelper createJMSQueueHelper(String URL, String Username, String Password)
	{
		return new Q99qJMSQueueHelper(URL, Username, Password);
	}

	public static Q99qJMSTopicHelper createJMSTopicHelper(String URL, String Username, String Password)
	{
		return new Q99qJMSTopicHelper(URL, Username, Password);
	}
 }
