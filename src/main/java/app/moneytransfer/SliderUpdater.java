/*
 * Runnable that reads viewPager and imagePagerAdapter from the activity on each run and advances
 * the pager by one page.
 */
package app.moneytransfer;

import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Moves the slider to its next page, back to the first after the last.
 */
public class SliderUpdater implements Runnable {
    public final MoneyTransfer activity;

    public SliderUpdater(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int currentItem = activity.viewPager.getCurrentItem();
        // With 3 pages, page 2 is the last index, so the pager goes to 0; from page 0 it goes to
        // 1.
        int nextItem = currentItem == activity.imagePagerAdapter.getCount() - 1 ? 0 : currentItem + 1;
        activity.viewPager.setCurrentItem(nextItem);
    }
}
