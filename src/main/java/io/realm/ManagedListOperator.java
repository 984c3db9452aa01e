package io.realm;

import io.realm.internal.OsList;

/**
 * Base class for operations on a managed list backed by an {@link OsList}.
 */
abstract class ManagedListOperator<T>  {

    final BaseRealm realm;
    final Class<T> clazz;
    final OsList osList;

    ManagedListOperator(BaseRealm realm, OsList osList, Class<T> elementClass) {
        this.realm = realm;
        this.clazz = elementClass;
        this.osList = osList;
    }

    protected abstract void checkValidValue(Object value);

    abstract protected  void setValue(int location, Object object);

    public final boolean isValid() {
        return osList.isValid();
    }

    public final boolean isEmpty() {
        return osList.isEmpty();
    }

    /**
     * checkValidValue(object) runs before the list changes. The old element is read before the write
     * so it can be returned.
     */
    public final T set(int location, Object object) {
        checkValidValue(object);
        T ret = get(location);
        // Null goes to its own path, setNull(location), instead of the typed write.
        if (object == null) {
            setNull(location);
        } else {
            setValue(location, object);
        }
        return ret;
    }

    public abstract T get(int idx);

    // Size capped at the int range
    public final int size() {
        long size = osList.size();
        // For example, a size of 3000000000 is returned as 2147483647.
        return (size < Integer.MAX_VALUE) ? (int) size : Integer.MAX_VALUE;
    }

    protected abstract void appendValue(Object object);

    public final void append(Object object) {
        // checkValidValue(object) runs before anything is appended. Null is appended through
        // appendNull() and never reaches appendValue(Object).
        checkValidValue(object);
        if (object == null) {
            appendNull();
        } else {
            appendValue(object);
        }
    }

    protected void insertNull(int pos) {
        osList.insertNull(pos);
    }

    protected void setNull(int pos) {
        osList.setNull(pos);
    }

    private void appendNull() {
        osList.addNull();
    }

    protected abstract void insertValue(int location, Object object);

    public final void insert(int location, Object object) {
        checkValidValue(object);
        // Null is inserted through insertNull(location), not the typed insert.
        if (object == null) {
            insertNull(location);
        } else {
            insertValue(location, object);
        }
    }

    final void remove(int index) {
        osList.remove(index);
    }

    final void removeAll() {
        osList.removeAll();
    }
}
