/*
 * Declares a getter and setter for each stored field, with each setter taking the same type its
 * getter returns, so a proxy can read and write every field through one fixed contract.
 */
package io.realm;

/**
 * Getter and setter pairs for the eight Category fields that CategoryRealmProxy implements.
 */
public interface CategoryRealmProxyInterface {
    public boolean realmGet$locked();
    public void realmSet$locked(boolean value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public int realmGet$categoryId();
    public void realmSet$categoryId(int value);
    /**
     * Only categoryName, title and type use String; locked is boolean and the other fields are
     * int.
     */
    public String realmGet$categoryName();
    public void realmSet$categoryName(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$parentId();
    public void realmSet$parentId(int value);
}
