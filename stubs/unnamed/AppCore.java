// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/** The reader application: the current view, the actions by name and the key bindings. */
public abstract class AppCore {
	public static AppCore instance;
	/** The view the widget shows and sends touches to. */
	public BookController bookController;
	public final HashMap actions = new HashMap();
	public final Object lock = new Object();
	public PendingQueue task;
	public final List pending = new LinkedList();
	private final KeyBindings keyBindings = new KeyBindings();

	protected AppCore() {
		instance = this;
	}

	public static AppCore getInstance() {
		return instance;
	}

	public abstract void init();

	public abstract android.content.Context getContext();

	public abstract PageView getViewWidget();

	public abstract void openBook(BookHost host);

	public abstract void onPageDrawn();

	public final void addAction(String id, Command command) {
		actions.put(id, command);
	}

	/** Runs the action registered under id; an unknown id does nothing. */
	public final void runAction(String id, Object... params) {
		Command command = (Command) actions.get(id);
		if (command != null) command.execute(params);
	}

	public final KeyBindings getKeyBindings() {
		return keyBindings;
	}

	/** Runs the action bound to the key; false when none is bound. */
	public final boolean handleKey(int keyCode, boolean longPress) {
		String id = keyBindings.lookup(keyCode, longPress).getId();
		if (id == null || "none".equals(id) || !actions.containsKey(id)) return false;
		runAction(id);
		return true;
	}

	/** Drops the page bitmaps; they are painted again when next shown. */
	public void releaseMemory() {
		PageView widget = getViewWidget();
		if (widget != null) widget.clearBitmaps();
	}

	/** Keys to action ids: the arrows turn pages, menu and search open those actions. */
	public static final class KeyBindings {
		private final HashMap bindings = new HashMap();

		KeyBindings() {
			bind(KeyEvent.KEYCODE_DPAD_LEFT, "previousPage");
			bind(KeyEvent.KEYCODE_DPAD_UP, "previousPage");
			bind(KeyEvent.KEYCODE_DPAD_RIGHT, "nextPage");
			bind(KeyEvent.KEYCODE_DPAD_DOWN, "nextPage");
			bind(KeyEvent.KEYCODE_MENU, "menu");
			bind(KeyEvent.KEYCODE_SEARCH, "search");
		}

		public void bind(int keyCode, String actionId) {
			bindings.put(Integer.valueOf(keyCode), actionId);
		}

		/** Long presses are not bound; they give the binding "none". */
		public Binding lookup(int keyCode, boolean longPress) {
			String id = longPress ? null : (String) bindings.get(Integer.valueOf(keyCode));
			return new Binding(id != null ? id : "none");
		}
	}

	public static final class Binding {
		private final String id;

		Binding(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
