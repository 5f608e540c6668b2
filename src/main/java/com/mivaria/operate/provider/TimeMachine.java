/*
 * Runs the added PeriodTasks once a second on the main looper, using one shared second counter
 * that run() advances after ticking every task. addTask stamps a task with the counter, so each
 * tick tells the task how many seconds have passed since it was added. start() posts the first
 * run, and each run posts the next one a second later while running stays true.
 */
package com.mivaria.operate.provider;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ticks its tasks once a second on the main thread until stopped.
 */
public class TimeMachine implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list lets onTick add or remove tasks while run() is looping over them,
     * without a ConcurrentModificationException.
     */
    private final List<PeriodTask> tasks = new CopyOnWriteArrayList<>();
    private long seconds;
    private boolean running;

    public void addTask(PeriodTask task) {
        // At the next run the counter still equals begin, so the task's first tick gets now 0.
        task.begin = seconds;
        task.startMillis = System.currentTimeMillis();
        tasks.add(task);
    }

    public void removeTask(PeriodTask task) {
        tasks.remove(task);
    }

    public void start() {
        if (!running) {
            running = true;
            // post runs the first tick on the next turn of the main loop, not a second later.
            handler.post(this);
        }
    }

    public void stop() {
        running = false;
        // Clearing running also stops a run that is in progress from posting again.
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        for (PeriodTask task : tasks) {
            long now = seconds - task.begin;
            // Example: a task with duration 3 added at seconds 5 ticks at 5, 6 and 7 with now 0, 1
            // and 2. lastTick is true at now 2, where 2 + 1 >= 3.
            task.onTick(now + 1 >= task.duration, task.begin, now, task.startMillis);
        }
        seconds++;
        if (running) {
            handler.postDelayed(this, 1000L);
        }
    }

    /** A task of duration seconds; now counts its seconds from 0. */
    public abstract static class PeriodTask {
        public final long duration;
        long begin;
        long startMillis;

        public PeriodTask(long duration) {
            this.duration = duration;
        }

        public abstract void onTick(boolean lastTick, long begin, long now, long startMillis);
    }
}
