/*
 * Empty subclass of Product, with no added fields or behaviour.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.Product;

public class ProductIndex extends Product {

}
