package com.galdaro.client.door.view;

/**
 * A no-op looper that exposes a public step method that allows the user to step the spring system
 * loop manually from an external source.
 */
public class SteppingLooper extends SpringLooper {
  private long mLastTime;
  private boolean mStarted;

  @Override
  public void start() {
    mStarted = true;
    // Restarting resets the clock, so loop() receives time counted from zero again.
    mLastTime = 0;
  }

  /**
   * Called to run a single frame in the SpringLooper. This will result
   * in the SpringSystem advancing time for all of its attached springs
   * by the provided amount.
   *
   * @param timeDelta time passed since last frame
   * @return whether the spring system is idle; false if not started
   */
  public boolean step(long timeDelta) {
    // Stepping does nothing until start() has run and a spring system is attached, and returns
    // false then, so callers see "not idle".
    if (mSpringSystem == null || !mStarted) {
      return false;
    }
    // The total time since start() is passed, not the delta. For example, steps of 16 and 17 pass
    // 16, then 33.
    long time = mLastTime + timeDelta;
    mSpringSystem.loop(time);
    mLastTime = time;
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
