/*
 * EPUB circle menu: it uses the circle_menu_epub layout, a RoundSpinViewEPUB, and item angles at
 * multiples of 45°. resolveIcon turns an item angle and sub-item into either an info drawable or
 * the codes 0, 90, 135 and 315. applyState turns these into one visible panel: the button group,
 * the colour picker preset from the "defaultLight" scheme, or the info image. Colour picks go to
 * EpubMenuColorPickedListener.
 */
package com.beldarex.gsiebook.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.beldarex.gsiebook.R;

import unnamed.ColorConverter;
import unnamed.ColorSchemeRegistry;
import unnamed.EpubMenuColorPickedListener;
import unnamed.OnColorPickedListener;

public final class GSiCustomCircleMenuEPUB extends GSiCustomCircleMenuBasic {
    /**
     * Drawable ids for infoView, chosen by resolveIcon.
     */
    int defaultIcon = R.drawable.info_gsi;
    int lockOffIcon = R.drawable.info_lockoff;
    int lockOnIcon = R.drawable.info_lockon;
    int dayIcon = R.drawable.info_day;
    int nightIcon = R.drawable.info_night;
    int flipRealIcon = R.drawable.info_flip_real;
    int flipSlideIcon = R.drawable.info_flip_slide;
    int flipNoneIcon = R.drawable.info_flip_none;
    int bgSample1Icon = R.drawable.info_bg_sample_01;
    int bgSample2Icon = R.drawable.info_bg_sample_02;
    int bgSample3Icon = R.drawable.info_bg_sample_03;
    int bgSample4Icon = R.drawable.info_bg_sample_04;
    int bgSample5Icon = R.drawable.info_bg_sample_05;
    public RoundSpinViewEPUB spinView;
    OnColorPickedListener colorListener;

    public GSiCustomCircleMenuEPUB(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMenu(context, R.layout.circle_menu_epub);
    }

    public GSiCustomCircleMenuEPUB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMenu(context, R.layout.circle_menu_epub);
    }

    protected final void bindViews(View v) {
        this.spinView = (RoundSpinViewEPUB) v.findViewById(R.id.CircleBg_Menu);
        // Radius is half the selection bitmap's width, using integer division, plus 3 dp. A width
        // of 301 at density 2 gives 150 + 6 = 156.
        this.spinView.setCenterAndRadius(this.centerX, this.centerY, (int) (((double) (this.selectBitmap.getWidth() / 2)) + (context.getResources().getDisplayMetrics().density * 3.0d)));
        this.colorListener = new EpubMenuColorPickedListener(this);
        this.colorPicker = (ColorPickerView) v.findViewById(R.id.CircleColorPicker);
        // The picker reports releases to the EPUB colour listener.
        this.colorPicker.listener = colorListener;
    }

    public final RoundSpinViewBasic getSpinView() {
        return this.spinView;
    }

    /**
     * Angles 0, 90, 135 and 315 return themselves as codes. 45 chooses among three flip styles,
     * 180 among five background samples, 225 between lock off and on, and 270 between day and
     * night. An unknown sub-item or angle gives defaultIcon; for example, 270 with index 1 gives
     * nightIcon.
     */
    protected final int resolveIcon(int angle, int subItemIndex) {
        switch (angle) {
            case 0:
                return 0;
            case 45:
                switch (subItemIndex) {
                    case 0:
                        return flipRealIcon;
                    case 1:
                        return flipSlideIcon;
                    case 2:
                        return flipNoneIcon;
                    default:
                        return defaultIcon;
                }
            case 90:
                return 90;
            case 135:
                return 135;
            case 180:
                switch (subItemIndex) {
                    case 0:
                        return bgSample1Icon;
                    case 1:
                        return bgSample2Icon;
                    case 2:
                        return bgSample3Icon;
                    case 3:
                        return bgSample4Icon;
                    case 4:
                        return bgSample5Icon;
                    default:
                        return defaultIcon;
                }
            case 225:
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
                        return dayIcon;
                    case 1:
                        return nightIcon;
                    default:
                        return defaultIcon;
                }
            case 315:
                return 315;
            default:
                return defaultIcon;
        }
    }

    /**
     * Any value other than the four codes is shown as a drawable in infoView.
     */
    protected final void applyState(int resolved) {
        switch (resolved) {
            case 0:
            // Codes 0 and 315 show the button group and hide the picker and info image.
            case 315:
                this.infoView.setVisibility(INVISIBLE);
                this.colorPicker.setVisibility(INVISIBLE);
                this.buttonGroup.setVisibility(VISIBLE);
                return;
            case 90: {
                // Code 90 presets the picker ring to the "defaultLight" scheme's text colour, and
                // code 135 to its line colour, before the picker is shown.
                this.colorPicker.strokePaint.setColor(ColorConverter.toArgb(ColorSchemeRegistry.forName("defaultLight").textColorOption.getValue()));
                this.colorPicker.invalidate();
                this.buttonGroup.setVisibility(INVISIBLE);
                this.infoView.setVisibility(INVISIBLE);
                this.colorPicker.setVisibility(VISIBLE);
                return;
            }
            case 135: {
                this.colorPicker.strokePaint.setColor(ColorConverter.toArgb(ColorSchemeRegistry.forName("defaultLight").lineColorOption.getValue()));
                this.colorPicker.invalidate();
                this.buttonGroup.setVisibility(INVISIBLE);
                this.infoView.setVisibility(INVISIBLE);
                this.colorPicker.setVisibility(VISIBLE);
                return;
            }
            default:
                // A drawable id fills the info image, which becomes the only visible panel.
                this.infoView.setImageResource(resolved);
                this.buttonGroup.setVisibility(INVISIBLE);
                this.colorPicker.setVisibility(INVISIBLE);
                this.infoView.setVisibility(VISIBLE);
                return;
        }
    }
}
