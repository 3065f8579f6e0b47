/*
 * Holds an image as an array of 16-bit pixels and draws it through DirectGraphics with an offset
 * and an optional flip or rotation. Images are decoded once into 4444 ARGB pixels. Sub-sprites
 * copy a rectangle row by row, while the transform constructor shares its source's pixel array and
 * offsets. split cuts a sheet into cells, and applyTransform adjusts the offsets for the chosen
 * transform inside the totalWidth by totalHeight box.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite implements UiConstants
{
  private short[] pixels;
  public short width, height;
  public int transform;
  public byte offsetX, offsetY;
  public byte totalWidth, totalHeight;
  private int pixelFormat = DirectGraphics.TYPE_USHORT_4444_ARGB;
  private static final int TRANS_MIRROR_VERTICAL = DirectGraphics.FLIP_VERTICAL;
  private static final int TRANS_MIRROR_HORIZONTAL = DirectGraphics.FLIP_HORIZONTAL;
  /**
   * Indexed by mirror - 1 in the transform constructor: 1 is a horizontal flip, 2 a vertical flip,
   * and 3 to 5 are rotations by 90, 180 and 270.
   */
  private static final int[] transformCodes = new int[] {
    Sprite.TRANS_MIRROR_HORIZONTAL, Sprite.TRANS_MIRROR_VERTICAL,
    DirectGraphics.ROTATE_90, DirectGraphics.ROTATE_180, DirectGraphics.ROTATE_270
  };

  public Sprite(int resId, String name)
  {
    byte[] data = Resources.loadBytes(resId);
    decodeImage(data, name);
  }

  public Sprite(byte[] data, String name)
  {
    decodeImage(data, name);
  }

  private final void decodeImage(byte[] data, String name)
  {
    try
    {
      // If decoding fails, the exception is swallowed and pixels stays null.
      Image image = DirectUtils.createImage(data, 0, data.length);
      width = (short) image.getWidth();
      height = (short) image.getHeight();
      DirectGraphics dg = DirectUtils.getDirectGraphics(image.getGraphics());
      pixels = new short[width * height];
      dg.getPixels(pixels, 0, width, 0, 0, width, height, DirectGraphics.TYPE_USHORT_4444_ARGB);
    } catch (Exception ex)
    {
    }
  }

  public Sprite(Sprite source, int x, int y, int w, int h, boolean keepTransparencyKey)
  {
    width = (short) w;
    height = (short) h;
    pixels = new short[w * h];
    // Rows are copied one at a time. With x 4, y 2 and a source 10 wide, row 0 starts at source
    // index 24.
    for (int i = 0; i < h; i++)
      System.arraycopy(
          source.pixels, (i + y) * source.width + x, pixels,
          i * w, w);
    // Without the flag, the copy uses 444 RGB, a format without alpha bits.
    if (!keepTransparencyKey)
      pixelFormat = DirectGraphics.TYPE_USHORT_444_RGB;
  }

  public Sprite(Sprite source, int mirror)
  {
    width = source.width;
    height = source.height;
    offsetX = source.offsetX;
    offsetY = source.offsetY;
    totalWidth = source.totalWidth;
    totalHeight = source.totalHeight;
    transform = transformCodes[mirror - 1];
    // The pixel array is shared, not copied, so the flipped sprite and its source see the same
    // data.
    pixels = source.pixels;
  }

  public final Sprite[] split(int cellWidth, int cellHeight)
  {
    // Only whole cells are kept, in row order. A sheet 50 pixels wide cut into 16-pixel cells
    // gives 3 columns and drops 2 pixels.
    int columns = width / cellWidth;
    int rows = height / cellHeight;
    Sprite[] spriteList = new Sprite[rows * columns];
    int i = 0;
    for (int row = 0; row < rows; row++)
      for (int col = 0; col < columns; col++)
        spriteList[i++] = new Sprite(this, col * cellWidth, row * cellHeight,
            cellWidth, cellHeight, true);
    return spriteList;
  }

  public final Sprite[] splitColumns(int columns)
  {
    return split(width / columns, height);
  }

  public final void draw(Graphics g, int x, int y)
  {
    DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    dg.drawPixels(pixels, true, 0, width, x + offsetX, y + offsetY, width, height, transform,
        pixelFormat);
  }

  public final void drawAt(Graphics g, int x, int y)
  {
    DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    dg.drawPixels(pixels, true, 0, width, x + offsetX, y + offsetY, width, height, transform,
        pixelFormat);
  }

  public final void drawPlain(Graphics g, int x, int y)
  {
    DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    dg.drawPixels(pixels, true, 0, width, x + offsetX, y + offsetY, width, height, transform,
        pixelFormat);
  }

  public final void drawAligned(Graphics g, int x, int y, int alignment)
  {
    if ((alignment & Graphics.RIGHT) != 0)
      x -= width;
    else if ((alignment & Graphics.HCENTER) != 0)
      x -= width >> 1;

    if ((alignment & Graphics.BOTTOM) != 0)
      y -= height;
    else if ((alignment & Graphics.VCENTER) != 0)
      y -= height >> 1;
    DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    dg.drawPixels(pixels, true, 0, width, x + offsetX, y + offsetY, width, height, transform,
        pixelFormat);
  }

  public final void applyTransform()
  {
    switch (transform)
    {
      case TRANS_MIRROR_HORIZONTAL:
        // A horizontal flip mirrors the offset inside the full box: totalWidth 20, width 8 and
        // offsetX 2 give 20 - 10 = 10.
        offsetX = (byte) (totalWidth - (width + offsetX));
        break;
      case TRANS_MIRROR_VERTICAL:
        offsetY = (byte) (totalHeight - (height + offsetY));
        break;
      case DirectGraphics.ROTATE_90:
        byte swap = offsetX;
        offsetX = offsetY;
        offsetY = swap;
        break;
      case DirectGraphics.ROTATE_180:
        // For a 180-degree turn, the offsets are mirrored against the sprite's own size less one.
        offsetX = (byte) (width - offsetX - 1);
        offsetY = (byte) (height - offsetY - 1);
        break;
      case DirectGraphics.ROTATE_270:
        byte oldOffsetY = offsetY;
        offsetY = (byte) (height - offsetX - 1);
        offsetX = (byte) (width - oldOffsetY - 1);
        break;
    }
  }
}
