/*
 * Point-to-point JMS client. It stores a provider URL and credentials; once the inherited JNDI
 * factory, connection factory name and destination are set, setup opens a JNDI context, a
 * connection, a session and the target queue. send puts a message on that queue, stamped with a
 * fresh correlation ID from the base class, and returns the ID. recieve can then use that ID as a
 * selector to wait for the matching reply on another queue. The context, connection and session
 * are shared fields, so setup must run before send, recieve or cleanup.
 */
package com.solmevo.wliClient.transport.jms;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;

import weblogic.jndi.Environment;

public class Q99qJMSQueueHelper extends Q99qJMSHelper
{
    /**
     * Kept from setup so recieve can look up reply queues by name on the same server.
     */
    private Context                 Ctx = null;

    private String                  sURL = null;
    private String                  sUserName = null;
    private String                  sPassword = null;

    private QueueConnectionFactory  qConFactory = null;
    private QueueConnection         qCon = null;
    private QueueSession            qSession = null;
    private QueueSender             qSender = null;
    private QueueReceiver           qReceiver = null;
    private Queue                   Queue = null;

    /**
     * Only stores the connection details; nothing is contacted until setup.
     */
    public Q99qJMSQueueHelper(String URL, String Username, String Password)
    {
        sURL = URL;
        sUserName = Username;
        sPassword = Password;
    }

    // Usa el contexto inicial por defecto en lugar de los datos de conexión
    public void setup_1() throws Q99qJMSHelperException
    {
        try
        {
            // A no-argument InitialContext takes its settings from the running JVM's environment,
            // so the stored URL, user and password play no part on this path.
            Ctx = new InitialContext();

            // Creo la factoría de conexiones
            qConFactory = (QueueConnectionFactory) Ctx.lookup(getJMSFactory());
            qCon = qConFactory.createQueueConnection();

            // Creo la sesión
            qSession = qCon.createQueueSession(isTransacted(), javax.jms.Session.AUTO_ACKNOWLEDGE);

            // Obtengo la cola y creo el emisor para ella
            Queue = (Queue)Ctx.lookup(getDestination());
            qSender = qSession.createSender(Queue);
            // Starting the connection lets receivers on this session get messages; sending works
            // either way.
            qCon.start();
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

    public void setup() throws Q99qJMSHelperException
    {
        try
        {
            // The WebLogic Environment builds the JNDI properties from the stored URL and
            // credentials plus the inherited JNDI factory class, which must be set beforehand.
            Environment Env = new Environment();

            Env.setProviderUrl(sURL);
            Env.setSecurityPrincipal(sUserName);
            Env.setSecurityCredentials(sPassword);
            Env.setInitialContextFactory(getJNDIFactory());

            Ctx = Env.getInitialContext();

            // Creo la factoría de conexiones
            qConFactory = (QueueConnectionFactory) Ctx.lookup(getJMSFactory());
            qCon = qConFactory.createQueueConnection();

            // Creo la sesión
            qSession = qCon.createQueueSession(isTransacted(), javax.jms.Session.AUTO_ACKNOWLEDGE);

            // Obtengo la cola
            Queue = (Queue)Ctx.lookup(getDestination());
            // No sender is made here; send creates one on each call.
            qCon.start();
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

    public QueueSession getQueueSession()
    {
        return qSession;
    }

    public Message recieve(String corrID, String q, long timeout) throws Q99qJMSHelperException
    {
        try
        {
            // Only the message whose correlation ID equals corrID is taken: for corrID 1001 the
            // selector is JMSCorrelationID='1001'. The ID is placed between the quotes exactly as
            // given.
            String msgSelector = "JMSCorrelationID='" + corrID + "'";
            qReceiver = qSession.createReceiver((Queue) Ctx.lookup(q), msgSelector);
            Message msgRet = null;
            // Per JMS, receive returns null once timeout milliseconds pass with no match, and a
            // timeout of 0 waits without limit.
            msgRet = qReceiver.receive(timeout);

            return msgRet;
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

    public Message recieve(String q, long timeout) throws Q99qJMSHelperException
    {
        try
        {
            // Takes the next message on queue q with no selector; it returns null on timeout, as
            // above.
            qReceiver = qSession.createReceiver((Queue) Ctx.lookup(q));
            Message msgRet = null;
            msgRet = qReceiver.receive(timeout);

            return msgRet;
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

    // Envío de un mensaje y su cabecera
    public String send(Object msg) throws Q99qJMSHelperException
    {
        String sCorrID = null;

        try
        {
            // Creo el emisor para la cola
            qSender = qSession.createSender(Queue);

            // A ready JMS message is sent as it is, except that its correlation ID is replaced by
            // a new one.
            if (msg instanceof javax.jms.Message)
            {
                sCorrID = getCorrId();
                ((Message) msg).setJMSCorrelationID(sCorrID);
                qSender.send((Message) msg);
            }
            else if (msg instanceof String)
            {
                // A plain string is wrapped in a TextMessage marked with JMS type "string".
                TextMessage TxtMsg = qSession.createTextMessage();
                sCorrID = getCorrId();
                TxtMsg.setJMSCorrelationID(sCorrID);
                TxtMsg.setJMSType("string");
                TxtMsg.setText((String) msg);
                qSender.send(TxtMsg);
                return sCorrID;
            }

            // Any other type sends nothing and returns null.
            return sCorrID;
        }
        catch (javax.jms.JMSException jmsEx)
        {
            throw new Q99qJMSHelperException(jmsEx.getMessage(), jmsEx);
        }
    }


    public void cleanup() throws Q99qJMSHelperException
    {
        try
        {
            // Stops delivery before closing. The sender exists only after a send or setup_1, and
            // qCon is null unless setup ran, so this must follow setup.
            qCon.stop();
            // Sin envíos previos no existe emisor
            if (qSender != null)
                qSender.close();
            qSession.close();

            // Libero la conexión
            qCon.close();
        }
        catch (javax.jms.JMSException JMSEx)
        {
            throw new Q99qJMSHelperException(JMSEx.getMessage(), JMSEx);
        }
    }
}
