/*
 * Declares type parameters K and V but holds no state or behaviour.
 */
package com.ixtatra.smartmgr.entities.def;

public class KVItem<K, V> {
}
