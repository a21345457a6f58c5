package unnamed;

/**
 * Playback operations a controller can drive, including position, duration and volume level.
 */
public interface PlayerControl
{
  public void start();
  public void pause();
  public void seekTo(int position);
  public void setVolumeLevel(int level);
  public int getDuration();
  public int getCurrentPosition();
  public boolean isPlaying();
  public int getVolumeLevel();
}
