/*
 * Custom view that paints a background color and a bitmap, panned with one finger and pinch-zoomed
 * with two. Pan state lives in offsetX and offsetY, in bitmap pixels from the centered position.
 * Zoom lives in scale, clamped between minScale and maxScale. Touch handling updates these and
 * requests a redraw, and onDraw maps them to source and destination rectangles. The owner sets
 * bitmap, backgroundColor and maxScale directly.
 */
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
import unnamed.RgbColor;

public class ImageViewEpub extends View
{
    public ImageViewEpub(Context context, AttributeSet attrSet)
    {
        this(context, attrSet, 0);
    }

    public ImageViewEpub(Context context, AttributeSet attrSet, int defStyle)
    {
        super(context, attrSet, defStyle);
        paint = new Paint();
        offsetX = 0;
        offsetY = 0;
        scale = 1.0F;
        maxScale = 2.0F;
        minScale = 0.5F;
        dragging = false;
        // -1 means no pinch is in progress; the next two-finger move then records a new start
        // distance.
        pinchStartDistance = -1F;
    }

    protected void onDraw(Canvas canvas)
    {
        paint.setColor(ColorConverter.toArgb(backgroundColor));
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        canvas.drawRect(0.0F, 0.0F, viewWidth, viewHeight, paint);
        if(bitmap != null && !bitmap.isRecycled())
        {
            int width = (int)((float)bitmap.getWidth() * scale);
            int height = (int)((float)bitmap.getHeight() * scale);
            // The source starts as the bitmap area that fits the view at this scale; each axis
            // below replaces its span.
            Rect srcR = new Rect(0, 0, (int)((float)viewWidth / scale), (int)((float)viewHeight / scale));
            Rect dstR = new Rect(0, 0, viewWidth, viewHeight);
            // A scaled bitmap that fits across is drawn whole and centered: bitmap 300 at scale 2
            // in a 1000-wide view gives width 600 and dstR 200 to 800.
            if(width <= viewWidth)
            {
                srcR.left = 0;
                srcR.right = bitmap.getWidth();
                dstR.left = (viewWidth - width) / 2;
                dstR.right = width + dstR.left;
            } else
            {
                int bitmapWidth = bitmap.getWidth();
                int canvasWidth = (int)((float)viewWidth / scale);
                // Centers the window, shifts it by offsetX and clamps it to
                // 0..bitmapWidth-canvasWidth. Bitmap 1000, view 800 and scale 2 give canvasWidth
                // 400 and left 300 - offsetX, so offsetX 100 gives left 200 and right 400 + 200 =
                // 600.
                srcR.left = Math.min(bitmapWidth - canvasWidth, Math.max((bitmapWidth - canvasWidth) / 2 - offsetX, 0));
                srcR.right += srcR.left;
            }
            // The vertical axis follows the same rules with offsetY.
            if(height <= viewHeight)
            {
                srcR.top = 0;
                srcR.bottom = bitmap.getHeight();
                dstR.top = (viewHeight - height) / 2;
                dstR.bottom = dstR.top + height;
            } else
            {
                int bitmapHeight = bitmap.getHeight();
                int canvasHeight = (int)((float)viewHeight / scale);
                srcR.top = Math.min(bitmapHeight - canvasHeight, Math.max((bitmapHeight - canvasHeight) / 2 - offsetY, 0));
                srcR.bottom += srcR.top;
            }
            canvas.drawBitmap(bitmap, srcR, dstR, paint);
        }
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        // Pointer counts other than one or two are left unhandled and return false.
        switch(event.getPointerCount())
        {
        case 1:
            int x = (int)event.getX();
            int y = (int)event.getY();
            switch(event.getAction())
            {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if(dragging)
                {
                    // Movement is divided by scale so the image tracks the finger in bitmap
                    // pixels: a 40 pixel drag at scale 2 moves the offset by 20.
                    int dx = (int)((float)(x - lastX) / scale);
                    int dy = (int)((float)(y - lastY) / scale);
                    if(bitmap != null && !bitmap.isRecycled())
                    {
                        int newOffsetX = offsetX;
                        int newOffsetY = offsetY;
                        int visibleWidth = (int)((float)getWidth() / scale);
                        int visibleHeight = (int)((float)getHeight() / scale);
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        // An axis pans only when the bitmap is larger than the visible area, and
                        // the offset is clamped to half the excess either way, matching onDraw's
                        // window limits: bitmap 1000 with visible 400 allows -300..300.
                        if(visibleWidth < bitmapWidth)
                        {
                            int maxOffsetX = (bitmapWidth - visibleWidth) / 2;
                            newOffsetX = Math.max(-maxOffsetX, Math.min(maxOffsetX, dx + offsetX));
                        }
                        if(visibleHeight < bitmapHeight)
                        {
                            int maxOffsetY = (bitmapHeight - visibleHeight) / 2;
                            newOffsetY = Math.max(-maxOffsetY, Math.min(maxOffsetY, dy + offsetY));
                        }
                        // Redraws only when the clamped offset actually moved.
                        if(newOffsetX != offsetX || newOffsetY != offsetY)
                        {
                            offsetX = newOffsetX;
                            offsetY = newOffsetY;
                            postInvalidate();
                        }
                    }
                }
                // A move that arrives without a prior down still starts a drag from this point.
                dragging = true;
                lastX = x;
                lastY = y;
                break;
            }
            handled = true;
            break;

        case 2:
            switch(event.getAction() & MotionEvent.ACTION_MASK)
            {
            case MotionEvent.ACTION_POINTER_DOWN:
                float startDx = event.getX(0) - event.getX(1);
                float startDy = event.getY(0) - event.getY(1);
                // Distances are kept squared and floored at 10 so the ratio below never divides by
                // a near-zero value.
                pinchStartDistance = Math.max(startDx * startDx + startDy * startDy, 10F);
                pinchStartScale = scale;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx2 = event.getX(0) - event.getX(1);
                float dy2 = event.getY(0) - event.getY(1);
                float distanceSquared = Math.max(dx2 * dx2 + dy2 * dy2, 10F);
                if(pinchStartDistance < 0.0F)
                {
                    pinchStartDistance = distanceSquared;
                    pinchStartScale = scale;
                } else
                {
                    // The square root of the squared-distance ratio gives the linear spread ratio:
                    // fingers going from 100 to 200 apart give 40000/10000, ratio 2, doubling the
                    // starting scale before clamping.
                    float ratio = (float)Math.sqrt(distanceSquared / pinchStartDistance);
                    scale = pinchStartScale * ratio;
                    if(scale > maxScale)
                    {
                        scale = maxScale;
                    } else
                    if(scale < minScale)
                        scale = minScale;
                    postInvalidate();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Clearing the start distance makes the next two-finger move begin a fresh pinch
                // from the current scale.
                pinchStartDistance = -1F;
                break;
            }
            handled = true;
            break;
        }
        return handled;
    }

    private final Paint paint;
    private boolean dragging;
    private int lastX;
    private int lastY;
    /**
     * Pan offsets in bitmap pixels; positive values reveal the left and top parts of the image.
     */
    private volatile int offsetX;
    private volatile int offsetY;
    public volatile float scale;
    public volatile float maxScale;
    public volatile float minScale;
    private float pinchStartDistance;
    private float pinchStartScale;
    public Bitmap bitmap;
    RgbColor backgroundColor;
}
