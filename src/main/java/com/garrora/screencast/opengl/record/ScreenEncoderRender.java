/*
 * Draws frames from an external OES texture into the current GL surface for the screen recording
 * encoder. onSurfaceCreated compiles the shader program, creates the OES texture and its
 * SurfaceTexture, gives the SurfaceTexture to the registered listener so a producer can be
 * attached, and uploads the watermark bitmap as a second texture. Each onDrawFrame latches the
 * newest image and fits it into the viewport with an orthographic matrix built from the display
 * aspect ratio and the notch sizes. It then draws a full-viewport quad and the watermark over it.
 * The listener and watermark bitmap are read only in onSurfaceCreated, so they must be set before
 * it runs.
 */
package com.garrora.screencast.opengl.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Gravity;

import com.garrora.screencast.R;
import com.garrora.screencast.opengl.CameraRender;
import com.garrora.screencast.opengl.IRender;
import com.garrora.screencast.opengl.ZShaderUtils;
import com.garrora.screencast.opengl.egl.GLTexture2DRect;
import com.garrora.screencast.opengl.egl.GLTextureUtil;
import com.garrora.screencast.sdk.record.RecordRequest;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 *
 * GLThread 画面容器
 **/
public class ScreenEncoderRender implements IRender {
    public static final String TAG = "ScreenEncoderRender";

    private final Context mContext;

    private int muMVPMatrixLoc;//变换矩阵的引用id
    private int muTexMatrixLoc;
    /**
     * mvpMatrix places the quad and later the watermark; texMatrix is refilled every frame from
     * the SurfaceTexture.
     */
    private float[] mvpMatrix = new float[16];
    private float[] texMatrix = new float[16];//底层返回的变换矩阵


    /*顶点坐标*/
    private float[] VERTEX_SHADER = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f,};
    /*纹理坐标*/
    private float[] FRAGMENT_SHADER = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f,};
    private final FloatBuffer mVertexBuffer;
    private final FloatBuffer mFragmentBuffer;

    private SurfaceTexture surfaceTexture; //操作 OES 纹理的类

    private int mScreenRecordTextureId;//OES 纹理ID

    private int mProgram;
    private int mVPosition;//顶点矩阵的引用
    private int mFPosition;

    private float screenViewWidth;
    private float screenViewHeight;
    private int notchLeftSize, notchRightSize;

    /*画面高宽*/
    private int mWidth;
    private int mHeight;

    private CameraRender.OnSurfaceCreateListener mSurfaceCreateListener;

    public ScreenEncoderRender(Context context, int width, int height, float screenViewWidth, float screenViewHeight) {
        mContext = context;
        this.mWidth = width;
        this.mHeight = height;
        this.screenViewWidth = screenViewWidth;
        this.screenViewHeight = screenViewHeight;

        //初始化顶点数据
        mVertexBuffer = ByteBuffer.allocateDirect(VERTEX_SHADER.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(VERTEX_SHADER);
        ((Buffer) mVertexBuffer).position(0);

        /*初始化纹理数据*/
        mFragmentBuffer = ByteBuffer.allocateDirect(FRAGMENT_SHADER.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(FRAGMENT_SHADER);
        ((Buffer) mFragmentBuffer).position(0);
    }

    /**
     * OpenGL画面容器 初始化完成回调
     * 在此创建 OES 纹理
     */
    @Override
    public void onSurfaceCreated() {
        {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        /*加载着色器*/
        mProgram = ZShaderUtils.createProgram(ZShaderUtils.getRawResource(mContext, R.raw.tt_shader)
                , ZShaderUtils.getRawResource(mContext, R.raw.ttdd_shader));
        /*获得顶点 坐标字段引用*/
        mVPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
        /*获得纹理坐标字段引用*/
        mFPosition = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");

        muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);//创建1个纹理ID并保存到textures数组中
        mScreenRecordTextureId = textures[0];//取出纹理ID

        // OES textures use the external target; edge clamping and linear filtering are set while
        // it is bound.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mScreenRecordTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        surfaceTexture = new SurfaceTexture(mScreenRecordTextureId);
        // Sizes the producer buffers to the output size; the listener called next may resize them
        // again.
        surfaceTexture.setDefaultBufferSize(mWidth, mHeight);

        if (mSurfaceCreateListener != null){
            // The listener runs on the GL thread while the texture is still bound and receives the
            // SurfaceTexture that frames will arrive on.
            mSurfaceCreateListener.onSurfaceCreate(surfaceTexture);
        }
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);// 解绑定OES 纹理

        // Uploads whatever bitmap setWaterSign stored before this point; the bitmap is read only
        // here.
        mWaterTextureId = GLTextureUtil.create2DTextureID(waterSignBitmap);
        mWaterSignRect = new GLTexture2DRect();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame() {
        /*更新surface 图像帧 */
        surfaceTexture.updateTexImage();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Blending is enabled again each frame because the end of this method disables it; the ONE
        // / ONE_MINUS_SRC_ALPHA colour factors composite premultiplied-alpha sources.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);

        GLES20.glViewport(0, 0, mWidth, mHeight);

        Matrix.setIdentityM(mvpMatrix, 0);

        transformCenterInside();

        // Read after updateTexImage, so the matrix matches the frame just latched.
        surfaceTexture.getTransformMatrix(texMatrix);/*底层获取变换矩阵*/

        GLES20.glUseProgram(mProgram);/*使用着色器*/
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mScreenRecordTextureId);

        // 将最终变换矩阵传入shader程序
        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        // 将纹理变换矩阵传入shader程序
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);

        GLES20.glEnableVertexAttribArray(mVPosition);
        // A stride of 8 is two floats of four bytes each, matching the two-component coordinates
        // in each buffer.
        GLES20.glVertexAttribPointer(mVPosition, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);

        GLES20.glEnableVertexAttribArray(mFPosition);
        GLES20.glVertexAttribPointer(mFPosition, 2, GLES20.GL_FLOAT, false, 8, mFragmentBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // With a config, the watermark matrix is rebuilt from the static Config ratios and
        // offsets; because translateM follows scaleM, offsets are scaled too, so waterRatioX 0.2
        // with waterOffsetX 4 moves the mark 0.8 in clip space. Without a config, the watermark is
        // drawn with the screen matrix.
        if(mWaterConfig != null){
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.scaleM(mvpMatrix, 0, RecordRequest.Config.waterRatioX, RecordRequest.Config.waterRatioY, 1f);
            Matrix.translateM(mvpMatrix, 0, RecordRequest.Config.waterOffsetX, RecordRequest.Config.waterOffsetY, 1f);
        }

        mWaterSignRect.draw(mWaterTextureId, mvpMatrix);

        GLES20.glDisableVertexAttribArray(mVPosition);
        GLES20.glDisableVertexAttribArray(mFPosition);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);// 解绑定OES 纹理
        GLES20.glUseProgram(0);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void setSurfaceCreateListener(CameraRender.OnSurfaceCreateListener surfaceCreateListener) {
        mSurfaceCreateListener = surfaceCreateListener;
    }


    /**
     * Builds mvpMatrix so the captured display (screenViewWidth by screenViewHeight) fits the
     * mWidth by mHeight output. offY compares the display height with the height it would have at
     * the output width, and the ortho vertical range changes by that amount. The larger notch, as
     * a fraction of display width, sets both the shift and the zoom. Example: display 1080x2340,
     * output 720x1280, notch 80: 1080/720*1280=1920, offY=1-2340/1920=-0.21875, so y spans
     * ±0.78125; offX≈0.074, zoom≈1.074, and portrait output is translated by -0.074 in y.
     */
    private void transformCenterInside() {
        Log.i(TAG,"notchLeftSize: " + notchLeftSize + " ,notchRightSize: " + notchRightSize);

        float notch = Math.max(notchLeftSize, notchRightSize);
        float offX = notch/screenViewWidth;

        float offY = 1 - (screenViewHeight/((screenViewWidth / mWidth) * mHeight));
        float zoom = 1f + offX;
        /*使用变换矩阵进行平移放大*/
        Matrix.orthoM(mvpMatrix, 0,-1 , 1, -1 - offY, offY + 1, -1, 1);

        // Landscape output shifts left when the left notch is larger and right otherwise; portrait
        // output always shifts along y.
        if(mWidth > mHeight){
            Matrix.translateM(mvpMatrix, 0, notchLeftSize > notchRightSize ? -offX : offX, 0, 0);
        }else{
            Matrix.translateM(mvpMatrix, 0, 0, -offX, 0);
        }

        Matrix.scaleM(mvpMatrix,0,zoom,zoom,1);

    }

    private void transformCenterCrop() {
        // Widens only the left edge of the ortho range, by the same display-to-output height ratio
        // used in transformCenterInside.
        float radio = screenViewHeight/((screenViewWidth / mWidth) * mHeight);
        Matrix.orthoM(mvpMatrix, 0, -radio, 1f, -1f, 1f, -1f, 1f);
    }

    /**
     * 需要旋转的重写这个方法
     */
    public void onAngle(float[] mvpMatrix) {
        // Only landscape output narrows the horizontal range to ±0.93, enlarging the image about
        // 1.075 times; otherwise the passed matrix is left unchanged.
        if (mWidth > mHeight) {
            Matrix.orthoM(mvpMatrix, 0, -0.93f, 0.93f, -1f, 1f, -1f, 1f);
        }
    }



    /**
     * Read by transformCenterInside on every frame, so new values apply from the next drawn frame.
     */
    public void setNotchSize(int left, int right) {
        notchLeftSize = left;
        notchRightSize = right;
    }

    private GLTexture2DRect mWaterSignRect;
    private Bitmap waterSignBitmap;
    private int mWaterTextureId;
    /**
     * The config only decides whether the watermark matrix is rebuilt; the position values come
     * from static Config fields.
     */
    private RecordRequest.Config mWaterConfig;

    public void setWaterSign(Bitmap bitmap,RecordRequest.Config config){
        waterSignBitmap = bitmap;
        mWaterConfig = config;
    }
    /**
     * Returns the x offset in pixels of an item width wide, with gap as a fraction of mWidth;
     * START and END are tested before CENTER, and no match gives 0. Example: mWidth 720, width
     * 100, gap 0.05 gives START 36, END 584, CENTER 346.
     */
    private int onHorizontalGravity(int width, float gap, int gravity) {
        int offX = 0;
        if (hasGravity(gravity, Gravity.START)) {/*居左*/
            offX = (int) (0 + gap * mWidth);
        } else if (hasGravity(gravity, Gravity.END)) {/*居右*/
            offX = (int) (mWidth - width - gap * mWidth);
        } else if (hasGravity(gravity, Gravity.CENTER)) {/*居中*/
            offX = (int) ((mWidth - width) / 2.0f + gap * mWidth);
        }
        return offX;
    }

    /**
     * Same for y, measured up from the bottom edge as GL does: TOP gives
     * mHeight-height-gap*mHeight, BOTTOM gives gap*mHeight, and CENTER subtracts the gap, moving
     * the item down.
     */
    private int onVerticalGravity(int height, float gap, int gravity) {
        int offY = 0;
        if (hasGravity(gravity, Gravity.TOP)) {/*居顶部*/
            offY = (int) (mHeight - height - gap * mHeight);
        } else if (hasGravity(gravity, Gravity.BOTTOM)) {/*居底部*/
            offY = (int) (0 + gap * mHeight);
        } else if (hasGravity(gravity, Gravity.CENTER)) {/*居中*/
            offY = (int) ((mHeight - height) / 2.0f - gap * mHeight);
        }
        return offY;
    }

    /**
     * True only when every bit of value is set in gravity, so CENTER needs both its horizontal and
     * vertical bits.
     */
    private boolean hasGravity(int gravity, int value) {
        return (gravity & value) == value;
    }
}
