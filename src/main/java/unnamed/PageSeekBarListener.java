/*
 * Maps seek bar progress to a page: while the user drags, only the page label changes, and the
 * reader moves to a page once, when tracking stops.
 */
package unnamed;

import android.widget.SeekBar;

import com.beldarex.gsiebook.RendererActivity;

public final class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final RendererActivity activity;

	public PageSeekBarListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			if (activity.circleMenuShown)
				activity.setCircleMenuShown(false);
			int max = activity.pageView.getPageCount();
			// Scales progress to the page count; with a bar max of 200, 50 pages and progress 100
			// this gives 100 * 50 / 200 = 25, shown as "25 / 50".
			int page = progress * max / seekBar.getMax();
			if (page > max) {
				page = max;
			}
			StringBuilder builder = new StringBuilder();
			builder.append(String.valueOf(page));
			builder.append(" / ");
			builder.append(String.valueOf(max));
			activity.pageLabel.setText(builder.toString());
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		int max = activity.pageView.getPageCount();
		int progress = seekBar.getProgress();
		int index = seekBar.getMax();
		// A bar max of 0 is treated as 1, so the division below cannot be by zero.
		if (index == 0) {
			index = 1;
		}
		int page = max * progress / index;
		activity.gotoPage(page, false);
	}
}
