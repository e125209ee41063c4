/*
 * Animates a coloured border around a FrameLayout ad container. setBorderStyle picks one of two
 * background drawables at random and keeps the GradientDrawable whose stroke will change.
 * startColorTimer then runs a Timer whose task posts messages to mHandler, and mHandler moves
 * mColorIndex and restrokes the shape. setBorderStyle must run before startColorTimer, or the
 * start call returns without doing anything; closeColorTimer stops the animation.
 */
package org.cocos2dx.lua;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.chuanqu.gamedbshj.R;

import java.util.Timer;
import java.util.TimerTask;

//自定义样式
public class CustomNativeADRender
{
    /**
     * These values serve as both background types and message codes. setBorderStyle only ever sets
     * mBgType to 0 or 1, so BORDER_COLOR is used only as a message code.
     */
    private static final int BORDER_BRIGHT = 0;
    private static final int BORDER_TWINKLE = 1;
    private static final int BORDER_COLOR = 2;
    private View mDevelopView;
    private Timer mColorTimer;
    // 闪烁的颜色
    private final int[] mColors = {
            Color.parseColor("#FF0000"), //红,
            Color.parseColor("#00FF00"), //绿色
            Color.parseColor("#0000FF"), //蓝色
            Color.parseColor("#FFFF00"), //黄色
    };
    /**
     * One cursor is shared by all three animation modes. It is reset to 0 on each start and
     * advanced before use, so the first tick shows index 1.
     */
    private int mColorIndex;
    private GradientDrawable mBackgroundShape;
    private int mBgType;
    // 渐变的颜色
    private final int[] mBrightColors = {
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#ECD9FF"),
            Color.parseColor("#DBB7FF"),
            Color.parseColor("#C993FF"),
            Color.parseColor("#B973FF"),
            Color.parseColor("#A74FFF"),
            Color.parseColor("#B973FF"),
            Color.parseColor("#C993FF"),
            Color.parseColor("#DBB7FF"),
            Color.parseColor("#ECD9FF"),
            Color.parseColor("#FFFFFF"),
    };

    /**
     * A Handler built without a Looper binds to the thread that creates this object. Stroke
     * changes therefore run there, not on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            //事件响应
            if (msg.what == BORDER_BRIGHT) {
                // Steps through 11 colours every 50 ms, from white to purple and back to white, so
                // a full cycle takes 550 ms before wrapping to index 0.
                mColorIndex++;
                if (mColorIndex >= mBrightColors.length) {
                    mColorIndex = 0;
                }
                mBackgroundShape.setStroke(SDKCenter.dip2px(4), mBrightColors[mColorIndex]);
            } else if (msg.what == BORDER_TWINKLE){
                mColorIndex++;
                // Odd indexes draw a dashed yellow stroke and even indexes remove it. At 300 ms
                // per tick the border shows for 300 ms and hides for 300 ms, starting visible at
                // index 1.
                if (mColorIndex % 2 == 0) {
                    mBackgroundShape.setStroke(0, 0);
                } else {
                    mBackgroundShape.setStroke(SDKCenter.dip2px(4), Color.parseColor("#FFFF00"), SDKCenter.dip2px(20), SDKCenter.dip2px(4));
                }
            } else if (msg.what == BORDER_COLOR) {
                // Because the index starts at 0 and is advanced first, the sequence is green,
                // blue, yellow, then red after the wrap.
                mColorIndex++;
                if (mColorIndex >= mColors.length) {
                    mColorIndex = 0;
                }
                mBackgroundShape.setStroke(SDKCenter.dip2px(4), mColors[mColorIndex]);
            }
        }
    };
    private Point winSize;

    /**
     * If rootView is null, mDevelopView stays null. setBorderStyle then returns early, and
     * startColorTimer does too, since the shape is never set.
     */
    public CustomNativeADRender(View rootView, Point point) {
        mDevelopView = null;
        mColorTimer = null;
        mColorIndex = 0;
        mBackgroundShape = null;
        mBgType = BORDER_BRIGHT;

        if (rootView == null)
        {
            return;
        }

        mDevelopView = rootView;
        winSize = point;

    }

    public void closeColorTimer() {
        if (mColorTimer != null) {
            mColorTimer.cancel();
            mColorTimer = null;
        }
    }

    public void startColorTimer() {
        if (mBackgroundShape == null) {
            return;
        }

        // Returning here stops a second Timer from running alongside the first and driving the
        // index twice as fast.
        if (mColorTimer != null) {
            return;
        }

        mColorIndex = 0;
        if (mBgType == BORDER_BRIGHT) {
            mColorTimer = new Timer();
            TimerTask colorTask = new TimerTask() {
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = BORDER_BRIGHT;
                    mHandler.sendMessage(msg);
                }
            };
            // The first tick comes after 100 ms, then one every 50 ms, which suits the bright
            // gradient.
            mColorTimer.schedule(colorTask, 100, 50);
        } else {
            // The mode is fixed once per start, so the whole run is either twinkle or colour
            // cycling.
            int nRand = (int)(Math.random() * 10000000) % 2;
            mColorTimer = new Timer();
            TimerTask colorTask = new TimerTask() {
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = nRand == 0 ? BORDER_TWINKLE : BORDER_COLOR;
                    mHandler.sendMessage(msg);
                }
            };
            mColorTimer.schedule(colorTask, 100, 300);
        }
    }

    // 随机设置开发者 view 的边框样式
    public void setBorderStyle() {
        if (mDevelopView == null) {
            return;
        }

        // The old timer is stopped before the background is swapped, so no pending task restrokes
        // a shape that is no longer shown.
        closeColorTimer();
        mBackgroundShape = null;

        //根据背景边框颜色标识选择对应背景
        FrameLayout fr = (FrameLayout) mDevelopView;
        mBgType = (int)(Math.random() * 10000000) % 2;
        if (mBgType == BORDER_BRIGHT) {
            fr.setBackgroundResource(R.drawable.bright_border);
            // bright_border is read as a LayerDrawable. Only the layer with id
            // layer_list_bright_item has its stroke animated.
            LayerDrawable layerDrawable = (LayerDrawable) fr.getBackground();
            mBackgroundShape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.layer_list_bright_item);
        } else {
            fr.setBackgroundResource(R.drawable.border);
            mBackgroundShape = (GradientDrawable) fr.getBackground();
        }
    }
}
