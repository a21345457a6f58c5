/*
 * Checks that a .mp4 is routed from OpenFileActivity to Videobook and played from the local
 * server. The open helper sends the VIEW intent, checks which screen was requested and builds it.
 * It then raises the fake surface so the video view's player starts. The shadow player reports a
 * two-minute clip for any source, so even a file of zeros, or a file that does not exist, plays
 * until the test makes the player fail.
 */
package com.beldarex.gsiebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import unnamed.AppInitializer;
import unnamed.ServerConfig;

/** A .mp4 opened through OpenFileActivity plays in Videobook from the local server. */
@RunWith(RobolectricTestRunner.class)
public class VideobookTest {
  /**
   * Each test's files go in a fresh folder that JUnit deletes afterwards.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void player() {
    // the host's player knows every address: a 2-minute clip
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
  }

  /**
   * Calls AppInitializer.release after each test.
   */
  @After
  public void stop() {
    AppInitializer.release();
  }

  /** Opens the file as a VIEW intent would, and starts the screen OpenFileActivity asks for. */
  static Videobook open(File file) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
    // create() alone is enough here, because OpenFileActivity has already requested the next
    // screen by then.
    Robolectric.buildActivity(OpenFileActivity.class, intent).create();
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Videobook.class.getName(), next.getComponent().getClassName());
    Videobook book = Robolectric.buildActivity(Videobook.class, next).setup().get();
    CustomVideoView view = (CustomVideoView) book.findViewById(R.id.video_view);
    // the surface comes up
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
    ShadowLooper.idleMainLooper();
    return book;
  }

  @Test
  public void playsThroughLocalServerWithControls() throws Exception {
    File mp4 = tmp.newFile("clip.mp4");
    try (FileOutputStream out = new FileOutputStream(mp4)) {
      // The 32 bytes are never decoded. The shadow player takes its length from the provider in
      // player().
      out.write(new byte[32]);
    }
    Videobook book = open(mp4);
    CustomVideoView view = (CustomVideoView) book.findViewById(R.id.video_view);

    // Playback uses the canonical path, without its leading slash and URI-encoded, on the local
    // server.
    assertEquals(Uri.parse("http://127.0.0.1:" + ServerConfig.port + "/" + Uri.encode(mp4.getCanonicalPath().substring(1))),
        shadowOf(view.mediaPlayer).getSourceUri());
    assertTrue(view.isPlaying());

    CustomMediaController controller = (CustomMediaController) book.findViewById(R.id.customMediaController);
    controller.playPauseButton.performClick();
    assertFalse(view.isPlaying());

    SeekBar seek = (SeekBar) controller.findViewById(R.id.CustomMediaControlSeekBar);
    // Progress 500 lands at 60 000 ms, half of the 120 000 ms clip. The label then reads "1:00 /
    // 2:00".
    shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
    assertEquals(60000, view.getCurrentPosition());
    assertEquals("1:00 / 2:00", ((TextView) controller.findViewById(R.id.TextView_VideoInfo)).getText().toString());

    controller.findViewById(R.id.CustomImageButtonBack).performClick();
    assertTrue(book.isFinishing());
  }

  @Test
  public void missingFileShowsErrorDialog() throws Exception {
    // The file is never created.
    File gone = new File(tmp.getRoot(), "gone.mp4");
    Videobook book = open(gone);
    CustomVideoView view = (CustomVideoView) book.findViewById(R.id.video_view);
    // The shadow player only fails when the error listener is invoked. The view shows the
    // file-not-found dialog for what=1.
    shadowOf(view.mediaPlayer).invokeErrorListener(1, 0);

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(book.getString(R.string.GSI_ERR_FILENOTFOUND_EXCEPTION),
        shadowOf(dialog).getMessage().toString());
    // OK on the error dialog finishes the player screen.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(book.isFinishing());
  }
}
