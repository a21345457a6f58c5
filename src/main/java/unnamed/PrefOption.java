/*
 * Keeps each setting as a string under the key group:name. The string is converted back by the
 * type of the default value: Integer, Boolean, RgbColor as its packed int, enums by constant name,
 * anything else as plain text.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * One reader setting, kept in the preferences StorageInit opens. Values are read from there on
 * every call, so a change is kept across activities and restarts; before StorageInit has run,
 * the default is returned and writes are dropped.
 */
public class PrefOption<T> {
	/**
	 * Shared by all options and null until set elsewhere in the package; both accessors check it.
	 */
	static SharedPreferences store;

	private final String key;
	private final T defaultValue;

	public PrefOption(String group, String name, T defaultValue) {
		this.key = group + ":" + name;
		this.defaultValue = defaultValue;
	}

	public T getValue() {
		String stored = store != null ? store.getString(key, null) : null;
		if (stored == null) {
			return defaultValue;
		}
		try {
			return decode(stored);
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public void setValue(T value) {
		if (store != null) {
			store.edit().putString(key, encode(value)).commit();
		}
	}

	private String encode(T value) {
		if (value instanceof RgbColor) {
			return String.valueOf(((RgbColor) value).intValue());
		}
		if (value instanceof Enum) {
			return ((Enum) value).name();
		}
		return String.valueOf(value);
	}

	@SuppressWarnings("unchecked")
	private T decode(String s) {
		Object v;
		// The default's type picks the parser, so a null default returns the stored string
		// unchanged.
		if (defaultValue instanceof Integer) {
			v = Integer.valueOf(s);
		} else if (defaultValue instanceof Boolean) {
			v = Boolean.valueOf(s);
		} else if (defaultValue instanceof RgbColor) {
			v = new RgbColor(Integer.parseInt(s));
		} else if (defaultValue instanceof Enum) {
			v = Enum.valueOf(((Enum) defaultValue).getDeclaringClass(), s);
		} else {
			v = s;
		}
		return (T) v;
	}
}
