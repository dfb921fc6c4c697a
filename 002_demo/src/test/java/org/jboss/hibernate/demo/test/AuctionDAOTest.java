/*
 * Drives AuctionDAO and HibernateUtil against the database configured in hibernate.cfg.xml. The
 * helpers build new, unsaved objects with one property set and the rest left null. tearDown
 * deletes bids, then items, then the daotest user; bids go first because they point at items and
 * users.
 */
package org.jboss.hibernate.demo.test;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.hibernate.dialect.MySQL5InnoDBDialect;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.jboss.hibernate.demo.dao.AuctionDAO;
import org.jboss.hibernate.demo.exception.InfrastructureException;
import org.jboss.hibernate.demo.model.Bid;
import org.jboss.hibernate.demo.model.Item;
import org.jboss.hibernate.demo.model.User;
import org.jboss.hibernate.demo.util.HibernateUtil;

/**
 * AuctionDAO and HibernateUtil against the configured database; each test removes its rows.
 *
 */
public class AuctionDAOTest extends TestCase {

    /**
     * Shared by the helpers and tearDown, so the rows made under this name are the ones cleanup
     * deletes.
     */
    private static final String USERNAME = "daotest";

    private AuctionDAO auctionDAO = new AuctionDAO();

    private static User user(String username) {
        User user = new User();
        user.setUsername(username);
        return user;
    }

    private static Item item(String name) {
        Item item = new Item();
        item.setName(name);
        return item;
    }

    private static Bid bid(String amount) {
        Bid bid = new Bid();
        bid.setAmount(new BigDecimal(amount));
        // Every bid gets a fresh User and Item; inserting the bid is expected to store them too.
        bid.setUser(user(USERNAME));
        bid.setItem(item("daotest bid item"));
        return bid;
    }

    protected void tearDown() {
        auctionDAO.deleteBids();
        auctionDAO.deleteItems();
        auctionDAO.deleteUser(user(USERNAME));
    }

    public void testSessionFactoryUsesInnoDBDialect() {
        // The cast reaches getDialect, which the SessionFactory interface does not offer.
        SessionFactoryImplementor factory =
                (SessionFactoryImplementor) HibernateUtil.getSession().getSessionFactory();
        assertEquals(MySQL5InnoDBDialect.class, factory.getDialect().getClass());
    }

    public void testInsertAndFindByExample() {
        User user = user(USERNAME);
        user.setEmail("daotest@mail.example");
        auctionDAO.insertOrUpdateUser(user);
        auctionDAO.insertOrUpdateItem(item("daotest item"));

        // Null properties of the example are ignored.
        assertEquals(1, auctionDAO.findByExample(user(USERNAME)).size());
        assertEquals(1, auctionDAO.findByExample(item("daotest item")).size());
        // No match gives an empty result, not null.
        assertTrue(auctionDAO.findByExample(user("daotest-nobody")).isEmpty());
    }

    public void testInsertBidStoresItsUserAndItem() {
        auctionDAO.insertOrUpdateBid(bid("5.50"));

        assertEquals(1, auctionDAO.findByExample(user(USERNAME)).size());
        assertEquals(1, auctionDAO.findByExample(item("daotest bid item")).size());
    }

    public void testGetUserAndBidsAfterSessionClosed() {
        auctionDAO.insertOrUpdateBid(bid("5.50"));

        User user = auctionDAO.getUserAndBids(USERNAME);
        // The user is detached from the thread's session, yet its bids are read below, so they
        // were fetched while it was attached.
        assertFalse(HibernateUtil.getSession().contains(user));
        assertEquals(1, user.getBids().size());
        assertEquals(new BigDecimal("5.50"), user.getBids().iterator().next().getAmount());

        // No such user: nothing comes back and the transaction is not left open on the thread.
        assertNull(auctionDAO.getUserAndBids("daotest-nobody"));
        assertFalse(HibernateUtil.getSession().getTransaction().isActive());
    }

    public void testGetAllItemsReturnsAtMost20() {
        // 21 inserts is one past the limit, so a result of 20 shows the cap rather than the row
        // count.
        for (int i = 0; i < 21; i++) {
            auctionDAO.insertOrUpdateItem(item("daotest item"));
        }
        assertEquals(20, auctionDAO.getAllItems().size());
    }

    public void testDeleteBidsItemsAndUser() {
        auctionDAO.insertOrUpdateBid(bid("5.50"));
        // A second user shows that deleteUser removes only the username it is given.
        auctionDAO.insertOrUpdateUser(user("daotest-other"));

        auctionDAO.deleteBids();
        auctionDAO.deleteItems();
        auctionDAO.deleteUser(user(USERNAME));

        assertTrue(auctionDAO.findByExample(user(USERNAME)).isEmpty());
        assertTrue(auctionDAO.findByExample(item("daotest bid item")).isEmpty());
        assertEquals(1, auctionDAO.findByExample(user("daotest-other")).size());
        // tearDown does not delete this user, so it is removed here.
        auctionDAO.deleteUser(user("daotest-other"));
    }

    public void testFailedCommitRollsBackAndClosesSession() {
        auctionDAO.insertOrUpdateItem(item("daotest item"));
        // Reads the item back, so the update below targets a stored row with its generated id.
        Item stored = (Item) auctionDAO.findByExample(item("daotest item")).iterator().next();
        // Longer than the column: the update fails when the commit flushes it.
        stored.setName("x".repeat(300));
        try {
            auctionDAO.insertOrUpdateItem(stored);
            fail("the commit should fail");
        } catch (InfrastructureException expected) {
            // The next call starts in a new session and sees the stored name.
        }
        // The original name shows the failed update was rolled back.
        Item reread = (Item) auctionDAO.findByExample(item("daotest item")).iterator().next();
        assertEquals("daotest item", reread.getName());
    }
}
