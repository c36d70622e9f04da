/*
 * Publish/subscribe JMS client, built like the queue helper. The stored URL and credentials, plus
 * the inherited factory names and destination, feed setup, which opens the JNDI context,
 * connection, session and topic. subscribe attaches a durable subscriber with a message selector
 * and routes deliveries to a listener; send publishes to the topic with a fresh correlation ID.
 * All of these share the session fields, so setup must come before subscribe, send,
 * getMessageSelector and cleanup.
 */
package com.solmevo.wliClient.transport.jms;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;

import weblogic.jndi.Environment;

public class Q99qJMSTopicHelper extends Q99qJMSHelper {

    /**
     * Kept from setup; subscribe looks the topic up again through it.
     */
    private Context                 Ctx = null;

    private String                  sURL = null;
    private String                  sUserName = null;
    private String                  sPassword = null;

    private TopicConnectionFactory  tConFactory;
    private TopicConnection         tCon;
    private TopicSession            tSession;
    private TopicPublisher          tPublisher;
    private TopicSubscriber         tSubscriber = null;
    private Topic                   Topic;

    private String                  sMessageSelector;

    /**
     * Only stores the connection details; setup uses them.
     */
    public Q99qJMSTopicHelper(String URL, String Username, String Password) {
        sURL = URL;
        sUserName = Username;
        sPassword = Password;
    }

    public void setMessageSelector(String messageSelector)  {
        sMessageSelector = messageSelector;
    }

    public String getMessageSelector() throws Q99qJMSHelperException
    {
        try {
            // Reads the selector from the live subscriber, so a subscribe must come first; before
            // that, tSubscriber is null.
            return tSubscriber.getMessageSelector();
        }
        catch (javax.jms.JMSException JMSEx)
        {
            throw new Q99qJMSHelperException(JMSEx.getMessage(), JMSEx);
        }
    }

    public void setup() throws Q99qJMSHelperException
    {
        try
        {
            Environment Env = new Environment();

            Env.setProviderUrl(sURL);
            Env.setSecurityPrincipal(sUserName);
            Env.setSecurityCredentials(sPassword);
            // The JNDI factory class must be set on the base class before setup, as must the
            // connection factory and topic names looked up next.
            Env.setInitialContextFactory(getJNDIFactory());

            Ctx = Env.getInitialContext();

            // Creo la factoría de conexiones
            tConFactory = (TopicConnectionFactory) Ctx.lookup(getJMSFactory());
            tCon = tConFactory.createTopicConnection();

            // Creo la sesión
            tSession = tCon.createTopicSession(isTransacted(), javax.jms.Session.AUTO_ACKNOWLEDGE);

            // Obtengo el topic
            Topic = (javax.jms.Topic)Ctx.lookup(getDestination());
            // Started so the subscriber's listener receives deliveries; a stopped connection holds
            // them back.
            tCon.start();
        }
        catch (javax.naming.NamingException nEx)
        {
            throw new Q99qJMSHelperException(nEx.getMessage(), nEx);
        }
        catch (javax.jms.JMSException JMSEx)
        {
            throw new Q99qJMSHelperException(JMSEx.getMessage(), JMSEx);
        }
    }

    public void subscribe(String messageSelector) throws Q99qJMSHelperException {
        try
        {
            // Obtengo el suscriptor y hago la relación con el listener
            if (tSubscriber != null)
                tSubscriber.close();
            // Closing the old subscriber first lets the same durable name be reused with the new
            // selector. Per JMS, reopening a durable subscription with a different selector
            // replaces it. The final true sets noLocal, so messages published on this connection
            // are not delivered back to it.
            tSubscriber = tSession.createDurableSubscriber((Topic) Ctx.lookup(getDestination()), "Test", messageSelector, true);
            // Deliveries go to the listener stored on the base class, so setMSGListener must be
            // called before this.
            tSubscriber.setMessageListener(getMSGListener());
        }
        catch (javax.jms.JMSException JMSEx)
        {
            throw new Q99qJMSHelperException(JMSEx.getMessage(), JMSEx);
        }
        catch (javax.naming.NamingException nEx)
        {
            throw new Q99qJMSHelperException(nEx.getMessage(), nEx);
        }
    }

    // Realizo la suscripción al topic
    public void subscribe(String messageSelector, MessageListener msgListener) throws Q99qJMSHelperException {
        try
        {
            // Obtengo el suscriptor y hago la relación con el listener
            if (tSubscriber != null)
                tSubscriber.close();
            // Same as the one-argument subscribe, but the listener is passed in rather than taken
            // from the base class.
            tSubscriber = tSession.createDurableSubscriber((Topic) Ctx.lookup(getDestination()), "Test", messageSelector, true);
            tSubscriber.setMessageListener(msgListener);
        }
        catch (javax.jms.JMSException JMSEx)
        {
            throw new Q99qJMSHelperException(JMSEx.getMessage(), JMSEx);
        }
        catch (javax.naming.NamingException nEx)
        {
            throw new Q99qJMSHelperException(nEx.getMessage(), nEx);
        }
    }

    public void cleanup() throws Q99qJMSHelperException
    {
        try
        {
            // Stops delivery first; the publisher exists only after a send.
            tCon.stop();
            // Sin publicaciones previas no existe publicador
            if (tPublisher != null)
                tPublisher.close();
            // Per JMS, closing the session also closes the subscriber and publisher it created.
            tSession.close();

            // Libero la conexión
            tCon.close();
        }
        catch (javax.jms.JMSException JMSEx)
        {
            throw new Q99qJMSHelperException(JMSEx.getMessage(), JMSEx);
        }
    }

    public TopicSession getTopicSession()
    {
        return tSession;
    }

    // Envío de un mensaje y su cabecera
    public String send(Object msg) throws Q99qJMSHelperException
    {
        String sCorrID = null;

        try
        {
            // Creo el publicador para el topic
            tPublisher = tSession.createPublisher(Topic);

            if (msg instanceof javax.jms.Message)
            {
                // The correlation-ID counter is static in the base class and shared with the queue
                // helper, so IDs stay distinct across both.
                sCorrID = getCorrId();
                ((Message) msg).setJMSCorrelationID(sCorrID);
                tPublisher.publish((Message) msg);
            }
            else if (msg instanceof String)
            {
                TextMessage TxtMsg = tSession.createTextMessage();
                sCorrID = getCorrId();
                TxtMsg.setJMSCorrelationID(sCorrID);
                TxtMsg.setJMSType("string");
                TxtMsg.setText((String) msg);
                tPublisher.publish(TxtMsg);
                return sCorrID;
            }

            // A JMS message returns its new ID here; any other type is not published and yields
            // null.
            return sCorrID;
        }
        catch (javax.jms.JMSException jmsEx)
        {
            throw new Q99qJMSHelperException(jmsEx.getMessage(), jmsEx);
        }
    }


}
