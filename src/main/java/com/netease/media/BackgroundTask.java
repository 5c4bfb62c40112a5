/*
 * Runs the task held by a ConvertTaskHolder, catching and printing any exception so it does not
 * propagate out of run.
 */
package com.netease.media;

final class BackgroundTask implements Runnable {

    final ConvertTaskHolder target;

    BackgroundTask(ConvertTaskHolder holder) {
        this.target = holder;
    }

    @Override
    public final void run() {
        try {
            target.task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
