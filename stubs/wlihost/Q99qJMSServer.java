package wlihost;

import org.apache.activemq.broker.BrokerService;

/**
 * Stand-in for the WebLogic server's JMS (WebLogic cannot be had here), for com.solmevo.wliClient:
 * starts an embedded, non-persistent ActiveMQ 5 broker on the URL given as argument
 * (default tcp://127.0.0.1:61616) and runs until the process ends. Destinations need no set-up:
 * through ActiveMQ's JNDI the helpers look them up as dynamicQueues/NAME and dynamicTopics/NAME.
 */
public class Q99qJMSServer {

    public static void main(String[] args) throws Exception {
        BrokerService broker = new BrokerService();
        broker.setBrokerName("q99");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector(args.length > 0 ? args[0] : "tcp://127.0.0.1:61616");
        broker.start();
        broker.waitUntilStopped();
    }
}
