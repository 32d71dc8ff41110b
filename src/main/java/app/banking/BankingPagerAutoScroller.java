package app.banking;

import com.fennotro.ui.BankingFragment;

public class BankingPagerAutoScroller implements Runnable {
    public final BankingFragment fragment;

    public BankingPagerAutoScroller(BankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Advances one page per call. If getCount() returns 3, pages go 0, 1, 2, 0.
        int currentItem = fragment.viewPager.getCurrentItem();
        // Wrap back to the first page after the last one
        int nextItem = currentItem == fragment.sliderAdapter.getCount() - 1 ? 0 : currentItem + 1;
        fragment.viewPager.setCurrentItem(nextItem);
    }
}
