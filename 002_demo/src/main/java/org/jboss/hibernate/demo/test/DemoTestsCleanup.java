package org.jboss.hibernate.demo.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.jboss.hibernate.demo.dao.AuctionDAO;
import org.jboss.hibernate.demo.model.User;

/**
 * Cleanup test.
 *
 */
public class DemoTestsCleanup extends TestCase {

    /**
     * Test deleting all bids, items and the test users.
     *
     * @throws Exception
     */
    public void testDeleteUsers() throws Exception {

        AuctionDAO auctionDAO = new AuctionDAO();
        User user1 = new User();
        User user2 = new User();
        User user3 = new User();
        user1.setUsername("tuser");
        user2.setUsername("tuser2");
        user3.setUsername("tuser3");
        // Bids go first, then items, then users, so rows are removed before the rows they refer
        // to.
        auctionDAO.deleteBids();
        auctionDAO.deleteItems();
        // Only the username is set because the delete query filters on it alone.
        auctionDAO.deleteUser(user1);
        auctionDAO.deleteUser(user2);
        auctionDAO.deleteUser(user3);

    }      
    
    /**
     * DemoTestsCleanup constructor.
     * 
     * @param name String
     */
    public DemoTestsCleanup(String name) {
        super(name);
    }

    /**
     * Get the DemoSuite()
     * 
     * @return junit.framework.Test
     */
    public static Test suite() {
        return new TestSuite(DemoTestsCleanup.class);
    }

    /**
     * Main method that launches class via TestRunner().
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        TestRunner.run(suite());
    }

}
