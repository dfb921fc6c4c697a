package org.jboss.hibernate.demo.util;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.jboss.hibernate.demo.exception.InfrastructureException;

/**
 * Keeps one current Session and one Transaction for each thread; the SessionFactory is built
 * once from hibernate.cfg.xml.
 *
 */
public class HibernateUtil {

    private static final SessionFactory sessionFactory = new Configuration().configure()
            .buildSessionFactory();

    private static final ThreadLocal<Session> threadSession = new ThreadLocal<Session>();

    private static final ThreadLocal<Transaction> threadTransaction = new ThreadLocal<Transaction>();

    /**
     * Get the thread's current session, opening one if there is none.
     *
     * @return Session
     * @throws InfrastructureException if the session cannot be opened
     */
    public static Session getSession() throws InfrastructureException {
        Session s = threadSession.get();
        try {
            if (s == null) {
                s = sessionFactory.openSession();
                threadSession.set(s);
            }
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
        return s;
    }

    /**
     * Close the thread's current session, if any.
     *
     * @throws InfrastructureException if the session does not close
     */
    public static void closeSession() throws InfrastructureException {
        Session s = threadSession.get();
        threadSession.set(null);
        try {
            if (s != null && s.isOpen()) {
                s.close();
            }
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
    }

    /**
     * Begin a transaction in the current session, unless the thread has one already.
     *
     * @throws InfrastructureException if the transaction cannot begin
     */
    public static void beginTransaction() throws InfrastructureException {
        try {
            if (threadTransaction.get() == null) {
                threadTransaction.set(getSession().beginTransaction());
            }
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
    }

    /**
     * Commit the thread's transaction; when the commit fails, roll back and close the session.
     *
     * @throws InfrastructureException if the commit fails
     */
    public static void commitTransaction() throws InfrastructureException {
        Transaction tx = threadTransaction.get();
        threadTransaction.set(null);
        try {
            if (tx != null && tx.isActive()) {
                tx.commit();
            }
        } catch (HibernateException ex) {
            try {
                tx.rollback();
            } finally {
                closeSession();
            }
            throw new InfrastructureException(ex);
        }
    }
}
