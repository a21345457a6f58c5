/*
 * Runs the e-book reading screen: it resolves the book path from the launching intent, registers
 * the reader's named actions, and wires the title bar, bottom toolbar, page seek bar, find buttons
 * and settings panels to their listeners. Load callbacks dismiss the loading spinner (dialog id
 * 100) and post progress or error runnables to the UI thread, while onResume shows that spinner
 * whenever loading is still true. The font-size, color, wallpaper and brightness panels are
 * mutually exclusive, and the show methods and hideAllPanels keep the public boolean flags in step
 * with what is visible. Background music, the page-flip sound pool and a screen wake lock follow
 * the lifecycle: they start or are built in onResume and are paused or released in onPause.
 * Volume, brightness and music choices persist in two SharedPreferences files.
 */
package com.obderex.gsiepub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldarex.gsiebook.R;
import com.obderex.ui.android.library.ZLAndroidActivity;
import com.obderex.ui.android.view.ZLAndroidWidget;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import unnamed.GepParser;
import unnamed.LibraryState;
import unnamed.BookCollection;
import unnamed.PageProgress;
import unnamed.AppContext;
import unnamed.OrientationSettings;
import unnamed.ReaderWidgetListener;
import unnamed.OptionsMenuItem;
import unnamed.OptionsMenu;
import unnamed.ColorSchemeRegistry;
import unnamed.AnnotationManager;
import unnamed.PageEffectRegistry;
import unnamed.BookHost;
import unnamed.SoundEffects;
import unnamed.ServiceLocator;
import unnamed.RgbColor;
import unnamed.PageTurnEffect;
import unnamed.TurnPageAction;
import unnamed.DeleteUnderlineAction;
import unnamed.FindNextAction;
import unnamed.FindPreviousAction;
import unnamed.ProcessHyperlinkAction;
import unnamed.QuickDeleteUnderlineAction;
import unnamed.SearchAction;
import unnamed.SelectionAnnotationAction;
import unnamed.SelectionBookmarkAction;
import unnamed.ScreenOrientationAction;
import unnamed.CancelMenuAction;
import unnamed.ShowMenuAction;
import unnamed.ShowTocAction;
import unnamed.LibraryLoader;
import unnamed.ReaderApp;
import unnamed.BookLoadListener;
import unnamed.FirstPageTouchListener;
import unnamed.TitleLeftClickListener;
import unnamed.TitleRightClickListener;
import unnamed.BookmarkRightClickListener;
import unnamed.BookmarkLeftClickListener;
import unnamed.AnnotationImageClickListener;
import unnamed.PageSeekBarChangeListener;
import unnamed.EpubTitleBarTouchBlocker;
import unnamed.EpubSeekBarTouchBlocker;
import unnamed.EpubControlsTouchBlocker;
import unnamed.ColorPanelTouchBlocker;
import unnamed.FontSizePanelTouchBlocker;
import unnamed.FontSizeButtonsTouchBlocker;
import unnamed.LuminancePanelTouchBlocker;
import unnamed.ToolbarRevealClickListener;
import unnamed.MusicToggleClickListener;
import unnamed.BookmarkAddClickListener;
import unnamed.OrientationToggleClickListener;
import unnamed.BackgroundPanelToggleClickListener;
import unnamed.FontSizePanelToggleClickListener;
import unnamed.TextColorPanelToggleClickListener;
import unnamed.LineColorPanelToggleClickListener;
import unnamed.LuminancePanelToggleClickListener;
import unnamed.NightModeClickListener;
import unnamed.PageTurnEffectClickListener;
import unnamed.IncreaseTextSizeClickListener;
import unnamed.DecreaseTextSizeClickListener;
import unnamed.SearchClickListener;
import unnamed.IncreaseBrightnessClickListener;
import unnamed.DecreaseBrightnessClickListener;
import unnamed.BgMusicPreparedListener;
import unnamed.FindPreviousClickListener;
import unnamed.FindNextClickListener;
import unnamed.ClearFindResultsClickListener;
import unnamed.OpenFindResultsClickListener;
import unnamed.WallpaperSelectClickListener;
import unnamed.TextColorSelectClickListener;
import unnamed.EpubAnnotationToggleClickListener;
import unnamed.LineColorSelectClickListener;
import unnamed.ErrorDialogRunnable;
import unnamed.ProgressUpdateRunnable;
import unnamed.ContextMenuDismissListener;
import unnamed.EpubBookModel;

/**
 * Serves as listener both for the reading widget's zoom gestures and for book loading; the load
 * and position callbacks hand their UI work to runOnUiThread, so they can be invoked from a non-UI
 * thread.
 */
public class GSiEpubViewer extends ZLAndroidActivity implements ReaderWidgetListener, BookLoadListener {
    /**
     * Display size in pixels, refreshed by updateOrientation at creation and on each orientation
     * change.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Fullscreen flag chosen in onCreate from the status-bar option; onStart compares the current
     * option with it and restarts the activity when they differ, because the flag is applied only
     * at creation.
     */
    private int windowFlags;

    private AudioManager audioManager;
    /**
     * Prepared in onCreate with looping enabled, started in onResume only when bgMusicEnabled is
     * set, and paused in onPause; the music button shows a different background depending on
     * whether it is playing.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Loaded in onCreate and replayed each time setControlsHidden(false) reveals the title bar
     * (top) and toolbar (bottom).
     */
    private Animation bottomAnimation, topAnimation;

    /**
     * Pixel font sizes built in onCreate by loadFontSizes and then scaleByDpi; applyFontSize
     * indexes it with 0 to 11, so it is expected to hold at least twelve entries.
     */
    public int[] fontSizes = null;
    /**
     * Lazily loaded cache of the color-name array used by colorFromName.
     */
    private String[] colorValues = null;

    /**
     * Tracks whether the title bar and toolbar are showing; setControlsHidden is the only method
     * here that changes it.
     */
    public boolean controlsVisible = false;
    public boolean optionsPanelShown = false;

    /**
     * Panel flags: each show method sets its own flag and clears the others, and hideAllPanels
     * clears them all, so at most one is true at a time.
     */
    public boolean backgroundPanelShown = false;
    public boolean sensorRotation = false;
    public boolean textColorPanelShown = false;
    public boolean lineColorPanelShown = false;
    public boolean annotationPanelShown = false;
    public boolean fontSizePanelShown = false;
    public boolean luminancePanelShown = false;

    /**
     * Computed by updateOrientation from the display size and its rotation.
     */
    public boolean landscape;
    public ZLAndroidWidget mainView = null;
    public RelativeLayout findButtonsLayout = null;
    private ImageButton findPrevButton = null;
    private ImageButton findNextButton = null;
    private ImageButton findHideButton = null;
    private ImageButton findAllButton = null;
    private RelativeLayout titleLayout = null;
    private RelativeLayout seekBarLayout = null;
    private RelativeLayout controlsLayout = null;
    private RelativeLayout colorPanel = null;
    private RelativeLayout fontSizePanel = null;
    private RelativeLayout fontSizeButtonPanel = null;
    private RelativeLayout luminancePanel = null;
    public RelativeLayout firstPageLayout = null;
    /**
     * Brightness level on a 0 to 255 scale; the 180 start value is replaced in onCreate by
     * readBrightness.
     */
    public int brightness = 180;
    private Button titleLeftButton = null;
    private Button titleRightButton = null;
    private ImageView bookmarkRightImage = null;
    private ImageView bookmarkLeftImage = null;
    private ImageView annotationImage;
    public SeekBar pageSeekBar = null;
    private TextView titleText = null;
    private TextView pageInfoText = null;
    private Button helpButton = null;
    public Button musicButton = null;
    public Button rotateButton = null;
    private Button bgColorButton = null;
    private Button fontSizeButton = null;
    private Button textColorButton = null;
    private Button lineColorButton = null;
    private Button luminanceButton = null;
    public Button nightModeButton = null;
    private Button unusedButton = null;
    public Button flipButton = null;
    private Button fontSizeIncreaseButton = null;
    private Button fontSizeDecreaseButton = null;
    private Button luminanceIncreaseButton = null;
    private Button luminanceDecreaseButton = null;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * True from creation and from onLoadingStarted until the load completes or fails; onResume
     * shows the loading spinner while it is set.
     */
    boolean loading = true;
    /**
     * Last seen configuration orientation; 1 equals Configuration.ORIENTATION_PORTRAIT, so a first
     * portrait configuration does not trigger a recompute.
     */
    int orientation = 1;
    /**
     * Set when the custom context menu opens; it also disables double tap on the main view while
     * the menu is up.
     */
    public boolean contextMenuOpen = false;
    SeekBar readingProgressBar = null;
    /**
     * String resource id for the load error message, chosen in onLoadFailed before the error
     * runnable is posted.
     */
    public int errorMessageRes = 0;
    /**
     * Loaded in onCreate from the stored music preference, defaulting to true; onResume consults
     * it before starting playback.
     */
    public boolean bgMusicEnabled = false;
    public AlertDialog alertDialog;
    
	/**
	 * Returns the stored brightness, falling back to the system screen brightness, and applies it
	 * to the window; setScreenBrightness also writes it back to the same preference key.
	 */
	private int readBrightness(Activity context) {
		int level = 0;
		ContentResolver cr = context.getContentResolver();
		try {
			// The system brightness is read to build the default argument even when a stored value
			// exists, so a failure there (for example a missing setting) skips the stored value
			// too and leaves level at 0, which is then applied.
			SharedPreferences sp = getSharedPreferences("preference", Context.MODE_PRIVATE);
			level = sp.getInt("reader_setting_brighness_value",
					Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
		} catch (Exception e) {
			e.printStackTrace();
		}
		setScreenBrightness(this, level);
		return level;
	}

    /**
     * Shows or hides the text-color panel, which shares the ctl_color container with the
     * line-color and wallpaper panels; on show the container's children are rebuilt from scratch,
     * one tappable swatch per color name.
     */
    public static void showTextColorPanel(GSiEpubViewer viewer, boolean show) {
		if (show) {
			final RelativeLayout panel = (RelativeLayout) viewer.findViewById(R.id.ctl_color);
			// Clears swatches left by whichever of the three color-style panels filled the
			// container last.
			panel.removeAllViews();
			final LayoutInflater inflater = (LayoutInflater) viewer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final String[] colorValues = viewer.getResources().getStringArray(R.array.iii_reader_setting_color_value);
	        // The current text color is read from the light color scheme, and the matching swatch
	        // gets a visible check mark.
	        final RgbColor currentColor = ColorSchemeRegistry.forName("defaultLight").textColorOption.getValue();
			for (int i = 0; i < colorValues.length; i++) {
				final ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.twm_color_item_linear, null);
				final LinearLayout itemView_layout = (LinearLayout) itemView.findViewById(R.id.Color_item_LinearLayout);
	
				// Item ids start at 1 so that each item can be placed to the right of the previous
				// one by id; the first item's anchor, 0, matches no item, so it starts at the left
				// edge.
				itemView_layout.setId(i + 1);
				// The color name is stored as the tag so the click listener can tell which swatch
				// was tapped.
				itemView_layout.setTag(colorValues[i]);
				itemView_layout.setOnClickListener(new TextColorSelectClickListener(viewer));
	
				final ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
				icon.setBackgroundDrawable(viewer.colorDrawable(colorValues[i]));
				// The swatch's name is converted to a color value through colorFromName so it can
				// be compared with the scheme's current RgbColor.
				final int color = viewer.colorFromName(String.valueOf(colorValues[i]));
	
				final RgbColor selectColor = new RgbColor(color);
				if (currentColor.equals(selectColor)) {
					final ImageView check = (ImageView) itemView.findViewById(R.id.icon_selected);
					check.setVisibility(View.VISIBLE);
				}
	
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.RIGHT_OF, i);
	
				panel.addView(itemView, params);
			}
			viewer.textColorButton.setBackgroundResource(R.drawable.gsi_button27_2);
			viewer.colorPanel.setVisibility(View.VISIBLE);
			viewer.textColorPanelShown = true;
		} else {
			viewer.textColorButton.setBackgroundResource(R.drawable.gsi_button27_btn);
			viewer.colorPanel.setVisibility(View.INVISIBLE);
			viewer.textColorPanelShown = false;
		}
		// Whether showing or hiding, every other panel flag is cleared so the flags never claim
		// two panels at once.
		viewer.backgroundPanelShown = false;
		viewer.lineColorPanelShown = false;
		viewer.annotationPanelShown = false;
		viewer.fontSizePanelShown = false;
		viewer.luminancePanelShown = false;
	}

    /**
     * Converts point sizes to pixels using the display's horizontal dpi, with 72 points per inch;
     * for example a size of 12 at 160 dpi gives 12 * 160 / 72 = 26 after integer division.
     */
    private int[] scaleByDpi(int[] sizes) {
		final Context ctx = this.getBaseContext();
		final DisplayMetrics metrics = new DisplayMetrics();
		final WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// The dpi is truncated to an int before scaling, so a value such as 159.9 is used as 159.
		int screenDpi = (int) metrics.xdpi;
		int[] scaled = new int[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			scaled[i] = sizes[i] * screenDpi / 72;
		}
		return scaled;
	}

    /**
     * Maps a color name to its swatch drawable by the name's position in the color array; a name
     * not in the array leaves i equal to the array length and falls to the default case, as does
     * any position above 23.
     */
    private Drawable colorDrawable(String id) {
		final String[] colorValues = this.getResources().getStringArray(R.array.iii_reader_setting_color_value);
		Drawable icon = null;
		int i = 0;
		for (i = 0; i < colorValues.length; i++) {
			if (colorValues[i].equals(id)) {
				break;
			}
		}
		switch (i) {
			case 0:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_black_1);
				break;
			case 1:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_black_2);
				break;
			case 2:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_black_3);
				break;
			case 3:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_while_1);
				break;
			case 4:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_while_2);
				break;
			case 5:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_while_3);
				break;
			case 6:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_brown_1);
				break;
			case 7:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_brown_2);
				break;
			case 8:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_brown_3);
				break;
			case 9:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_blue_1);
				break;
			case 10:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_blue_2);
				break;
			case 11:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_blue_3);
				break;
			case 12:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_green_1);
				break;
			case 13:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_green_2);
				break;
			case 14:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_green_3);
				break;
			case 15:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_orange_2);
				break;
			case 16:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_orange_3);
				break;
			case 17:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_yellow_1);
				break;
			case 18:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_red_1);
				break;
			case 19:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_red_2);
				break;
			case 20:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_red_3);
				break;
			case 21:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_purple_1);
				break;
			case 22:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_purple_2);
				break;
			case 23:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_purple_3);
				break;
			default:
				icon = this.getResources().getDrawable(R.drawable.twm_gsi_black_1);
				break;
		}
		return icon;
	}

    /**
     * Stores a volume step from 0 to 10 and sets the music stream to that fraction of its maximum;
     * values outside the range are ignored without storing anything.
     */
    private void setVolume(int vol) {
		if (vol < 0 || vol > 10) {
			return;
		}
		SharedPreferences settings = getSharedPreferences("GSieBook", Context.MODE_PRIVATE);
		// commit writes the preference synchronously, so onKeyDown's next read sees the new step
		// immediately.
		settings.edit().putInt("Volume", vol).commit();

		float volumeFraction = vol / 10f;
		final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	
		// For example step 5 with a stream maximum of 15 gives 0.5 * 15 = 7.5, truncated to 7; the
		// final 0 passes no flags, so no system volume UI is shown.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (volumeFraction * maxVolume), 0);
		mediaPlayer.setVolume(1f, 1f);
	
		// The music button's background is refreshed from the playing state, just as onCreate,
		// onPause and onResume refresh it.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			musicButton.setBackgroundResource(R.drawable.gsi_button43_btn);
		} else {
			musicButton.setBackgroundResource(R.drawable.gsi_button45_btn);
		}
	}

    /**
     * Same rebuild-and-show logic as showTextColorPanel, but the check mark follows the scheme's
     * line color and each swatch gets a line-color click listener.
     */
    public static void showLineColorPanel(GSiEpubViewer viewer, boolean show) {
		if (show) {
			final RelativeLayout panel = (RelativeLayout) viewer.findViewById(R.id.ctl_color);
			panel.removeAllViews();
			final LayoutInflater inflater = (LayoutInflater) viewer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final String[] colorValues = viewer.getResources().getStringArray(R.array.iii_reader_setting_color_value);
	        final RgbColor currentColor = ColorSchemeRegistry.forName("defaultLight").lineColorOption.getValue();
			for (int i = 0; i < colorValues.length; i++) {
				final ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.twm_color_item_linear, null);
				final LinearLayout itemView_layout = (LinearLayout) itemView.findViewById(R.id.Color_item_LinearLayout);
	
				itemView_layout.setId(i + 1);
				itemView_layout.setTag(colorValues[i]);
				itemView_layout.setOnClickListener(new LineColorSelectClickListener(viewer));
	
				final ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
				icon.setBackgroundDrawable(viewer.colorDrawable(colorValues[i]));
				final int color = viewer.colorFromName(String.valueOf(colorValues[i]));
	
				final RgbColor selectColor = new RgbColor(color);
				if (currentColor.equals(selectColor)) {
					final ImageView check = (ImageView) itemView.findViewById(R.id.icon_selected);
					check.setVisibility(View.VISIBLE);
				}
	
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.RIGHT_OF, i);
	
				panel.addView(itemView, params);
			}
			viewer.lineColorButton.setBackgroundResource(R.drawable.gsi_button25);
			viewer.colorPanel.setVisibility(View.VISIBLE);
			viewer.lineColorPanelShown = true;
		} else {
			viewer.lineColorButton.setBackgroundResource(R.drawable.gsi_button24_btn);
			viewer.colorPanel.setVisibility(View.INVISIBLE);
			viewer.lineColorPanelShown = false;
		}
		viewer.backgroundPanelShown = false;
		viewer.textColorPanelShown = false;
		viewer.annotationPanelShown = false;
		viewer.fontSizePanelShown = false;
		viewer.luminancePanelShown = false;
	}

    /**
     * Toggles only the font-size button row; unlike the color panels it builds no items, it just
     * changes visibility and the button's background.
     */
    public static void showFontSizePanel(GSiEpubViewer viewer, boolean show) {
		if (show) {
			viewer.fontSizeButton.setBackgroundResource(R.drawable.gsi_button36_2);
			viewer.fontSizeButtonPanel.setVisibility(View.VISIBLE);
			viewer.fontSizePanelShown = true;
		} else {
			viewer.fontSizeButton.setBackgroundResource(R.drawable.gsi_button36_btn);
			viewer.fontSizeButtonPanel.setVisibility(View.INVISIBLE);
			viewer.fontSizePanelShown = false;
		}
		viewer.backgroundPanelShown = false;
		viewer.lineColorPanelShown = false;
		viewer.textColorPanelShown = false;
		viewer.annotationPanelShown = false;
		viewer.luminancePanelShown = false;
	}

    /**
     * Toggles the brightness button row and clears the other panel flags, like showFontSizePanel.
     */
    public static void showLuminancePanel(GSiEpubViewer viewer, boolean show) {
		if (show) {
			viewer.luminanceButton.setBackgroundResource(R.drawable.gsi_button39_2);
			viewer.luminancePanel.setVisibility(View.VISIBLE);
			viewer.luminancePanelShown = true;
		} else {
			viewer.luminanceButton.setBackgroundResource(R.drawable.gsi_button39_btn);
			viewer.luminancePanel.setVisibility(View.INVISIBLE);
			viewer.luminancePanelShown = false;
		}
		viewer.backgroundPanelShown = false;
		viewer.lineColorPanelShown = false;
		viewer.textColorPanelShown = false;
		viewer.annotationPanelShown = false;
		viewer.fontSizePanelShown = false;
	}

    /**
     * Builds the wallpaper picker in the shared ctl_color container, one item per wallpaper name,
     * with a check on the one the light scheme currently uses.
     */
    public static void showBackgroundPanel(GSiEpubViewer viewer, boolean show) {
		if (show) 
		{
			final RelativeLayout panel = (RelativeLayout) viewer.findViewById(R.id.ctl_color);
			panel.removeAllViews();
			final LayoutInflater inflater = (LayoutInflater) viewer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final String[] backgroundValues = viewer.getResources().getStringArray(R.array.epubwallpaper);
	        final String currentWallpaper = ColorSchemeRegistry.forName("defaultLight").wallpaperOption.getValue();
			for (int i = 0; i < backgroundValues.length; i++) 
			{
				final ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.twm_color_item_linear, null);
				final LinearLayout itemView_layout = (LinearLayout) itemView.findViewById(R.id.Color_item_LinearLayout);
	
				itemView_layout.setId(i + 1);
				itemView_layout.setTag(backgroundValues[i]);
				itemView_layout.setOnClickListener(new WallpaperSelectClickListener(viewer));
	
				final ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
				final String wallpaperName = backgroundValues[i];
				// Finds the name's position in the wallpaper array again to pick its thumbnail;
				// since the name comes from this same array it matches at position i unless an
				// earlier entry has the same text, and positions above 4 use the default
				// thumbnail.
				final String[] wallpapers = viewer.getResources().getStringArray(R.array.epubwallpaper);
				int wallpaperIndex;
				for (wallpaperIndex = 0; wallpaperIndex < wallpapers.length; wallpaperIndex++) {
					if (wallpapers[wallpaperIndex].equals(wallpaperName)) {
						break;
					}
				}
				Drawable wallpaperIcon;
				switch (wallpaperIndex) {
					case 0:
						wallpaperIcon = viewer.getResources().getDrawable(R.drawable.twm_bg_03_s);
						break;
					case 1:
						wallpaperIcon = viewer.getResources().getDrawable(R.drawable.twm_bg_09_s);
						break;
					case 2:
						wallpaperIcon = viewer.getResources().getDrawable(R.drawable.twm_bg_08_s);
						break;
					case 3:
						wallpaperIcon = viewer.getResources().getDrawable(R.drawable.twm_bg_01_s);
						break;
					case 4:
						wallpaperIcon = viewer.getResources().getDrawable(R.drawable.twm_bg_07_s);
						break;
					default:
						wallpaperIcon = viewer.getResources().getDrawable(R.drawable.twm_bg_00_s);
						break;
				}
				icon.setBackgroundDrawable(wallpaperIcon);
	
				// The comparison ignores case, so a stored wallpaper name that differs only in
				// letter case still gets the check mark.
				if (currentWallpaper.equalsIgnoreCase(String.valueOf(backgroundValues[i]))) {
					final ImageView check = (ImageView) itemView.findViewById(R.id.icon_selected);
					check.setVisibility(View.VISIBLE);
				}
	
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.RIGHT_OF, i);
	
				panel.addView(itemView, params);
			}
			viewer.bgColorButton.setBackgroundResource(R.drawable.gsi_button26_2);
			viewer.colorPanel.setVisibility(View.VISIBLE);
			viewer.backgroundPanelShown = true;
		} else {
			viewer.bgColorButton.setBackgroundResource(R.drawable.gsi_button26_btn);
			viewer.colorPanel.setVisibility(View.INVISIBLE);
			viewer.backgroundPanelShown = false;
		}
		viewer.textColorPanelShown = false;
		viewer.lineColorPanelShown = false;
		viewer.annotationPanelShown = false;
		viewer.fontSizePanelShown = false;
		viewer.luminancePanelShown = false;
	}

	/**
	 * Records the display size and classifies the current shape as portrait, landscape or square
	 * by comparing width and height before combining it with the rotation.
	 */
	private void updateOrientation() {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		final int origin;
		if (display.getWidth() < display.getHeight()) {
			origin = Configuration.ORIENTATION_PORTRAIT;
		} else if (display.getWidth() > display.getHeight()) {
			origin = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			origin = Configuration.ORIENTATION_SQUARE;
		}
		final int hardRotation = display.getOrientation();
		// true when the device's natural orientation is landscape
		landscape = 
				(origin == Configuration.ORIENTATION_LANDSCAPE) && ((hardRotation == Surface.ROTATION_0) || (hardRotation == Surface.ROTATION_180)) ||
				(origin == Configuration.ORIENTATION_PORTRAIT) && ((hardRotation == Surface.ROTATION_90) || (hardRotation == Surface.ROTATION_270));
	}

	/**
	 * Reads the base font sizes and scales them by screen width over 240 pixels, by 160 dpi over
	 * the actual horizontal dpi, and by 0.7.
	 */
	private int[] loadFontSizes() {
		int[] fontSizes = this.getResources().getIntArray(R.array.gsi_reader_setting_font_size);
		DisplayMetrics displaymetrics = this.getApplicationContext().getResources().getDisplayMetrics();

		final float dpi = (float) DisplayMetrics.DENSITY_MEDIUM / displaymetrics.xdpi;
		final int smallWidth = 240;
		// widthPixels / smallWidth is integer division, so the width factor is a whole number: 480
		// pixels at 240 dpi gives 2 * (160 / 240) = 1.33, and a base size of 20 becomes (int) (20
		// * 1.33 * 0.7) = 18.
		float scale = displaymetrics.widthPixels / smallWidth * dpi;
		for (int i = 0, l = fontSizes.length; i < l; ++i) {
			fontSizes[i] = (int) (fontSizes[i] * scale * 0.7f);
		}
		return fontSizes;
	}

    /**
     * Applies fontSizes[index] as the base font size and forces a full redraw, returning the index
     * it ended on; an index below 0 or above 11 is clamped and returned without changing the
     * style.
     */
    public final int applyFontSize(int index) {
		if (index < 0) {
			index = 0;
		} else if (index > 11) {
			index = 11;
		} else {
			AppContext.getInstance().getBaseStyle().fontSizeOption.setValue(fontSizes[index]);

			ReaderApp reader = (ReaderApp) ReaderApp.getInstance();
			// Cached layouts and page bitmaps were built with the old size, so both text views'
			// caches and the widget's bitmaps are cleared before repainting.
			reader.mainTextView.clearCaches();
			reader.footnoteView.clearCaches();
			reader.getViewWidget().clearBitmaps();
			reader.getViewWidget().repaint();
		}
		return index;
	}

	/**
	 * Resolves a color name to an ARGB value by the name's position in the color array; an unknown
	 * name, or a position above 23, falls back to the first color.
	 */
	public final int colorFromName(String colorName) {
		if (colorValues == null) {
			colorValues = this.getResources().getStringArray(R.array.iii_reader_setting_color_value);
		}
		int color = 0, index = 0;
		for (index = 0; index < colorValues.length; index++) {
			if (colorValues[index].equals(colorName)) {
				break;
			}
		}
		switch (index) {
			case 0:
				color =  this.getResources().getColor(R.drawable.iii_Black_1);
				break;
			case 1:
				color = this.getResources().getColor(R.drawable.iii_Black_2);
				break;
			case 2:
				color = this.getResources().getColor(R.drawable.iii_Black_3);
				break;
			case 3:
				color = this.getResources().getColor(R.drawable.iii_While_1);
				break;
			case 4:
				color = this.getResources().getColor(R.drawable.iii_While_2);
				break;
			case 5:
				color = this.getResources().getColor(R.drawable.iii_While_3);
				break;
			case 6:
				color = this.getResources().getColor(R.drawable.iii_Brown_1);
				break;
			case 7:
				color = this.getResources().getColor(R.drawable.iii_Brown_2);
				break;
			case 8:
				color = this.getResources().getColor(R.drawable.iii_Brown_3);
				break;
			case 9:
				color = this.getResources().getColor(R.drawable.iii_Blue_1);
				break;
			case 10:
				color = this.getResources().getColor(R.drawable.iii_Blue_2);
				break;
			case 11:
				color = this.getResources().getColor(R.drawable.iii_Blue_3);
				break;
			case 12:
				color = this.getResources().getColor(R.drawable.iii_Green_1);
				break;
			case 13:
				color = this.getResources().getColor(R.drawable.iii_Green_2);
				break;
			case 14:
				color = this.getResources().getColor(R.drawable.iii_Green_3);
				break;
			case 15:
				color = this.getResources().getColor(R.drawable.iii_Orange_2);
				break;
			case 16:
				color = this.getResources().getColor(R.drawable.iii_Orange_3);
				break;
			case 17:
				color = this.getResources().getColor(R.drawable.iii_Yellow_1);
				break;
			case 18:
				color = this.getResources().getColor(R.drawable.iii_Red_1);
				break;
			case 19:
				color = this.getResources().getColor(R.drawable.iii_Red_2);
				break;
			case 20:
				color = this.getResources().getColor(R.drawable.iii_Red_3);
				break;
			case 21:
				color = this.getResources().getColor(R.drawable.iii_Purple_1);
				break;
			case 22:
				color = this.getResources().getColor(R.drawable.iii_Purple_2);
				break;
			case 23:
				color = this.getResources().getColor(R.drawable.iii_Purple_3);
				break;
			default:
				color = this.getResources().getColor(R.drawable.iii_Black_1);
				break;
		}
		return color;
	}

	@Override
	public final BookHost resolveIntent(Intent intent) {
        String bookPath = intent.getStringExtra("BookPath");
        if (bookPath != null) {
            File bookFile = new File(bookPath);
            try {
                // If canonicalization throws, the raw path from the extra is kept.
                bookPath = bookFile.getCanonicalPath();
            } catch (IOException e) {
            }
        }
        if (bookPath == null) {
            Uri data = intent.getData();
            if (data != null) {
                bookPath = data.getPath();
            }
        }
        if (bookPath == null) {
            return null;
        }
        return BookHost.fromPath(bookPath);
	}
	
	@Override
	public final void onLoadingStarted() {
		loading = true;
	}

	/**
	 * Maps a 0 to 255 level to the window's 0.0 to 1.0 brightness (180 gives about 0.706) and
	 * persists the level under the same key readBrightness reads.
	 */
	public final void setScreenBrightness(Activity activity, int progress){
		WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
		lpa.screenBrightness = Float.valueOf(progress) * (1f / 255f);
		activity.getWindow().setAttributes(lpa);
		SharedPreferences sp = getSharedPreferences("preference", Context.MODE_PRIVATE);
		sp.edit().putInt("reader_setting_brighness_value", progress).commit();
	}

	/**
	 * Hiding also closes every settings panel; showing plays the slide-in animations and syncs the
	 * seek bar and page text with the current reading position.
	 */
	public final void setControlsHidden(boolean hide) {
		if (hide) {
			this.controlsVisible = false;
			titleLayout.setVisibility(View.INVISIBLE);
			controlsLayout.setVisibility(View.INVISIBLE);
			hideAllPanels();
		} else {
			this.controlsVisible = true;
			titleLayout.setVisibility(View.VISIBLE);
			controlsLayout.setVisibility(View.VISIBLE);
			// Both bars are brought to the front before and after the animations start, keeping
			// them above the reading view.
			titleLayout.bringToFront();
			controlsLayout.bringToFront();
			titleLayout.startAnimation(topAnimation);
			titleLayout.setVisibility(View.VISIBLE);
			controlsLayout.startAnimation(bottomAnimation);
			controlsLayout.setVisibility(View.VISIBLE);
			titleLayout.bringToFront();
			controlsLayout.bringToFront();
			final PageProgress progress = ((AnnotationManager) ((ReaderApp) ReaderApp.getInstance()).getCurrentView()).getPageProgress();
			// The seek bar is zero-based while page numbers start at 1: with 200 pages and page 50
			// current, max becomes 199 and progress 49; it is updated only when either value
			// differs.
			if (pageSeekBar.getMax() != progress.total - 1 || pageSeekBar.getProgress() != progress.current - 1) {
				pageSeekBar.setMax(progress.total - 1);
				pageSeekBar.setProgress(progress.current - 1);
			}
			updatePageInfo();
		}
	}

	@Override
	public final void onLoadFailed() {
		try {
			// dismissDialog throws if dialog 100 was never shown, for example when the load ends
			// before onResume, so any failure here is swallowed.
			dismissDialog(100);
		} catch (Throwable t) {
		}
		loading = false;
		final int errorcode = ((ReaderApp) ReaderApp.getInstance()).getErrorCode();
		// Negative codes from -4 to -14 each map to a specific message and any other negative code
		// to a default one; a code of zero or above leaves errorMessageRes unchanged.
		if (errorcode < 0) {
			switch (errorcode) {
				case -14:
					errorMessageRes = R.string.GSI_ERR_FORMAT_INCORRECT;
					break;
				case -13:
					errorMessageRes = R.string.GSI_ERR_NODATETIMEPERMISSION_EXCEPTION_OVERTEN;
					break;
				case -12:
					errorMessageRes = R.string.GSI_ERR_EPUBDATADECODER_EXCEPTION;
					break;
				case -11:
					errorMessageRes = R.string.GSI_ERR_DATABASE_EXCEPTION;
					break;
				case -10:
					errorMessageRes = R.string.GSI_ERR_ILLEGALRIGHTOBJECT_EXCEPTION;
					break;
				case -9:
					errorMessageRes = R.string.GSI_ERR_TIMEOUT_EXCEPTION;
					break;
				case -8:
					errorMessageRes = R.string.GSI_ERR_ILLEGALNETWORK_EXCEPTION;
					break;
				case -7:
					errorMessageRes = R.string.GSI_ERR_NOPINPERMISSION_EXCEPTION;
					break;
				case -6:
					errorMessageRes = R.string.GSI_ERR_NODATETIMEPERMISSION_EXCEPTION;
					break;
				case -5:
					errorMessageRes = R.string.GSI_ERR_NOPERMISSION_EXCEPTION;
					break;
				case -4:
					errorMessageRes = R.string.GSI_ERR_IO_EXCEPTION;
					break;
				default:
					errorMessageRes = R.string.GSI_UNAUTHORIZED_MEDIA_PPI;
					break;
			}
		}
		runOnUiThread(new ErrorDialogRunnable(this));
	}

	@Override
	public final void onLoadCompleted() {
		try {
			dismissDialog(100);
		} catch (Throwable t) {
		}
		loading = false;
		runOnUiThread(new ProgressUpdateRunnable(this));
	}

	@Override
	public final void onPositionChanged() {
		runOnUiThread(new ProgressUpdateRunnable(this));
	}

	/**
	 * Closes every settings panel at once, resetting each toggle button's background and clearing
	 * every panel flag.
	 */
	public final void hideAllPanels() {
		bgColorButton.setBackgroundResource(R.drawable.gsi_button26_btn);
		textColorButton.setBackgroundResource(R.drawable.gsi_button27_btn);
		fontSizeButton.setBackgroundResource(R.drawable.gsi_button36);
		lineColorButton.setBackgroundResource(R.drawable.gsi_button24_btn);
		luminanceButton.setBackgroundResource(R.drawable.gsi_button39_btn);
		colorPanel.setVisibility(View.INVISIBLE);
		fontSizePanel.setVisibility(View.INVISIBLE);
		fontSizeButtonPanel.setVisibility(View.INVISIBLE);
		luminancePanel.setVisibility(View.INVISIBLE);
		backgroundPanelShown = false;
		textColorPanelShown = false;
		annotationPanelShown = false;
		lineColorPanelShown = false;
		fontSizePanelShown = false;
		luminancePanelShown = false;
	}

	/**
	 * Writes the reading percentage from the seek bar and the book title; the percentage is
	 * skipped when the text is absent or hidden, or when max is 0, which avoids division by zero.
	 */
	public final void updatePageInfo() {
		if (pageInfoText != null && pageInfoText.getVisibility() == View.VISIBLE) {
			final String percentFormat = getResources().getString(R.string.GSI_READING_PERCENTAGE);
			if (pageSeekBar.getMax() != 0) {
				// Integer division: progress 49 of max 199 gives 4900 / 199 = 24 percent.
				String percent = String.format(percentFormat, pageSeekBar.getProgress() * 100 / pageSeekBar.getMax());
				pageInfoText.setText(percent);
			}
		}
		if (((ReaderApp) ReaderApp.getInstance()).bookModel != null) {
			titleText.setText(((ReaderApp) ReaderApp.getInstance()).bookModel.book.getTitle());
			titleText.requestFocus();
		}
	}

	@Override
	public final void onZoomIn() {
		this.setControlsHidden(true);
		int nowFontSize = AppContext.getInstance().getBaseStyle().fontSizeOption.getValue();
		int nowFontSizeIndex = 3;
		for (int i = 0; i < fontSizes.length; i++) {
			if (nowFontSize == fontSizes[i]) {
				nowFontSizeIndex = i;
				break;
			}
		}
		// applyFontSize returns the index actually in use, which stays 11 at the largest size;
		// that index is what the progress bar receives.
		final int fontSizeIndex = applyFontSize(nowFontSizeIndex + 1);
		if (readingProgressBar != null) {
			readingProgressBar.setProgress(fontSizeIndex);
		}
	}

	@Override
	public final void onZoomOut() {
		this.setControlsHidden(true);
		int nowFontSize = AppContext.getInstance().getBaseStyle().fontSizeOption.getValue();
		int nowFontSizeIndex = 3;
		for (int i = 0; i < fontSizes.length; i++) {
			if (nowFontSize == fontSizes[i]) {
				nowFontSizeIndex = i;
				break;
			}
		}
		final int fontSizeIndex = applyFontSize(nowFontSizeIndex - 1);
		if (readingProgressBar != null) {
			readingProgressBar.setProgress(fontSizeIndex);
		}
	}

	@Override
	protected final ReaderApp createController() {
		if (LibraryState.current == null) {
            new LibraryLoader(this, "READER");
        }
        return new ReaderApp(getApplicationContext());
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final ReaderApp reader = (ReaderApp) ReaderApp.getInstance();
        switch (requestCode) {
            case 1:
                // Code 1: book information is reloaded and saved if a book is open, and both
                // views' caches are cleared before a repaint.
                final EpubBookModel model = reader.bookModel;
                if (model != null) 
                {
                    final GepParser book = model.book;
                    if (book != null) 
                    {
                        book.reloadInfo();
                        BookCollection.getInstance().save(book.getBookInfo());
                    }
                }
                reader.mainTextView.clearCaches();
                reader.footnoteView.clearCaches();
                reader.getViewWidget().repaint();
                break;
            case 2:
                // Code 2 carries a one-based position in the result code, which is shifted to
                // zero-based before the jump.
                reader.jumpToPosition(resultCode - 1);
                break;
            case 3:
				// Code 3: a MODE extra of CLEAR, in any letter case, hides the find navigation
				// buttons.
				final String mode = data.getStringExtra("MODE");
				if (mode.equalsIgnoreCase("CLEAR")) {
					findButtonsLayout.setVisibility(View.GONE);
				}
            default:
                break;
        }
    }

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (orientation != config.orientation) {
		  	orientation = config.orientation;
		  	updateOrientation();
		}
	}

	@Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fullscreen choice is made once here; onStart restarts the activity if the status-bar
        // option later differs from windowFlags.
        windowFlags = ((OrientationSettings) ServiceLocator.getInstance()).showStatusBarOption.getValue() ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, windowFlags);

        ReaderApp reader = (ReaderApp) ReaderApp.getInstance();
        reader.setActivity(this);

        if (LibraryState.current == null) {
            new LibraryLoader(this, "READER");
        }
        // Each action is registered by name so that ReaderApp.runAction, used in onNewIntent, can
        // find it.
        reader.addAction("toc", new ShowTocAction(this, reader));
        reader.addAction("search", new SearchAction(this, reader));
        reader.addAction("selectionBookmark", new SelectionBookmarkAction(this, reader));
        reader.addAction("selectionAnnotation", new SelectionAnnotationAction(this, reader));
        reader.addAction("processHyperlink", new ProcessHyperlinkAction(this, reader));
        reader.addAction("cancelMenu", new CancelMenuAction(this, reader));
        reader.addAction("deleteUnderline", new DeleteUnderlineAction(this, reader));
        reader.addAction("quickdeleteUnderline", new QuickDeleteUnderlineAction(this, reader));
        reader.addAction("menu", new ShowMenuAction(this, reader));
        reader.addAction("screenOrientationSensor", new ScreenOrientationAction(this, reader, "sensor"));
        reader.addAction("screenOrientationPortrait", new ScreenOrientationAction(this, reader, "portrait"));
        reader.addAction("screenOrientationLandscape", new ScreenOrientationAction(this, reader, "landscape"));
        reader.addAction("findNext", new FindNextAction(this, reader));
        reader.addAction("findPrevious", new FindPreviousAction(this, reader));

        reader.addAction("nextPage", new TurnPageAction(this, reader, true));
        reader.addAction("previousPage", new TurnPageAction(this, reader, false));
        updateOrientation();

	    mainView = (ZLAndroidWidget) findViewById(R.id.main_view);
        // The main view is registered for the context menu; onCreateContextMenu replaces the
        // platform menu with a custom pop-up.
        registerForContextMenu(mainView);
        mainView.setListener(this);
        findButtonsLayout = (RelativeLayout) findViewById(R.id.findButtonsLayout);
        findPrevButton = (ImageButton) findViewById(R.id.findPrevButton);
        findNextButton = (ImageButton) findViewById(R.id.findNextButton);
        findHideButton = (ImageButton) findViewById(R.id.findHideButton);
        findAllButton = (ImageButton) findViewById(R.id.findALLButton);
        findPrevButton.setOnClickListener(new FindPreviousClickListener(this));
        findNextButton.setOnClickListener(new FindNextClickListener(this));
        findHideButton.setOnClickListener(new ClearFindResultsClickListener(this));
        findAllButton.setOnClickListener(new OpenFindResultsClickListener(this));

	    bottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_from_bottom);
	    topAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_from_top);
	    firstPageLayout = (RelativeLayout) findViewById(R.id.firstpage);
		firstPageLayout.setOnTouchListener(new FirstPageTouchListener(this));
	    titleText = (TextView) findViewById(R.id.beldarex_title);
		titleLeftButton = (Button) findViewById(R.id.beldarex_btn_title_left);
		titleLeftButton.setOnClickListener(new TitleLeftClickListener(this));
		titleRightButton = (Button) findViewById(R.id.beldarex_btn_title_right);
		titleRightButton.setOnClickListener(new TitleRightClickListener(this));
		bookmarkRightImage = (ImageView) findViewById(R.id.beldarex_img_bookmark_right);
		bookmarkRightImage.setOnClickListener(new BookmarkRightClickListener(this));
		bookmarkLeftImage = (ImageView) findViewById(R.id.beldarex_img_bookmark_left);
		bookmarkLeftImage.setOnClickListener(new BookmarkLeftClickListener(this));
		annotationImage = (ImageView) findViewById(R.id.beldarex_img_annotation);
		annotationImage.setOnClickListener(new AnnotationImageClickListener(this));
		pageSeekBar = (SeekBar) findViewById(R.id.SeekBar);
		pageSeekBar.setOnSeekBarChangeListener(new PageSeekBarChangeListener(this));
		pageInfoText = (TextView) findViewById(R.id.TextView_Info_Page);
		titleLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Title);
		// The title bar, seek bar, toolbar and each panel get their own touch listeners, set here
		// so touches on them are handled by those listeners instead of reaching the page behind.
		titleLayout.setOnTouchListener(new EpubTitleBarTouchBlocker(this));
		seekBarLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_SeekBar);
		seekBarLayout.setOnTouchListener(new EpubSeekBarTouchBlocker(this));
		controlsLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Ctls);
		RelativeLayout ctls = (RelativeLayout) findViewById(R.id.ctls);
		ctls.setOnTouchListener(new EpubControlsTouchBlocker(this));
		colorPanel = (RelativeLayout) findViewById(R.id.ctls_color);
		colorPanel.setOnTouchListener(new ColorPanelTouchBlocker(this));
		fontSizePanel = (RelativeLayout) findViewById(R.id.ctls_fonsize);
		fontSizePanel.setOnTouchListener(new FontSizePanelTouchBlocker(this));
		fontSizeButtonPanel = (RelativeLayout) findViewById(R.id.ctls_fonsize_btn);
		fontSizeButtonPanel.setOnTouchListener(new FontSizeButtonsTouchBlocker(this));
		luminancePanel = (RelativeLayout) findViewById(R.id.ctls_luminance_btn);
		luminancePanel.setOnTouchListener(new LuminancePanelTouchBlocker(this));
		helpButton = (Button) findViewById(R.id.beldarex_btn_help);
		helpButton.setOnClickListener(new ToolbarRevealClickListener(this));
		musicButton = (Button) findViewById(R.id.beldarex_btn_music);
		musicButton.setOnClickListener(new MusicToggleClickListener(this));
		rotateButton = (Button) findViewById(R.id.beldarex_btn_rotate);
		rotateButton.setOnClickListener(new OrientationToggleClickListener(this));
		OrientationSettings osm = (OrientationSettings) ServiceLocator.getInstance();
		// The rotate button's background reflects whether the orientation option is sensor-based.
		sensorRotation = osm.orientationOption.getValue().equalsIgnoreCase("sensor");
		if(sensorRotation){
			rotateButton.setBackgroundResource(R.drawable.gsi_button21_btn);
		}else{
			rotateButton.setBackgroundResource(R.drawable.gsi_button20_btn);
		}
		bgColorButton = (Button) findViewById(R.id.beldarex_btn_bgcolor);
		bgColorButton.setOnClickListener(new BackgroundPanelToggleClickListener(this));
		fontSizeButton = (Button) findViewById(R.id.beldarex_btn_Asize);
		fontSizeButton.setOnClickListener(new FontSizePanelToggleClickListener(this));
		textColorButton = (Button) findViewById(R.id.beldarex_btn_Acolor);
		textColorButton.setOnClickListener(new TextColorPanelToggleClickListener(this));
		lineColorButton = (Button) findViewById(R.id.beldarex_btn_linecolor);
		lineColorButton.setOnClickListener(new LineColorPanelToggleClickListener(this));
		luminanceButton = (Button) findViewById(R.id.beldarex_btn_luminance);
		luminanceButton.setOnClickListener(new LuminancePanelToggleClickListener(this));
		nightModeButton = (Button) findViewById(R.id.beldarex_btn_nightmode);
		// Night mode is considered on when the color profile is the dark scheme, and the button
		// background is chosen from that.
		boolean nightModeOn = ((ReaderApp) ReaderApp.getInstance()).colorProfileOption.getValue().equalsIgnoreCase("defaultDark");
		if (nightModeOn) {
			nightModeButton.setBackgroundResource(R.drawable.gsi_button29_btn);
		} else {
			nightModeButton.setBackgroundResource(R.drawable.gsi_button28_btn);
		}
		nightModeButton.setOnClickListener(new NightModeClickListener(this));
		flipButton = (Button) findViewById(R.id.beldarex_btn_flip);
		PageTurnEffect effect = PageEffectRegistry.getInstance().pageTurnOption.getValue();
		PageTurnEffect[] effects = PageTurnEffect.values();
		// effectIndex starts at the array length, so a current effect not found in the list falls
		// to the default case and gets the same background as effect 2.
		int effectIndex = effects.length;
		for (int i = 0; i < effects.length; i++) {
			if (effects[i].equals(effect)) {
				effectIndex = i;
				break;
			}
		}
		int flipResource = 0;
		switch (effectIndex) {
			case 0:
				flipResource = R.drawable.gsi_button33_btn;
				break;
			case 1:
				flipResource = R.drawable.gsi_button34_btn;
				break;
			case 2:
				flipResource = R.drawable.gsi_button35_btn;
				break;
			default:
				flipResource = R.drawable.gsi_button35_btn;
				break;
		}
		flipButton.setBackgroundResource(flipResource);
		flipButton.setOnClickListener(new PageTurnEffectClickListener(this));
		fontSizeIncreaseButton = (Button) findViewById(R.id.beldarex_btn_fontsize_increase);
		fontSizeIncreaseButton.setOnClickListener(new IncreaseTextSizeClickListener(this));
		fontSizeDecreaseButton = (Button) findViewById(R.id.beldarex_btn_fontsize_decrease);
		fontSizeDecreaseButton.setOnClickListener(new DecreaseTextSizeClickListener(this));
		luminanceIncreaseButton = (Button) findViewById(R.id.beldarex_btn_luminance_increase);
		luminanceIncreaseButton.setOnClickListener(new IncreaseBrightnessClickListener(this));
		luminanceDecreaseButton = (Button) findViewById(R.id.beldarex_btn_luminance_decrease);
		luminanceDecreaseButton.setOnClickListener(new DecreaseBrightnessClickListener(this));
		((ReaderApp) ReaderApp.getInstance()).modeOption.setValue(0);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		try {
			// The player is prepared synchronously below; any failure is caught and printed,
			// leaving an unprepared player in place.
			mediaPlayer = new MediaPlayer();
			AssetFileDescriptor afd = getAssets().openFd("backgroundmusic/Provence - Rosee Du Matin.mp3");
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			SharedPreferences settings = getSharedPreferences("GSieBook", Context.MODE_PRIVATE);
			// The stored volume step, 5 by default, is applied to the music stream at startup, so
			// step 5 gives half the stream maximum.
			float volume = ((float) settings.getInt("Volume", 5)) / 10f;
			final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (volume * maxVolume), 0);
			mediaPlayer.setVolume(1f, 1f);
			mediaPlayer.setLooping(true);
			mediaPlayer.setOnPreparedListener(new BgMusicPreparedListener(this));
			mediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SharedPreferences sp = getSharedPreferences("preference", Context.MODE_PRIVATE);
		bgMusicEnabled = sp.getBoolean("bgMusicState_epub", true);
		// Reflects the actual playing state on the music button; playback itself is started later
		// in onResume when enabled.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			musicButton.setBackgroundResource(R.drawable.gsi_button43_btn);
		} else {
			musicButton.setBackgroundResource(R.drawable.gsi_button45_btn);
		}
		// Font sizes are first scaled by screen width and density in loadFontSizes and then
		// converted by scaleByDpi; applyFontSize and the zoom handlers index this result.
		fontSizes = scaleByDpi(loadFontSizes());
		brightness = readBrightness(this);
		// The flip speed comes from a string resource parsed as an integer, so that resource has
		// to hold a plain whole number or a NumberFormatException is thrown.
		final int flipSpeed = Integer.valueOf(getString(R.string.epub_realflipspeed)).intValue();
		PageEffectRegistry.getInstance().animationSpeedOption.setValue(flipSpeed);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		if (view instanceof ZLAndroidWidget) {
			if (controlsVisible) {
				setControlsHidden(true);
			}
			contextMenuOpen = true;
			mainView.setDoubleTapDisabled(contextMenuOpen);
			final AnnotationManager annotationManager = (AnnotationManager) ((ReaderApp) ReaderApp.getInstance()).getCurrentView();
			final OptionsMenuItem addBookmarkMenuItem = new OptionsMenuItem();
			addBookmarkMenuItem.icon = getResources().getDrawable(R.drawable.ic_add);
			final OptionsMenuItem searchMenuItem = new OptionsMenuItem();
			searchMenuItem.icon = getResources().getDrawable(R.drawable.ic_accept);
			final OptionsMenuItem selectionMenuItem = new OptionsMenuItem();
			// The middle item's icon depends on whether an annotation is currently selected,
			// signaling whether it will add or remove an annotation.
			if (annotationManager.hasSelectedAnnotation()) {
				selectionMenuItem.icon = getResources().getDrawable(R.drawable.ic_annot_del);
			} else {
				selectionMenuItem.icon = getResources().getDrawable(R.drawable.ic_annot);
			}
			final OptionsMenu optionsMenu = new OptionsMenu(view);
			addBookmarkMenuItem.clickListener = new BookmarkAddClickListener(this, optionsMenu);
			searchMenuItem.clickListener = new SearchClickListener(this, optionsMenu);
			selectionMenuItem.clickListener = new EpubAnnotationToggleClickListener(this, optionsMenu, annotationManager);
			// The dismiss listener is set before the menu is shown so closing it can reverse the
			// contextMenuOpen state set above.
			optionsMenu.setOnDismissListener(new ContextMenuDismissListener(this));
			// Items are added in the order bookmark, annotation, search, which is the order the
			// pop-up presents them.
			optionsMenu.items.add(addBookmarkMenuItem);
			optionsMenu.items.add(selectionMenuItem);
			optionsMenu.items.add(searchMenuItem);
			optionsMenu.style = 4;
			optionsMenu.show(((ZLAndroidWidget) view).getTouchPosition().y);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (100 == id) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("");
			progressDialog.setMessage(getString(R.string.TK_LOADING));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			final SharedPreferences settings = getSharedPreferences("GSieBook", Context.MODE_PRIVATE);
			int vol = settings.getInt("Volume", 5) - 1;
			// The new step is clamped to 0 to 10 so that setVolume, which ignores out-of-range
			// values, always applies it; for example, at step 10 volume up stays at 10.
			setVolume(vol > 10 ? 10 : (vol < 0 ? 0 : vol));
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			final SharedPreferences settings = getSharedPreferences("GSieBook", Context.MODE_PRIVATE);
			int vol = settings.getInt("Volume", 5) + 1;
			setVolume(vol > 10 ? 10 : (vol < 0 ? 0 : vol));
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			final ReaderApp reader = ((ReaderApp) ReaderApp.getInstance());
			// The book is closed and the views' book, indexes and caches are cleared before the
			// model reference is dropped; returning true consumes the key so the superclass never
			// sees it.
			reader.closeBook();
	        reader.mainTextView.setBook(null);
	        reader.mainTextView.setIndex(null);
	        reader.footnoteView.setIndex(null);
	        reader.mainTextView.clearCaches();
	        reader.footnoteView.clearCaches();
	        reader.bookModel = null;
			return true;
		} else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		final Uri data = intent.getData();
        final ReaderApp readerApp = (ReaderApp) ReaderApp.getInstance();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            super.onNewIntent(intent);
		} else if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null && "fbreader-action".equals(data.getScheme())) {
            readerApp.runAction(data.getEncodedSchemeSpecificPart(), new Object[] { data.getFragment() });
		} else {
            super.onNewIntent(intent);
		}
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			// This second check runs right after pause, so the button normally switches to its
			// not-playing background.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				musicButton.setBackgroundResource(R.drawable.gsi_button43_btn);
			} else {
				musicButton.setBackgroundResource(R.drawable.gsi_button45_btn);
			}
		}
		if (wakeLock != null) {
			wakeLock.release();
		}
        // The sound pool is released before its reference and map are cleared, and the sound
        // effects are unloaded from the audio manager; onResume must rebuild all of these before
        // any sound can play.
        SoundEffects.soundPool.release();
        SoundEffects.soundPool = null;
        SoundEffects.soundMap.clear();
        SoundEffects.audioManager.unloadSoundEffects();
        SoundEffects.instance = null;
        SoundEffects.context = null;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public void onResume() {
		if (loading) {
			// The spinner is requested before the superclass resumes; onLoadCompleted and
			// onLoadFailed dismiss it.
			showDialog(100);
		}
		super.onResume();
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			if (bgMusicEnabled) {
				mediaPlayer.start();
			}
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				musicButton.setBackgroundResource(R.drawable.gsi_button43_btn);
			} else {
				musicButton.setBackgroundResource(R.drawable.gsi_button45_btn);
			}
		}
        SoundEffects.init();
        SoundEffects.context = getApplicationContext();
		// A pool of up to four simultaneous streams on the music stream; the page-flip sound is
		// loaded and stored under key 1.
		SoundEffects.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        SoundEffects.soundMap = new HashMap<Integer, Integer>();
        SoundEffects.audioManager = (AudioManager) SoundEffects.context.getSystemService(AUDIO_SERVICE);
        SoundEffects.soundMap.put(1, SoundEffects.soundPool.load(SoundEffects.context, R.raw.page_flip_1, 1));
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// ON_AFTER_RELEASE keeps the screen lit briefly after onPause releases the lock; the lock
		// itself keeps the screen bright while reading.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "GSieBook");
		wakeLock.acquire();

	}

	@Override
	public void onStart() {
		super.onStart();
        final int flags = ((OrientationSettings) ServiceLocator.getInstance()).showStatusBarOption.getValue() ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (flags != windowFlags) {
            finish();
            // Calling finish before starting a fresh instance replaces this one, so the new
            // fullscreen flag takes effect in the new instance's onCreate.
            startActivity(new Intent(this, getClass()));
        }
        ScreenOrientationAction.applyOrientation(this, ((OrientationSettings) ServiceLocator.getInstance()).orientationOption.getValue());
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
}
