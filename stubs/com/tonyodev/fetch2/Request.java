// Stand-in for Fetch2's Request: what to download (url) to where (file), with a group id and extras.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Extras;

import java.util.HashMap;

public class Request {

    private final String url;
    private final String file;
    private int groupId;
    private Extras extras = new Extras(new HashMap<>());

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** The download's id: the same url and file always give the same id. */
    public int getId() {
        return url.hashCode() * 31 + file.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }
}
