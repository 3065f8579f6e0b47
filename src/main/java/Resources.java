/*
 * Loads raw resource bytes by a packed id whose high 16 bits pick a pack and whose low 16 bits
 * pick a resource within it. Pack 0 means a standalone file. Other packs are .pak files whose
 * index table openPak reads, and loadBytes reuses one open stream while reads move forward.
 * Failures give null rather than an exception.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public final class Resources
{
  private static int currentPak = -1;
  private static int offsets[], sizes[];
  private static DataInputStream stream;
  private static int streamOffset;

  public static final byte[] loadBytes(int id)
  {
    if (id == -1)
      return null;

    // Example: id 0x00010002 gives pack 1, resource 2, while any id below 65536 reads the file
    // resId.res.
    int resId = id & 0xFFFF;
    int pak = (id >> 16) & 0xFFFF;

    byte[] data = null;
    try
    {
      if (pak == 0)
      {
        // Standalone files carry a 4-byte header, which readFile skips.
        data = readFile(resId + ".res", true);
      } else
      {
        if (currentPak != pak)
          openPak(pak);

        int offset = offsets[resId];
        int size = sizes[resId];
        // A stream only moves forward, so a resource before the current position reopens the pack
        // and skips from its start.
        if (stream == null || streamOffset > offset)
        {
          stream.close();
          stream = new DataInputStream(GameState.midlet.getClass().
              getResourceAsStream("/" + pak + ".pak"));
          stream.skipBytes(offset);
        } else if (streamOffset <= offset)
          stream.skipBytes(offset - streamOffset);

        data = new byte[size];
        stream.readFully(data);
        // streamOffset records where the stream now stands, so the next read can skip forward from
        // there.
        streamOffset = offset + size;
      }
    } catch (Exception ex)
    {
    }
    return data;
  }

  public static final boolean isAvailable(int id)
  {
    return false;
  }

  public static final DataInputStream openStream(int id)
  {
    return new DataInputStream(new ByteArrayInputStream(Resources.loadBytes(id)));
  }

  public static final byte[] readFile(String filename, boolean skipHeader)
  {
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      InputStream in = GameState.midlet.getClass().
          getResourceAsStream("/" + filename);

      if (skipHeader)
        in.skip(4);

      int b;
      while ((b = in.read()) != -1)
        baos.write(b);
      in.close();
      return baos.toByteArray();
    } catch (Exception ex)
    {
      return null;
    }
  }

  public static final void reset()
  {
    currentPak = -1;
    offsets = sizes = null;
    try
    {
      if (stream != null)
      {
        stream.close();
        stream = null;
      }
    } catch (Exception ex)
    {
    }
    System.gc();
  }

  private static final void openPak(int id)
  {
    if (currentPak != -1)
      reset();
    currentPak = id;
    stream = new DataInputStream(GameState.midlet.getClass().
        getResourceAsStream("/" + id + ".pak"));
    try
    {
      int n = stream.readShort();
      offsets = new int[n];
      sizes = new int[n];
      for (int i = 0; i < n; i++)
      {
        // Each table entry is three ints. The first is read and ignored; the others give an
        // absolute offset and a size.
        stream.readInt();
        offsets[i] = stream.readInt();
        sizes[i] = stream.readInt();
      }
      // The stream now stands just past the table: with 3 entries, that is 2 + 3 * 12 = 38 bytes.
      streamOffset = 2 + n * (4 + 4 + 4);
    } catch (Exception ex)
    {
    }
  }
}
