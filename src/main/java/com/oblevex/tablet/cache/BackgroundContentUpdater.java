/*
 * Runs a caller's task again and again on one background thread, and passes start and finish
 * events to subclasses on the thread that built the object. init sets up the repeating schedule,
 * publishStart and publishFinish post onStart and onFinish to that thread's looper, and stop ends
 * the schedule for good.
 */
package com.oblevex.tablet.cache;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundContentUpdater
{
  private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
  /**
   * A Handler built with no arguments is bound to the looper of the constructing thread, so the
   * object must be created on a thread that has a looper.
   */
  private Handler handler = new Handler();

  public BackgroundContentUpdater()
  {
    super();
  }

  public void init(final Runnable aRunnable, int aMinutes)
  {
    // The first run also waits aMinutes, and each later run starts aMinutes after the previous run
    // ends; a delay of zero or less makes the scheduler throw.
    executor.scheduleWithFixedDelay(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          aRunnable.run();
        }
        catch (Exception anExc)
        {
          // A task that throws out of a fixed-delay schedule is never run again, so catching here
          // keeps the updates running.
          Log.e(getClass().getSimpleName(), anExc.getMessage(), anExc);
        }
      }
    }, aMinutes, aMinutes, TimeUnit.MINUTES);
  }

  public void publishStart()
  {
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        onStart();
      }
    });
  }

  public void publishFinish()
  {
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        onFinish();
      }
    });
  }

  public void stop()
  {
    // This interrupts a running task and shuts the executor for good, so a later init call is
    // rejected.
    executor.shutdownNow();
  }

  protected abstract void onStart();

  protected abstract void onFinish();
}
