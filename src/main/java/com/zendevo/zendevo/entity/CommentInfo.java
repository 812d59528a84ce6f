/*
 * Holds the name shown in one list row.
 */
package com.zendevo.zendevo.entity;

/**
 * One named row of a plain list.
 */
public class CommentInfo {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
