/*
 * Gets a square avatar image by starting the camera or the gallery picker, then the system crop
 * activity, and reports when the cropped file is ready. The owning activity must forward its
 * onActivityResult here: a camera or album result starts the crop, and the crop's own result
 * returns true once its output exists. The three request codes tell the stages apart. outputFile,
 * set by each crop start, is the file that getPhotoOutputPath and getOutputBitmap read, so those
 * two need a crop to have started first.
 */
package com.cydenex.jichongchong.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 获取头像：相机拍照或相册选择，再裁剪，结果保存在输出文件
 */
public class PhotoTool {

    /**
     * 裁剪后的边长（像素）
     */
    private static final int OUTPUT_SIZE = 200;
    private Activity mActivity;
    private int codeAlbum;
    private int codeCamera;
    private int codeCrop;
    private File cameraFile;
    private File outputFile;

    public PhotoTool(Activity activity, int codeAlbum, int codeCamera, int codeCrop) {
        this.mActivity = activity;
        this.codeAlbum = codeAlbum;
        this.codeCamera = codeCamera;
        this.codeCrop = codeCrop;
        // Every camera shot is written to this one cache file, overwriting the previous capture.
        cameraFile = new File(activity.getExternalCacheDir(), "camera.jpg");
    }

    public void getPhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        mActivity.startActivityForResult(intent, codeCamera);
    }

    public void getPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, codeAlbum);
    }

    /**
     * 相机或相册返回时启动裁剪；裁剪完成时返回true
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step ends the flow without starting anything.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        // Camera and album results start the crop and then return false below, since their code
        // differs from codeCrop; an album result with no Intent starts nothing.
        if (requestCode == codeCamera) {
            startCrop(Uri.fromFile(cameraFile));
        } else if (requestCode == codeAlbum && data != null) {
            startCrop(data.getData());
        }
        // The exists() check keeps a crop that reported success without writing its file from
        // counting as done.
        return requestCode == codeCrop && outputFile.exists();
    }

    private void startCrop(Uri uri) {
        // a new file each time, so an image loader's cache keyed by the address never shows an old avatar
        outputFile = new File(mActivity.getExternalCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        // The result is read back from outputFile rather than from the returned Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        mActivity.startActivityForResult(intent, codeCrop);
    }

    public String getPhotoOutputPath() {
        return outputFile.getAbsolutePath();
    }

    /**
     * 读取裁剪结果；scale为true时缩放到裁剪边长
     */
    public Bitmap getOutputBitmap(boolean scale) {
        // decodeFile returns null when the file is missing or cannot be decoded, and that null is
        // passed back as is.
        Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
        if (scale && bitmap != null) {
            // Scaling yields a 200×200 bitmap with filtering, whatever size the crop wrote.
            bitmap = Bitmap.createScaledBitmap(bitmap, OUTPUT_SIZE, OUTPUT_SIZE, true);
        }
        return bitmap;
    }
}
