/*
 * A switch that draws itself on a canvas. A click flips isOn, and a rebound spring then moves from
 * 0 (off) to 1 (on). Each spring value is mapped in onSpringUpdate to the spot's x position, the
 * size of the inner ring and a track color blended between onColor and offBorderColor. The spring
 * listener is registered only while the view is attached. Without animation, onSpringUpdate is
 * called directly instead. onLayout must run before drawing, because it computes the radius and
 * the spot's range from the view size.
 */
package com.garneren.lib.widget.button;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.garneren.lib.widget.R;

/**
 * 开关按钮
 */
public class PascToggleButton extends View {

    public interface OnToggleChangedListener {
        void onToggle(boolean isOn);
    }

    private int onColor = Color.parseColor("#27A5F9");
    private int offBorderColor = Color.parseColor("#E2E2E2");
    /**
     * Fill of the inner pill drawn behind the spot while the switch is off or moving.
     */
    private int offColor = offBorderColor;
    private int spotColor = Color.parseColor("#ffffff");
    /**
     * The current blended track color. onSpringUpdate rewrites it, and draw uses it for the track
     * and the pill around the spot.
     */
    private int borderColor = offBorderColor;

    private boolean isOn = false;
    /**
     * Pixels once read from attributes. It pulls the spot's range inward and shrinks the spot by
     * four times its value.
     */
    private int borderWidth = 1;
    private boolean animate = true;

    private Paint paint;
    private RectF rectF = new RectF();
    private Spring spring;

    private float radius;
    private float centerY;
    private float startX;
    private float endX;
    private float spotX;
    private float minSpotX;
    private float maxSpotX;
    private float spotRingSize;
    private int spotSize;

    private OnToggleChangedListener toggleListener;

    /**
     * Forwards every spring value to onSpringUpdate; it is only registered between attach and
     * detach.
     */
    private SimpleSpringListener springListener = new SimpleSpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            double value = spring.getCurrentValue();
            PascToggleButton.this.onSpringUpdate(value);
        }
    };

    public PascToggleButton(Context context) {
        this(context, null);
    }

    public PascToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PascToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    public void setup(AttributeSet attrs) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        spring = SpringSystem.create().createSpring();
        // Tension 50 with friction 10 lets the spring swing past its target before settling, so
        // values can leave the 0..1 range.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 10));
        // Click toggles using the animate field as it is at click time, so setAnimate changes
        // later clicks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(animate);
            }
        });

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PascToggleButton);
        offBorderColor = a.getColor(R.styleable.PascToggleButton_tbOffBorderColor, offBorderColor);
        onColor = a.getColor(R.styleable.PascToggleButton_tbOnColor, onColor);
        spotColor = a.getColor(R.styleable.PascToggleButton_tbSpotColor, spotColor);
        offColor = a.getColor(R.styleable.PascToggleButton_tbOffColor, offColor);
        borderWidth = a.getDimensionPixelSize(R.styleable.PascToggleButton_tbBorderWidth, borderWidth);
        animate = a.getBoolean(R.styleable.PascToggleButton_tbIsAnimate, animate);
        isOn = a.getBoolean(R.styleable.PascToggleButton_tbIsDefaultOn, isOn);
        a.recycle();
        // The border starts at the off color even when default-on. The on color is then reached
        // through notifyToggleOn's animation.
        this.borderColor = offBorderColor;
        // From the constructor no toggle listener is set yet, so only the state changes. onLayout
        // later places the spot from isOn anyway.
        if (isOn) {
            notifyToggleOn();
        }
    }

    /**
     * Color setters apply without animation, so borderColor is recomputed and a redraw is posted
     * at once.
     */
    public void setOnColor(int color) {
        this.onColor = color;
        animateToState(false);
    }

    public void setOffBorderColor(int colorOn) {
        this.offBorderColor = colorOn;
        animateToState(false);
    }

    public void setOffColor(int colorOn) {
        this.offColor = colorOn;
        animateToState(false);
    }

    public void setSpotColor(int color) {
        this.spotColor = color;
        animateToState(false);
    }

    /**
     * Flips the state and always notifies the listener, unlike setToggleOn/setToggleOff, which
     * never notify.
     */
    public void toggle(boolean animate) {
        this.isOn = !this.isOn;
        animateToState(animate);

        if (toggleListener != null) {
            toggleListener.onToggle(this.isOn);
        }
    }

    /**
     * Turns on with animation and notifies even if the switch was already on.
     */
    public void notifyToggleOn() {
        turnOn();

        if (toggleListener != null) {
            toggleListener.onToggle(this.isOn);
        }
    }

    public void turnOn() {
        setToggleOn(true);
    }

    public void setToggleOn(boolean animate) {
        this.isOn = true;
        animateToState(animate);
    }

    public void setToggleOff(boolean animate) {
        this.isOn = false;
        animateToState(animate);
    }

    public void setOnToggleChanged(OnToggleChangedListener toggle) {
        toggleListener = toggle;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Animated: only the spring's target changes, and the listener delivers the steps between.
     * Otherwise the spring jumps to the value and the fields are updated directly, which also
     * works while detached.
     */
    private void animateToState(boolean animate) {
        if (animate) {
            this.spring.setEndValue(this.isOn ? 1 : 0);
        } else {
            this.spring.setCurrentValue(this.isOn ? 1 : 0);
            onSpringUpdate(this.isOn ? 1 : 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        Resources r = Resources.getSystem();
        // wrap_content or unspecified gets a fixed 50x30dp, measured with system display metrics.
        // For example, at density 2 that is 100x60 px.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || widthSpecMode == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics()),
                    MeasureSpec.EXACTLY);
        }
        if (heightSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics()),
                    MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example with w=100, h=60 and borderWidth 1: radius 30, centerY 30, startX 30, endX 70,
        // spot x from 31 to 69, spotSize 56. centerY equals radius, which is the vertical center
        // only when the height is the smaller side.
        int w = getWidth();
        int h = getHeight();
        this.radius = Math.min(w, h) * 0.5f;
        this.centerY = radius;
        this.startX = radius;
        this.endX = w - radius;

        this.minSpotX = startX + borderWidth;
        this.maxSpotX = endX - borderWidth;
        this.spotSize = h - 4 * borderWidth;
        // The spot snaps to the current state. The ring stays hidden until the next spring update
        // sets its size.
        this.spotX = isOn ? maxSpotX : minSpotX;
        this.spotRingSize = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Drawn in layers: the whole track in borderColor, then the offColor ring reaching from
        // the spot to the right end, then a borderColor pill around the spot, then the spot
        // itself.
        rectF.set(0, 0, getWidth(), getHeight());
        paint.setColor(borderColor);
        canvas.drawRoundRect(rectF, this.radius, this.radius, this.paint);

        if (this.spotRingSize > 0) {
            float halfRing = 0.5f * this.spotRingSize;
            // With spotRingSize 56 and centerY 30, halfRing is 28 and the ring spans y 2..58, from
            // spotX-28 to endX+28.
            rectF.set(this.spotX - halfRing, this.centerY - halfRing, this.endX + halfRing, this.centerY + halfRing);
            paint.setColor(offColor);
            canvas.drawRoundRect(rectF, halfRing, halfRing, paint);
        }

        rectF.set(this.spotX - 1 - this.radius, this.centerY - this.radius,
                this.spotX + 1.1f + this.radius,
                this.centerY + this.radius);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rectF, this.radius, this.radius, paint);

        float halfSpot = this.spotSize * 0.5f;
        rectF.set(this.spotX - halfSpot, this.centerY - halfSpot, this.spotX + halfSpot, this.centerY + halfSpot);
        paint.setColor(spotColor);
        canvas.drawRoundRect(rectF, halfSpot, halfSpot, paint);
    }

    /**
     * Keeps a color channel in 0..255, because the mapping below goes past its ends when the
     * spring overshoots.
     */
    private int clamp(int c, int min, int max) {
        return Math.min(Math.max(c, min), max);
    }

    private void onSpringUpdate(double update) {
        // The spot's position is not clamped, so it moves slightly past its range during
        // overshoot.
        this.spotX = (float) SpringUtil.mapValueFromRangeToRange(update, 0, 1, minSpotX, maxSpotX);
        // Inverted so that 1 means off. Example with spotSize 56 and value 0.5: ring = 10 + 0.5×46
        // = 33, and each channel lies halfway between onColor and offBorderColor. Fully on gives a
        // ring of 10 and onColor.
        update = 1 - update;
        this.spotRingSize = (float) SpringUtil.mapValueFromRangeToRange(update, 0, 1, 10, spotSize);
        int colorBlue = Color.blue(onColor);
        int colorRed = Color.red(onColor);
        int colorGreen = Color.green(onColor);
        int offColorBlue = Color.blue(offBorderColor);
        int offColorRed = Color.red(offBorderColor);
        int offColorGreen = Color.green(offBorderColor);
        int blue = (int) SpringUtil.mapValueFromRangeToRange(update, 0, 1, colorBlue, offColorBlue);
        int red = (int) SpringUtil.mapValueFromRangeToRange(update, 0, 1, colorRed, offColorRed);
        int green = (int) SpringUtil.mapValueFromRangeToRange(update, 0, 1, colorGreen, offColorGreen);
        blue = clamp(blue, 0, 255);
        red = clamp(red, 0, 255);
        green = clamp(green, 0, 255);
        borderColor = Color.rgb(red, green, blue);
        // postInvalidate, unlike invalidate, may be called from any thread.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops spring updates while detached; the instance is added back on the next attach.
        spring.removeListener(springListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        spring.addListener(springListener);
    }
}
