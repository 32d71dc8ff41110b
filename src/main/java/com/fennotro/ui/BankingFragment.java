/*
 * Shows the money-transfer dashboard when the DMT service is active, and an explanation otherwise.
 * onCreateView picks the layout, attaches a listener class to each tile and starts a timer that
 * scrolls the image slider. onResume then requests MONEY_TRANSFER_BALANCE, and onResponse shows
 * the balance. On the first reply for a view, onResponse also starts one ImageLoadTask for each
 * slider image. Each downloaded bitmap is appended to sliderBitmaps, the same list
 * SliderPagerAdapter reads, so the pager gains pages as images arrive. onDestroyView cancels the
 * timer and clears context, and replies that arrive after that are ignored.
 */
package com.fennotro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fennotro.quick_payee.R;

import app.AppConfig;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.NotificationItem;
import app.api.ViewUtils;
import app.banking.BankingDmtChargesClickListener;
import app.banking.BankingFundRequestClickListener;
import app.banking.BankingFundTransferClickListener;
import app.banking.BankingAepsTransferClickListener;
import app.banking.BankingAepsHistoryClickListener;
import app.banking.BankingAepsWalletSummaryClickListener;
import app.banking.BankingPagerAutoScroller;
import app.banking.BankingScrollTimerTask;
import app.banking.DMTMobileVerificationClickListener;
import app.banking.DMTMyEarningClickListener;
import app.banking.DMTTransactionHistoryClickListener;
import app.banking.DMTWalletSummaryClickListener;
import app.banking.DisputeSummaryClickListener;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankingFragment extends Fragment implements ApiResponseListener {

    /**
     * Set each time the view is built. onResume fetches banking info only while this is true.
     */
    public Boolean activated = false;
    /**
     * The inactive branch never assigns these, so on a view without DMT they keep whatever an
     * earlier view set, or null.
     */
    public LinearLayout notActivatedLayout, dmtMoneyTransfer, dmtTransactionHistory, dmtWalletSummary, aepsMoneyTransfer, aepsTransactionHistory, aepsWalletSummary, dmtMyEarning, dmtDispute, dmtCharges;
    public ScrollView activatedLayout;
    public TextView messageView, dmtWalletBalance;
    public CardView addMoneyCard, fundTransferCard;

    public SliderPagerAdapter sliderAdapter;
    /**
     * The adapter holds this very list rather than a copy, so bitmaps added by ImageLoadTask
     * appear in the pager once notifyDataSetChanged runs.
     */
    public ArrayList<Bitmap> sliderBitmaps = new ArrayList<>();
    public ArrayList<String> sliderImageUrls = new ArrayList<>();
    public ViewPager viewPager;

    /**
     * True from onCreateView until the first balance reply is handled without error. While it is
     * true, onResponse also reads the slider array.
     */
    public Boolean sliderPending = false;

    /**
     * Set in onAttach and onCreateView and cleared in onDestroyView; onResponse takes null to mean
     * the view is gone.
     */
    public Context context;
    /**
     * A new timer is created for each active view and cancelled in onDestroyView.
     */
    public Timer sliderTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banking, container, false);
        context = requireContext();

        sliderPending = true;
        // The new view loads the slider again, so the pages of an earlier view go.
        sliderBitmaps.clear();

        notActivatedLayout = view.findViewById(R.id.not_activated_layout);
        activatedLayout = view.findViewById(R.id.activated_layout);

        // HomeFragment.services is read statically, and this single check decides which layout the
        // whole view shows.
        if (NotificationItem.isServiceActive("DMT", HomeFragment.services)) {
            activated = true;
            notActivatedLayout.setVisibility(View.GONE);
            activatedLayout.setVisibility(View.VISIBLE);

            dmtWalletBalance = view.findViewById(R.id.tvDMTWalletBalance);
            viewPager = view.findViewById(R.id.viewPager);
            dmtMoneyTransfer = view.findViewById(R.id.dmt_money_transfer);
            dmtTransactionHistory = view.findViewById(R.id.dmt_transaction_history);
            dmtWalletSummary = view.findViewById(R.id.dmt_wallet_summary);
            aepsMoneyTransfer = view.findViewById(R.id.aeps_money_transfer);
            aepsTransactionHistory = view.findViewById(R.id.aeps_transaction_history);
            aepsWalletSummary = view.findViewById(R.id.aeps_wallet_summary);
            addMoneyCard = view.findViewById(R.id.cvAddMoney);
            dmtMyEarning = view.findViewById(R.id.dmt_my_earning);
            dmtDispute = view.findViewById(R.id.dmt_dispute);
            dmtCharges = view.findViewById(R.id.dmt_charges);
            fundTransferCard = view.findViewById(R.id.cvFundTransfer);

            // Only customers whose display id starts with DT or MD see the fund transfer card.
            if (CryptoUtils.customerDetails.customerDisplayId.startsWith("DT") || CryptoUtils.customerDetails.customerDisplayId.startsWith("MD")) {
                fundTransferCard.setVisibility(View.VISIBLE);
            } else {
                fundTransferCard.setVisibility(View.GONE);
            }

            dmtMoneyTransfer.setOnClickListener(new DMTMobileVerificationClickListener(BankingFragment.this));
            dmtTransactionHistory.setOnClickListener(new DMTTransactionHistoryClickListener(BankingFragment.this));
            dmtWalletSummary.setOnClickListener(new DMTWalletSummaryClickListener(BankingFragment.this));
            aepsMoneyTransfer.setOnClickListener(new BankingAepsTransferClickListener(BankingFragment.this));
            aepsTransactionHistory.setOnClickListener(new BankingAepsHistoryClickListener(BankingFragment.this));
            aepsWalletSummary.setOnClickListener(new BankingAepsWalletSummaryClickListener(BankingFragment.this));
            addMoneyCard.setOnClickListener(new BankingFundRequestClickListener(BankingFragment.this));
            dmtMyEarning.setOnClickListener(new DMTMyEarningClickListener(BankingFragment.this));
            dmtDispute.setOnClickListener(new DisputeSummaryClickListener(BankingFragment.this));
            dmtCharges.setOnClickListener(new BankingDmtChargesClickListener(BankingFragment.this));
            fundTransferCard.setOnClickListener(new BankingFundTransferClickListener(BankingFragment.this));

            ViewUtils.applyClickEffect(dmtMoneyTransfer, dmtTransactionHistory, dmtWalletSummary, aepsMoneyTransfer, aepsTransactionHistory, aepsWalletSummary, addMoneyCard, dmtMyEarning, dmtDispute, dmtCharges, fundTransferCard);

            // The adapter starts empty because of the clear above; pages appear only after images
            // download.
            sliderAdapter = new SliderPagerAdapter(requireContext(), sliderBitmaps);
            viewPager.setAdapter(sliderAdapter);

            final Handler handler = new Handler();
            final BankingPagerAutoScroller pagerAutoScroller = new BankingPagerAutoScroller(BankingFragment.this);

            // First tick after 5000 ms, then every 7000 ms, until the view is destroyed. The Timer
            // runs its task on its own thread, so the Handler created here on the thread running
            // onCreateView is passed in with it.
            sliderTimer = new Timer();
            sliderTimer.schedule(new BankingScrollTimerTask(BankingFragment.this, handler, pagerAutoScroller), 5000, 7000);

        } else {
            activated = false;
            notActivatedLayout.setVisibility(View.VISIBLE);
            activatedLayout.setVisibility(View.GONE);

            messageView = view.findViewById(R.id.tvMessage);

            // The not-activated text is a format string that is filled with the app name.
            String message = String.format(getResources().getString(R.string.money_transfer_not_activated), getResources().getString(R.string.app_name));
            messageView.setText(message);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // In the inactive branch no new timer is created, so this may cancel one that is already
        // cancelled, and that call has no effect.
        if (sliderTimer != null) {
            sliderTimer.cancel();
        }
        // With context cleared, balance requests still running when the view goes are ignored when
        // their reply arrives.
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // activated reflects the most recently built view, so an inactive view makes no request at
        // all.
        if (activated) {
            // The request runs on every resume, so the balance refreshes each time the screen
            // comes back.
            new ApiRequestTask(requireContext(), ApiUrls.MONEY_TRANSFER_BALANCE, new HashMap<>(), BankingFragment.this, false).execute();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE on the host window blocks screenshots and screen recording.
        // NotificationsFragment clears it again in its own onCreate.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Replies marked as errors are ignored. So are replies arriving while context is null,
        // which happens after onDestroyView runs.
        if (!isError && context != null) {
            try {
                JSONObject json = new JSONObject(response);

                // Slider images are only loaded on the first response after the view is created
                if (sliderPending) {
                    // getJSONArray throws if the slider key is missing. That also skips the
                    // balance update and leaves sliderPending true, so the next reply tries again.
                    JSONArray slider = json.getJSONArray("slider");
                    // A new list each time, so earlier URLs are replaced rather than merged.
                    sliderImageUrls = new ArrayList<>();

                    for (int i = 0; i < slider.length(); i++) {
                        JSONObject sliderObject = slider.getJSONObject(i);
                        sliderImageUrls.add(sliderObject.getString("slider_image"));
                    }

                    for (int i = 0; i < sliderImageUrls.size(); i++) {
                        // Each value is appended to AppConfig.IMAGE_BASE_URL to form the download
                        // URL.
                        String url = AppConfig.IMAGE_BASE_URL + sliderImageUrls.get(i);
                        // One task per image; if a download fails, that image is simply absent
                        // from the pager.
                        new ImageLoadTask().execute(url);
                    }
                }

                String balance = json.getString("dmt_balance");
                BigDecimal dmtBalance;
                try {
                    // A non-numeric balance is shown as 0.00 rather than raising an error.
                    dmtBalance = new BigDecimal(balance);
                } catch (Exception e) {
                    dmtBalance = BigDecimal.ZERO;
                }
                // For example, "1234.5" becomes "₹ 1234.50", and "10.005" becomes "₹ 10.01" under
                // HALF_UP.
                balance = "\u20B9 " + dmtBalance.setScale(2, RoundingMode.HALF_UP);
                dmtWalletBalance.setText(balance);

                // Cleared only after the balance is shown, so any exception above leaves slider
                // loading pending for the next reply.
                sliderPending = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads one bitmap per URL. Any failure returns null, which onPostExecute leaves out.
     */
    public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                // try-with-resources closes the stream whether decoding returns or throws.
                // decodeStream returns null for data it cannot decode, and onPostExecute skips
                // that too.
                try (InputStream in = url.openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    return bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                sliderBitmaps.add(bitmap);
                sliderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows one ImageView for each bitmap in the list it was given, which is the fragment's
     * sliderBitmaps itself.
     */
    public class SliderPagerAdapter extends PagerAdapter {

        public Context context;
        public ArrayList<Bitmap> bitmaps;

        public SliderPagerAdapter(Context context, ArrayList<Bitmap> sliderBitmaps) {
            this.context = context;
            bitmaps = sliderBitmaps;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so comparing references is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches the bitmap to the page size without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmaps.get(position));
            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }

}
