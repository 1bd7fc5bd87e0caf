package com.veltetor.downloadprovider.downloads;

/**
 * A download's row: its url, the file it is saved to, its status code (190 pending, 192 running,
 * 193 paused, 200 done), its progress in bytes, its flag and the page it came from.
 */
public class Downloads {
    public Long _id;
    public String uri;
    public String _data;
    public int status;
    public long current_bytes;
    public long total_bytes;
    public int flag;
    public String referer;
}
