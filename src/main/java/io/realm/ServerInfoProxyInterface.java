/*
 * Declares accessor pairs for eight String properties, four int properties and one boolean flag,
 * each with a realmGet$ or realmSet$ prefix. An implementing model reads and writes its stored
 * values through these methods.
 */
package io.realm;

public interface ServerInfoProxyInterface {
    public String realmGet$text1();
    public void realmSet$text1(String value);
    public String realmGet$text2();
    public int realmGet$number1();
    public String realmGet$text3();
    public int realmGet$number2();
    public void realmSet$flag(boolean value);
    public void realmSet$number1(int value);
    public void realmSet$text2(String value);
    public void realmSet$number2(int value);
    public int realmGet$number3();
    public void realmSet$number3(int value);
    public boolean realmGet$flag();
    public String realmGet$text4();
    public String realmGet$text5();
    public void realmSet$text5(String value);
    public String realmGet$text6();
    public int realmGet$number4();
    public void realmSet$number4(int value);
    public String realmGet$text7();
    public void realmSet$text4(String value);
    public void realmSet$text6(String value);
    public void realmSet$text7(String value);
    public void realmSet$text8(String value);
    public void realmSet$text3(String value);
    public String realmGet$text8();
}
