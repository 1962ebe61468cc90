package com.cydenex.jichongchong.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.cydenex.jichongchong.R;

/**
 * 获取验证码按钮辅助类
 *
 */
public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private Button btn;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval, Button btn) {
        // countDownInterval sets how often onTick updates the label.
        super(millisInFuture, countDownInterval);
        this.mActivity = mActivity;
        this.btn = btn;

    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division truncates: 59,999 ms left shows 59秒.
        btn.setText(millisUntilFinished / 1000 + "秒");
        btn.setBackgroundColor(mActivity.getResources().getColor(R.color.grey));
        Spannable span = new SpannableString(btn.getText().toString());
        // Colors the first two characters red. From 10 up that is both digits; below 10 it is the
        // digit and 秒. The text is never shorter than two characters.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(span);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        btn.setText("重新获取验证码");
        btn.setClickable(true);
        // Restores the clickable state and the drawable background that onTick replaced with grey.
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_btn));
    }
}
