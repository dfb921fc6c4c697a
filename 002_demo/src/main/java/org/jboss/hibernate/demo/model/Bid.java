/*
 * Holds one bid: an exact decimal amount with its currency as text, its creation time, and the
 * User and Item it belongs to. bidId has only a getter, so nothing in this class assigns it.
 */
package org.jboss.hibernate.demo.model;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A user's bid on an item; the database generates its id.
 *
 */
public class Bid {

    private Long bidId;
    /**
     * BigDecimal equals also compares scale, so 5.50 and 5.5 are not equal.
     */
    private BigDecimal amount;
    private String amountCurrency;
    private Date created;
    private Item item;
    private User user;

    public Long getBidId() {
        return bidId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
