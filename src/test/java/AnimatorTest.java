/*
 * Tests Animator through its static slot arrays: how slot ids are handed out and taken back, how
 * advance steps currentFrames under a delay, and how a byte sequence and setFrameIndex map the
 * index to a frame. Each test leaves slots taken, so the @After releaseAll lets the next test's
 * acquire start again from id 0.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class AnimatorTest
{
  @After
  public void releaseAll()
  {
    Animator.releaseAll();
  }

  /**
   * Calls advance the given number of times and records the frame shown after each call, so an
   * expected array reads tick by tick.
   */
  private static final int[] advanced(int id, int calls)
  {
    int[] shown = new int[calls];
    for (int i = 0; i < calls; i++)
    {
      Animator.advance(id);
      shown[i] = Animator.currentFrames[id];
    }
    return shown;
  }

  @Test
  public void handsOutFifteenSlotsAndTakesOneBack()
  {
    for (int i = 0; i < 15; i++)
      assertEquals(i, Animator.acquire());
    assertEquals(-1, Animator.acquire());
    Animator.release(4);
    assertEquals(4, Animator.acquire());
  }

  @Test
  public void advanceStepsOnceEveryDelayCallsAndWraps()
  {
    int id = Animator.acquire();
    Sprite[] frames = new Sprite[3];
    Animator.startFrames(id, frames, 3);
    // With delay 3 the first frame shows for two calls and each later one for three, then index 2
    // wraps back to 0.
    assertArrayEquals(new int[] {0, 0, 1, 1, 1, 2, 2, 2, 0, 0}, advanced(id, 10));
    // The running animation keeps its place; new frames start over.
    Animator.updateFrames(id, frames, 3);
    assertArrayEquals(new int[] {0, 1}, advanced(id, 2));
    Animator.updateFrames(id, new Sprite[2], 1);
    // With delay 1 every call steps, so the new two-frame set shows 1 and then wraps to 0.
    assertArrayEquals(new int[] {1, 0}, advanced(id, 2));
    Animator.setFrames(id, frames);
    assertArrayEquals(new int[] {1, 2}, advanced(id, 2));
  }

  @Test
  public void aSequenceMapsTheIndexAndSetFrameIndexWraps()
  {
    int id = Animator.acquire();
    Animator.setFrames(id, new Sprite[5]);
    // The sequence maps each index to a frame, so indices 1 and 2 show frames 3 and 2.
    Animator.frameSequences[id] = new byte[] {4, 3, 2, 1, 0};
    assertArrayEquals(new int[] {3, 2}, advanced(id, 2));
    // 7 wraps over the five entries to index 2, which the sequence maps to frame 2.
    Animator.setFrameIndex(id, 7);
    assertEquals(2, Animator.frameIndices[id]);
    assertEquals(2, Animator.currentFrames[id]);
    Animator.setFrameIndex(id, 1);
    assertEquals(3, Animator.currentFrames[id]);
  }
}
