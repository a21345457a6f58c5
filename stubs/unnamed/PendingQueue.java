// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/** Work waiting to run after page drawing (queue) and the job (current) it belongs to; cancel drops it. */
public final class PendingQueue {
	public static PendingQueue current;
	public static final List queue = Collections.synchronizedList(new LinkedList());

	public void cancel() {
		queue.clear();
		if (current == this) current = null;
	}
}
