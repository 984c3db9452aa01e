package io.realm;

/**
 * Implemented by r0: b and a(String) cover url, d0 and a(long) cover position, c0 and j(int) cover
 * percent.
 */
public interface s0 {
    public void a(long value);

    public void a(String value);

    public String b();

    public int c0();

    public long d0();

    public void j(int value);
}
