package com.galdaro.client.door.view;

/**
 * Synchronous Looper implementation. This looper wraps the execution of a SpringSystem's
 * loop() method in a while loop that cycles until the SpringSystem goes idle.
 */
public class SynchronousLooper extends SpringLooper {

  /**
   * Milliseconds per frame at 60 fps: 1000 / 60 ≈ 16.6667.
   */
  public static double SIXTY_FPS = 16.6667;
  private double mTimeStep;
  private boolean mRunning;

  public SynchronousLooper() {
    mTimeStep = SIXTY_FPS;
  }

  public double getTimeStep() {
    return mTimeStep;
  }

  public void setTimeStep(double timeStep) {
    mTimeStep = timeStep;
  }

  @Override
  public void start() {
    mRunning = true;
    // This blocks the calling thread until the system goes idle or stop() clears mRunning.
    while (!mSpringSystem.getIsIdle() &&
        mRunning) {
      mSpringSystem.loop(mTimeStep);
    }
  }

  @Override
  public void stop() {
    mRunning = false;
  }
}
