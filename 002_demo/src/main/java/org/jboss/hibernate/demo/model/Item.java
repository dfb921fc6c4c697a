/*
 * Holds an auction item's name, description, creation time and owning User, plus the id of its
 * winning bid. itemId has no accessor here.
 */
package org.jboss.hibernate.demo.model;

import java.util.Date;

/**
 * Auction item; the database generates its id.
 *
 */
public class Item {

    private Long itemId;
    private String name;
    private String description;
    private Date created;
    private User user;
    /**
     * A bare Long rather than a Bid reference, so setting it links no Bid object and needs none
     * loaded.
     */
    private Long successfulBidId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setSuccessfulBidId(Long successfulBidId) {
        this.successfulBidId = successfulBidId;
    }
}
