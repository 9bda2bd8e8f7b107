// Stand-in for Realm's io.realm.RealmResults (in-memory, for the JVM): the live answer to a query. It
// reads the store again after each write, and iterates over what it held when iteration began.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions;
    private final Field sortField;
    private final Sort sortOrder;
    private List<E> rows;
    private long loadedVersion;

    RealmResults(Realm realm, Class<E> clazz, List<Predicate<Object>> conditions, Field sortField, Sort sortOrder) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = conditions;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> rows() {
        synchronized (realm.store) {
            if (rows == null || loadedVersion != realm.store.version) {
                List<E> found = new ArrayList<>();
                for (RealmObject object : realm.store.table(clazz)) {
                    if (conditions.stream().allMatch(condition -> condition.test(object))) {
                        found.add((E) object);
                    }
                }
                if (sortField != null) {
                    Comparator<Object> byField = Comparator.comparing(object -> (Comparable) Realm.read(sortField, object),
                            Comparator.nullsFirst(Comparator.naturalOrder()));
                    found.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
                }
                rows = found;
                loadedVersion = realm.store.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, clazz, conditions, Realm.field(clazz, fieldName), sortOrder);
    }

    public boolean deleteAllFromRealm() {
        List<E> deleted = new ArrayList<>(rows());
        for (E object : deleted) {
            realm.delete((RealmObject) object);
        }
        return !deleted.isEmpty();
    }
}
