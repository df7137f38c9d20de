/*
 * Stand-in for io.realm.Realm (Realm Java, an AAR with native code): the objects of each class,
 * kept by Java serialization in the named file under the app's files dir, so they outlive the
 * process. beginTransaction reads the file again, commitTransaction writes it.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.realm.annotations.PrimaryKey;

public final class Realm implements Closeable {

    private final File file;
    private HashMap<String, ArrayList<RealmObject>> tables;

    private Realm(File file) {
        this.file = file;
        this.tables = read();
    }

    public static Realm getInstance(Context context, String fileName) {
        return new Realm(new File(context.getFilesDir(), fileName));
    }

    public void beginTransaction() {
        tables = read();
    }

    public void commitTransaction() {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(tables);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    @Override
    public void close() {
    }

    public void clear(Class<? extends RealmObject> clazz) {
        tables.remove(clazz.getName());
    }

    /**
     * Unlike Realm, this stub does not check for an open transaction, while Realm throws
     * IllegalStateException on a change made outside one. It also stores and returns the caller's
     * own objects rather than managed copies, so later edits to them reach the table in memory.
     */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            List<RealmObject> table = table(object.getClass());
            Field key = primaryKey(object.getClass());
            int found = -1;
            // A class with no @PrimaryKey field is simply appended here, where Realm's
            // copyToRealmOrUpdate throws IllegalArgumentException.
            for (int i = 0; key != null && found < 0 && i < table.size(); i++) {
                Object storedKey = fieldValue(table.get(i), key.getName());
                if (storedKey != null && storedKey.equals(fieldValue(object, key.getName())))
                    found = i;
            }
            if (found >= 0)
                table.set(found, object);
            else
                table.add(object);
            copied.add(object);
        }
        return copied;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        // This is a snapshot copied now, unlike Realm's live results, which follow later commits.
        return new RealmQuery<>((List<E>) (List<?>) new ArrayList<>(table(clazz)));
    }

    private List<RealmObject> table(Class<?> clazz) {
        ArrayList<RealmObject> table = tables.get(clazz.getName());
        if (table == null)
            tables.put(clazz.getName(), table = new ArrayList<>());
        return table;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
                if (field.isAnnotationPresent(PrimaryKey.class))
                    return field;
        return null;
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, ArrayList<RealmObject>> read() {
        if (!file.exists())
            return new HashMap<>();
        try {
            InputStream in = new FileInputStream(file);
            ObjectInputStream objects = new ObjectInputStream(in) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
                }
            };
            try {
                return (HashMap<String, ArrayList<RealmObject>>) objects.readObject();
            } finally {
                objects.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
