/*
 * Button that applies a typeface from FFFontUtil in each constructor, can show a pressed
 * background built by FFBackUtil, and centres its compound drawable together with its text inside
 * its bounds. Call enablePressedEffect only after a background is set, because it captures the
 * current one. onDraw measures the text and the drawable, sets padding and shifts the canvas, then
 * hands off to the normal Button drawing.
 */
package com.galberio.easyandroid.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.galberio.easyandroid.util.FFBackUtil;
import com.galberio.easyandroid.util.FFFontUtil;

/**
 * Custom Button
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class CustomBtn extends Button {

    public CustomBtn(Context context) {
        super(context);
        this.setTypeface(FFFontUtil.getTencentTypeface());
    }

    public CustomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(FFFontUtil.getTencentTypeface());
    }

    public CustomBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(FFFontUtil.getTencentTypeface());
    }

    /**
     * 启用按下时的背景效果
     */
    public void enablePressedEffect() {
        // Captured once, so the touch listener restores this exact drawable on release.
        final Drawable background = this.getBackground();

        // A bitmap background is replaced once with FFBackUtil's state-list version; any other
        // kind is swapped only while a touch is down.
        if (background instanceof BitmapDrawable) {
            this.setBackgroundDrawable(FFBackUtil
                    .getStateListDrawable(background));
        } else {
            this.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setBackgroundDrawable(FFBackUtil
                                .getStateListDrawable(v.getBackground()));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setBackgroundDrawable(background);
                    }

                    // Returning false leaves the event unconsumed, so the Button's own press and
                    // click handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * 根据图片位置绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Each side that has a drawable shifts the canvas in turn, so the offsets of several
        // drawables add up.
        Drawable[] drawables = this.getCompoundDrawables();
        if (null != drawables) {
            Drawable drawableLeft = drawables[0];
            if (null != drawableLeft) {
                float textWidth = this.getPaint().measureText(
                        this.getText().toString());
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableWidth;

                drawableWidth = drawableLeft.getIntrinsicWidth();
                // Example: width 200, text 60, drawable 24 and padding 6 give a body of 90, a
                // right padding of 110 and a shift of 55, which centres icon and text
                // horizontally.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                this.setPadding(0, 0, (int) (this.getWidth() - bodyWidth), 0);
                canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            }

            Drawable drawableTop = drawables[1];
            if (null != drawableTop) {
                // Text height is the font size plus 5 pixels, not a measured line height.
                float textHeight = this.getPaint().getTextSize() + 5;
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableHeight;

                drawableHeight = drawableTop.getIntrinsicHeight();
                // Example: height 100 and text size 30 (35) with drawable 40 and padding 5 give a
                // body of 80, a bottom padding of 20 and a shift of 10.
                float bodyHeight = textHeight + drawableHeight + drawablePadding;

                this.setPadding(0, 0, 0, (int) (this.getHeight() - bodyHeight));
                canvas.translate(0, (this.getHeight() - bodyHeight) / 2);
            }

            Drawable drawableRight = drawables[2];
            if (null != drawableRight) {
                float textWidth = this.getPaint().measureText(
                        this.getText().toString());
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableWidth;

                drawableWidth = drawableRight.getIntrinsicWidth();
                // Same centring as the left case; setPadding zeroes the other sides, so a later
                // branch replaces an earlier branch's padding.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                this.setPadding(0, 0, (int) (this.getWidth() - bodyWidth), 0);
                canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            }

            Drawable drawableBottom = drawables[3];
            if (null != drawableBottom) {
                float textHeight = this.getPaint().getTextSize() + 5;
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableHeight;

                drawableHeight = drawableBottom.getIntrinsicHeight();
                float bodyHeight = textHeight + drawableHeight + drawablePadding;

                this.setPadding(0, 0, 0, (int) (this.getHeight() - bodyHeight));
                canvas.translate(0, (this.getHeight() - bodyHeight) / 2);
            }
        }

        // The text and drawables are drawn on the padded, shifted canvas.
        super.onDraw(canvas);
    }
}
