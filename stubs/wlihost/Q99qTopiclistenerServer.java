package wlihost;

import java.util.Collections;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.apache.activemq.jndi.ReadOnlyContext;
import org.h2.jdbcx.JdbcDataSource;

import com.solmevo.wliClient.Q99qTopiclistener;

/**
 * Stand-in for the WebLogic server that hosted com.solmevo.wliClient.Q99qTopiclistener (WebLogic cannot
 * be had here):
 * - as default initial-context factory its naming tree holds the DataSource the listener looks up under
 *   "ejieDataSource": H2 in Oracle mode at the system property ejieDataSource.url, by default a file
 *   database ./target/q99db whose table (the one the sample Q99.properties names) is created on first use;
 * - main(selector) makes itself that factory and starts the listener, which reads Q99.properties from
 *   the working directory, then waits for messages until the process ends.
 */
public class Q99qTopiclistenerServer implements InitialContextFactory {

    public static final String DEFAULT_URL = "jdbc:h2:./target/q99db;MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;"
                                           + "INIT=CREATE TABLE IF NOT EXISTS Q99_DOSSIER (ID_DOSSIER NUMBER(10), TITULO VARCHAR2(250), TIPOLOGIA VARCHAR2(100))";

    public Context getInitialContext(Hashtable<?, ?> environment) {
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL(System.getProperty("ejieDataSource.url", DEFAULT_URL));
        return new ReadOnlyContext(environment, Collections.singletonMap("ejieDataSource", dataSource));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Q99qTopiclistenerServer.class.getName());
        new Q99qTopiclistener(args.length > 0 ? args[0] : null);
        Thread.currentThread().join();
    }
}
