package io.realm;

import io.realm.internal.OsList;

/**
 * Base class for operations on a managed list backed by an {@link OsList}.
 */
abstract class o_2<T>  {

    final a a;
    final Class<T> c;
    final OsList b;

    o_2(a realm, OsList osList, Class<T> elementClass) {
        this.a = realm;
        this.c = elementClass;
        this.b = osList;
    }

    protected abstract void c(Object value);

    abstract protected  void d(int location, Object object);

    public final boolean a() {
        return b.b();
    }

    public final boolean b() {
        return b.c();
    }

    /**
     * c(object) runs before the list changes. The old element is read before the write so it can
     * be returned.
     */
    public final T c(int location, Object object) {
        c(object);
        T ret = a(location);
        // Null goes to its own path, d(location), instead of the typed write.
        if (object == null) {
            d(location);
        } else {
            d(location, object);
        }
        return ret;
    }

    public abstract T a(int idx);

    // Size capped at the int range
    public final int d() {
        long size = b.e();
        // For example, a size of 3000000000 is returned as 2147483647.
        return (size < Integer.MAX_VALUE) ? (int) size : Integer.MAX_VALUE;
    }

    protected abstract void b(Object object);

    public final void a(Object object) {
        // c(object) runs before anything is appended. Null is appended through e() and never
        // reaches b(Object).
        c(object);
        if (object == null) {
            e();
        } else {
            b(object);
        }
    }

    protected void b(int pos) {
        b.e(pos);
    }

    protected void d(int pos) {
        b.g(pos);
    }

    private void e() {
        b.a();
    }

    protected abstract void b(int location, Object object);

    public final void a(int location, Object object) {
        c(object);
        // Null is inserted through b(location), not the typed insert.
        if (object == null) {
            b(location);
        } else {
            b(location, object);
        }
    }

    final void c(int index) {
        b.f(index);
    }

    final void c() {
        b.d();
    }
}
