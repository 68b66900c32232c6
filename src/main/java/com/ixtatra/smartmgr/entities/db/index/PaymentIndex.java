/*
 * Empty subclass of Payment that adds no fields or logic.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.Payment;

public class PaymentIndex extends Payment {

}
