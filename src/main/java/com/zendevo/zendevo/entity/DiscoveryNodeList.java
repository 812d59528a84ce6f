/*
 * Holds the raw result of a LAN search in two public fields.
 */
package com.zendevo.zendevo.entity;

import com.ivyio.sdk.DiscoveryNode;

/**
 * Result of a LAN search: the first nodeCount entries of nodeList are the devices found.
 */
public class DiscoveryNodeList {
    /**
     * nodeList may be longer than nodeCount, so loops must stop at nodeCount rather than at
     * nodeList.length.
     */
    public int nodeCount;
    public DiscoveryNode[] nodeList;
}
