/**
 * The game's shared state, kept in static fields that the other classes read and set.
 */
public final class GameState
{
  /**
   * Resources reads the game's paks and files through the MIDlet's class.
   */
  public static GameMidlet midlet;
  public static boolean paused, hidden;
  /**
   * False until the first startApp.
   */
  public static boolean running;
  public static boolean soundEnabled = true;
  public static boolean vibrationEnabled = true;
  public static boolean flipSoftKeys;
  /**
   * The looping sound id that SoundPlayer restarts, or -1 for none.
   */
  public static int pendingSoundIndex = -1;

  public GameState(GameMidlet midlet)
  {
    GameState.midlet = midlet;
  }

  /**
   * Frees what the game holds: the sound, the animation slots and the open pak.
   */
  public static final void clearState(int state)
  {
    SoundPlayer.stop();
    Animator.releaseAll();
    Resources.reset();
  }

  /**
   * Returns the PNG with the data of its PLTE chunk replaced by palette (RGB triples), the chunk's
   * length and CRC written anew. A PNG without PLTE comes back as it is.
   */
  public static final byte[] applyPalette(byte[] png, byte[] palette)
  {
    // Chunks follow the 8-byte signature: length, type, data, CRC.
    int pos = 8;
    while (pos + 8 <= png.length)
    {
      int length = readInt(png, pos);
      if (png[pos + 4] == 'P' && png[pos + 5] == 'L' && png[pos + 6] == 'T' && png[pos + 7] == 'E')
      {
        int end = pos + 12 + length;
        byte[] out = new byte[png.length - length + palette.length];
        System.arraycopy(png, 0, out, 0, pos + 8);
        writeInt(out, pos, palette.length);
        System.arraycopy(palette, 0, out, pos + 8, palette.length);
        writeInt(out, pos + 8 + palette.length, crc(out, pos + 4, palette.length + 4));
        System.arraycopy(png, end, out, pos + 12 + palette.length, png.length - end);
        return out;
      }
      pos += 12 + length;
    }
    return png;
  }

  private static final int readInt(byte[] data, int pos)
  {
    return ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) |
        ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
  }

  private static final void writeInt(byte[] data, int pos, int value)
  {
    for (int i = 0; i < 4; i++)
      data[pos + i] = (byte) (value >> (24 - i * 8));
  }

  /**
   * PNG's CRC-32 over the chunk type and data: CLDC has no java.util.zip.
   */
  private static final int crc(byte[] data, int offset, int length)
  {
    int c = -1;
    for (int i = offset; i < offset + length; i++)
    {
      c ^= data[i] & 0xFF;
      for (int k = 0; k < 8; k++)
        c = (c >>> 1) ^ (0xEDB88320 & -(c & 1));
    }
    return ~c;
  }
}
