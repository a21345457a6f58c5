/*
 * Static pool of MediaDecryptor objects, guarded by the pool list's own lock. acquire reuses a
 * pooled decryptor or asks the shared provider for a new one. release resets a decryptor and puts
 * it back, and clear drops everything. provider must be set before acquire returns anything.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public abstract class MediaDecryptorPool {
	public static byte data[] = null;
	public static MediaStreamProvider provider = null;
	private static ArrayList pool = new ArrayList();
	/**
	 * Returns null when no provider is set; otherwise returns a pooled or newly obtained
	 * decryptor.
	 */
	public static MediaDecryptor acquire()
		throws AccessDeniedException, DecryptionException{
		MediaDecryptor decryptor = null;
		synchronized(pool) {
			if(provider!=null) {
				// Takes from the pool only while it holds more than one entry; otherwise asks the
				// provider.
				if(pool.size()>1){
					decryptor = (MediaDecryptor)pool.get(0);
					pool.remove(0);
				} else {
					Context context = ReaderApp.getInstance().getContext();
					// A new decryptor comes from the provider's rights lookup, made with the app
					// context.
					decryptor = provider.getRightsInfo(context);
				}
			}
		}
		return decryptor;
	}
	/**
	 * Null is ignored; a decryptor is reset to no pending bytes before it goes back into the pool.
	 */
	public static void release(MediaDecryptor decryptor){
		if(decryptor != null) {
			synchronized(pool) {
				decryptor.pendingLength = 0;
				decryptor.decryptor.reset();
				pool.add(decryptor);
			}
		}
	}
	/**
	 * Empties the pool and drops the shared data and provider, so acquire returns null until a
	 * provider is set again.
	 */
	public static void clear() {
		synchronized(pool) {
			// Removing the list's own contents from it empties the list.
			pool.removeAll(pool);
			data = null;
			provider = null;
		}
	}
}
