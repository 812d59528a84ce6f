/*
 * A TextureView that plays a live camera stream read through a native handle. A reader thread
 * pulls frames into a bounded queue. One consumer drains it: a MediaCodec decoder that renders
 * straight to the view's Surface, or a software thread that copies raw pixels into a Bitmap and
 * draws it on a locked canvas. startDecode sets the volatile flags and starts the threads, which
 * wait for a valid Surface; stopDecode clears the flags, joins the threads and drops the queue.
 * The reader's flow value is sampled by getCurrFlowValue and zeroed by a watchdog after 3 seconds
 * without frames.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.zendevo.zendevo.core.log.Logger;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.xvimtech.XvimSmart.R;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 基于TextureView的视频播放控件，支持MediaCodec硬解码，不支持时改为软解码绘制
 */
public class VideoSurfaceView extends TextureView  implements TextureView.SurfaceTextureListener
{
    private static final String TAG = "VideoSurfaceView";
    /**
     * drawing gates both decode loops and their surface waits, and reading gates the read loop;
     * stopDecode clears both before joining so each loop can exit.
     */
    private volatile boolean drawing = false;//是否开启绘图
    private volatile boolean reading = false;//是否开启读取

    /**
     * Wraps this view's texture; created in onSurfaceTextureAvailable and released in
     * onSurfaceTextureDestroyed. Decode threads poll it every 50 ms until it is valid, and the
     * hardware codec renders into it.
     */
    private volatile Surface surface = null;//surface

    /**
     * The read loop and the soft thread only fetch or draw while this is positive; stopDecode sets
     * it back to 0.
     */
    private volatile int cameraHandle = 0;

    /**
     * Holds the canvas returned by lockCanvas in the soft thread between lock and
     * unlockCanvasAndPost.
     */
    private Canvas canvas ;

    /**
     * srcRect spans the whole bitmap and dstRect the whole surface, so drawBitmap stretches each
     * frame to fill the view without keeping its aspect ratio.
     */
    private Rect dstRect, srcRect;

    private SoundPool soundPool;//快照声音播放

    /**
     * Written from each frame's fmt by the read thread; the hard thread picks HEVC when it is 1
     * and AVC otherwise.
     */
    public int videoFormat;	// 视频格式

    /**
     * reset() sets this to true; the first decoded output (hardware) or first drawn bitmap
     * (software) clears it, but only while a listener is set.
     */
    public boolean firstFramePending = true;
    /**
     * Used only by software decoding; ARGB_8888, recreated when the frame size changes and
     * recycled in stopDecode.
     */
    private Bitmap frameBitmap = null; // 绘图位图
    public int surfaceWidth = 0;	// surface宽度
    public int surfaceHeight = 0;	// surface高度

    /**
     * onFrame and onBitmap are posted to the handler, while onSizeChanged is called directly from
     * the decoding thread or codec callback for every frame taken from the queue.
     */
    public interface VideoListener {
        // 第一帧图像回调
        void onFrame(FrameData frameData);

        // 软解码第一帧图像事件
        void onBitmap(Bitmap bitmap);

        // 视频宽高事件
        void onSizeChanged(int width, int height);
    }
    private VideoListener listener;//回调
    /**
     * currentFlow is the last flow value reported by the read call; flowArr is a ring of 10
     * samples and index is the next slot to write.
     */
    private int currentFlow=0;
    private int[] flowArr={0,0,0,0,0,0,0,0,0,0};//10个位置
    private int index=0;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the view.
     */
    private Handler handler=new Handler();
    /**
     * Only the soft thread updates this, so with hardware decoding it stays 0 and the watchdog
     * never zeroes the flow.
     */
    public long lastFrameTime=0;
    /**
     * Re-posts itself every 3000 ms from the first frame until reset() removes it. Example:
     * lastFrameTime 10000 and now 13500 gives 3500 ≥ 3000, so the flow value and all ten samples
     * are zeroed.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(lastFrameTime != 0 && new Date().getTime() - lastFrameTime >= 3000){ //3秒内都没有回调码流说明已经停止了
                currentFlow = 0;
                for (int i = 0; i < flowArr.length; i++) {
                    flowArr[i] = 0;
                }
            }
            handler.postDelayed(this, 3000);
        }
    };

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Example: a 1280x720 bitmap on a 1080x608 surface gives src (0,0,1280,720) and dst
     * (0,0,1080,608).
     */
    private void updateRects(int srcWidth, int srcHeight) {
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = srcWidth;
        srcRect.bottom = srcHeight;
        dstRect.left = 0;
        dstRect.top = 0;
        dstRect.right = surfaceWidth;
        dstRect.bottom = surfaceHeight;
    }
    /**
     * Returns null when allocation runs out of memory; both callers then skip the frame.
     */
    private Bitmap createBitmap(int width, int height) {
        Bitmap rtnBitmap = null;
        try
        {
            Logger.debug(TAG, "createBitmap start. width=" + width + ",height=" + height);
            rtnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Logger.debug(TAG, "createBitmap end.");
        }
        catch (OutOfMemoryError e)
        {
            Logger.error(TAG, "createBitmap OutOfMemoryError, run System.gc()");
        }

        return rtnBitmap;
    }
    /**
     * Registers this view as its own texture listener so the Surface and sizes are tracked, and
     * loads the shutter sample that the snapshot methods play as id 1.
     */
    private void init(Context context)
    {
        setSurfaceTextureListener(this);

        canvas = new Canvas();
        srcRect = new Rect();
        dstRect = new Rect();
        //声音播放器
        soundPool = new SoundPool(5, AudioManager.STREAM_RING, 8);
        soundPool.load(context, R.raw.paizhao, 1);
        // maxMemory() is a long, so the multiplication by 2 cannot overflow; the result is capped
        // at Integer.MAX_VALUE before the cast, for heaps above 3 GB. A 512 MB heap gives
        // 536870912*2/3 = 357913941.
        cacheSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory()*2/3);
        Logger.debug(TAG,"cacheSize------------->>>"+ cacheSize);
    }
    private HardDecodeThread codecThread;// 硬解码线程
    private SoftDecodeThread softDecodeThread;//软解码线程
    private DataReadThread dataThread;//数据读取线程
    /**
     * Runs for every output buffer, but acts only on the first while a listener is set: it starts
     * the flow watchdog and posts onFrame with currentFrame, the copy of the last key frame fed to
     * the codec.
     */
    private void onFirstFrameDecoded() {
        if (firstFramePending && listener != null) {
            firstFramePending = false;
            handler.post(runnable);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(TAG,"第一帧硬解码出图时间"+ (System.currentTimeMillis()-startTime));
                    listener.onFrame(currentFrame);
                }
            });
        }
    }
    /**
     * 硬解码器是否支持   (目前已遇到的兼容性问题列表)
     */
    private boolean supportsHardwareDecode(){//硬解码的列表，默认是支持，有不支持的写不支持
        Logger.debug(TAG, "Android OS Version:" + Build.VERSION.SDK_INT
                + "\nModel:" + Build.MODEL
                + "\nManufacturer:" + Build.MANUFACTURER);
        //机型以下列名称结尾或厂商与之相同时，使用软解码
        String[] models = new String[]{                 "HUAWEI P6-T00",
                "H60-L01",
                "Coolpad 8675",
                "smartisan",
                "Redmi 6 Pro",
        };
        for (String model : models) {//硬解码有兼容性问题的，归为软解码
            if (Build.MODEL.endsWith(model)){
                return false;
            } else if (Build.MANUFACTURER.equals(model)) {//关于锤子手机软解码处理。
                return false;
            }
        }
        return true;
    }
    /**
     * 帧数据缓冲队列
     */
    private volatile BlockingQueue<FrameData> frameQueue;
    /**
     * Byte budget for queued frames, set in init.
     */
    private int cacheSize;
    /**
     * Chooses which native read call the read thread uses; it is re-read on every iteration.
     */
    private volatile boolean hardwareDecode = true;//硬解码初始化为true,
    // 若上层调用  startDecode()开始读取码流,然后根据硬解的功能而使用
    class DataReadThread extends Thread {

        /**
         * Receives the flow value alongside each frame; it is copied into currentFlow.
         */
        IvyIoInteger outValue = new IvyIoInteger(0);
        @Override
        public void run() {
            while (reading) {
                FrameData getFrameData = new FrameData();
                if (cameraHandle > 0) {
                    getFrameData.dataLen = 0;
                    int getVideoDataReturn ;
                    // Because hardwareDecode is checked per read, a fallback to software switches
                    // the read call on the next frame.
                    if (hardwareDecode)
                        getVideoDataReturn = EllaRaJNI.GetRawData3Ex(cameraHandle, getFrameData, outValue);
                    else {
                        getVideoDataReturn=EllaRaJNI.GetVideoData2(cameraHandle, getFrameData, 2,outValue);
                    }
                    // Frames are queued only on a 0 return with data present; otherwise the loop
                    // waits 10 ms before retrying.
                    if (getVideoDataReturn == 0 && getFrameData.data != null) {

                        currentFlow = outValue.intValue();
                        Logger.debug(TAG, "Get Video Data result :" + getVideoDataReturn + ",,getFrameData.frameTag:" + getFrameData.frameTag + ",,getFrameData.key"
                                + getFrameData.key);
                        // The queued frame gets its own copy of the data, so it does not share the
                        // array filled by the read call.
                        FrameData frameData=new FrameData();
                        frameData.dataLen = getFrameData.dataLen;
                        frameData.video_w = getFrameData.video_w;
                        frameData.video_h = getFrameData.video_h;
                        frameData.frameTag = getFrameData.frameTag;
                        frameData.pts = getFrameData.pts;
                        frameData.key = getFrameData.key;
                        videoFormat = getFrameData.fmt; // 视频格式
                        if (getFrameData.data != null){
                            if (frameQueue == null)	// 按第一帧大小确定缓冲队列容量
                            {
                                // Example: a 357913941-byte budget and 100000-byte first frame
                                // give 3579 slots; a 50000-byte frame gives 7158, capped to 4000.
                                queueCapacity = cacheSize / getFrameData.data.length;
                                Logger.debug(TAG, "queueCapacity:" + queueCapacity);
                                if (queueCapacity > 4000)	{
                                    queueCapacity = 4000;	//容量上限
                                }
                                frameQueue = new LinkedBlockingQueue<>(queueCapacity);
                            }
                            frameData.data = new byte[getFrameData.data.length];
                            System.arraycopy(getFrameData.data,0,frameData.data,0,getFrameData.data.length);
                        }
                        //把读取的数据放入缓冲链表中
                        // Read once: the hard decode thread may drop the queue between the check and
                        // the offer.
                        BlockingQueue<FrameData> queue = frameQueue;
                        if (queue != null) {
                            // offer does not block; when the queue is full it returns false and
                            // the frame is dropped.
                            queue.offer(frameData);
                        }


                    }else {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    private int queueCapacity=0;
    /**
     * Allocated when a HardDecodeThread is constructed and overwritten with a copy of each key
     * frame fed to the codec.
     */
    private FrameData currentFrame;
    /**
     * Plays the shutter sample when the flag is true, then returns the bitmap the soft thread
     * keeps drawing into, not a copy; with hardware decoding it stays null.
     */
    public Bitmap getSnapshotBitmap(boolean valibaoHidden)
    {
        if (valibaoHidden){
            soundPool.play(1, 0.2f, 0.2f, 0, 0, 1);
        }
        if (frameBitmap != null)
            return frameBitmap;
        else
            return null;
    }
    /**
     * Returns the shared currentFrame, whose fields the codec callback overwrites on the next key
     * frame; null until a HardDecodeThread has been created.
     */
    public FrameData getSnapshotFrame(boolean valibaoHidden){
        if (valibaoHidden){
            soundPool.play(1, 0.2f, 0.2f, 0, 0, 1);
        }
        if (currentFrame != null) {
            return currentFrame;
        } else
            return null;
    }
    /**
     * Rearms the first-frame callbacks and stops the flow watchdog.
     */
    public void reset(){
        frameBitmap = null;
        firstFramePending = true;
        handler.removeCallbacks(runnable);
    }

    //********************************************************************------开始播放\停止播放------*******************************************************************
    /**
     * 开始绘图
     */
    public void startDecode(int handle)
    {
        cameraHandle = handle;
        drawing = true;
        reading = true;
        startTime=System.currentTimeMillis();

        //支持硬解码就硬解码。否则就软解码
        hardwareDecode = supportsHardwareDecode();
        if (hardwareDecode) {//启动硬件解码的线程
            if (codecThread == null) {
                codecThread = new HardDecodeThread();
                codecThread.start();
            }
        }else {//启动软件解码的线程
            softDecodeThread = new SoftDecodeThread();
            softDecodeThread.start();
        }
        queueCapacity = 0;
        if (frameQueue != null) {
            frameQueue.clear();
            frameQueue = null;
        }
        if (dataThread == null)	{
            dataThread = new DataReadThread();
            dataThread.start();
        }
    }
    /**
     * Set in startDecode; the first-frame callbacks log the time elapsed since it.
     */
    long startTime=0;
    /**
     * Blocks the caller until the threads end. The soft thread is joined before the bitmap is
     * recycled, so no draw is in progress on it. The codec is released before its thread is
     * joined. The read thread join is retried after interrupts, and only then is the queue dropped
     * and the handle zeroed.
     */
    public void stopDecode()
    {
        drawing = false;//停止取码流线程开关
        reading = false;
        Logger.error(TAG,"stopDraw------start");
        long st= System.currentTimeMillis();
        //软解码相关的
        if (softDecodeThread != null) {
            try
            {
                softDecodeThread.join();
            }
            catch (InterruptedException e)
            {
            }
        }
        softDecodeThread = null;
        canvas=null;
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
        frameBitmap = null;
        //硬解码相关的
        if (codecThread != null) {
            try
            {
                codecThread.release();
                codecThread.join();// 等待解码线程停止
            }
            catch (InterruptedException e)
            {
            }
        }
        codecThread = null;
        //仅限于公共的数据处理
        if (dataThread != null) {
            boolean retry = true;
            while(retry)
            {
                try
                {
                    dataThread.join();// 等待读取线程停止
                    retry = false;
                }
                catch (InterruptedException e)
                {
                }
            }
        }
        dataThread = null;

        if (frameQueue != null) {
            frameQueue.clear();
            frameQueue = null;
        }

        cameraHandle = 0;
        long et = System.currentTimeMillis();
        Logger.error(TAG,"stopDraw------end"+(et-st));
        Logger.error(TAG,"关闭解码器+++++++++++++++++++++++");
    }

    //******************************************************************--------硬解码操作(失败时改为软解)--------------------
    private class HardDecodeThread extends Thread
    {
		/**
		 * codec is null after release(); format is kept so onError can reconfigure;
		 * codecConfigured turns true at the first key frame.
		 */
		private MediaCodec codec;
        MediaFormat format;
		private boolean codecConfigured;

		/**
		 * The frame taken in the most recent input callback.
		 */
		FrameData inputFrame;
        /**
         * Runs on the thread calling startDecode, so currentFrame exists before any callback.
         */
        HardDecodeThread()
        {
            currentFrame = new FrameData();
        }

        /**
         * Uses async mode: the callback is set before configure, as MediaCodec requires. Passing
         * the Surface to configure makes output buffers render straight to the view. The 2560x1440
         * format size is only the declared size.
         */
        private void configureCodec(String mimetype) throws IOException {
            format = MediaFormat.createVideoFormat(mimetype, 2560, 1440);
            codec = MediaCodec.createDecoderByType(mimetype);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 1024*1024);
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
            codecConfigured =false;

            codec.setCallback(new MediaCodec.Callback() {
                @Override
                public void onInputBufferAvailable(@NonNull MediaCodec mediaCodec, int index) {

                    // Once drawing is cleared, the codec is stopped from inside its own input
                    // callback and nothing more is queued.
                    if (drawing) {
                    } else {
                        release();
                        return;
                    }
                    ByteBuffer buffer = codec.getInputBuffer(index);
                    Logger.debug(TAG, "decoder.setCallback  onInputBufferAvailable index== " + index);

                    ((Buffer) buffer).clear();
                    byte[] temp;
                    temp = null;
                    if (frameQueue != null) {
                        inputFrame = frameQueue.poll();
                    }

                    if (inputFrame != null) {
                        // Data is fed only from the first key frame on. Example: for P,P,K,P the
                        // first two go in as empty buffers, and K and everything after it carry
                        // data.
                        if (!codecConfigured && inputFrame.key == 1){
                            codecConfigured = true;
                        }

                        if (listener != null)
                            listener.onSizeChanged(inputFrame.video_w, inputFrame.video_h);
                        if (codecConfigured) {
                            temp = inputFrame.data;
                        }
                        // Key frames are deep-copied into currentFrame for snapshots and onFrame.
                        if (inputFrame.key == 1) {

                            currentFrame.dataLen = inputFrame.dataLen;
                            currentFrame.video_w = inputFrame.video_w;
                            currentFrame.video_h = inputFrame.video_h;
                            currentFrame.frameTag = inputFrame.frameTag;
                            currentFrame.pts = inputFrame.pts;
                            currentFrame.fmt = inputFrame.fmt;
                            currentFrame.key = inputFrame.key;
                            currentFrame.data = new byte[inputFrame.data.length];
                            System.arraycopy(inputFrame.data, 0, currentFrame.data, 0, inputFrame.data.length);
                        }

                    }
                    // Every input buffer goes back to the codec, empty when there is no data, so
                    // further input callbacks keep arriving; timestamps are always 0.
                    if (temp != null) {
                        ((Buffer) buffer).limit(temp.length);
                        buffer.put(temp, 0, temp.length);

                        codec.queueInputBuffer(index, 0, temp.length, 0, 0);
                    } else {
                        codec.queueInputBuffer(index, 0, 0, 0, 0);
                    }
                }

                @Override
                public void onOutputBufferAvailable(@NonNull MediaCodec mediaCodec, int index, @NonNull MediaCodec.BufferInfo info) {

                    // Passing true renders the buffer to the Surface and returns it to the codec.
                    codec.releaseOutputBuffer(index, true);
                    onFirstFrameDecoded();
                    Logger.debug(TAG, "decoder.setCallback  onOutputBufferAvailable index== " + index);

                }

                @Override
                public void onError(@NonNull MediaCodec mediaCodec, @NonNull MediaCodec.CodecException e) {
                    // reset() leaves the codec unconfigured, so it is set up again as in
                    // configureCodec and waits for the next key frame.
                    HardDecodeThread.this.codec.reset();
                    codecConfigured = false;
                    codec.setCallback(this);
                    codec.configure(format, surface, null, 0);
                    codec.start();
                    Logger.debug(TAG, "decoder.setCallback  onError");
                }

                @Override
                public void onOutputFormatChanged(@NonNull MediaCodec mediaCodec, @NonNull MediaFormat format) {
                    Logger.debug(TAG, "decoder.setCallback  onOutputFormatChanged");
                }
            });
            codec.configure(format, surface, null, 0);
            codec.start();
        }

        /**
         * Stops and releases the codec and nulls it, so a second call does nothing; called from
         * the input callback, from stopDecode and from the failure path.
         */
        public void release() {
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }

            format = null;
        }
        /**
         * Waits for a valid Surface, then waits for the first queued frame so the MIME type can
         * follow videoFormat. After configureCodec the method returns, and decoding goes on only
         * in the codec callbacks.
         */
        @Override
        public void run()
        {
            String mimetype = MediaFormat.MIMETYPE_VIDEO_AVC;
            // Set before configuration so the read thread keeps the hardware read call.
            hardwareDecode = true;
            Logger.debug(TAG, "MediaCodecLowThread thread start.");

            while (drawing) {
                //等待surface可用，停止时不再等待
                if ((surface == null || !surface.isValid())) {
                    Logger.error(TAG, "surface is invalid.");
                    SystemClock.sleep(50);
                    continue;
                }
                break;
            }
            while (drawing) {
                if (frameQueue != null) {
                    if (frameQueue.size() > 0) {
                        if (videoFormat == 0)
                            mimetype = MediaFormat.MIMETYPE_VIDEO_AVC;
                        else if (videoFormat == 1)
                            mimetype = MediaFormat.MIMETYPE_VIDEO_HEVC;
                        else
                            mimetype = MediaFormat.MIMETYPE_VIDEO_AVC;
                        break;
                    }
                }
                SystemClock.sleep(50);
            }
            try {
                configureCodec(mimetype);
            } catch (Exception e) {
                // When creating or configuring the codec throws, decoding moves to software: the
                // read switches source, the queue is rebuilt, and a soft thread takes over.
                Logger.error(TAG, "硬解码初始化或配置时异常，改为软解码，Exception=" + e.getMessage());
                e.printStackTrace();
                release();
                hardwareDecode = false;
                if (frameQueue != null) {
                    frameQueue.clear();
                    frameQueue = null;
                }
                softDecodeThread = new SoftDecodeThread();
                softDecodeThread.start();
            }
        }
    }
    /**
     * 软解码线程，将帧数据拷贝到位图并绘制到画布
     */
    private class SoftDecodeThread extends Thread
    {

        /**
         * Stays false until a key frame arrives; non-key frames before that are dropped with a 15
         * ms pause.
         */
        private boolean started;

        private FrameData frame;

        @Override
        public void run() {

            Logger.debug(TAG, "SoftDecodeThread start.");

            hardwareDecode = false;

            while (drawing) {
                if (surface == null || !surface.isValid()) {
                    Logger.error(TAG, "surface is invalid.");
                    SystemClock.sleep(50);
                    continue;
                }
                break;
            }

            while (drawing) {
                // id无效，或者数据无效，睡眠15毫秒
                if (cameraHandle <= 0) {
                    Logger.error(TAG, "cameraHandlerNo is invalid. cameraHandlerNo=" + cameraHandle);
                    SystemClock.sleep(15);
                    continue;
                }
                // Loops until the read thread has built the queue.
                if (frameQueue == null)	{//队列尚未创建
                    continue;
                }
                frame = frameQueue.poll();

                if (frame != null && frame.dataLen > 0) {

                    // 第一帧必须是关键帧（否则会出现马赛克）
                    if (!started && frame.key == 0) {
                        SystemClock.sleep(15);
                        continue;
                    }

                    if (listener != null)
                        listener.onSizeChanged(frame.video_w, frame.video_h);

                    started = true;
                    try {
                        // lockCanvas returns null when the surface is not ready; the finally block
                        // posts only a non-null canvas.
                        canvas = lockCanvas();
                        Logger.debug(TAG, "canvas locked.");
                        // Feeds the 3-second flow watchdog.
                        lastFrameTime = System.currentTimeMillis();
                        // Wraps without copying. copyPixelsFromBuffer needs at least
                        // width*height*4 bytes, e.g. 921600 for 640x360, and throws otherwise,
                        // which the catch below handles.
                        ByteBuffer byteBuffer = ByteBuffer.wrap(frame.data);
                        if (byteBuffer.capacity() > 0) {
                            // 第一次创建位图
                            if (frameBitmap == null) {
                                frameBitmap = createBitmap(frame.video_w, frame.video_h);
                                if (frameBitmap != null) {
                                    updateRects(frameBitmap.getWidth(), frameBitmap.getHeight());
                                } else {
                                    Logger.error(TAG, "bitmap init,bitmap is null.");
                                    // continue inside try still runs the finally block, so the
                                    // locked canvas is posted.
                                    continue;
                                }
                            }
                            // 若宽高发生变化重新创建位图
                            if (frameBitmap.getWidth() != frame.video_w
                                    || frameBitmap.getHeight() != frame.video_h) {
                                if (!frameBitmap.isRecycled()) {
                                    frameBitmap.recycle();
                                    frameBitmap = null;
                                }
                                frameBitmap = createBitmap(frame.video_w, frame.video_h);
                                if (frameBitmap != null) {
                                    updateRects(frameBitmap.getWidth(), frameBitmap.getHeight());
                                } else {
                                    Logger.error(TAG, "resolution change,bitmap is null.");
                                    continue;
                                }
                            }
                            // 回调开始显示事件
                            if (listener != null && firstFramePending) {
                                firstFramePending = false;
                                handler.post(runnable);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.debug(TAG,"第一帧软解码出图时间"+ (System.currentTimeMillis()-startTime));
                                        // Reads frameBitmap when the post runs on the handler
                                        // thread, which may be a newer bitmap than the one first
                                        // drawn.
                                        listener.onBitmap(frameBitmap);
                                    }
                                });
                            }
                            // 拷贝帧数据到位图并绘制
                            if (frameBitmap != null) {
                                frameBitmap.copyPixelsFromBuffer(byteBuffer);
                                if (canvas != null) {
                                    canvas.drawBitmap(frameBitmap, srcRect, dstRect, null);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // On any error the frame is discarded and the loop continues; the canvas
                        // is still posted in finally.
                        e.printStackTrace();
                        Logger.error(TAG, "soft decode thread exception.msg=" + e.getMessage());
                        frame = null;
                    } finally {
                        try {
                            if (canvas != null) {
                                unlockCanvasAndPost(canvas);
                                Logger.debug(TAG, "canvas unlocked and post.");
                            } else {
                                Logger.error(TAG, "canvas is null.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error(TAG, "unlockCanvasAndPost exception.msg=" + e.getMessage());
                        }
                    }
                } else {
                    SystemClock.sleep(15);
                }

            }
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the snapshot sample's pool, so the snapshot sound cannot play after this.
        super.onDetachedFromWindow();
        // The live screens attach this view once, so the snapshot sound goes with it.
        soundPool.release();
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(getSurfaceTexture());
        surfaceWidth = width;
        surfaceHeight = height;
        dstRect.right = width;
        dstRect.bottom = height;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        dstRect.right = width;
        dstRect.bottom = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        stopDecode();
        if (codecThread != null) {
            codecThread.interrupt();
            codecThread = null;
        }
        // The Surface made in onSurfaceTextureAvailable is released here; returning true lets the
        // view release the texture.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    /**
     * 返回视频当前的流量
     */
    public int getCurrFlowValue(){
        if (index>=10){
            index=0;
        }
        if (currentFlow<0)
            currentFlow =0;
        flowArr[index]= currentFlow;
        int totalFlow=0;
        int totalNum=0;
        for (int j:flowArr){
            if (j>0) {
                totalFlow = totalFlow + j;
                ++totalNum ;
            }
        }
        index++;
        return totalNum==0?0:totalFlow/totalNum;
    }

    /**
     * 配置回调事件
     * @param listener
     */
    public void setVideoSurfaceExtendsListener(VideoListener listener) {
        this.listener = listener;
    }
}
