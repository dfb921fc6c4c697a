/*
 * Holds a user's login name, password, first and last name, email, and the set of that user's
 * bids. userId has no accessor here.
 */
package org.jboss.hibernate.demo.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Auction user; the database generates its id.
 *
 */
public class User {

    private Long userId;
    private String username;
    private String password;
    private String firstname;
    private String lastname;
    private String email;
    /**
     * Starts empty rather than null, so getBids on a new User can be iterated at once. getBids
     * hands out this same set, and Bid does not override equals, so its members are told apart by
     * identity.
     */
    private Set<Bid> bids = new HashSet<Bid>();

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Set<Bid> getBids() {
        return bids;
    }
}
