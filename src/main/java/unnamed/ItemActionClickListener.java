package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Runs the item's open or rename action, then closes the dialog.
 */
final class ItemActionClickListener implements android.view.View.OnClickListener {
	final Dialog dialog;
	final ItemViewHolder holder;
	final ShelfGridAdapter adapter;

	ItemActionClickListener(ShelfGridAdapter shelfgridadapter, ItemViewHolder itemviewholder, Dialog dialog1) {
		adapter = shelfgridadapter;
		holder = itemviewholder;
		dialog = dialog1;
	}

	@Override
	public final void onClick(View view) {
		// actionType 0 opens the file at filePath; any other value renames using coverPath.
		if (holder.actionType == 0)
		{
			ShelfGridAdapter.openBook(adapter, holder.filePath);
		} else
		{
			ShelfGridAdapter.renameBook(adapter, holder.coverPath);
		}
		// Not reached if the chosen action throws, so the dialog would stay open.
		dialog.dismiss();
	}
}
