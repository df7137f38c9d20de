/*
 * Stand-in for io.realm.RealmObject (Realm Java, an AAR with native code): the base of the
 * classes Realm stores; their fields are kept by Java serialization.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
