/*
 * Empty subclass of Friend; it inherits everything and adds nothing.
 */
package com.ixtatra.smartmgr.entities.db.index;

import com.ixtatra.smartmgr.entities.db.Friend;

public class FriendIndex extends Friend {

}
