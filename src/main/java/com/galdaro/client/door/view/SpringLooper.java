package com.galdaro.client.door.view;

/**
 * The looper that drives a spring system's frames: the served Rebound library's SpringLooper, so
 * SteppingLooper and SynchronousLooper can be handed to a com.facebook.rebound.BaseSpringSystem.
 * mSpringSystem, start() and stop() are Rebound's.
 */
public abstract class SpringLooper extends com.facebook.rebound.SpringLooper {
}
