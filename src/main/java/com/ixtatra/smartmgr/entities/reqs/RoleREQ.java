/*
 * Role request body that adds nothing and only reuses the inherited Role properties.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Role;

public class RoleREQ extends Role {

}
