/*
 * Applies a sticker effect package to camera frames using a native face-detection handle and a
 * native effect handle. The constructor checks the license and creates both handles.
 * changeResourceFromAssets must succeed once before render does any work; until then render
 * returns the camera texture unchanged. After that, render prepares the NV21 frame, runs face
 * detection on it, then has the effect handle draw from the camera texture into an output texture
 * and an RGBA buffer, both reused across frames. release destroys both handles and deletes the
 * output texture.
 */
package com.garrora.recording.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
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

public class STStickerRender {
    private Context mContext;
    STMobileEffectNative mSTMobileEffectNative;
    STMobileHumanActionNative mSTMobileHumanActionNative;
    /**
     * Holds one GL texture name; 0 means it has not been created yet, which both render and
     * release check.
     */
    private int[] textureIdOut;
    /**
     * Becomes true only after addPackage returns a value >= 0; it gates render and decides between
     * adding and changing a package.
     */
    private boolean addPackage;
    /**
     * imageByte is the reused RGBA output buffer of width*height*4 bytes; rotate is the reused
     * target buffer for the rotated frame.
     */
    private byte[] imageByte,rotate;
    String TAG = "STStickerRender";
    private String fileDir;

    public STStickerRender(Context mContext, String fileDir) {
        this.mContext = mContext;
        //资源文件目录
        this.fileDir = fileDir;
        //授权测试
        if (!STLicenseUtils.checkLicense(mContext)) {
            Log.i(TAG, "checkLisenceFail");
        }
        //特效初始化
        mSTMobileEffectNative = new STMobileEffectNative();
        //人脸检测初始化
        mSTMobileHumanActionNative = new STMobileHumanActionNative();
        //创建特效Handler
        int result_create = mSTMobileEffectNative.createInstance(mContext, 0);
        // Creation failures are only logged, so the object is still built and later calls go to a
        // handle that failed to create.
        if (result_create != 0) {
            Log.i(TAG, "createEffectFail:" + result_create);
        }
        //初始化人脸检测句柄
        int result_dector = mSTMobileHumanActionNative.createInstance(fileDir + "M_SenseME_Face_Video_7.0.0.model", 0x000501C0);
        if (result_dector != 0) {
            Log.i(TAG, "createDetectFail:" + result_dector);
        }
        //java层创建纹理ID
        textureIdOut = new int[1];
    }

    public void release() {
        if (mSTMobileEffectNative != null) {
            mSTMobileEffectNative.destroyInstance();
        }
        if (mSTMobileHumanActionNative != null) {
            mSTMobileHumanActionNative.destroyInstance();
        }
        // Setting the name back to 0 keeps a second release from deleting the same texture again.
        if (textureIdOut != null && textureIdOut[0] != 0) {
            GLES20.glDeleteTextures(1, textureIdOut, 0);
            textureIdOut[0] = 0;
        }
    }

    /**
     * 将相机每一帧数据传入，人脸检测、渲染
     */
    public int render(byte[] img, int width, int height, int rotation, int mSurfaceTextureID) {
        // No package has been loaded yet, so the camera texture is passed through untouched.
        if (!addPackage) {
            return mSurfaceTextureID;
        }
        // The buffer is reallocated only when the frame length changes, so a 640x480 NV21 frame of
        // 460800 bytes reuses it on every later frame.
        if (rotation == 0) {
            if (rotate == null || (img != null && rotate.length != img.length))
                rotate = new byte[img.length];
            img = ImageUtils.NV21_rotate_to_180(img, rotate, width, height);
        }
        // The output texture is created once, at the first frame's size; a later size change does
        // not recreate it.
        if (textureIdOut[0] == 0) {
            GlUtil.initEffectTexture(width, height, textureIdOut, GLES20.GL_TEXTURE_2D);
        }
        //人脸检测
        STHumanAction mSTHumanAction = mSTMobileHumanActionNative.humanActionDetect(img,
                3, 1L, 2,
                width, height);
        //输入纹理
        STEffectTexture mInputTexture = new STEffectTexture(mSurfaceTextureID, width, height, 0);
        //输入参数
        STEffectRenderInParam mSTEffectInParam = new STEffectRenderInParam(mSTHumanAction, null,
                2, 2, false, null, mInputTexture, null);
        //输出纹理
        STEffectTexture mOutputTexture = new STEffectTexture(textureIdOut[0], width, height, 0);
        //输出image图片
        if (this.imageByte != null && this.imageByte.length != width*height*4){
            imageByte = null;
        }
        if (this.imageByte == null){
            this.imageByte = new byte[width*height*4];
        }
        STImage mSTImage = new STImage(this.imageByte,6,width,height);
        //输出参数
        STEffectRenderOutParam mSTEffectParamsOut = new STEffectRenderOutParam(mOutputTexture, mSTImage, new STHumanAction());
        //渲染
        int result = mSTMobileEffectNative.render(mSTEffectInParam, mSTEffectParamsOut,
                true);
        //错误信息处理
        if (result != 0) {
            Log.i(TAG, "renderFail:" + result);
        }
        // Returns the output texture's id even when render reported an error.
        return mSTEffectParamsOut.getTexture().getId();
    }
    /**
     * 加载或切换fileDir下的特效包
     */
    public int changeResourceFromAssets(String path) {
        int result = 0;
        //添加特效包
        if (!addPackage) {
            if (mSTMobileEffectNative != null) {
                result = mSTMobileEffectNative.addPackage(fileDir + path);
                // Only the first successful add flips addPackage; a failed add leaves it false so
                // the next call tries adding again.
                if (result >= 0) {
                    addPackage = true;
                }
            }
        } else {
            //修改特效包
            if (mSTMobileEffectNative != null) {
                // Once a package is loaded, every later path replaces it through changePackage.
                result = mSTMobileEffectNative.changePackage(fileDir + path);
            }

        }
        Log.i(TAG, "changeResource:" + result +"  "+path);
        return result;
    }
    /**
     * Converts NV21 bytes to an ARGB_8888 Bitmap with the RenderScript YUV-to-RGB intrinsic.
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
            // Input and output allocations are sized from the first call's data and dimensions and
            // are reused unchanged on later calls.
            if (yuvType == null) {
                yuvType = new Type.Builder(rs, Element.U8(rs)).setX(nv21.length);
                in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

                rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(width).setY(height);
                out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);
            }
            in.copyFrom(nv21);
            yuvToRgbIntrinsic.setInput(in);
            yuvToRgbIntrinsic.forEach(out);
            // A new Bitmap is created on every call, and the RGBA result is copied into it.
            Bitmap bmpout = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            out.copyTo(bmpout);
            return bmpout;
        }
    }
}
