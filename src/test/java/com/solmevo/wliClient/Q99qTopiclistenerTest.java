/*
 * Runs Q99qTopiclistener end to end against an embedded ActiveMQ broker, with
 * Q99qTopiclistenerServer as the JNDI initial context factory and an in-memory H2 database behind
 * the ejieDataSource name. A publisher set up from the listener's own properties sends messages to
 * its topic, and the test polls the table until the row for the message matching the selector
 * appears. It then points the data source URL at a database without the table and waits for the
 * pending message's row once the table is created. The finally block restores the system
 * properties and stops the broker.
 */
package com.solmevo.wliClient;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.jms.Message;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.activemq.broker.BrokerService;
import org.junit.Test;

import com.solmevo.wliClient.transport.jms.Q99qJMSTopicHelper;

import wlihost.Q99qTopiclistenerServer;

public class Q99qTopiclistenerTest {

    @Test
    public void messageOfTheSelectorIsInsertedAsARow() throws Exception {
        // the broker the shipped Q99.properties names, and the host's DataSource (a private H2 database)
        BrokerService broker = new BrokerService();
        broker.setBrokerName("q99listener");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        // The TCP connector is where the listener connects, as named in its properties file.
        broker.addConnector("tcp://127.0.0.1:61616");
        broker.start();
        // setProperty returns the previous factory so the finally block can put it back.
        String factory = System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Q99qTopiclistenerServer.class.getName());
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, and INIT
        // creates the table on connect if it is missing.
        System.setProperty("ejieDataSource.url", "jdbc:h2:mem:q99listener;MODE=Oracle;DB_CLOSE_DELAY=-1;"
                         + "INIT=CREATE TABLE IF NOT EXISTS Q99_DOSSIER (ID_DOSSIER NUMBER(10), TITULO VARCHAR2(250), TIPOLOGIA VARCHAR2(100))");
        try {
            // Only messages whose Tipologia property is 'EXP' should pass the selector.
            Q99qTopiclistener listener = new Q99qTopiclistener("Tipologia = 'EXP'");
            // create=false attaches to the broker started above instead of starting a second one
            // inside the JVM.
            Q99qJMSTopicHelper publisher = Q99qWLIInvocationHelper.createJMSTopicHelper("vm://q99listener?create=false", null, null);
            // Factory and destination come from the listener's properties so both sides use the
            // same topic.
            publisher.setJNDIFactory(listener.properties.getProperty("Context.JNDI_FACTORY_QUEUE_HELPER"));
            publisher.setJMSFactory(listener.properties.getProperty("Context.JMS_FACTORY_TOPIC_LISTENER"));
            publisher.setDestination(listener.properties.getProperty("Context.DESTINATION_JMS_TOPIC_LISTENER"));
            publisher.setup();
            // Two messages: "OTRA" must be filtered out, "EXP" must become a row.
            for (String tipologia : new String[] {"OTRA", "EXP"}) {
                Message msg = publisher.getTopicSession().createMessage();
                msg.setIntProperty("idDossier", 42);
                msg.setStringProperty("Titulo", "Dossier " + tipologia);
                msg.setStringProperty("Tipologia", tipologia);
                publisher.send(msg);
            }
            DataSource dataSource = (DataSource) new InitialContext().lookup("ejieDataSource");
            String rows = "";
            // Polls for up to about five seconds (50 × 100 ms) until any row shows up.
            for (int i = 0; i < 50 && rows.isEmpty(); i++) {
                Thread.sleep(100);
                try (Connection conn = dataSource.getConnection();
                     ResultSet rs = conn.createStatement().executeQuery("SELECT ID_DOSSIER, TITULO, TIPOLOGIA FROM Q99_DOSSIER")) {
                    while (rs.next()) rows += rs.getInt(1) + "|" + rs.getString(2) + "|" + rs.getString(3) + ";";
                }
            }
            // Exactly one row shows that the "OTRA" message was never inserted.
            assertEquals("42|Dossier EXP|EXP;", rows);
            // a message whose row can't be written yet (the table isn't there) is delivered again
            String retryURL = "jdbc:h2:mem:q99retry;MODE=Oracle;DB_CLOSE_DELAY=-1";
            // The retry URL has no INIT clause, so this database starts without Q99_DOSSIER.
            System.setProperty("ejieDataSource.url", retryURL);
            Message msg = publisher.getTopicSession().createMessage();
            msg.setIntProperty("idDossier", 43);
            msg.setStringProperty("Titulo", "Otro");
            msg.setStringProperty("Tipologia", "EXP");
            publisher.send(msg);
            // The pause gives the listener time to try the insert while the table is still
            // missing.
            Thread.sleep(500);
            // Holding this connection open while polling keeps the same in-memory database in use.
            try (Connection conn = DriverManager.getConnection(retryURL)) {
                conn.createStatement().execute("CREATE TABLE Q99_DOSSIER (ID_DOSSIER NUMBER(10), TITULO VARCHAR2(250), TIPOLOGIA VARCHAR2(100))");
                rows = "";
                // Polls for up to about ten seconds while the message is delivered again.
                for (int i = 0; i < 100 && rows.isEmpty(); i++) {
                    Thread.sleep(100);
                    try (ResultSet rs = conn.createStatement().executeQuery("SELECT ID_DOSSIER, TITULO FROM Q99_DOSSIER")) {
                        while (rs.next()) rows += rs.getInt(1) + "|" + rs.getString(2) + ";";
                    }
                }
            }
            assertEquals("43|Otro;", rows);
            publisher.cleanup();
            listener.close();
        } finally {
            // Clears the factory or puts back the earlier one so later tests get the JNDI setup
            // they expect.
            if (factory == null) System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
            else System.setProperty(Context.INITIAL_CONTEXT_FACTORY, factory);
            System.clearProperty("ejieDataSource.url");
            // Stopping the broker in finally releases port 61616 even when an assertion fails.
            broker.stop();
        }
    }
}
