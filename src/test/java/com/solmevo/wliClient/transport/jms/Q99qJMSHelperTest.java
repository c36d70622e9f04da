package com.solmevo.wliClient.transport.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.solmevo.wliClient.Q99qWLIInvocationHelper;

public class Q99qJMSHelperTest {

    /**
     * The vm name q99test must equal the broker name set in startBroker.
     */
    private static final String URL = "vm://q99test?create=false";
    private static BrokerService _broker;

    @BeforeClass
    public static void startBroker() throws Exception {
        _broker = new BrokerService();
        _broker.setBrokerName("q99test");
        // Without persistence, nothing left on the queue survives the broker stop.
        _broker.setPersistent(false);
        _broker.setUseJmx(false);
        _broker.start();
    }
    @AfterClass
    public static void stopBroker() throws Exception {
        _broker.stop();
    }

    /**
     * Sender and receiver are separate helpers, each with its own connection.
     */
    private static Q99qJMSQueueHelper _queueHelper() throws Q99qJMSHelperException {
        // no prefetch: like WebLogic's synchronous receivers, an open receiver takes no message until it receives
        Q99qJMSQueueHelper helper = Q99qWLIInvocationHelper.createJMSQueueHelper(URL + "&jms.prefetchPolicy.queuePrefetch=0", "q99", "q99");
        helper.setJNDIFactory("org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        helper.setJMSFactory("QueueConnectionFactory");
        // The dynamicQueues/ prefix makes the ActiveMQ JNDI context create queue Q99.cola on
        // lookup, so nothing is configured in advance.
        helper.setDestination("dynamicQueues/Q99.cola");
        helper.setup();
        return helper;
    }
    private static Q99qJMSTopicHelper _topicHelper(String url) throws Q99qJMSHelperException {
        // No user or password. Only the subscriber's URL adds jms.clientID; the publisher connects
        // without one.
        Q99qJMSTopicHelper helper = Q99qWLIInvocationHelper.createJMSTopicHelper(url, null, null);
        helper.setJNDIFactory("org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        helper.setJMSFactory("TopicConnectionFactory");
        helper.setDestination("dynamicTopics/Q99.topic");
        helper.setup();
        return helper;
    }

    @Test
    public void queueSendAndRecieveByCorrelationIdAndWithTimeout() throws Exception {
        Q99qJMSQueueHelper sender = _queueHelper();
        Q99qJMSQueueHelper receiver = _queueHelper();
        sender.send("primero");
        // The 5 ms pause keeps the two IDs different, so receiving by the second ID cannot pick
        // "primero".
        Thread.sleep(5);    // the correlation ID is the time in ms
        String corrId = sender.send("segundo");

        // The receive by correlation ID skips the older "primero" and waits up to 2000 ms.
        TextMessage byCorrId = (TextMessage) receiver.recieve(corrId, "dynamicQueues/Q99.cola", 2000);
        assertEquals("segundo", byCorrId.getText());
        // The helper marks text sends with JMS type "string".
        assertEquals("string", byCorrId.getJMSType());
        // The receive without a correlation ID takes the message still left, "primero".
        assertEquals("primero", ((TextMessage) receiver.recieve("dynamicQueues/Q99.cola", 2000)).getText());

        // A prepared Message can be sent too; the helper returns the correlation ID it put on it.
        String msgCorrId = sender.send(sender.getQueueSession().createTextMessage("tercero"));
        assertEquals(msgCorrId, receiver.recieve("dynamicQueues/Q99.cola", 2000).getJMSCorrelationID());
        // The queue is empty now, so a 200 ms receive gives null.
        assertNull(receiver.recieve("dynamicQueues/Q99.cola", 200));
        sender.cleanup();
        receiver.cleanup();
    }

    @Test
    public void topicPublishReachesDurableSubscriberThroughItsSelector() throws Exception {
        Q99qJMSTopicHelper subscriber = _topicHelper(URL + "&jms.clientID=Q99test");
        BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        // The listener adds each delivered message to the queue; the selector keeps only Tipologia
        // 'EXP'.
        subscriber.subscribe("Tipologia = 'EXP'", received::add);
        assertEquals("Tipologia = 'EXP'", subscriber.getMessageSelector());

        Q99qJMSTopicHelper publisher = _topicHelper(URL);
        // The OTRA message is published first; if the selector let it through, it would arrive
        // first and fail the correlation-ID check.
        Message other = publisher.getTopicSession().createMessage();
        other.setStringProperty("Tipologia", "OTRA");
        publisher.send(other);
        Message msg = publisher.getTopicSession().createMessage();
        msg.setStringProperty("Tipologia", "EXP");
        String corrId = publisher.send(msg);

        // Waits up to 5 s for the first delivery, which must be the EXP message.
        assertEquals(corrId, received.poll(5, TimeUnit.SECONDS).getJMSCorrelationID());
        // Nothing more arrives within 200 ms, so the OTRA message was filtered out.
        assertNull(received.poll(200, TimeUnit.MILLISECONDS));
        publisher.cleanup();
        subscriber.cleanup();
    }
}
