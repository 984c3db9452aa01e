// Stand-in for Fetch2's Download: a snapshot of one download's state as Fetch hands it to callbacks.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Extras;

public final class Download {

    final int id;
    final String url;
    final String file;
    final int group;
    final Extras extras;
    final long created;
    Status status = Status.QUEUED;
    Error error = Error.NONE;
    long downloaded;
    long total = -1;
    int token;

    Download(int id, String url, String file, int group, Extras extras, long created) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.group = group;
        this.extras = extras;
        this.created = created;
    }

    Download copy() {
        Download copy = new Download(id, url, file, group, extras, created);
        copy.status = status;
        copy.error = error;
        copy.downloaded = downloaded;
        copy.total = total;
        return copy;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getGroup() {
        return group;
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public long getDownloaded() {
        return downloaded;
    }

    /** Size in bytes, -1 while unknown. */
    public long getTotal() {
        return total;
    }

    /** 0..100, or -1 while the size is unknown. */
    public int getProgress() {
        if (total < 1) {
            return -1;
        }
        return downloaded >= total ? 100 : (int) (downloaded * 100 / total);
    }

    public Extras getExtras() {
        return extras;
    }
}
