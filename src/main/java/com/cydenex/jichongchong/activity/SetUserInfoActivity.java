/*
 * Shows and edits the user's avatar and nickname. initView reads the cached avatar URL and
 * nickname from preferences, and onResume rereads the nickname so an edit made in
 * SetUserNameActivity shows on return. Tapping the avatar row offers camera or album, requests the
 * matching permission if needed, and hands off to PhotoTool. onActivityResult then previews the
 * new photo and uploads its PNG bytes, and setAvatar sends the returned server path as the profile
 * update. On success the local file URL is stored as the avatar and posted on the default
 * EventBus.
 */
package com.cydenex.jichongchong.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.cydenex.jichongchong.tools.PhotoTool;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.view.image.CVCirclePictureView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SetUserInfoActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rl_avatar)
    RelativeLayout rl_avatar;
    @Bind(R.id.iv_avatar)
    CVCirclePictureView iv_avatar;
    @Bind(R.id.rl__name)
    RelativeLayout rl__name;
    @Bind(R.id.tv_name)
    TextView tv_name;

    /**
     * The three codes are passed to PhotoTool, and CODE_ALBUM and CODE_CAMERA also serve as
     * permission request codes, so onRequestPermissionsResult can tell which source to open.
     */
    private static final short CODE_ALBUM = 0x11;
    private static final short CODE_CAMERA = 0x12;
    private static final short CODE_CROP = 0x13;
    private PhotoTool headImgPT;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("个人信息");
        // Must run before the displayImage call below, which reads options and imageLoader.
        setImageLoaderConfig();
        // A null default means nothing is stored yet; the views then keep their layout content.
        String avatar = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.AVATAR, null);
        String name = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.NICK_NAME, null);
        headImgPT = new PhotoTool(this, CODE_ALBUM, CODE_CAMERA, CODE_CROP);
        if (avatar != null) {
            imageLoader.displayImage(avatar, iv_avatar, options);
        }
        if (name != null) {
            tv_name.setText(name);
        }
        rl_avatar.setOnClickListener(this);
        rl__name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_avatar:
                toGetPhoto();
                break;
            case R.id.rl__name:
                Intent intent = new Intent(this, SetUserNameActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void toGetPhoto() {
        CharSequence[] items = {"相机拍照", "相册选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(SetUserInfoActivity.this);
        builder.setCancelable(true);
        // which is 0 for the first item, the camera, and 1 for the album, matching the branches in
        // requestSelect.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestSelect(which);
            }
        });
        builder.create().show();
    }

    private void requestSelect(int which) {
        if (headImgPT == null) {
            headImgPT = new PhotoTool(this, CODE_ALBUM, CODE_CAMERA, CODE_CROP);
        }
        if (which == 0) {
            // The camera needs CAMERA and the album needs WRITE_EXTERNAL_STORAGE; when a request
            // is made, the source opens later from onRequestPermissionsResult instead of here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, CODE_CAMERA);
            } else {
                headImgPT.getPhotoFromCamera();
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_ALBUM);
            } else {
                headImgPT.getPhotoFromAlbum();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is checked, because each request asks for a single permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CODE_ALBUM) {
                headImgPT.getPhotoFromAlbum();
            } else if (requestCode == CODE_CAMERA) {
                headImgPT.getPhotoFromCamera();
            }
        } else {
            Toast.makeText(SetUserInfoActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues only when PhotoTool's onActivityResult returns true; other results are
        // ignored.
        if (headImgPT != null && headImgPT.onActivityResult(requestCode, resultCode, data)) {
            imageLoader.displayImage("file://" + headImgPT.getPhotoOutputPath(), iv_avatar, options);
            Log.i("缓存图片", "" + headImgPT.getPhotoOutputPath());
            byte[] bytes = Bitmap2Bytes(headImgPT.getOutputBitmap(true));
            String s = "file://" + headImgPT.getPhotoOutputPath();
            uploadFile(bytes, s);
        }
    }

    /**
     * Bitmap转成byte[]
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        // bm must be non-null; PNG is lossless, so the quality 100 has no effect, and writing to
        // an in-memory stream needs no IOException handling.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Posts the raw bytes to FILE_UPLOAD and passes the response's "path" with imageUrl to
     * setAvatar, so the avatar update starts only after the upload succeeds.
     */
    private void uploadFile(byte[] bitmap, final String imageUrl) {
        OkHttpClientManager.postAsyn(JccApi.FILE_UPLOAD, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideWaitDialog();
                showToastShort("上传失败");
            }

            @Override
            public void onResponse(String response) {
                String path = JSON.parseObject(response).getString("path");
                setAvatar(path, imageUrl);
            }

            @Override
            public void onGetResponse(Response response) {

            }
        }, bitmap);
    }

    /**
     * Sends the server path as "avatar"; imageUrl is used only locally once the update succeeds.
     */
    private void setAvatar(String path, final String imageUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("avatar", path);
        OkHttpClientManager.postAsyn(JccApi.USER_UPDATEUSERINFO, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideWaitDialog();
                showToastShort("设置失败");
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                showToastShort("设置成功");
                // Stores the local file URL rather than the server path, so initView shows this
                // file next time.
                PreferenceSettings.setSettingString(SetUserInfoActivity.this, PreferenceSettings.SettingsField.AVATAR, imageUrl);
                // The URL String itself is the event, so it reaches subscribers registered for
                // String events.
                EventBus.getDefault().post(imageUrl);
            }

            @Override
            public void onGetResponse(Response response) {

            }
        }, map);
    }


    public void setImageLoaderConfig() {
        // IN_SAMPLE_INT scales down by an integer factor and RGB_565 uses two bytes per pixel; the
        // view is cleared before each load, and atvar also shows on failure.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.mipmap.atvar) // 加载过程中显示的图片
                .showImageOnFail(R.mipmap.atvar)
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the nickname on every return, picking up a name saved by SetUserNameActivity.
        String name = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.NICK_NAME, null);
        if (name != null) {
            tv_name.setText(name);
        }
    }
}
