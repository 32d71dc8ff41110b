/*
 * Timer task that hands a Runnable to a Handler on every run, so the work executes on the
 * handler's thread rather than on the timer's.
 */
package app.moneytransfer;

import android.os.Handler;

import com.fennotro.money_transfer.MoneyTransfer;

import java.util.TimerTask;

/**
 * Posts the slider's page change to the main thread at each tick of the timer.
 */
public class SliderTimerTask extends TimerTask {
    public final Handler handler;
    public final Runnable task;

    public SliderTimerTask(MoneyTransfer activity, Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        handler.post(task);
    }
}
