/*
 * Gathers the cloud products of one type under a name and description. The products build up one
 * at a time through addCloudInfo(), since the list has no setter.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of cloud products of one type.
 */
public class CloudProductGroup implements Serializable {

    private int type;
    private String name;
    private String desc;
    /**
     * Starts empty and only grows; getCloudInfos() returns this same list, so changes a caller
     * makes to it change the group.
     */
    private List<CloudProductInfo> cloudInfos = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<CloudProductInfo> getCloudInfos() {
        return cloudInfos;
    }

    /** Adds one product to the group. */
    public void addCloudInfo(CloudProductInfo info) {
        cloudInfos.add(info);
    }
}
