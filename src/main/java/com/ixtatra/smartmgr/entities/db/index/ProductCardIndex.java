/*
 * Empty subclass of ProductCard; it inherits everything and adds nothing.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.ProductCard;

public class ProductCardIndex extends ProductCard {

}
