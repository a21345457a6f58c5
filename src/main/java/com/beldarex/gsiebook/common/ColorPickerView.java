/*
 * Circular colour picker with two parts: a filled disc painted with a sweep gradient of the
 * colours array, and a ring around it stroked in the picked colour. Both sizes come from two
 * drawable bitmaps. A press that starts within thumbRadius of the centre picks the gradient colour
 * at the touch angle and paints the ring with it. Dragging keeps the colour following the angle.
 * Releasing inside after such a press calls listener.onColorPicked. Owners read and preset the
 * picked colour through strokePaint.
 */
package com.beldarex.gsiebook.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.beldarex.gsiebook.R;

import unnamed.OnColorPickedListener;

public class ColorPickerView extends RelativeLayout
{
    // COMMON
    private Context context;

    // DATA
    private final int[] colors = {
            Color.BLACK,
            Color. WHITE,
            Color.MAGENTA,
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.YELLOW,
            Color.RED,
            Color.BLACK,
    };

    /**
     * Called on a release inside the disc, with no null check, so it has to be set before the user
     * can pick.
     */
    OnColorPickedListener listener = null;

    // GUI

    private Paint fillPaint;
    /**
     * Its colour is the picked colour. The circle menus read it through getPickedColor and preset
     * it before showing the picker.
     */
    Paint strokePaint;

    private Bitmap wheelBitmap;
    private Bitmap transparentBitmap;

    // POS
    private int centerX = 100;
    /**
     * The centre defaults are replaced in init by half the wheel bitmap's size.
     */
    private int centerY = 100;
    private int  thumbRadius = 32;

    private boolean pressInside;
    private boolean hovering;

    // Constructors
    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Maps u in [0,1] to a colour blended between neighbouring array entries. With nine colours, u
     * = 0.3 gives p = 2.4, so i = 2 and the fraction is 0.4: a colour 40% of the way from MAGENTA
     * to BLUE. Values at or beyond 0 and 1 return the end entries, which keeps i + 1 within the
     * array.
     */
    private static int interpolateColor(final int[] colors, float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;

        // now p is just the fractional part [0...1) and i is the index
        final int c0 = colors[i];
        final int c1 = colors[i + 1];
        final int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        final int r = ave(Color.red(c0), Color.red(c1), p);
        final int g = ave(Color.green(c0), Color.green(c1), p);
        final int b = ave(Color.blue(c0), Color.blue(c1), p);

        return Color.argb(a, r, g, b);
    }

    private static int ave(final int s, final int d, final float p) {
        // Linear blend rounded to an int. From 255 to 0 at p = 0.4, this gives 255 + round(-102) =
        // 153.
        return s + java.lang.Math.round(p * (d - s));
    }

    private static Bitmap toBitmap(Drawable drawable)
    {
        // Drawables that are not opaque keep their alpha in ARGB_8888; opaque ones use the smaller
        // RGB_565 format.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

        Bitmap newBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(newBitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight());
        drawable.draw(canvas);

        return newBitmap;
    }

    private void init(Context context)
    {
        this.context = context;

        // DATA

        SweepGradient s = new SweepGradient(0, 0, colors, null);

        // BITMAPS
        transparentBitmap = toBitmap(getResources().getDrawable(R.drawable.colorpick_transparent));
        wheelBitmap = toBitmap(getResources().getDrawable(R.drawable.colorpickbg));

        // The two bitmaps only fix the sizes: the wheel bitmap gives the centre and view size, and
        // the transparent bitmap gives the touch radius.
        centerX = (int)(wheelBitmap.getWidth() * 0.5f);
        centerY = (int)(wheelBitmap.getHeight() * 0.5f);

        thumbRadius = (int)(transparentBitmap.getWidth() * 0.5f);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setShader(s);
        fillPaint.setStyle(Paint.Style.FILL);
        // Fill style ignores stroke width when drawing; the width only carries thumbRadius into
        // onDraw's radius maths.
        fillPaint.setStrokeWidth(thumbRadius);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(centerX-thumbRadius);
    }

    protected void onDraw(Canvas canvas)
    {
        // Disc radius is centerX minus half of thumbRadius. With centerX 100 and thumbRadius 32,
        // wheelR is 84, and the oval is drawn 2 px larger at radius 86.
        float wheelR = centerX - fillPaint.getStrokeWidth()*0.5f;

        canvas.translate(centerX, centerY);
        canvas.drawOval(
                new RectF(-wheelR-2, -wheelR-2, wheelR+2, wheelR+2),
                fillPaint);

        // The ring's stroke is centred at basicColorR, so its inner edge starts at wheelR, right
        // on the disc edge.
        float basicColorR = wheelR + strokePaint.getStrokeWidth()*0.5f;
        canvas.drawOval(
                new RectF(-basicColorR, -basicColorR, basicColorR, basicColorR),
                strokePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //must call this
        setMeasuredDimension(centerX * 2, centerY * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean inside;

        {
            float x = event.getX() - centerX;
            float y = event.getY() - centerY;

            inside = (Math.sqrt(x*x+y*y) <= thumbRadius);
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                pressInside = inside;

                if (inside)
                {
                    float x = event.getX() - centerX;
                    float y = event.getY() - centerY;

                    // atan2 divided by 2π gives -0.5 to 0.5, and negatives are shifted up by 1 to
                    // land in [0,1). Because screen y grows downward, a touch straight below the
                    // centre gives π/2, so u = 0.25.
                    float u = (float) Math.atan2(y, x) / 6.283185F;
                    if (u < 0)
                    {
                        u += 1.0;
                    }
                    strokePaint.setColor(interpolateColor(colors, u));
                    hovering = true;
                    invalidate();
                }
                else if (hovering != inside)
                {
                    hovering = inside;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                // The listener fires only when both the press and the release are inside the disc.
                if (pressInside)
                {
                    if (inside)
                    {
                        listener.onColorPicked();
                    }
                    pressInside = false;
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Without an inside press, a move only updates the hover flag. During a press, the
                // colour follows the angle even when the finger leaves the disc.
                if (!pressInside)
                {
                    if (hovering != inside)
                    {
                        hovering = inside;
                        invalidate();
                    }
                }
                else
                {
                    float x = event.getX() - centerX;
                    float y = event.getY() - centerY;

                    float u = (float) Math.atan2(y, x) / 6.283185F;
                    if (u < 0)
                    {
                        u += 1.0;
                    }
                    strokePaint.setColor(interpolateColor(colors, u));
                    invalidate();
                }
                break;
        }

        // Every event is consumed, so the view receives the whole gesture, including up and move.
        return true;
    }
}
