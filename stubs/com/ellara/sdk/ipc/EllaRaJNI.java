/*
 * Each native entry point is a plain Java method that forwards to a static method of
 * SimulatedCamera. Boolean or null results are turned into 0 or -1. What it returns therefore
 * depends on the state SimulatedCamera keeps for the process.
 */
package com.ellara.sdk.ipc;

import com.google.gson.Gson;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.SimulatedCamera;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Stand-in for the EllaRa camera SDK's native entry points: LAN discovery, video frames, JPEG
 * snapshots, handle state, the motion config and CGI commands. Answers come from the simulated
 * camera in com.ivyio.sdk.SimulatedCamera (see there how tests and runs set it up).
 */
public class EllaRaJNI {

    public static void StopDiscovery() {
        SimulatedCamera.setDiscoveryState(1);
    }

    /** 1 when discovery is stopped and needs a restart, else 0. */
    public static int GetDiscoveryState() {
        return SimulatedCamera.getDiscoveryState();
    }

    public static void RestartDiscovery() {
        SimulatedCamera.setDiscoveryState(0);
    }

    /** Fills nodes[0..n-1] with the devices on the LAN (at most max) and returns n. */
    public static int Discovery2(DiscoveryNode[] nodes, int max) {
        List<DiscoveryNode> found = SimulatedCamera.discover();
        int count = Math.min(Math.min(max, nodes.length), found.size());
        for (int i = 0; i < count; i++) {
            nodes[i] = found.get(i);
        }
        return count;
    }

    /** An encoded (H.264) frame of the open video stream: 0 when out holds one. */
    public static int GetRawData3Ex(int handle, FrameData out, IvyIoInteger flow) {
        return SimulatedCamera.nextFrame(handle, out, true, flow) ? 0 : -1;
    }

    /** A decoded frame (ARGB_8888, R,G,B,A bytes) of the open video stream: 0 when out holds one. */
    public static int GetVideoData2(int handle, FrameData out, int format, IvyIoInteger flow) {
        return SimulatedCamera.nextFrame(handle, out, false, flow) ? 0 : -1;
    }

    /** Writes a JPEG of the current picture to out from index 0 and its length to len; 0 = ok. */
    public static int SnapshotRawVideoData(int handle, byte[] frame, byte[] out, IvyIoInteger len, int format) {
        byte[] jpeg = SimulatedCamera.snapshot(handle);
        if (jpeg == null || jpeg.length > out.length) {
            return -1;
        }
        System.arraycopy(jpeg, 0, out, 0, jpeg.length);
        len.value = jpeg.length;
        return 0;
    }

    /** 20 ms of the camera's audio (8 kHz 16-bit mono PCM) into out, its length to len; 0 = ok. */
    public static int GetAudioData(int handle, byte[] out, IvyIoInteger len) {
        byte[] audio = SimulatedCamera.audioFrame(handle);
        if (audio == null || audio.length > out.length) {
            return -1;
        }
        System.arraycopy(audio, 0, out, 0, audio.length);
        len.value = audio.length;
        return 0;
    }

    /** Sends len bytes of talk audio (8 kHz 16-bit mono PCM) to the camera; 0 = sent. */
    public static int SendTalkData(int handle, byte[] data, int len) {
        // Only len reaches the simulated camera and the bytes themselves are dropped, whereas the
        // real SDK sends them to the device.
        return SimulatedCamera.talkData(handle, len) ? 0 : -1;
    }

    /** Session state of the handle: 2 logged in, 0 not. */
    public static int CheckHandle(int handle) {
        return SimulatedCamera.checkHandle(handle);
    }

    /** Fills out with the device's motion detect config; 0 = ok. */
    public static int GetMotionDetectConfig(int handle, MotionDetectConfig out) {
        String[] answer = new String[1];
        int result = SimulatedCamera.command(handle, "getMotionDetectConfig", new org.json.JSONObject(), answer);
        if (result != 0) {
            return result;
        }
        MotionDetectConfig read = new Gson().fromJson(answer[0], MotionDetectConfig.class);
        try {
            for (Field field : MotionDetectConfig.class.getFields()) {
                field.set(out, field.get(read));
            }
        } catch (IllegalAccessException e) {
            return -1;
        }
        return 0;
    }

    /** Runs a CGI string ("cmd=name&key=value...") and returns the device's XML answer. */
    public static String doCGI(int handle, String cgi) {
        return SimulatedCamera.cgi(handle, cgi);
    }
}
