/*
 * Stand-in for io.realm.RealmQuery (Realm Java, an AAR with native code): filters the stored
 * objects of one class by the value of a field.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        List<E> kept = new ArrayList<>();
        for (E object : objects) {
            Object fieldValue = Realm.fieldValue(object, fieldName);
            if (value == null ? fieldValue == null : value.equals(fieldValue))
                kept.add(object);
        }
        return new RealmQuery<>(kept);
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }
}
