package io.realm;

/**
 * Getter and setter pairs for the eight Category fields that n0 implements.
 */
public interface o0 {
    public boolean O();
    public void c(boolean value);
    public int V();
    public void f(int value);
    public int a();
    public void a(int value);
    public String b0();
    public void u(String value);
    public String d();
    public void c(String value);
    public int e();
    public void d(int value);
    public String e0();
    public void f(String value);
    public int q();
    public void m(int value);
}
