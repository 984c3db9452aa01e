/*
 * Holds one app entry whose six values are set once by the constructor and never changed
 * afterwards, since the class has no setters.
 */
package com.brabetor.ltq.model;

/**
 * An app: an external player or an entry of the app store list.
 */
public class DownloadItem {
    private int id;
    private String name;
    private String description;
    private String packageName;
    private String storeUrl;
    private String icon;

    /**
     * Arguments follow the field order and are stored without checks, so a null name, URL or icon
     * reaches the getters as null.
     */
    public DownloadItem(int id, String name, String description, String packageName, String storeUrl, String icon) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.packageName = packageName;
        this.storeUrl = storeUrl;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getIcon() {
        return icon;
    }
}
