/**
 * Keeps a pool of up to INITIAL_ANIMATORS frame animations in parallel static arrays, all indexed
 * by the id that acquire returns. acquire allocates the arrays when no id is held, then claims the
 * first free slot. release frees one slot and releaseAll drops the arrays. A caller loads frames
 * with startFrames, setFrames or updateFrames, calls advance once per tick, and reads
 * currentFrames[id] as the frame index to show.
 */
public final class Animator
{
  static final int INITIAL_ANIMATORS = 15;
  private static int count = 0;
  public static int[] frameCounts, frameDelays, delayCounters;
  public static byte[][] frameSequences;
  public static int[] frameIndices, currentFrames;
  public static Sprite[][] frames;
  public static boolean[] inUse;

  public static final int acquire()
  {
    // The arrays are rebuilt whenever the count is zero, so data left in released slots is
    // discarded and acquire works again after releaseAll.
    if (count == 0)
    {
      System.gc();
      frameCounts = new int[INITIAL_ANIMATORS];
      frameSequences = new byte[INITIAL_ANIMATORS][];
      frames = new Sprite[INITIAL_ANIMATORS][];
      frameIndices = new int[INITIAL_ANIMATORS];
      currentFrames = new int[INITIAL_ANIMATORS];
      frameDelays = new int[INITIAL_ANIMATORS];
      delayCounters = new int[INITIAL_ANIMATORS];
      inUse = new boolean[INITIAL_ANIMATORS];
    }

    for (int i = 0; i < INITIAL_ANIMATORS; i++)
    {
      if (!inUse[i])
      {
        inUse[i] = true;
        count++;
        return i;
      }
    }

    // All slots are taken, and -1 must not be used as an index into these arrays.
    System.out.println("increase Animator.INITIAL_ANIMATORS!");
    return -1;
  }

  public static final void releaseAll()
  {
    count = 0;
    frameCounts = null;
    frameSequences = null;
    frames = null;
    frameIndices = null;
    currentFrames = null;
    frameDelays = null;
    delayCounters = null;
    inUse = null;
    System.gc();
  }

  public static final void release(int id)
  {
    inUse[id] = false;
    count--;
  }

  public static final void updateFrames(int id, Sprite[] newFrames, int initialDelay)
  {
    if (newFrames == frames[id])
      return;

    startFrames(id, newFrames, initialDelay);
  }

  public static final void setFrameCount(int id, int count)
  {
    frameCounts[id] = count;
    frameSequences[id] = null;
    currentFrames[id] = 0;
    frameIndices[id] = currentFrames[id];
    // Delay counters start at 1, so unless a caller overrides them the first advance moves to the
    // next frame at once.
    delayCounters[id] = 1;
    frameDelays[id] = delayCounters[id];
  }

  public static final void startFrames(int id, Sprite[] newFrames, int initialDelay)
  {
    setFrameCount(id, newFrames.length);
    delayCounters[id] = frameDelays[id] = initialDelay;
    frames[id] = newFrames;
  }

  public static final void setFrames(int id, Sprite[] newFrames)
  {
    setFrameCount(id, newFrames.length);
    // A counter of 0, together with the delay of 1 left by setFrameCount, makes every call to
    // advance move one frame.
    delayCounters[id] = 0;
    frames[id] = newFrames;
  }

  public static final void advance(int id)
  {
    // Example: after startFrames with delay 3, two calls only count down and the third moves to
    // the next frame and reloads 3; after the last frame the index wraps to 0.
    if (--delayCounters[id] > 0)
      return;

    if (++frameIndices[id] == frameCounts[id])
      frameIndices[id] = 0;

    delayCounters[id] = frameDelays[id];
    int idx = frameIndices[id];
    if (frameSequences[id] == null)
      currentFrames[id] = idx;
    else
      currentFrames[id] = frameSequences[id][idx];
  }

  public static final void setFrameIndex(int id, int index)
  {
    frameIndices[id] = index % frameCounts[id];

    if (frameSequences[id] == null)
      currentFrames[id] = frameIndices[id];
    else
      currentFrames[id] = frameSequences[id][frameIndices[id]];
  }
}
