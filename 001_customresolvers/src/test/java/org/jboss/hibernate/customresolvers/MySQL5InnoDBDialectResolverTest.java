/*
 * Each test opens a real JDBC connection, passes its metadata to a new MySQL5InnoDBDialectResolver
 * and compares the class of the dialect it returns. The MySQL case needs a server on
 * localhost:3306 with a test database and user root with no password.
 */
package org.jboss.hibernate.customresolvers;

import java.sql.Connection;
import java.sql.DriverManager;

import junit.framework.TestCase;

import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.MySQL5Dialect;

/**
 * The resolver's branches that keep the standard result, on real connections.
 *
 */
public class MySQL5InnoDBDialectResolverTest extends TestCase {

    private Dialect resolve(String url) throws Exception {
        Connection con = DriverManager.getConnection(url, "root", "");
        try {
            return new MySQL5InnoDBDialectResolver().resolveDialect(con.getMetaData());
        } finally {
            con.close();
        }
    }

    public void testMyISAMSessionKeepsStandardMySQLDialect() throws Exception {
        // sessionVariables has Connector/J set storage_engine to MyISAM for this session only.
        Dialect dialect = resolve("jdbc:mysql://localhost:3306/test?sessionVariables=storage_engine=MyISAM");
        assertEquals(MySQL5Dialect.class, dialect.getClass());
    }

    public void testOtherDatabaseKeepsStandardDialect() throws Exception {
        assertEquals(H2Dialect.class, resolve("jdbc:h2:mem:").getClass());
    }
}
