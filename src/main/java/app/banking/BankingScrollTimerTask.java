/*
 * Bridges a java.util.Timer to a Handler: each timer tick posts the stored runnable, so it runs on
 * the handler's thread instead of the timer's thread.
 */
package app.banking;

import android.os.Handler;

import com.fennotro.ui.BankingFragment;

import java.util.TimerTask;

public class BankingScrollTimerTask extends TimerTask {
    public final Handler handler;
    public final Runnable task;

    public BankingScrollTimerTask(BankingFragment fragment, Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        handler.post(task);
    }
}
