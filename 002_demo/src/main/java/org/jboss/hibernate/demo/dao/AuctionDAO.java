package org.jboss.hibernate.demo.dao;

import java.util.Collection;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.jboss.hibernate.demo.exception.InfrastructureException;
import org.jboss.hibernate.demo.model.Bid;
import org.jboss.hibernate.demo.model.Item;
import org.jboss.hibernate.demo.model.User;
import org.jboss.hibernate.demo.util.HibernateUtil;

/**
 * Auction DAO.
 * 
 */
public class AuctionDAO {
    /**
     * Update/insert user into the DB.
     * 
     * @param user user
     * @throws InfrastructureException if DB error occurs during transaction
     */
    public void insertOrUpdateUser(User user) throws InfrastructureException {

        // The transaction is begun before the session is fetched so merge runs inside it; if merge
        // or commit throws, closeSession is never reached.
        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.getSession();
        // merge copies the state onto a persistent instance and leaves the passed object detached,
        // so ids generated on insert are not written back to the argument.
        s.merge(user);
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();

    }
    
    /**
     * Update/insert item into DB.
     *  
     * @param item item
     * @throws InfrastructureException if DB error occurs during transaction
     */
    public void insertOrUpdateItem(Item item) throws InfrastructureException {
        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.getSession();
        s.merge(item);
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();          
    }
    
    /**
     * Update/insert bid into DB.
     * 
     * @param bid
     * @throws InfrastructureException if DB error occurs during transaction
     */
    public void insertOrUpdateBid(Bid bid) throws InfrastructureException {
        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.getSession();
        s.merge(bid);
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();                  
    }

    /**
     * Delete user.
     * 
     * @param user user
     * @throws InfrastructureException if DB error occurs during transaction
     */    
    public void deleteUser(User user) throws InfrastructureException {

        HibernateUtil.beginTransaction();
        // The named query deletes by username in bulk, bypassing the session cache and any cascade
        // mapping; a user who still has bids or items may fail on foreign keys.
        Query q = HibernateUtil.getSession().getNamedQuery("deleteUser");
        q.setString("username", user.getUsername());
        q.executeUpdate();
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();
    }
    
    /**
     * Delete all items.
     * 
     * @throws InfrastructureException if DB error occurs during transaction
     */
    public void deleteItems() throws InfrastructureException {
        HibernateUtil.beginTransaction();
        // Bulk delete of every item; bids pointing at items are not removed by this call.
        Query q = HibernateUtil.getSession().getNamedQuery("deleteItems");
        q.executeUpdate();
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();        
    }
    
    /**
     * Delete all bids.
     * 
     * @throws InfrastructureException if DB error occurs during transaction
     */
    public void deleteBids() throws InfrastructureException {
        HibernateUtil.beginTransaction();
        // Bulk delete of every bid, with no filter.
        Query q = HibernateUtil.getSession().getNamedQuery("deleteBids");
        q.executeUpdate();
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();        
    }
    
    /**
     * Return users by the given example.
     * 
     * @param exampleUser The user example.
     * @return Collection of 'user persistent entities'.
     * @throws InfrastructureException if DB error occurs during transaction
     */    
    public Collection findByExample(User exampleUser)
    throws InfrastructureException {
        // Runs outside any transaction begun here and never closes the session, so the returned
        // entities stay attached to whatever session HibernateUtil keeps current.
        Session session = HibernateUtil.getSession();
        Collection users = session.createCriteria(User.class)
                .add(Example.create(exampleUser)).list();
        return users;
    }

    /**
     * Return item by the given example.
     * 
     * @param exampleItem The item example.
     * @return Collection of 'item persistent entities'.
     * @throws InfrastructureException if DB error occurs during transaction
     */    
    public Collection findByExample(Item exampleItem)
    throws InfrastructureException {
        // Same as the user lookup: no transaction and no close, so the caller's current session is
        // reused and left open.
        Session session = HibernateUtil.getSession();
        Collection items = session
                .createCriteria(Item.class)
                .add(Example.create(exampleItem)).list();
        return items;
    }      
    
    /**
     * Get the User and his bids.
     * 
     * @param username
     * @return User, or null if there is none
     * @throws InfrastructureException if DB error occurs during transaction
     */
    public User getUserAndBids(String username) 
        throws InfrastructureException {
        // The named query is expected to fetch the bids with the user so they can be read after
        // the session is closed below.
        HibernateUtil.beginTransaction();
        Query q = HibernateUtil.getSession().getNamedQuery("selectUserBids");
        q.setString("username", username);
        List l = q.list();
        // An empty result gives null; only the first row is returned even if the query yields
        // several.
        User user = l.isEmpty() ? null : (User) l.get(0);
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();
        return user;
    }
    
    /**
     * Get all the items.
     * 
     * @return List
     */
    public List getAllItems() {
        HibernateUtil.beginTransaction();
        Session s = HibernateUtil.getSession();
        // At most 20 items come back, in whatever order the named query gives; later items are not
        // reachable through this method.
        List items = s.getNamedQuery("getAllItems")
            .setMaxResults(20)
            .list();
        HibernateUtil.commitTransaction();
        HibernateUtil.closeSession();
        return items;        
    }

}
