package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: the pixel access that
 * Sprite calls. DirectUtils.getDirectGraphics gives one over a MIDP Graphics.
 */
public interface DirectGraphics
{
  public static final int FLIP_HORIZONTAL = 0x2000;
  public static final int FLIP_VERTICAL = 0x4000;
  /**
   * Counter-clockwise rotations.
   */
  public static final int ROTATE_90 = 90;
  public static final int ROTATE_180 = 180;
  public static final int ROTATE_270 = 270;
  public static final int TYPE_USHORT_4444_ARGB = 4444;
  public static final int TYPE_USHORT_444_RGB = 444;

  public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width,
                        int height, int format);

  public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x,
                         int y, int width, int height, int manipulation, int format);
}
