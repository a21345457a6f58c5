package com.obderex.gsiepub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorConverter;
import unnamed.HighlightColor;

/**
 * Shows one bitmap centred on a solid background, with one-finger panning and two-finger pinch
 * zoom.
 */
public class ImageViewEpub extends View
{
    public ImageViewEpub(Context context, AttributeSet attrSet)
    {
        this(context, attrSet, 0);
    }

    public ImageViewEpub(Context context, AttributeSet attrSet, int i)
    {
        super(context, attrSet, i);
        paint = new Paint();
        offsetX = 0;
        offsetY = 0;
        scale = 1.0F;
        // Defaults only; ImageViewActivity overwrites maxScale from the display size.
        maxScale = 2.0F;
        minScale = 0.5F;
        dragging = false;
        // A negative value means there is no pinch baseline yet.
        pinchStartDistance = -1F;
    }

    protected void onDraw(Canvas canvas)
    {
        paint.setColor(ColorConverter.toArgb(backgroundColor));
        int i = getWidth();
        int j = getHeight();
        canvas.drawRect(0.0F, 0.0F, i, j, paint);
        if(bitmap != null && !bitmap.isRecycled())
        {
            int width = (int)((float)bitmap.getWidth() * scale);
            int height = (int)((float)bitmap.getHeight() * scale);
            // The initial source size is the view measured in bitmap pixels at the current scale.
            Rect srcR = new Rect(0, 0, (int)((float)i / scale), (int)((float)j / scale));
            Rect dstR = new Rect(0, 0, i, j);
            // An axis that fits shows the whole bitmap centred; for example, 500 px in an 800 px
            // view draws at 150..650.
            if(width <= i)
            {
                srcR.left = 0;
                srcR.right = bitmap.getWidth();
                dstR.left = (i - width) / 2;
                dstR.right = width + dstR.left;
            } else
            {
                int tmp = bitmap.getWidth();
                int canvasWidth = (int)((float)i / scale);
                // An overflowing axis shows a view-sized window, centred, shifted by the offset
                // and clamped inside the bitmap. Example: bitmap 1000, view 400, scale 1 and
                // offsetX 100 give source 200..600.
                srcR.left = Math.min(tmp - canvasWidth, Math.max((tmp - canvasWidth) / 2 - offsetX, 0));
                // right already holds the window width, so adding left keeps that width.
                srcR.right += srcR.left;
            }
            if(height <= j)
            {
                srcR.top = 0;
                srcR.bottom = bitmap.getHeight();
                dstR.top = (j - height) / 2;
                dstR.bottom = dstR.top + height;
            } else
            {
                int tmp2 = bitmap.getHeight();
                int canvasHeight = (int)((float)j / scale);
                srcR.top = Math.min(tmp2 - canvasHeight, Math.max((tmp2 - canvasHeight) / 2 - offsetY, 0));
                srcR.bottom += srcR.top;
            }
            canvas.drawBitmap(bitmap, srcR, dstR, paint);
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        boolean flag = false;
        switch(event.getPointerCount())
        {
        case 1: // '\001'
            int i = (int)event.getX();
            int j = (int)event.getY();
            switch(event.getAction())
            {
            default:
                break;

            case 0: // '\0'
                dragging = true;
                lastX = i;
                lastY = j;
                break;

            case 1: // '\001'
                dragging = false;
                break;

            case 2: // '\002'
                if(dragging)
                {
                    // Screen movement is converted to bitmap pixels so panning tracks the finger
                    // at any zoom.
                    int k = (int)((float)(i - lastX) / scale);
                    int l = (int)((float)(j - lastY) / scale);
                    if(bitmap != null && !bitmap.isRecycled())
                    {
                        int i1 = offsetX;
                        int j1 = offsetY;
                        int l1 = (int)((float)getWidth() / scale);
                        int i2 = (int)((float)getHeight() / scale);
                        int j2 = bitmap.getWidth();
                        int k2 = bitmap.getHeight();
                        // Offsets are clamped to half the overflow so onDraw's window stays inside
                        // the bitmap; an axis that fits keeps its offset.
                        if(l1 < j2)
                        {
                            int i3 = (j2 - l1) / 2;
                            i1 = Math.max(-i3, Math.min(i3, k + offsetX));
                        }
                        if(i2 < k2)
                        {
                            int j3 = (k2 - i2) / 2;
                            j1 = Math.max(-j3, Math.min(j3, l + offsetY));
                        }
                        if(i1 != offsetX || j1 != offsetY)
                        {
                            offsetX = i1;
                            offsetY = j1;
                            postInvalidate();
                        }
                    }
                }
                // A move with no prior down still starts a drag from here.
                dragging = true;
                lastX = i;
                lastY = j;
                break;
            }
            flag = true;
            break;

        case 2: // '\002'
            switch(event.getAction() & 255)
            {
            case 5: // '\005'
                float f2 = event.getX(0) - event.getX(1);
                float f3 = event.getY(0) - event.getY(1);
                // Squared distances avoid a square root per event; the floor of 10 keeps the later
                // division away from zero.
                pinchStartDistance = Math.max(f2 * f2 + f3 * f3, 10F);
                pinchStartScale = scale;
                break;

            case 2: // '\002'
                float f4 = event.getX(0) - event.getX(1);
                float f5 = event.getY(0) - event.getY(1);
                float f6 = Math.max(f4 * f4 + f5 * f5, 10F);
                // A move before any pointer-down sets the baseline instead of zooming.
                if(pinchStartDistance < 0.0F)
                {
                    pinchStartDistance = f6;
                    pinchStartScale = scale;
                } else
                {
                    float f7 = pinchStartScale;
                    // The square root of the squared-distance ratio is the plain distance ratio.
                    // Fingers going from 100 to 200 px apart double the start scale, which is then
                    // clamped to min/max.
                    float f8 = (float)Math.sqrt(f6 / pinchStartDistance);
                    scale = f7 * f8;
                    if(scale > maxScale)
                    {
                        scale = maxScale;
                    } else
                    if(scale < minScale)
                        scale = minScale;
                    postInvalidate();
                }
                break;

            case 6: // '\006'
                pinchStartDistance = -1F;
                break;
            }
            flag = true;
            break;
        }
        // True only for one or two pointers; three or more are left unhandled.
        return flag;
    }

    private final Paint paint;
    private boolean dragging;
    private int lastX;
    private int lastY;
    private volatile int offsetX;
    private volatile int offsetY;
    public volatile float scale;
    public volatile float maxScale;
    public volatile float minScale;
    private float pinchStartDistance;
    private float pinchStartScale;
    public Bitmap bitmap;
    HighlightColor backgroundColor;
}
