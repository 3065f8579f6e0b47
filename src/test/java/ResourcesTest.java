/*
 * Tests Resources' loading by id. An id with a pak number in its upper 16 bits reads an entry of
 * that pak, and a smaller id reads the numbered .res file past its first 4 bytes. The paks and
 * files are written to the classpath root before the tests run. Resources keeps a pak stream open
 * between calls, so the order of the loads checks skipping forward, reopening and switching paks.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourcesTest
{
  /**
   * Large, so that the entries after it lie far into the pak.
   */
  private static final byte[] big = new byte[10000];

  @BeforeClass
  public static final void writePaks() throws Exception
  {
    Host.start();
    Arrays.fill(big, (byte) 1);
    // Pak 7: a short entry count, per entry an unused int, the offset and the size, then the data.
    byte[][] entries = {big, {2}, {3, 3}};
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeShort(entries.length);
    // Data starts after the 2-byte count and 12 bytes per entry: 2 + 3 * 12 = 38, so the entries
    // sit at 38, 10038 and 10039.
    int offset = 2 + entries.length * 12;
    for (int i = 0; i < entries.length; i++)
    {
      out.writeInt(0);
      out.writeInt(offset);
      out.writeInt(entries[i].length);
      offset += entries[i].length;
    }
    for (int i = 0; i < entries.length; i++)
      out.write(entries[i]);
    Host.write("7.pak", bytes.toByteArray());
    Host.write("5.res", new byte[] {9, 9, 9, 9, 5, 6});
  }

  @Test
  public void loadsEntriesOfPaksAndFiles() throws Exception
  {
    // 0x70002 is entry 2 of 7.pak. Id 5 reads 5.res without its first 4 bytes, while readFile with
    // false returns it whole. openStream leaves the stream at the entry's first byte.
    assertArrayEquals(new byte[] {3, 3}, Resources.loadBytes(0x70002));
    assertArrayEquals(new byte[] {5, 6}, Resources.loadBytes(5));
    assertArrayEquals(new byte[] {9, 9, 9, 9, 5, 6}, Resources.readFile("5.res", false));
    assertEquals(2, Resources.openStream(0x70001).readByte());
    // Drops the open pak so later tests begin without one.
    Resources.reset();
  }

  @Test
  public void readsBackwardAndAcrossPaks()
  {
    Resources.reset();
    // A forward skip past what the stream has buffered, then a backward read that reopens.
    assertArrayEquals(new byte[] {2}, Resources.loadBytes(0x70001));
    assertArrayEquals(big, Resources.loadBytes(0x70000));
    // A read from pak 1 in between forces a switch away from pak 7 and back.
    assertArrayEquals(new byte[8], Resources.loadBytes(0x10003));
    assertArrayEquals(new byte[] {3, 3}, Resources.loadBytes(0x70002));
    assertArrayEquals(new byte[] {2}, Resources.loadBytes(0x70001));
  }

  @Test
  public void failuresGiveNull()
  {
    // Entry 3 past 7.pak's three, pak 9, file 4 and id -1 each give null, and the last read shows
    // that a failure leaves pak 7 readable.
    assertNull(Resources.loadBytes(0x70003));
    assertNull(Resources.loadBytes(0x90000));
    assertNull(Resources.loadBytes(4));
    assertNull(Resources.loadBytes(-1));
    assertArrayEquals(new byte[] {2}, Resources.loadBytes(0x70001));
  }
}
