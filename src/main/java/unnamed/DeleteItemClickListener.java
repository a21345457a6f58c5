/*
 * Click handler set in a shelf dialog: the ItemViewHolder decides between ShelfGridAdapter's
 * static book delete and album delete, and the dialog is dismissed afterwards.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Deletes the item (a book or an album), then closes the dialog.
 */
final class DeleteItemClickListener implements android.view.View.OnClickListener {
	final Dialog dialog;
	/**
	 * Its isAlbum flag picks the branch, and filePath or albumName names what is deleted.
	 */
	final ItemViewHolder holder;
	final ShelfGridAdapter adapter;

	DeleteItemClickListener(ShelfGridAdapter shelfgridadapter, ItemViewHolder itemviewholder, Dialog dialog) {
		adapter = shelfgridadapter;
		holder = itemviewholder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// isAlbum 0 deletes the book at filePath; any other value deletes the album named albumName.
		if (holder.isAlbum == 0)
		{
			ShelfGridAdapter.deleteBook(adapter, holder.filePath);
		} else
		{
			ShelfGridAdapter.deleteAlbum(adapter, holder.albumName);
		}
		// Not reached if the delete throws, so the dialog would stay open.
		dialog.dismiss();
	}
}
