/*
 * Draws a sticker effect over camera frames. Each NV21 frame goes through face detection, and the
 * detection result and the input texture go to the effect engine, which renders into a 2D output
 * texture owned by this class; render returns that texture's id. The constructor checks the
 * license and creates both native instances, and only logs failures. changeResourceFromAssets must
 * succeed once before render does any work; until then render returns the input texture unchanged.
 * release destroys both instances and deletes the output texture, and render and release issue
 * GLES calls, so they need a current GL context. NV21ToBitmap is a separate RenderScript helper
 * that turns NV21 bytes into an ARGB bitmap.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;

import com.cyranor.camera.glutils.GlUtil;
import com.cyranor.camera.glutils.ImageUtils;
import com.sensetime.stmobile.STMobileEffectNative;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.model.STEffectRenderInParam;
import com.sensetime.stmobile.model.STEffectRenderOutParam;
import com.sensetime.stmobile.model.STEffectTexture;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STImage;
import com.evrirex.parentsmeeting.modules.livebusiness.gesturerecog.STLicenseUtils;

public class STStickerRender {
    String TAG = "STStickerRender";
    STMobileEffectNative mSTMobileEffectNative;
    STMobileHumanActionNative mSTMobileHumanActionNative;
    private byte[] imageByte;
    /**
     * Stays false until the first addPackage call returns a non-negative result; it gates render
     * and chooses between adding and changing a package.
     */
    private boolean addPackage;
    private String fileDir;
    /**
     * A one-element array lets GL write back the generated texture name; 0 means not yet created
     * or already deleted by release.
     */
    private int[] textureIdOut;
    /**
     * Allocated from the first rotated frame's length and then reused for every later rotation.
     */
    private byte[] rotateByte;

    public STStickerRender(Context context, String fileDir) {
        this.fileDir = fileDir;
        // A failed license check is only logged; construction carries on.
        if (!STLicenseUtils.checkLicense(context.getApplicationContext())) {
            Log.i(TAG, "checkLisenceFail");
        }


        mSTMobileEffectNative = new STMobileEffectNative();
        mSTMobileHumanActionNative = new STMobileHumanActionNative();

        // The create results are only logged and not kept, so later calls go to these instances
        // either way.
        int result = mSTMobileEffectNative.createInstance(context, 0);
        if (result != 0) {
            Log.i(TAG, "createEffectFail:" + result);
        }

        // 检测配置
        result = mSTMobileHumanActionNative.createInstance(fileDir + "M_SenseME_Face_Video_7.0.0.model",
                328128);
        if (result != 0) {
            Log.i(TAG, "createDetectFail:" + result);
        }
        textureIdOut = new int[1];


    }

    public void release() {
        if (mSTMobileEffectNative != null) {
            mSTMobileEffectNative.destroyInstance();
        }
        if (mSTMobileHumanActionNative != null) {
            mSTMobileHumanActionNative.destroyInstance();
        }
        // Resetting to 0 keeps a second release from deleting the texture again, and lets a later
        // render re-create it.
        if (textureIdOut != null && textureIdOut[0] != 0) {
            GLES20.glDeleteTextures(1, textureIdOut, 0);
            textureIdOut[0] = 0;
        }
    }

    /**
     * width and height must describe both the nv21 buffer and the oes texture; the result is
     * either oes itself or the output texture id.
     */
    public int render(byte[] nv21, int width, int height, int cameraDegree, int oes) {
        if (!addPackage) {
            return oes;
        }
        // Only frames reported at cameraDegree 0 are rotated 180 degrees before detection; the
        // rotated bytes replace nv21 for the rest of this call.
        if (cameraDegree == 0) {
            if (rotateByte == null) {
                rotateByte = new byte[nv21.length];
            }
            nv21 = ImageUtils.NV21_rotate_to_180(nv21, rotateByte, width, height);
        }
        // The output texture is created lazily at the size of the first frame rendered after
        // construction or release; later frames reuse it at that size.
        if (textureIdOut[0] == 0) {
            GlUtil.initEffectTexture(width, height, textureIdOut, GLES20.GL_TEXTURE_2D);
        }
        int result;


        STHumanAction mDetectResult = mSTMobileHumanActionNative.humanActionDetect(
                nv21,                                         //nv21 byte[] 格式
                3,                                            //传入buffer格式
                1L,                                           //人脸检测相关配置,详见STMobileHumanActionNative.java 文件中人脸检测配置
                2,                                            //旋转角度
                width, height);

        //创建输入纹理
        STEffectTexture inputTexture = new STEffectTexture(oes, width, height, 0);
        //创建输入参数
        STEffectRenderInParam inputParam = new STEffectRenderInParam(mDetectResult, null,
                2, 2, false, null,
                inputTexture, null);

        //创建输出纹理
        STEffectTexture outputTexture = new STEffectTexture(textureIdOut[0], width, height, 0);
        // 创建输出参数
        STImage outputImage = null;
        // On SDK 24 a new width*height*4 buffer is made for every frame; elsewhere the field
        // buffer is kept and reallocated only when the size changes. For example, 640x480 needs
        // 1,228,800 bytes.
        if (Build.VERSION.SDK_INT == 24) {
            byte[] imageByte = new byte[width * height * 4];
            outputImage = new STImage(imageByte, 6, width, height);
        } else {
            if (this.imageByte != null && this.imageByte.length != width * height * 4) {
                this.imageByte = null;
            }
            if (this.imageByte == null) {
                this.imageByte = new byte[width * height * 4];
            }
            outputImage = new STImage(this.imageByte, 6, width, height);
        }
        STEffectRenderOutParam outputParam = new STEffectRenderOutParam(outputTexture, outputImage, new STHumanAction());
        //开始渲染
        result = mSTMobileEffectNative.render(inputParam, outputParam, true);
        // A render failure is only logged; the texture id from the out parameter is still
        // returned.
        if (result != 0) {
            Log.i(TAG, "renderFail:" + result);
        }
        // The id is read back from outputParam rather than taken from textureIdOut.
        STEffectTexture st = outputParam.getTexture();

        return st.getId();
    }

    /**
     * The first call that succeeds loads the package and enables rendering. Later calls swap it
     * through changePackage, and their result does not change addPackage. The result is returned
     * as is, and it is 0 when no effect instance exists.
     */
    public int changeResourceFromAssets(String rsString) {
        int result = 0;
        if (!addPackage) {
            if (mSTMobileEffectNative != null) {
                result = mSTMobileEffectNative.addPackage(fileDir + rsString);
                if (result >= 0) {
                    addPackage = true;
                }
            }
        } else if (mSTMobileEffectNative != null) {
            result = mSTMobileEffectNative.changePackage(fileDir + rsString);
        }
        Log.i(TAG, "changeResource:" + result + "  " + rsString);
        return result;
    }

    /**
     * The allocations are built on the first call from that call's nv21 length and size and reused
     * afterwards, so later calls must use the same dimensions.
     */
    private class NV21ToBitmap {

        private RenderScript rs;
        private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
        private Type.Builder yuvType, rgbaType;
        private Allocation in, out;

        public NV21ToBitmap(Context context) {
            rs = RenderScript.create(context);
            yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
        }

        public Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {

            if (yuvType == null) {
                yuvType = new Type.Builder(rs, Element.U8(rs)).setX(nv21.length);
                in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

                rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height);
                out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);
            }

            in.copyFrom(nv21);

            yuvToRgbIntrinsic.setInput(in);
            yuvToRgbIntrinsic.forEach(out);

            // Each call allocates a new bitmap and copies the converted pixels into it.
            Bitmap bmpout = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            out.copyTo(bmpout);
            return bmpout;
        }
    }
}
