/*
 * Pairs a product card with the account stored as its creator; the two are set separately, so
 * nothing checks that this account is linked to the card.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.ProductCard;

public class ProductCardRSP {

    private ProductCard card;
    private Account creator;

    public Account getCreator() {
        return creator;
    }

    public void setCreator(Account creator) {
        this.creator = creator;
    }

    public ProductCard getCard() {
        return card;
    }

    public void setCard(ProductCard card) {
        this.card = card;
    }

}
