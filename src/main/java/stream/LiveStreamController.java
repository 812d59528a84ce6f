/*
 * Handle for a shared live stream that callers tear down through three void calls, made one after
 * another.
 */
package stream;

/**
 * Handle of a live stream shared by the audio sessions, torn down in the order stop, release,
 * destroy. The live screens never create one, so the sessions get null and read the device
 * handle themselves.
 */
public class LiveStreamController {

    public void stop() {
    }

    public void release() {
    }

    public void destroy() {
    }
}
