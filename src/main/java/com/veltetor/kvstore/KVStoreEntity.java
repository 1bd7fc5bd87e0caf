/*
 * Plain row object for the key/value store: an id plus key, value and extra text, with a
 * no-argument constructor and setters the DAO can fill.
 */
package com.veltetor.kvstore;

public class KVStoreEntity {
    /**
     * Boxed so it can be null on a new entity; KVStoreManager.save copies fields onto the stored
     * row to reuse its id.
     */
    public Long id;

    public String key;

    public String value;

    public String extra;

    public KVStoreEntity(Long id, String key, String value, String extra) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public KVStoreEntity() {
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Long getId() {
        return id;
    }

    public String getExtra() {
        return extra;
    }

    public String getValue() {
        return value;
    }
}
