/*
 * Stand-in for io.realm.RealmResults (Realm Java, an AAR with native code): the objects a
 * RealmQuery found, as a list.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }
}
