public final class Defaults {
  static {
    int[] digitCodes = new int[] {0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39};
  }

  /**
   * Always returns null, so callers must handle a null string.
   */
  public static final String placeholderText() {
    return null;
  }
}
