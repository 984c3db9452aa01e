// Stand-in for Fetch2's Error: why a download or an enqueue failed.
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN, NONE, FILE_NOT_CREATED, CONNECTION_TIMED_OUT, UNKNOWN_HOST, HTTP_NOT_FOUND
}
