/*
 * Mutable holder for a page's enabled flag, title, timestamp and url, with plain accessors. The
 * enabled flag has no getter, so callers read the public field.
 */
package resources;

public final class PageState {
    /**
     * Starts true, while title and url start null and timestamp zero until they are set.
     */
    public boolean enabled = true;
    public String title;
    public long timestamp;
    public String url;

    public final String getTitle() {
        return this.title;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
