// Stand-in for the Caster library's MediaData: the description of a stream to cast, built with MediaData.Builder.
package com.mradzinski.caster;

public class MediaData {

    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;
    public static final int MEDIA_TYPE_GENERIC = 0;
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final int MEDIA_TYPE_TV_SHOW = 2;

    private final String url;
    private int streamType = STREAM_TYPE_NONE;
    private String contentType;
    private int mediaType = MEDIA_TYPE_GENERIC;
    private String title;
    private String thumbnailUrl;

    private MediaData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getContentType() {
        return contentType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public static class Builder {

        private final MediaData data;

        public Builder(String url) {
            data = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            data.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            data.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            data.mediaType = mediaType;
            return this;
        }

        public Builder setTitle(String title) {
            data.title = title;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            data.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public MediaData build() {
            return data;
        }
    }
}
