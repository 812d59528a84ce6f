package com.ivyio.sdk;

/**
 * Stand-in for the camera SDK's (IvyIO) frame record: one video frame the SDK hands out, either
 * encoded (H.264, fmt 0) or decoded pixels (ARGB_8888 in R,G,B,A byte order).
 */
public class FrameData {
    public byte[] data;
    public int dataLen;
    public int video_w;
    public int video_h;
    public int frameTag;
    public long pts;
    public int key;
    public int fmt;
}
