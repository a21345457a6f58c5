package unnamed;

import android.content.Context;

import java.util.ArrayList;

public abstract class ReusableBufferPool {
	public static byte data[] = null;
	public static MediaStreamProvider provider = null;
	private static ArrayList pool = new ArrayList();
	/**
	 * Returns null when no provider is set; otherwise returns a pooled or newly obtained
	 * decryptor.
	 */
	public static MediaDecryptor acquire()
		throws AccessDeniedException, DecryptionException{
		MediaDecryptor obj = null;
		synchronized(pool) {
			if(provider!=null) {
				// Takes from the pool only while it holds more than one entry; otherwise asks the
				// provider.
				if(pool.size()>1){
					obj = (MediaDecryptor)pool.get(0);
					pool.remove(0);
				} else {
					MediaStreamProvider loader = provider;
					Context context = ReaderApp.getInstance().getContext();
					byte d0[] = new byte[]{10,1,0,11};
					byte d1[] = new byte[]{11,10,0,1};
					obj = loader.getRightsInfo(context);
				}
			}
		}
		return obj;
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
			pool.removeAll(pool);
			data = null;
			provider = null;
		}
	}
}
