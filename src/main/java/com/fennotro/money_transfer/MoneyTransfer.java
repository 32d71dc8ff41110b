/*
 * Runs the money-transfer screen. It shows either the service tiles or a "not activated" message,
 * and while activated refreshes the wallet balance from the server on each resume. onCreate
 * decides which layout is shown, binds each tile to a listener object and starts the slider timer.
 * onResponse formats the balance and, on the first successful reply only, starts one
 * BitmapLoadTask per slider URL. Each finished download appends to sliderBitmaps, the same list
 * ImagePagerAdapter reads, and notifies the adapter. onDestroy cancels the timer.
 */
package com.fennotro.money_transfer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;
import com.fennotro.ui.HomeFragment;

import app.AppConfig;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.NotificationItem;
import app.api.ViewUtils;
import app.moneytransfer.AddMoneyClickListener;
import app.moneytransfer.AepsHistoryClickListener;
import app.moneytransfer.AepsTransferClickListener;
import app.moneytransfer.AepsWalletSummaryClickListener;
import app.moneytransfer.ChargesClickListener;
import app.moneytransfer.DisputeClickListener;
import app.moneytransfer.DmtHistoryClickListener;
import app.moneytransfer.DmtTransferClickListener;
import app.moneytransfer.DmtWalletSummaryClickListener;
import app.moneytransfer.EarningClickListener;
import app.moneytransfer.FundTransferClickListener;
import app.moneytransfer.SliderTimerTask;
import app.moneytransfer.SliderUpdater;
import app.network.NetworkUtils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passed as the listener to ApiRequestTask in onResume, so the balance reply comes back through
 * onResponse.
 */
public class MoneyTransfer extends AppCompatActivity implements ApiResponseListener {

    /**
     * rootLayout anchors the offline Snackbar; notActivatedLayout and activatedLayout are toggled
     * so exactly one is visible.
     */
    public LinearLayout rootLayout, notActivatedLayout;
    public ScrollView activatedLayout;
    public TextView messageText;

    /**
     * These views are only looked up in the activated branch of onCreate and stay null otherwise.
     */
    public TextView dmtWalletBalanceText;
    public ViewPager viewPager;
    public LinearLayout dmtMoneyTransferLayout, dmtTransactionHistoryLayout, dmtWalletSummaryLayout, aepsMoneyTransferLayout, aepsTransactionHistoryLayout, aepsWalletSummaryLayout, dmtMyEarningLayout, dmtDisputeLayout, dmtChargesLayout;
    public CardView addMoneyCard, fundTransferCard;

    public ImagePagerAdapter imagePagerAdapter;
    /**
     * The adapter keeps this same list instance, so it must be added to rather than reassigned, or
     * new pages would not reach the pager.
     */
    public ArrayList<Bitmap> sliderBitmaps = new ArrayList<>();

    public ArrayList<String> sliderImageUrls = new ArrayList<>();

    /**
     * isFirstLoad is cleared only after a whole reply is parsed; if parsing throws before that,
     * the next reply repeats the slider download.
     */
    public Boolean isActivated = false, isFirstLoad = false;

    /**
     * Stays null when DMT is not active, hence the null check in onDestroy.
     */
    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
        getSupportActionBar().setTitle(R.string.money_transfer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rootLayout = findViewById(R.id.linearLayout);

        isFirstLoad = true;

        notActivatedLayout = findViewById(R.id.not_activated_layout);
        activatedLayout = findViewById(R.id.activated_layout);

        // Whether the screen offers any money-transfer actions depends only on the "DMT" entry in
        // the home screen's services list.
        if(NotificationItem.isServiceActive("DMT", HomeFragment.services)){
            isActivated = true;
            notActivatedLayout.setVisibility(View.GONE);
            activatedLayout.setVisibility(View.VISIBLE);

            dmtWalletBalanceText = findViewById(R.id.tvDMTWalletBalance);
            viewPager = findViewById(R.id.viewPager);
            dmtMoneyTransferLayout = findViewById(R.id.dmt_money_transfer);
            dmtTransactionHistoryLayout = findViewById(R.id.dmt_transaction_history);
            dmtWalletSummaryLayout = findViewById(R.id.dmt_wallet_summary);
            aepsMoneyTransferLayout = findViewById(R.id.aeps_money_transfer);
            aepsTransactionHistoryLayout = findViewById(R.id.aeps_transaction_history);
            aepsWalletSummaryLayout = findViewById(R.id.aeps_wallet_summary);
            addMoneyCard = findViewById(R.id.cvAddMoney);
            dmtMyEarningLayout = findViewById(R.id.dmt_my_earning);
            dmtDisputeLayout = findViewById(R.id.dmt_dispute);
            dmtChargesLayout = findViewById(R.id.dmt_charges);
            fundTransferCard = findViewById(R.id.cvFundTransfer);

            // The fund-transfer card is shown only for display ids beginning with "DT" or "MD".
            if(CryptoUtils.customerDetails.customerDisplayId.startsWith("DT") || CryptoUtils.customerDetails.customerDisplayId.startsWith("MD")) {
                fundTransferCard.setVisibility(View.VISIBLE);
            } else {
                fundTransferCard.setVisibility(View.GONE);
            }

            // Every listener receives this activity, giving it access to the public fields above.
            dmtMoneyTransferLayout.setOnClickListener(new DmtTransferClickListener(this));
            dmtTransactionHistoryLayout.setOnClickListener(new DmtHistoryClickListener(this));
            dmtWalletSummaryLayout.setOnClickListener(new DmtWalletSummaryClickListener(this));
            aepsMoneyTransferLayout.setOnClickListener(new AepsTransferClickListener(this));
            aepsTransactionHistoryLayout.setOnClickListener(new AepsHistoryClickListener(this));
            aepsWalletSummaryLayout.setOnClickListener(new AepsWalletSummaryClickListener(this));
            addMoneyCard.setOnClickListener(new AddMoneyClickListener(this));
            dmtMyEarningLayout.setOnClickListener(new EarningClickListener(this));
            dmtDisputeLayout.setOnClickListener(new DisputeClickListener(this));
            dmtChargesLayout.setOnClickListener(new ChargesClickListener(this));
            fundTransferCard.setOnClickListener(new FundTransferClickListener(this));

            ViewUtils.applyClickEffect(dmtMoneyTransferLayout, dmtTransactionHistoryLayout, dmtWalletSummaryLayout, aepsMoneyTransferLayout, aepsTransactionHistoryLayout, aepsWalletSummaryLayout, addMoneyCard, dmtMyEarningLayout, dmtDisputeLayout, dmtChargesLayout, fundTransferCard);

            // The adapter starts with zero pages; pages appear as downloads complete.
            imagePagerAdapter = new ImagePagerAdapter(MoneyTransfer.this, sliderBitmaps);
            viewPager.setAdapter(imagePagerAdapter);

            // Slider pages advance after 5 s, then every 7 s, until the screen is destroyed
            final Handler handler = new Handler();
            // The Handler is created on the main thread during onCreate, so it is bound to the
            // main looper, while Timer runs its task on its own background thread.
            final SliderUpdater updater = new SliderUpdater(this);
            timer = new Timer();
            timer.schedule(new SliderTimerTask(this, handler, updater), 5000, 7000);
        } else {
            isActivated = false;
            notActivatedLayout.setVisibility(View.VISIBLE);
            activatedLayout.setVisibility(View.GONE);

            messageText = findViewById(R.id.tvMessage);
            // The app name is substituted into the format placeholder of the not-activated
            // message.
            String message = String.format(getResources().getString(R.string.money_transfer_not_activated), getResources().getString(R.string.app_name));
            messageText.setText(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline only the Snackbar is shown and the balance keeps its previous text.
        if (!NetworkUtils.isConnected(this)) {
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        } else {
            if(isActivated){
                // The request is sent with no parameters of its own.
                HashMap<String, String> postData = new HashMap<>();

                ApiRequestTask apiRequest = new ApiRequestTask(this, ApiUrls.MONEY_TRANSFER_BALANCE, postData, this, false);
                apiRequest.execute();
            }
        }
    }

    @Override
    public void onResponse(String response, boolean isInternetError) {
        // Replies flagged as internet errors are dropped without any message.
        if(!isInternetError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if(isFirstLoad) {
                    // Expects a "slider" array of objects, each with a "slider_image" path that is
                    // appended to IMAGE_BASE_URL; a missing key throws and also skips the balance
                    // update below.
                    JSONArray sliderImages = jsonObject.getJSONArray("slider");
                    sliderImageUrls = new ArrayList<>();
                    for (int i = 0; i < sliderImages.length(); i++) {
                        JSONObject sliderImage = sliderImages.getJSONObject(i);
                        sliderImageUrls.add(sliderImage.getString("slider_image"));
                    }

                    for (int i = 0; i < sliderImageUrls.size(); i++) {
                        // AsyncTask.execute uses the default serial executor, so images download
                        // one at a time and pages are added in list order, with failed downloads
                        // skipped.
                        new BitmapLoadTask().execute(new String[]{AppConfig.IMAGE_BASE_URL + sliderImageUrls.get(i)});
                    }
                }

                // getString also accepts a numeric JSON value and returns its text.
                String dmtBalance = jsonObject.getString("dmt_balance");
                try {
                    // Rounds to two places, half up: "1234.5" becomes "₹ 1234.50" and "10.005"
                    // becomes "₹ 10.01"; text that is not a number falls back to "₹ 0.00".
                    dmtBalance = "\u20B9 " + new BigDecimal(dmtBalance).setScale(2, RoundingMode.HALF_UP);
                } catch (Exception e) {
                    dmtBalance = "\u20B9 " + BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
                }

                dmtWalletBalanceText.setText(dmtBalance);

                isFirstLoad = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A raw AsyncTask that downloads one image URL in the background and hands the decoded bitmap
     * to the main thread.
     */
    public class BitmapLoadTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            // The cast works because execute is called with a String[] passed directly as the
            // varargs array.
            String url = ((String[]) objects)[0];

            Bitmap bitmap = null;
            try {
                // Try-with-resources closes the stream even if decoding fails; decodeStream
                // returns null for data it cannot decode.
                try (InputStream inputStream = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap) object;
            super.onPostExecute(bitmap);
            // Runs on the main thread, so the shared list is only changed there. A failed
            // download adds no page.
            if (bitmap != null) {
                sliderBitmaps.add(bitmap);
                imagePagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pages are backed directly by the shared bitmap list, so the page count grows as downloads
     * finish.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public Context context;
        public ArrayList<Bitmap> bitmaps;

        public ImagePagerAdapter(Context context, ArrayList<Bitmap> bitmaps){
            this.context = context;
            this.bitmaps = bitmaps;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built for every page; FIT_XY stretches the bitmap to the view
            // without keeping its aspect ratio.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmaps.get(position));
            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

        /**
         * Removes the ImageView created in instantiateItem once the pager discards that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        @Override
        public int getCount() {
            // The count changes only after notifyDataSetChanged is called alongside each add.
            return bitmaps.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops future slider ticks; without it the timer thread would keep firing after the
            // activity is gone.
            timer.cancel();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow follows the same path as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
