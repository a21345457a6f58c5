/*
 * Test helper with only static methods. mountStorage points the app's mount table at a generated
 * file through a system property. runUntil drives the app by starting queued services and idling
 * the main looper in a loop. Call mountStorage before the app reads the table. runUntil checks its
 * condition about every 20 ms until the condition holds or the time runs out.
 */
package com.beldarex.gsiebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does the host's part under Robolectric: the device's storage, started services, the loop. */
public final class Host {
  private Host() {}

  /** Hands the app a mount table whose one read-write mount is the given folder. */
  public static void mountStorage(File folder) throws IOException {
    // A temporary file, because tests cannot write the device's real mount table.
    File table = File.createTempFile("mounts", ".txt");
    try (FileWriter w = new FileWriter(table)) {
      // One line in the mount table's format: device, mount point, file system type, options (rw),
      // then two zero fields.
      w.write("/dev/block/vold/179:1 " + folder.getAbsolutePath() + " vfat rw 0 0\n");
    }
    // ServerConfig.mountTable reads this property on every call, so the change takes effect at
    // once.
    System.setProperty("gsiebook.mounts", table.getAbsolutePath());
  }

  /** Runs the services the app started, idles the main loop until done() or the timeout. */
  @SuppressWarnings("unchecked")
  public static boolean runUntil(BooleanSupplier done, long millis) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      Intent started;
      // Drains every queued start, including services started by the services just run, before
      // idling.
      while ((started = shadowOf(app).getNextStartedService()) != null) {
        ComponentName name = started.getComponent();
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(name.getClassName());
        // Robolectric does not run started services by itself, so each one is created here and
        // given one start command.
        Robolectric.buildService(type, started).create().startCommand(0, 1);
      }
      // Runs the work posted to the main thread, including results that background threads posted
      // back.
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return true;
      }
      // The short sleep gives real background threads time to progress between checks.
      Thread.sleep(20);
    }
    // The timeout passed without done() ever holding.
    return false;
  }
}
