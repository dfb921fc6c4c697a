/*
 * JUnit 3 test case that runs AuctionDAO against the database. setUp builds three users, three
 * items and three bids in memory, and the test methods store them and read them back. TestSuite
 * makes a new instance for each test method, so the fields are rebuilt every time and tests share
 * state only through stored rows. testInsertItems and testInsertBids look up "tuser", "tuser2" and
 * "item name1" with findByExample and attach the rows they find. testGetUserBids needs those rows
 * to exist, but nothing here fixes the order in which the tests run.
 */
package org.jboss.hibernate.demo.test;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.jboss.hibernate.demo.dao.AuctionDAO;
import org.jboss.hibernate.demo.model.Bid;
import org.jboss.hibernate.demo.model.Item;
import org.jboss.hibernate.demo.model.User;

/**
 * Persistence test.
 *
 */
public class DemoTests extends TestCase {

    /**
     * The insert, delete and named-query DAO methods each begin, commit and close their own
     * transaction, so a test can call them in sequence with no session handling of its own.
     */
    private AuctionDAO auctionDAO = new AuctionDAO();
    private User user1 = new User();
    private User user2 = new User();
    private User user3 = new User();
    private Item item1 = new Item();
    private Item item2 = new Item();
    private Item item3 = new Item();
    private Bid bid1 = new Bid();
    private Bid bid2 = new Bid();
    private Bid bid3 = new Bid();
    
    /**
     * Set up the objects we need for testing.
     */
    public void setUp() {
        
        user1.setEmail("tuser@mail.example");
        user1.setFirstname("Alex");
        user1.setLastname("Sample");
        user1.setPassword("blah");
        user1.setUsername("tuser");

        user2.setEmail("tuser2@mail.example");
        user2.setFirstname("Alex2");
        user2.setLastname("Sample2");
        user2.setPassword("blah2");
        user2.setUsername("tuser2");        
        
        user3.setEmail("tuser3@mail.example");
        user3.setFirstname("Alex3");
        user3.setLastname("Sample3");
        user3.setPassword("blah3");
        user3.setUsername("tuser3");          
        
        item1.setDescription("description1");
        item1.setName("item name1");
        item1.setCreated(new Date(System.currentTimeMillis()));
        
        item2.setDescription("description2");
        item2.setName("item name2");  
        item2.setCreated(new Date(System.currentTimeMillis()));
        
        item3.setDescription("description3");
        item3.setName("item name3");
        item3.setCreated(new Date(System.currentTimeMillis()));
        
        // 100.25, 110.25 and 120.25 have a fraction of 1/4, so each is an exact double and new
        // BigDecimal(double) yields exactly that value.
        bid1.setAmount(new BigDecimal(100.25));
        bid1.setAmountCurrency("USD");
        bid1.setCreated(new Date(System.currentTimeMillis()));
        // bid1 gets no user here; testInsertBids sets one only when "tuser" is found.
        bid1.setItem(item2);
        
        bid2.setUser(user2);
        bid2.setAmount(new BigDecimal(110.25));
        bid2.setAmountCurrency("USD");
        bid2.setCreated(new Date(System.currentTimeMillis()));
        bid2.setItem(item2);        
        
        bid3.setUser(user1);
        bid3.setAmount(new BigDecimal(120.25));
        bid3.setAmountCurrency("USD");
        bid3.setCreated(new Date(System.currentTimeMillis()));
        bid3.setItem(item2);
        
        // Set the successful bid id for item #2.
        item2.setSuccessfulBidId(bid3.getBidId());
        
    }

    /**
     * Test inserting users.
     *
     * @throws Exception
     */
    public void testInsertUser() throws Exception {

        auctionDAO.insertOrUpdateUser(user1);
        auctionDAO.insertOrUpdateUser(user2);
        auctionDAO.insertOrUpdateUser(user3);
    }  
    
    /**
     * Test inserting 3 items.
     */
    public void testInsertItems() {
        
        // Assigning users to items.
        User exampleUser = new User();
        // Example.create leaves out null properties by default, so only the username narrows the
        // query.
        exampleUser.setUsername("tuser");
        Collection c = auctionDAO.findByExample(exampleUser);
        // When no "tuser" row exists, the items are merged with no user attached.
        if (!c.isEmpty()) {
            User foundUser = (User) c.iterator().next();
            item1.setUser(foundUser);
            item2.setUser(foundUser);
            item3.setUser(foundUser);
        }
        
        // merge copies each item's state onto an instance the session manages, so item1 to item3
        // are not themselves made persistent.
        auctionDAO.insertOrUpdateItem(item1);
        auctionDAO.insertOrUpdateItem(item2);
        auctionDAO.insertOrUpdateItem(item3);
    }
    
    /**
     * Test inserting bids.
     */
    public void testInsertBids() {
        
        User exampleUser = new User();
        exampleUser.setUsername("tuser");
        Collection c = auctionDAO.findByExample(exampleUser);
        User exampleUser2 = new User();
        exampleUser2.setUsername("tuser2");
        Collection c2 = auctionDAO.findByExample(exampleUser2);
        Item exampleItem = new Item();
        exampleItem.setName("item name1");
        // The found item replaces item2, which setUp had given to all three bids.
        Collection c3 = auctionDAO.findByExample(exampleItem);
        
        if (!c.isEmpty()) {
            User foundUser = (User) c.iterator().next();
            bid1.setUser(foundUser);
            // This replaces user1, which setUp put on bid3, with the stored "tuser" row, so the
            // bid points at a loaded entity and not a new transient one.
            bid3.setUser(foundUser);
        }
        
        if (!c2.isEmpty()) {
            User foundUser2 = (User) c2.iterator().next();
            bid2.setUser(foundUser2);
        }
        
        if (!c3.isEmpty()) {
            Item foundItem = (Item) c3.iterator().next();
            bid1.setItem(foundItem);
            bid2.setItem(foundItem);
            bid3.setItem(foundItem);
        }
                      
        // The bids are merged only after every lookup, so their user and item references are
        // whatever was found or what setUp left there.
        auctionDAO.insertOrUpdateBid(bid1);
        auctionDAO.insertOrUpdateBid(bid2);
        auctionDAO.insertOrUpdateBid(bid3);
               
    }
    
    /**
     * Test getting a user plus his/her bids.
     */
    public void testGetUserBids() {
        
        // Needs the data from the insert tests; with no "tuser" row getUserAndBids returns null
        // and this test fails.
        User user = auctionDAO.getUserAndBids("tuser");
        Set bids = user.getBids();
        Iterator i = bids.iterator();
        while (i.hasNext()) {
            Bid b = (Bid) i.next(); 
            System.out.println("Bid amount is: " + b.getAmount());
        }
        
    }
    
    /**
     * Test getting all items.
     */
    public void testGetAllItems() {
        
        // getAllItems returns at most 20 rows because the DAO applies setMaxResults(20).
        List items = auctionDAO.getAllItems();
        Iterator i = items.iterator();
        while (i.hasNext()) {
            Item item = (Item) i.next();           
            System.out.println("Item name is: " + item.getName());
            System.out.println("Item description is: " + item.getDescription());
        }
        
    }
    
    /**
     * DemoTests constructor.
     * 
     * @param name String
     */
    public DemoTests(String name) {
        super(name);
    }

    /**
     * Get DemoSuite()
     *  
     * @return junit.framework.Test
     */    
    public static Test suite() {
        // TestSuite(Class) adds each public no-argument method whose name starts with "test" as a
        // separate test.
        return new TestSuite(DemoTests.class);
    }

    /**
     * Main method that launches class via TestRunner().
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        // TestRunner.run prints results to the console, which also shows the println output of the
        // read tests.
        TestRunner.run(suite());
    }

}
