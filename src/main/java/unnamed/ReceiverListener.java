/*
 * Two no-argument callbacks that carry no data about the event.
 */
package unnamed;

/**
 * Told by GSiReceiverHandler when the media scanner has finished and when the storage is ejected.
 */
public interface ReceiverListener {
	void onMediaScanFinished();

	void onMediaEjected();
}
