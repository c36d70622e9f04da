package com.solmevo.wliClient;

import com.solmevo.wliClient.transport.jms.Q99qJMSHelperException;
import com.solmevo.wliClient.transport.jms.Q99qJMSTopicHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Properties;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Subscribes to a JMS topic through Q99qJMSTopicHelper and, for each message received, inserts a
 * row built from its properties into the configured table.
 */
public class Q99qTopiclistener implements MessageListener {

    private Q99qJMSTopicHelper jmsTopicHelper    = null;
    public Properties          properties        = new Properties();

    public Q99qTopiclistener(String messageSelector) throws Q99qJMSHelperException {
        super();

        try
        {
            try {
                // The file is read from the working directory. If it fails to load, the trace is
                // printed and construction continues with empty properties.
                properties.load(new FileInputStream("Q99.properties"));
            }
            catch (IOException e) {
                e.printStackTrace();
            }

            String URLHelper = properties.getProperty("Context.URL_HELPER");
            String UserNameHelper = properties.getProperty("Context.USERNAME_HELPER");
            String PasswordHelper = properties.getProperty("Context.PWD_HELPER");
            String DestHelper = properties.getProperty("Context.DESTINATION_JMS_TOPIC_LISTENER");
            String JMSFactoryHelper = properties.getProperty("Context.JMS_FACTORY_TOPIC_LISTENER");
            String JNDIFactoryHelper = properties.getProperty("Context.JNDI_FACTORY_QUEUE_HELPER");

            // With empty properties every value here is null, so the helper is built from null
            // settings and the failure shows up later in setup or subscribe.
            jmsTopicHelper = Q99qWLIInvocationHelper.createJMSTopicHelper(URLHelper, UserNameHelper, PasswordHelper);

            jmsTopicHelper.setDestination(DestHelper);
            jmsTopicHelper.setJMSFactory(JMSFactoryHelper);
            jmsTopicHelper.setJNDIFactory(JNDIFactoryHelper);
            // The listener must be set before subscribe, because subscribe reads it from the
            // helper when it creates the subscriber.
            jmsTopicHelper.setMSGListener(this);
            jmsTopicHelper.setup();
            jmsTopicHelper.subscribe(messageSelector);
        }
        catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * This replaces the durable subscription, so only messages that match the new selector arrive
     * from now on.
     */
    public void changeMessageSelector(String messageSelector) throws Q99qJMSHelperException    {
        jmsTopicHelper.subscribe(messageSelector);
    }

    public String getMessageSelector() throws Q99qJMSHelperException    {
        return jmsTopicHelper.getMessageSelector();
    }

    public void close() throws Q99qJMSHelperException {
        jmsTopicHelper.cleanup();
    }

    /**
     * Each message opens its own naming context and connection. Any failure is printed and rethrown,
     * so the message is not acknowledged and the JMS provider delivers it again.
     */
    public void onMessage(Message message)
    {
        System.out.println("Un mensaje nuevo lleg\ufffd: " + message.getClass().getName());

        String SchemaBDHelper = properties.getProperty("Context.SCHEMA_BD_TOPIC_LISTENER");
        String IDDossierBDHelper = properties.getProperty("Context.BD_ID_DOSSIER");
        String STRTituloBDHelper = properties.getProperty("Context.BD_STR_TITULO");
        String STRTipologiaBDHelper = properties.getProperty("Context.BD_STR_TIPOLOGIA");

        InitialContext ic = null;
        DataSource dataSource = null;
        Connection conn = null;
        PreparedStatement stmt = null;
        String sql = null;

        try  {
            ic = new InitialContext();
            dataSource = (DataSource) ic.lookup("ejieDataSource");
            conn = dataSource.getConnection();

            // Tabla y columnas vienen de la configuración; los valores van como parámetros
            sql = "insert into " + SchemaBDHelper + " ";
            // Table and column names are concatenated unescaped, so they must be valid SQL
            // identifiers.
            sql += " (" + IDDossierBDHelper + ", " + STRTituloBDHelper + ", " + STRTipologiaBDHelper + ")";
            sql += " values (";
            sql += "?, "; //idDossier
            sql += "?, "; //Titulo
            sql += "?"; //Tipologia
            sql += ") ";
            stmt = conn.prepareStatement(sql);
            // If the message has no idDossier property, the JMS int conversion fails, no row is
            // inserted and the message is delivered again.
            stmt.setInt(1, message.getIntProperty("idDossier"));
            stmt.setString(2, message.getStringProperty("Titulo"));
            stmt.setString(3, message.getStringProperty("Tipologia"));
            stmt.execute();
            // The explicit commit assumes the pooled connection is not in auto-commit mode.
            conn.commit();
            // These resources are closed here on success. After an exception, the finally block
            // closes whatever is still open.
            stmt.close();
            stmt = null;

            conn.close();
            conn = null;
            dataSource = null;

            ic.close();
            ic = null;
        }
        catch (Exception ex){
            ex.printStackTrace();
            // el mensaje no se da por entregado: el proveedor JMS lo vuelve a entregar
            throw new RuntimeException("No se ha podido guardar el mensaje: " + ex.getMessage(), ex);
        }
        finally {
            if (stmt != null) {
                try { stmt.close(); } catch (Exception e) { e.printStackTrace(); }
            }
            if (conn != null) {
                try { conn.close(); } catch (Exception e) { e.printStackTrace(); }
            }
            if (ic != null) {
                try { ic.close(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

}
