/*
 * Static holder whose fields the viewer fills: context, pool, id map and audio manager. init only
 * creates the marker instance, and play checks each of these before playing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * The reader's short sounds (id 1 is the page flip). GSiEpubViewer builds the pool in onResume
 * and releases it in onPause; play does nothing while no pool is set.
 */
public final class SoundEffects {
	public static SoundEffects instance;
	public static Context context;
	public static SoundPool soundPool;
	public static HashMap<Integer, Integer> soundMap;
	public static AudioManager audioManager;

	public static void init() {
		if (instance == null) {
			instance = new SoundEffects();
		}
	}

	/** Plays the sound loaded under id at the music stream's current volume. */
	public static void play(int id) {
		// Any missing piece, or an id that was never loaded, makes play a silent no-op rather than
		// an exception.
		if (instance == null || soundPool == null || soundMap == null || !soundMap.containsKey(id)) {
			return;
		}
		final int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The music stream's level as a fraction, e.g. level 6 of a maximum of 15 gives 0.4. A
		// maximum of 0 falls back to full volume 1 and avoids dividing by zero.
		final float volume = max > 0 ? (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max : 1f;
		// Same volume on the left and right channels, priority 1, no loop (0) and normal rate 1.
		soundPool.play(soundMap.get(id), volume, volume, 1, 0, 1f);
	}
}
