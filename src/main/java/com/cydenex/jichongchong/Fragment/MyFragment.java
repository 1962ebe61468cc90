/*
 * Shows the user's profile page: avatar, car type and a login label read from stored preferences,
 * plus entries that open other screens. initView builds the image loader settings first, then
 * reads phone, avatar and car type, and registers this fragment as the click listener for each
 * entry. onResume reads the car type and nickname again, so changes made on other screens show
 * when the user comes back. The phone value, read only in initView, gates every click: with no
 * stored phone any tap opens the login screen, otherwise the tapped view id picks the target
 * screen or the exit dialog.
 */
package com.cydenex.jichongchong.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.activity.LoginActivity;
import com.cydenex.jichongchong.activity.SetUserCarActivity;
import com.cydenex.jichongchong.activity.SetUserInfoActivity;
import com.cydenex.jichongchong.activity.UserCollectionActivity;
import com.cydenex.jichongchong.base.BaseFragment;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.tools.ActAllManage;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.view.HelpWebView;
import com.cydenex.jichongchong.view.dialog.DialogHelp;
import com.cydenex.jichongchong.view.image.CVCirclePictureView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created once in initView and reused by every click; each branch sets its own target class
     * before starting it, and extras put for one help entry stay on it afterwards.
     */
    private Intent intent;

    @Bind(R.id.rl_avatar)
    RelativeLayout rl_avatar;
    @Bind(R.id.iv_avatar)
    CVCirclePictureView iv_avatar;
    @Bind(R.id.tv_car)
    TextView tv_car;
    @Bind(R.id.tv_setcar)
    TextView tv_setcar;
    @Bind(R.id.tv_collection)
    TextView tv_collection;
    @Bind(R.id.tv_help)
    TextView tv_help;
    @Bind(R.id.tv_feed)
    TextView tv_feed;
    @Bind(R.id.tv_about)
    TextView tv_about;
    @Bind(R.id.tv_exit)
    TextView tv_exit;
    @Bind(R.id.tv_login_status)
    TextView tvName;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Stored phone number; null means not logged in, which sends every click to LoginActivity and
     * makes onResume show the not-logged-in label.
     */
    private String phone;
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before the avatar display below, since it creates options and imageLoader.
        setImageLoaderConfig();
        phone = PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.Tel, null);
        String avatar = PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.AVATAR, null);
        String car_type = PreferenceSettings.getSettingString(getActivity(),PreferenceSettings.SettingsField.CAR_TYPE, null);
        // The exit entry is only made visible when a phone number is stored; otherwise it keeps
        // the visibility given in the layout.
        if(phone!=null){
            tv_exit.setVisibility(View.VISIBLE);
        }
        if(avatar!=null){
            imageLoader.displayImage(avatar,iv_avatar, options);
        }
        // The layout's default text is replaced only when a car type is stored; onResume repeats
        // this check.
        if(car_type!=null){
            tv_setcar.setText(car_type);
        }
        intent = new Intent();
        rl_avatar.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        tv_car.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        tv_feed.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Without a stored phone every entry, including help and about, leads to the login screen
        // instead of its own target.
        if(phone==null){
            intent.setClass(getActivity(),LoginActivity.class);
            startActivity(intent);
        }else {
            switch (v.getId()) {
                case R.id.rl_avatar:
                    intent.setClass(getActivity(), SetUserInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_car:
                    intent.setClass(getActivity(), SetUserCarActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_collection:
                    intent.setClass(getActivity(), UserCollectionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_help:
                    intent.setClass(getActivity(), HelpWebView.class);
                    // The page address goes through JccApi.server and is handed to HelpWebView as
                    // the helpurl extra, with the page heading as the title extra; feedback and
                    // about below follow the same pattern.
                    intent.putExtra("helpurl", JccApi.server("http://203.0.113.10/jichongchong/Public/v1/help.php"));
                    intent.putExtra("title", "帮助中心");
                    startActivity(intent);
                    break;
                case R.id.tv_feed:
                    intent.setClass(getActivity(), HelpWebView.class);
                    intent.putExtra("helpurl", JccApi.server("http://203.0.113.10/jichongchong/Public/v1/feedback.php"));
                    intent.putExtra("title", "意见反馈");
                    startActivity(intent);
                    break;
                case R.id.tv_about:
                    intent.setClass(getActivity(), HelpWebView.class);
                    intent.putExtra("helpurl", JccApi.server("http://203.0.113.10/jichongchong/Public/v1/about.php"));
                    intent.putExtra("title", "关于我们");
                    startActivity(intent);
                    break;
                case R.id.tv_exit:
                    // Confirming clears the stored user info, calls ActAllManage.deleteAll and
                    // finishes the host activity; the negative button only dismisses the dialog.
                    DialogHelp.getConfirmDialog(getActivity(), "确定退出程序？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PreferenceSettings.clearUserInfo(getActivity());
                            ActAllManage.deleteAll();
                            getActivity().finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    break;
            }
        }
    }
    /**
     * Public so a caller can refresh the avatar after it changes; unlike initView it does not
     * check for a stored avatar first, and it needs setImageLoaderConfig to have run.
     */
    public void setAvatar(){
        imageLoader.displayImage(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.AVATAR, null),iv_avatar,options);
    }
    /**
     * Downsamples by an integer factor and decodes as RGB_565 (two bytes per pixel), caches on
     * disk, clears the old image before loading, and shows the atvar image while loading and on
     * failure.
     */
    public void setImageLoaderConfig() {
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.mipmap.atvar)
        .showImageOnFail(R.mipmap.atvar).build();
        imageLoader = ImageLoader.getInstance();
    }
    @Override
    public void onResume() {
        super.onResume();
        String car_type = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CAR_TYPE, null);
        if (car_type != null) {
            tv_setcar.setText(car_type);
        }
        // phone comes from initView and is not read again here; only the nickname and car type are
        // refreshed on each resume.
        if(phone==null){
            tvName.setText("未登录");
        }else {
            name = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.NICK_NAME, null);
            // A stored nickname takes priority over the masked phone number.
            if(name==null){
                // Masks the middle four digits, e.g. 13812345678 becomes 138****5678; a number
                // shorter than 7 characters throws here.
                tvName.setText(phone.substring(0, 3) + "****" + phone.substring(7));
            }else {
                tvName.setText(name);
            }
        }
    }
}
