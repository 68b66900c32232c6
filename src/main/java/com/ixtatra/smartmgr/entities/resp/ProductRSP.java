/*
 * Pairs a product with the Account held as its creator; both fields start null and are filled only
 * through their setters.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.Product;

public class ProductRSP {

    private Account creator;
    private Product prd;

    public Account getCreator() {
        return creator;
    }

    public void setCreator(Account creator) {
        this.creator = creator;
    }

    public Product getPrd() {
        return prd;
    }

    public void setPrd(Product prd) {
        this.prd = prd;
    }

}
