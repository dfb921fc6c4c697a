package org.jboss.hibernate.demo.test;

import junit.framework.TestCase;
import junit.textui.TestRunner;

import org.jboss.hibernate.demo.dao.AuctionDAO;
import org.jboss.hibernate.demo.model.User;

/**
 * DemoTests stores the demo data and DemoTestsCleanup deletes it, as their main methods run them.
 *
 */
public class DemoProgramsTest extends TestCase {

    public void testDemoTestsThenCleanup() {
        AuctionDAO auctionDAO = new AuctionDAO();
        User tuser3 = new User();
        tuser3.setUsername("tuser3");

        // Start as on an empty database, whatever an earlier demo run left.
        TestRunner.run(DemoTestsCleanup.suite());
        assertTrue(TestRunner.run(DemoTests.suite()).wasSuccessful());
        assertFalse(auctionDAO.getUserAndBids("tuser").getBids().isEmpty());
        assertFalse(auctionDAO.findByExample(tuser3).isEmpty());

        assertTrue(TestRunner.run(DemoTestsCleanup.suite()).wasSuccessful());
        assertTrue(auctionDAO.findByExample(tuser3).isEmpty());
        assertTrue(auctionDAO.getAllItems().isEmpty());
    }
}
