/*
 * Plays a GIF resource on a SurfaceView by decoding it into a Movie and redrawing it from a
 * background thread. The resource id comes from the GifView attribute or from setGifResId, and
 * initMovie decodes it and sizes the view to the GIF. surfaceCreated starts a thread running
 * run(), which on each pass draws the current frame, advances the Movie's time and sleeps 100 ms.
 * The loop continues until surfaceDestroyed clears the volatile flag.
 */
package com.alterel.customerview.animation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.icyt.android.R;

import java.io.IOException;
import java.io.InputStream;

/**
 *         <p>
 *
 *         在SurfaceView 进行gif的播放（包括动画效果）
 *
 *         动画效果是以线程方式工作的，这样效率较高
 *
 */
public class GifSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder sfh;

    private Canvas canvas;

    private Paint paint;

    private Thread th;

    /**
     * The drawing loop rechecks this flag only at the top of each pass.
     */
    private volatile boolean flag;

    /**
     * 动画开始播放的时间
     */
    private long mMovieStart;

    /**
     * onMeasure reports this size; it stays 50 by 50 until a decoded GIF replaces it.
     */
    private int gifW=50;
    private int gifH=50;

    /**
     * 解码后的GIF
     */
    private Movie mMovie;

    /**
     * 要播放的GIF资源的Id
     */
    private int mGifResId;


    /**
     * 构造函数
     *
     * @param context GIF文件的Context
     */
    public GifSurfaceView(Context context) {
        super(context);
        init();
    }


    /**
     * 构造函数
     *
     * @param context      GIF文件的Context
     * @param attrs        属性
     * @param defStyleAttr 风格
     */
    public GifSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // Only index 0 of the styled attributes is read, as the GIF resource id; 0 means none and
        // leaves mMovie null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyleAttr, 0);
        mGifResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        initMovie();
    }

    /**
     * 构造函数
     *
     * @param context GIF文件的Context
     * @param attrs   属性
     */
    public GifSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     *
     *
     * 初始化SurfaceView
     */
    private void init() {    // 初始化
        setKeepScreenOn(true);  //常亮
        sfh = this.getHolder();
        sfh.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);    //抗锯齿

        this.setFocusableInTouchMode(true);

    }

    /**
     *
     *
     *
     * 初始化gif
     */
    private void initMovie() {

        if (mGifResId == 0) {
            return;
        }

        //得到gif所需要的输入流
        InputStream is;
        try {
            is = getContext().getResources().openRawResource(mGifResId);
        } catch (Resources.NotFoundException e) {
            throw new Resources.NotFoundException("gif resource is undefined!");
        }
        // Records the size before decoding, to tell whether the GIF changes the measured size and
        // so needs a new layout pass.
        int gifW1 = gifW, gifH1 = gifH;
        //通过输入流解码GIF
        mMovie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // In the layout editor the Movie is decoded, but the view keeps its old size.
        if (isInEditMode()) {
            return;
        }

        gifW = mMovie.width();
        gifH = mMovie.height();
        if (gifW1 != gifW || gifH1 != gifH) {
            requestLayout();
        }

        invalidate();
    }

    /**
     * 在测量自身的时候给自身指定大小
     *
     * @param widthMeasureSpec  宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored; the view always asks for exactly gifW by gifH.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(gifW, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(gifH, View.MeasureSpec.EXACTLY));
    }

    @Override
    public void run() {

        while (flag) {

            // The frame is drawn before the time is updated, so each draw shows the time set on
            // the previous pass.
            draw();
            try {
                long now = SystemClock.uptimeMillis();
                // The start time is taken on the first pass only and never reset, so a recreated
                // surface resumes from the original start rather than from frame zero.
                if (mMovieStart == 0) {
                    mMovieStart = now;
                }

                if (mMovie != null) {

                    int duration = mMovie.duration();

                    // A zero duration is replaced by 1000 ms so the modulo below cannot divide by
                    // zero.
                    if (duration == 0) {
                        duration = 1000;
                    }

                    // Example: a duration of 800 with 1900 ms elapsed gives 1900 % 800 = 300 ms
                    // into the loop.
                    int relTime = (int) ((now - mMovieStart) % duration);

                    mMovie.setTime(relTime);

                }
                Thread.sleep(100);

            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 当绘图表面第一次创建时，该方法就会被回调。程序可以在该方法中启动一个线程来进行绘图
     *
     * @param holder holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        flag = true;

        // A new thread is started each time the surface is created.
        th = new Thread(this);

        th.start();

        Log.e("surfaceCreated", "Gif Thread has started!");

    }

    /**
     * 在画布上绘制GIF的当前帧
     */
    public void draw() {

        try {

            // 获取画布并锁定画布
            canvas = sfh.lockCanvas();

            // The whole surface is filled first, then the frame is drawn at the top-left corner
            // with the antialiased paint.
            canvas.drawColor(Color.BLUE);

            if (mMovie != null) {
                mMovie.draw(canvas, 0, 0, paint);
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            // Unlocking sits in finally so that a canvas locked before an exception is still
            // posted; a failure here is only printed.
            try {
                sfh.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 当绘图表面的尺寸/格式发生改变时，该方法会被回调
     *
     * @param holder holder
     * @param format 格式
     * @param w      宽度
     * @param h      高度
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    /**
     * 当绘图表面被销毁时，该方法会被回调
     *
     * @param holder surfaceHolder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        flag = false;

        Log.e("surfaceDestroyed", "Gif Thread has stopped!");

    }


    /**
     * 设置要播放的Gif图的资源ID
     *
     * @param mGifResId 要播放的Gif图的资源ID
     */
    public void setGifResId(int mGifResId) {
        // Reloads only when the id changes, so setting the same id again does not decode again.
        if (this.mGifResId != mGifResId) {
            this.mGifResId = mGifResId;
            initMovie();
        }
    }

}
