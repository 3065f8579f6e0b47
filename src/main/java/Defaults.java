/**
 * Returns null as the placeholder text.
 */
public final class Defaults {
  public static final String placeholderText() {
    return null;
  }
}
