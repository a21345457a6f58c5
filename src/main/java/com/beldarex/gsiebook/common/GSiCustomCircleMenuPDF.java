/*
 * PDF circle menu: it uses the circle_menu_pdf layout and a RoundSpinViewPDF. resolveIcon passes
 * item angles 0 and 90 through as codes, maps 180 to lock off or on and 270 to the two flip
 * directions, and gives defaultIcon otherwise. applyState then shows the button group, a colour
 * picker preset from a saved preference, or the info image. Colour picks go to
 * PdfMenuColorPickedListener.
 */
package com.beldarex.gsiebook.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beldarex.gsiebook.R;

import unnamed.OnColorPickedListener;
import unnamed.PdfMenuColorPickedListener;

public final class GSiCustomCircleMenuPDF extends GSiCustomCircleMenuBasic {
    /**
     * Drawable ids for infoView, chosen by resolveIcon.
     */
    int defaultIcon = R.drawable.info_gsi;
    int lockOffIcon = R.drawable.info_lockoff;
    int lockOnIcon = R.drawable.info_lockon;
    int flipLiftIcon = R.drawable.info_flip_lift;
    int flipRightIcon = R.drawable.info_flip_right;
    public RoundSpinViewPDF spinView;
    OnColorPickedListener colorListener;

    public GSiCustomCircleMenuPDF(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMenu(context, R.layout.circle_menu_pdf);
    }

    public GSiCustomCircleMenuPDF(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMenu(context, R.layout.circle_menu_pdf);
    }

    protected final void bindViews(View v) {
        this.spinView = (RoundSpinViewPDF) v.findViewById(R.id.CircleBg_Menu);
        // Same radius rule as the EPUB menu: half the selection bitmap's width plus 3 dp.
        this.spinView.setCenterAndRadius(this.centerX, this.centerY, (int) (((double) (this.selectBitmap.getWidth() / 2)) + (context.getResources().getDisplayMetrics().density * 3.0d)));
        this.colorListener = new PdfMenuColorPickedListener(this);
        this.colorPicker = (ColorPickerView) v.findViewById(R.id.CircleColorPicker);
        this.colorPicker.listener = colorListener;
    }

    public final RoundSpinViewBasic getSpinView() {
        return this.spinView;
    }

    /**
     * For example, 180 with index 1 gives lockOnIcon and 270 with index 0 gives flipLiftIcon. Any
     * other sub-item or angle gives defaultIcon.
     */
    protected final int resolveIcon(int angle, int subItemIndex) {
        switch (angle) {
            case 0:
                return 0;
            case 90:
                return 90;
            case 180:
                switch (subItemIndex) {
                    case 0:
                        return lockOffIcon;
                    case 1:
                        return lockOnIcon;
                    default:
                        return defaultIcon;
                }
            case 270:
                switch (subItemIndex) {
                    case 0:
                        return flipLiftIcon;
                    case 1:
                        return flipRightIcon;
                    default:
                        return defaultIcon;
                }
            default:
                return defaultIcon;
        }
    }

    /**
     * Code 0 shows the button group, code 90 the colour picker, and any other value is shown as a
     * drawable in infoView.
     */
    protected final void applyState(int resolved) {
        switch (resolved) {
            case 0:
                this.infoView.setVisibility(INVISIBLE);
                this.colorPicker.setVisibility(INVISIBLE);
                this.buttonGroup.setVisibility(VISIBLE);
                return;
            case 90: {
                // The colour is stored as a decimal int string under
                // "reader_setting_crossed_color_value" in the "preference" file. When nothing is
                // stored, the iii_Yellow_1 resource colour is used in the same form.
                // Integer.valueOf parses it back, so a value that is not a decimal int throws
                // NumberFormatException.
                String colorValue = context.getSharedPreferences("preference", Context.MODE_PRIVATE).getString("reader_setting_crossed_color_value", String.valueOf(context.getResources().getColor(R.drawable.iii_Yellow_1)));
                ColorPickerView picker = this.colorPicker;
                picker.strokePaint.setColor(Integer.valueOf(colorValue).intValue());
                picker.invalidate();
                this.buttonGroup.setVisibility(INVISIBLE);
                this.infoView.setVisibility(INVISIBLE);
                this.colorPicker.setVisibility(VISIBLE);
                return;
            }
            default:
                this.infoView.setImageResource(resolved);
                this.buttonGroup.setVisibility(INVISIBLE);
                this.colorPicker.setVisibility(INVISIBLE);
                this.infoView.setVisibility(VISIBLE);
                return;
        }
    }
}
