package io.realm;

import app.data.local.model.MovieItem;

/**
 * Accessor contract over one MovieItem list, read by G and written by a, plus scalar String, long
 * and int values, each with its own getter or setter.
 */
public interface q0 {
    public void A(String value);

    public void B(String value);

    public b0<MovieItem> G();

    public long K();

    public String L();

    public long P();

    public String S();

    public String T();

    public void a(RealmList<MovieItem> value);

    public String a0();

    public void c(String value);

    public String d();

    public String e();

    public void e(long value);

    public int f0();

    public void h(int value);

    public void j(long value);

    public String k();

    public void n(String value);

    public void q(String value);

    public void w(String value);

    public void z(String value);
}
