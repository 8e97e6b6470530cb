/*
 * Holds two optional hooks for the Android main-thread scheduler. One runs at creation time and
 * gets the Callable that would build the scheduler; the other runs on every lookup and gets the
 * scheduler already built. Both public entry points reject null, read the hook once into a local,
 * and take the plain path when no hook is set. Exceptions from a Callable or hook are rethrown
 * through Exceptions.propagate: unchecked ones pass through unchanged, and checked ones arrive
 * wrapped in a RuntimeException.
 */
package io.reactivex.android.plugins;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

/**
 * Plugin overrides for Android platform observables.
 */
public final class RxAndroidPlugins {

  /**
   * Read once per call in initMainThreadScheduler; it is volatile so a value set on another thread
   * is seen.
   */
  private static volatile Function<Callable<Scheduler>, Scheduler>
      initSchedulerHandler;

  private static volatile Function<Scheduler, Scheduler> onSchedulerHandler;

  /**
   * Creates the base {@link Scheduler} instance from a Callable, through the init hook if one is set.
   */
  public static Scheduler initMainThreadScheduler(Callable<Scheduler> scheduler) {
    if (scheduler == null) {
      throw new NullPointerException("scheduler == null");
    }

    Function<Callable<Scheduler>, Scheduler> f = initSchedulerHandler;
    if (f == null) {
      return callScheduler(scheduler);
    }
    return applyCallScheduler(f, scheduler);
  }


  /**
   * The null check sits inside the try, so its NullPointerException also goes through propagate
   * and, being unchecked, comes out unchanged.
   */
  static Scheduler callScheduler(Callable<Scheduler> scheduler) {
    try {
      Scheduler s = scheduler.call();
      if (s == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
      return s;
    } catch (Throwable ex) {
      throw Exceptions.propagate(ex);
    }
  }

  static Scheduler applyCallScheduler(Function<Callable<Scheduler>, Scheduler> f,
      Callable<Scheduler> scheduler) {
    Scheduler s = apply(f, scheduler);
    if (s == null) {
      throw new NullPointerException("Scheduler Callable returned null");
    }
    return s;
  }

  /**
   * Applies the registered {@link Scheduler} hook, if any.
   */
  public static Scheduler onScheduler(Scheduler scheduler) {
    if (scheduler == null) {
      throw new NullPointerException("scheduler == null");
    }
    Function<Scheduler, Scheduler> f = onSchedulerHandler;
    if (f == null) {
      return scheduler;
    }
    return apply(f, scheduler);
  }

  static <T, R> R apply(Function<T, R> f, T value) {
    try {
      return f.apply(value);
    } catch (Throwable ex) {
      throw Exceptions.propagate(ex);
    }
  }
}
