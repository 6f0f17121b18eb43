/*
 * Runs a set of callbacks repeatedly on an Activity's UI thread, spaced by a period in
 * milliseconds. start stops any running worker, then stores the period and a combined Runnable in
 * fields the worker reads. It then launches a background thread that checks the clock on every
 * pass and posts that Runnable through runOnUiThread whenever the due time is reached. cancel
 * flags the thread to leave its loop.
 */
package de.welnedor.library.android.system;

import android.app.Activity;

public class PeriodicalUiTicker {
  private final Activity activity;
  private TickThread     tickThread;
  private int            period;
  private Runnable       runnable;

  public interface Tickable {
    void tick();
  }

  public PeriodicalUiTicker(Activity activity) {
    this.activity = activity;
  }

  public void start(int period, Tickable... tickables) {
    cancel();

    this.period   = period;
    this.runnable = createRunnable(tickables);

    tickThread = new TickThread();
    tickThread.start();
  }

  public void cancel() {
    if (tickThread != null) tickThread.end();
    tickThread = null;
  }

  private Runnable createRunnable(Tickable[] tickables) {
    if (tickables.length < 1)
      return null;

    else if (tickables.length < 2)
      return new Runnable() {
        @Override
        public void run() {
          tickables[0].tick();
        }
      };

    else
      return new Runnable() {
        @Override
        public void run() {
          for (Tickable tickable : tickables)
            tickable.tick();
        }
      };
  }

  private class TickThread extends Thread {
    private volatile boolean ended    = false;
    /**
     * Starting at 0 makes the first tick post immediately after start.
     */
    private volatile long    nextTick = 0;

    @Override
    public void run() {
      while (!ended) {
        if (System.currentTimeMillis() >= nextTick) {
          // The next due time counts from when this tick is posted, so a late pass shifts all
          // later ticks.
          nextTick = System.currentTimeMillis() + period;
          activity.runOnUiThread(runnable);
        }
      }
    }

    public void end() {
      ended = true;
    }
  }


}
