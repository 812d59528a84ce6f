/*
 * Wraps the SDK discovery calls: search fills a fixed-size array, find runs a new search and
 * matches one node, and release stops discovery.
 */
package com.zendevo.zendevo.manager;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.DiscoveryNode;
import com.zendevo.zendevo.entity.DiscoveryNodeList;

/**
 * LAN search of devices through the SDK; release() stops the SDK's discovery when the app exits.
 */
public class DiscoveryHelper {

    /**
     * Size of the array handed to the SDK, passed with it as the cap.
     */
    private static final int MAX_NODES = 50;

    /** Searches the LAN now. */
    public static DiscoveryNodeList search() {
        DiscoveryNodeList result = new DiscoveryNodeList();
        result.nodeList = new DiscoveryNode[MAX_NODES];
        // A negative return from the SDK counts as no nodes, so loops over nodeCount never run.
        result.nodeCount = Math.max(0, EllaRaJNI.Discovery2(result.nodeList, MAX_NODES));
        return result;
    }

    /** Searches the LAN for the device with this UID (or MAC); null when it is not there. */
    public static DiscoveryNode find(String uid) {
        DiscoveryNodeList result = search();
        for (int i = 0; i < result.nodeCount; i++) {
            DiscoveryNode node = result.nodeList[i];
            // Matches uid or MAC ignoring case, and the first hit wins; a null uid still costs a
            // full search but never matches.
            if (node != null && uid != null && (uid.equalsIgnoreCase(node.uid) || uid.equalsIgnoreCase(node.mac))) {
                return node;
            }
        }
        return null;
    }

    public static void release() {
        EllaRaJNI.StopDiscovery();
    }
}
