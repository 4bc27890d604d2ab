/*
 * Immutable key-value pair of strings; its toString gives key=value, so a printed list reads like
 * the tests' expected strings.
 */
package com.ixnomex.allcommon.entity;

/**
 * 解析结果的键值对
 */
public class ValueEntity {

    private String key;
    private String value;

    public ValueEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
