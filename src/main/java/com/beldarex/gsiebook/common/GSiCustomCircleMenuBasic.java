/*
 * Base for the circular menus. It inflates a subclass layout and turns each touch into an angle
 * around the centre. That angle rotates a selection image and a background image, and is passed to
 * the subclass's RoundSpinViewBasic, which snaps it to an item angle. Subclasses supply the layout
 * through initMenu and the spin view through bindViews and getSpinView. resolveIcon maps an item
 * angle and its sub-item to a state value, which applyState then shows during drags. A release
 * inside the view reports the snapped angle to the CircleMenuListener held in listenerRef.
 */
package com.beldarex.gsiebook.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldarex.gsiebook.R;

import java.lang.ref.WeakReference;

import unnamed.CircleMenuUpClickListener;
import unnamed.CircleMenuDownClickListener;
import unnamed.CircleMenuListener;
import unnamed.CircleMenuTouchBlocker;

public abstract class GSiCustomCircleMenuBasic extends RelativeLayout {
    /**
     * Weakly held, so the menu does not keep its listener alive. A null or cleared reference means
     * a release reports nothing.
     */
    public WeakReference listenerRef;
    protected Context context;
    protected Bitmap selectBitmap;
    ImageView infoView;
    ColorPickerView colorPicker;
    RelativeLayout buttonGroup;
    Button downButton;
    Button upButton;
    /**
     * Last angle in degrees, from -180 to 180: the raw touch angle after down or move, the snapped
     * item angle after up. Moves compare against it.
     */
    public float angle = 0.0f;
    ImageView selectView;
    private Matrix selectMatrix;
    private Bitmap transparentBitmap;
    ImageView bgView;
    private Matrix bgMatrix;
    /**
     * Holds the cosine of the touch direction for a moment, then the touch angle in signed whole
     * degrees.
     */
    private float touchAngle = 0.0f;
    /**
     * Half the circle_transparent bitmap's size, set in initMenu; subclasses pass it to their spin
     * view as the centre.
     */
    protected int centerX = 0;
    protected int centerY = 0;
    private int bgCenterX = 0;
    private int bgCenterY = 0;

    protected abstract void applyState(int i);

    protected abstract void bindViews(View view);

    public abstract RoundSpinViewBasic getSpinView();

    /**
     * Returns either a drawable id to show in infoView or a small code that the subclass's
     * applyState handles itself.
     */
    protected abstract int resolveIcon(int angle, int subItemIndex);

    /** The colour the picker shows now (ARGB). */
    public final int getPickedColor() {
        return this.colorPicker.strokePaint.getColor();
    }

    public GSiCustomCircleMenuBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSiCustomCircleMenuBasic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclass constructors call this. bindViews runs last, so subclasses can already use centerX,
     * centerY and selectBitmap.
     */
    protected final void initMenu(Context context, int layoutResId) {
        this.context = context;
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, this);
        this.transparentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_transparent);
        this.centerX = this.transparentBitmap.getWidth() / 2;
        this.centerY = this.transparentBitmap.getHeight() / 2;
        this.selectMatrix = new Matrix();
        this.selectMatrix.postScale((float) this.transparentBitmap.getWidth(), (float) this.transparentBitmap.getHeight());
        this.selectMatrix.setRotate(this.touchAngle, (float) this.centerX, (float) this.centerY);
        this.selectView = (ImageView) v.findViewById(R.id.CircleSelect);
        this.selectView.setImageMatrix(this.selectMatrix);
        this.selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_menu_select);
        this.bgCenterX = this.selectBitmap.getWidth() / 2;
        this.bgCenterY = this.selectBitmap.getHeight() / 2;
        this.bgMatrix = new Matrix();
        this.bgMatrix.postScale((float) this.selectBitmap.getWidth(), (float) this.selectBitmap.getHeight());
        this.bgMatrix.setRotate(this.touchAngle, (float) this.bgCenterX, (float) this.bgCenterY);
        this.bgView = (ImageView) v.findViewById(R.id.CircleBg);
        this.bgView.setImageMatrix(this.bgMatrix);
        this.infoView = (ImageView) v.findViewById(R.id.CircleInfo);
        this.infoView.setOnTouchListener(new CircleMenuTouchBlocker(this));
        this.buttonGroup = (RelativeLayout) v.findViewById(R.id.RelativeLayout_ButtonGroup);
        this.upButton = (Button) v.findViewById(R.id.beldarex_btn_circle_up);
        this.upButton.setOnClickListener(new CircleMenuUpClickListener(this));
        this.downButton = (Button) v.findViewById(R.id.beldarex_btn_circle_down);
        this.downButton.setOnClickListener(new CircleMenuDownClickListener(this));
        bindViews(v);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int inside;
        float x = event.getX();
        float y = event.getY();
        // At the exact centre the distance is 0 and the cosine becomes NaN; acos keeps it NaN, and
        // the int cast turns it into 0°.
        float distance = (float) Math.sqrt((((x - this.centerX) * (x - this.centerX)) + ((y - this.centerY) * (y - this.centerY))));
        // angle of the touch point around the centre, in whole degrees
        this.touchAngle = (x - this.centerX) / distance;
        // acos gives 0 to 180 and the sign comes from y: a touch below the centre is positive,
        // above is negative. A touch down and to the right at 45° gives +45; the same point
        // mirrored upward gives -45.
        int degrees = (int) ((Math.acos((double) this.touchAngle) * 180.0d) / Math.PI);
        this.touchAngle = y >= this.centerY ? (float) degrees : (float) (-degrees);
        int newangle;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press, the selection shows and both images jump to the snapped item angle,
                // but angle keeps the raw touch angle, so the first move compares against it.
                this.selectView.setVisibility(VISIBLE);
                this.bgView.setImageResource(R.drawable.circle_menu_select);
                getSpinView().disableFade();
                newangle = getSpinView().getItemAngle((int) this.touchAngle);
                this.angle = this.touchAngle;
                this.selectMatrix.setRotate(newangle, this.centerX, this.centerY);
                this.selectView.setImageMatrix(this.selectMatrix);
                this.bgMatrix.setRotate(newangle, this.bgCenterX, this.bgCenterY);
                this.bgView.setImageMatrix(this.bgMatrix);
                getSpinView().setCurrentAngle(newangle);
                break;
            case MotionEvent.ACTION_UP:
                // On release, everything settles on the snapped item angle, which is also stored
                // in angle.
                newangle = getSpinView().getItemAngle((int) this.touchAngle);
                this.angle = (float) newangle;
                this.selectMatrix.setRotate(newangle, this.centerX, this.centerY);
                this.selectView.setImageMatrix(this.selectMatrix);
                this.bgMatrix.setRotate(newangle, this.bgCenterX, this.bgCenterY);
                this.bgView.setImageMatrix(this.bgMatrix);
                getSpinView().setCurrentAngle(newangle);
                int releaseX = (int) event.getX();
                int releaseY = (int) event.getY();
                // inside is 1 only when the release point lies within the view bounds, edges included.
                if (releaseX < 0 || releaseX > getWidth() || releaseY < 0 || releaseY > getHeight()) {
                    inside = 0;
                } else {
                    inside = 1;
                }
                if (!(inside == 0 || this.listenerRef == null || this.listenerRef.get() == null)) {
                    ((CircleMenuListener) this.listenerRef.get()).onCircleItem(newangle);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves under 5° from the stored angle are ignored: from 40°, a touch at 44° does
                // nothing and one at 46° updates. The images and spin view follow the raw angle,
                // while the shown state uses the snapped item and its image index.
                if (Math.abs(this.touchAngle - this.angle) > 5.0f) {
                    this.angle = this.touchAngle;
                    this.selectMatrix.setRotate(this.touchAngle, this.centerX, this.centerY);
                    this.selectView.setImageMatrix(this.selectMatrix);
                    this.bgMatrix.setRotate(this.touchAngle, this.bgCenterX, this.bgCenterY);
                    this.bgView.setImageMatrix(this.bgMatrix);
                    getSpinView().setCurrentAngle((int) this.touchAngle);
                    newangle = getSpinView().getItemAngle((int) this.touchAngle);
                    applyState(resolveIcon(newangle, getSpinView().getImageIndex(newangle)));
                    break;
                }
                break;
        }
        // All events are consumed so the menu tracks the whole gesture.
        return true;
    }
}
