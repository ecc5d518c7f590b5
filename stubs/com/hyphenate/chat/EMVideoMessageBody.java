// Stand-in for the Hyphenate chat SDK (an in-process server for this app's tests and launcher).
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String thumbnailUrl;
    private final int duration;

    EMVideoMessageBody(String localUrl, String thumbnailUrl, int duration) {
        this.localUrl = localUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.duration = duration;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
