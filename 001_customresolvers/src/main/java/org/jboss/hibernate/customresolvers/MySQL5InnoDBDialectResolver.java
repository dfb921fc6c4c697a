/*
 * Picks a Hibernate dialect from JDBC metadata. The standard resolver decides first, and only when
 * it returns a MySQL dialect does the code query the live connection for the session's
 * storage_engine variable. A value of InnoDB swaps in the InnoDB-specific MySQL 5 dialect, while
 * any other value keeps the standard result. The statement and result set are closed in a finally
 * block, but the connection is left open.
 */
package org.jboss.hibernate.customresolvers;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.MySQL5InnoDBDialect;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.internal.CoreMessageLogger;
import org.hibernate.service.jdbc.dialect.internal.AbstractDialectResolver;
import org.hibernate.service.jdbc.dialect.internal.StandardDialectResolver;
import org.hibernate.service.jdbc.dialect.spi.DialectResolver;
import org.jboss.logging.Logger;

/**
 * A dialect discovery using retrieved storage engine.
 */
public class MySQL5InnoDBDialectResolver
       extends AbstractDialectResolver {

    private static final String INNODB = "InnoDB";

    private static final CoreMessageLogger LOG = Logger.getMessageLogger(CoreMessageLogger.class, MySQL5InnoDBDialectResolver.class.getName());

    /**
     * One standard resolver is created per instance and reused on every resolution.
     */
    private final DialectResolver standardDialectResolver = new StandardDialectResolver();

    @Override
    protected Dialect resolveDialectInternal(DatabaseMetaData databaseMetaData) throws SQLException {
        // The standard answer is the default, returned unchanged for any non-MySQL database.
        Dialect result = standardDialectResolver.resolveDialect(databaseMetaData);
        if (result instanceof MySQLDialect) {
            PreparedStatement statement = null;
            ResultSet resultSet = null;
            try {
                Connection con = databaseMetaData.getConnection();
                // The LIKE pattern is the exact variable name, so the matching row's Value column
                // holds the engine name.
                String sql = "SHOW SESSION VARIABLES LIKE ?";
                statement = con.prepareStatement(sql);
                statement.setString(1, "storage_engine");
                resultSet = statement.executeQuery();
                resultSet.first();
                String storageEngine = resultSet.getString("Value");
                LOG.info("MySQL storage_engine=" + storageEngine);
                // The comparison is case-sensitive, so a value such as innodb keeps the standard
                // dialect.
                if (storageEngine.equals(INNODB)) {
                    LOG.info("Dialect set to org.hibernate.dialect.MySQL5InnoDBDialect");
                    result = new MySQL5InnoDBDialect();
                }
            } finally {
                // Each close has its own try, so a failed result-set close still lets the
                // statement close, and neither failure hides the outcome.
                try {
                    if (resultSet != null) {
                        resultSet.close();
                    }
                } catch (SQLException sqe) {
                    LOG.warn("Jdbc ResultSet did not close cleanly.");
                }

                try {
                    if (statement != null) {
                        statement.close();
                    }
                } catch (SQLException sqe) {
                    LOG.warn("jdbc PreparedStatement did not close cleanly.");
                }
            }
        }
        return result;
    }
}
