/*
 * Builds the home dashboard: the wallet balance, a scrolling news line, an auto-advancing image
 * banner, and tile grids that open recharge, bill payment, account, market-price and
 * offline-service screens. Each resume requests the balance, and the first balance reply after the
 * view is created chains a customer-details request. That reply fills shared state (customer
 * details, the news list, the static services list), builds the service grids, starts the slider
 * image downloads and may show a popup image. Every reply comes through one listener method, so
 * requestMode must be set before each request to say how the reply is parsed. Context is set on
 * attach and on view creation and cleared when the view is destroyed, and late replies and
 * downloads check it before touching views.
 */
package com.fennotro.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.CustomerBanks;
import com.fennotro.DTHCustomerCare;
import com.fennotro.HomeActivity;
import com.fennotro.HomeMenu.BankDetails;
import com.fennotro.HomeMenu.Dispute;
import com.fennotro.HomeMenu.DisputeSummary;
import com.fennotro.HomeMenu.FundRequest;
import com.fennotro.HomeMenu.FundTransfer;
import com.fennotro.HomeMenu.MobileVerification;
import com.fennotro.HomeMenu.MyCommission;
import com.fennotro.HomeMenu.PANApplicationReport;
import com.fennotro.RechargeBillPayment.DTHActivity;
import com.fennotro.RechargeBillPayment.Electricity;
import com.fennotro.RechargeBillPayment.Gas;
import com.fennotro.RechargeBillPayment.Insurance;
import com.fennotro.RechargeBillPayment.Landline;
import com.fennotro.RechargeBillPayment.MobileActivity;
import com.fennotro.ReferAndEarn;
import com.fennotro.market_price.MarketPrice;
import com.fennotro.offline_services.DigitalSignatureCertificate;
import com.fennotro.offline_services.GSTRegistration;
import com.fennotro.offline_services.NewFoodLicense;
import com.fennotro.offline_services.NewPANCard;
import com.fennotro.offline_services.ShopActLicense;
import com.fennotro.quick_payee.R;
import com.fennotro.razorpay.AddMoney;

import app.AppConfig;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.CustomerDetails;
import app.api.NewsItem;
import app.api.NotificationItem;
import app.api.StatusMessage;
import app.api.ViewUtils;
import app.banking.HomeDialogCancelListener;


import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the listener of every ApiRequestTask it starts, so all replies, whatever their
 * endpoint, arrive in onResponse and are told apart only by requestMode.
 */
public class HomeFragment extends Fragment implements ApiResponseListener {

    public TextView walletBalanceText, newsText;
    public CardView addMoneyCard;
    public ViewPager bannerPager;
    /**
     * Decoded banner images in arrival order. BannerAdapter is given this same list object, so it
     * is emptied in place with clear() rather than replaced; a new list would no longer be the one
     * the pager reads.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Slider image paths from the latest customer-details reply, relative to
     * AppConfig.IMAGE_BASE_URL; the list is rebuilt on each such reply.
     */
    public ArrayList<String> sliderImages = new ArrayList<>();
    public BannerAdapter bannerAdapter;
    public GridLayout rechargeGrid, billPaymentGrid, othersGrid;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout rootLayout, mainLayout, foodgrainsLayout, goldLayout, groceryLayout, marketLayout;
    /**
     * Static, so it outlives the view and is shared by all instances. It is replaced and refilled
     * on each customer-details reply and read by buildServiceGrids and by the PAN tile's click
     * handler. Each entry pairs a service code with whether its status string was exactly "1".
     */
    public static ArrayList<NotificationItem> services = new ArrayList<>();
    /**
     * Non-null from onAttach or onCreateView until onDestroyView; the reply handler and the popup
     * task take null to mean the view is gone.
     */
    public Context context;
    /**
     * Drives the banner auto-slide; created in onCreateView and cancelled in onDestroyView.
     */
    public Timer timer;
    /**
     * Tells onResponse how to parse the next reply. It starts at 0, which matches no branch, so a
     * reply arriving while it is 0 is ignored. Because there is a single mode, it is set just
     * before each request starts.
     */
    public Integer requestMode = 0;
    /**
     * The three modes are 1, 2 and 3. They are boxed Integer objects, so onResponse compares them
     * with compareTo, which compares values, instead of ==, which would compare references.
     */
    public final Integer MODE_CUSTOMER = 1;
    public final Integer MODE_BALANCE = 2;
    public final Integer MODE_LINK = 3;
    /**
     * Set true in onCreateView and false after a customer-details reply is handled. While it is
     * true, a balance reply starts the customer-details request.
     */
    public Boolean needsCustomerDetails = false;

    /**
     * Downloads one image from the URL passed as the first execute argument and shows it in a
     * dialog that back presses and outside touches do not close. onResponse starts it with
     * AppConfig.IMAGE_BASE_URL plus the path from a non-news notification.
     */
    public class PopupImageTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] strings) {
            // execute is given a String[], which becomes the varargs array itself, so casting the
            // parameter array to String[] holds.
            String myUrl = ((String[]) strings)[0];
            Bitmap bitmap = null;
            try {
                // Try-with-resources closes the stream even when decoding fails. decodeStream
                // returns null for data it cannot decode, and a network error is caught below, so
                // the result passed on may be null.
                try (InputStream in = new URL(myUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(Object o) {
            Bitmap bitmap = (Bitmap) o;
            super.onPostExecute(bitmap);
            // A download that ends after the view was destroyed shows nothing.
            if (context == null) {
                return;
            }
            // A null bitmap still opens the dialog, since setImageBitmap(null) only leaves the
            // image view empty.
            Dialog dialog = new Dialog(requireContext());
            View v = LayoutInflater.from(requireContext()).inflate(R.layout.alert_image, null);
            ImageView imageView = v.findViewById(R.id.imageView);
            ImageView ivClose = v.findViewById(R.id.ivClose);
            imageView.setImageBitmap(bitmap);
            ivClose.setOnClickListener(new HomeDialogCancelListener(PopupImageTask.this, dialog));
            dialog.setContentView(v);
            dialog.setCancelable(false);
            // A transparent window background drops the default dialog frame so only the inflated
            // layout shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // onResponse checks this shared flag before considering a popup, so clearing it once a
            // popup is shown stops later customer-details replies from opening another while it
            // stays false.
            HomeActivity.isActive = false;
        }
    }

    /**
     * Cancels the banner timer so no more page changes are posted for the destroyed pager, and
     * clears context, which tells replies and downloads arriving later not to touch views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
        context = null;
    }

    /**
     * Handles the replies of all three request kinds. Error replies are dropped. Successful ones
     * are routed by requestMode: customer details fill shared state and the dashboard, a balance
     * updates the wallet text and may chain the customer request, and a link opens in a viewing
     * app.
     */
    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            // Context is cleared in onDestroyView, so replies that arrive after that are dropped instead of
            // touching views.
            if (context != null) {
                if (requestMode.compareTo(MODE_CUSTOMER) == 0) {
                    // The content replaces the shimmer placeholder before parsing starts, so even
                    // a malformed reply ends the loading state.
                    mainLayout.setVisibility(View.VISIBLE);
                    shimmerLayout.setVisibility(View.GONE);

                    try {
                        // A fresh list replaces the static services. Entries are appended in this
                        // order: DMT and AePS when present, then each entry of the services array,
                        // then Refer & Earn, then PAN Activation when present.
                        services = new ArrayList<>();
                        JSONObject jObj = new JSONObject(response);
                        // getJSONObject and getString throw JSONException on a missing key, which
                        // skips everything after it in this try, grid building and slider loading
                        // included. Email is read only when present, and kyc_status through
                        // optString, which yields an empty string when absent.
                        JSONObject customerDetailsObject = jObj.getJSONObject("customer_details");

                        CustomerDetails customerDetails = new CustomerDetails();
                        customerDetails.firstName = customerDetailsObject.getString("first_name");
                        customerDetails.lastName = customerDetailsObject.getString("last_name");
                        customerDetails.customerDisplayId = customerDetailsObject.getString("customer_display_id");
                        customerDetails.mobile = customerDetailsObject.getString("mobile");
                        customerDetails.customerType = customerDetailsObject.getString("customer_type");
                        if (customerDetailsObject.has("email")) {
                            customerDetails.email = customerDetailsObject.getString("email");
                        }
                        customerDetails.kycStatus = customerDetailsObject.optString("kyc_status");
                        // Kept in the shared CryptoUtils holder; buildServiceGrids reads
                        // customerDisplayId from it to decide which Others tiles appear.
                        CryptoUtils.customerDetails = customerDetails;

                        // Set the crash reporting user id
                        FirebaseCrashlytics.getInstance().setUserId(CryptoUtils.customerDetails.customerDisplayId);
                        FirebaseCrashlytics.getInstance().setCustomKey("user_name", CryptoUtils.customerDetails.firstName + " " + CryptoUtils.customerDetails.lastName);

                        if (customerDetailsObject.has("money_transfer_status")) {
                            // A service counts as active only when its status string equals "1";
                            // "0", "true" or "01" all count as inactive.
                            Boolean active = customerDetailsObject.getString("money_transfer_status").equals("1");
                            services.add(new NotificationItem("DMT", active));
                        }

                        if (customerDetailsObject.has("aeps_status")) {
                            Boolean active = customerDetailsObject.getString("aeps_status").equals("1");
                            services.add(new NotificationItem("AePS", active));
                        }

                        JSONArray jArray = jObj.getJSONArray("notifications");
                        ArrayList<NewsItem> newsItems = new ArrayList<>();
                        // News items (alert_type "1") are collected in order, while each other
                        // notification overwrites imgURL, so only the last one survives. An empty
                        // imgURL means no popup.
                        String imgURL = "";
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            String alertType = jObject.getString("alert_type");
                            if (alertType.equals("1")) {
                                NewsItem newsItem = new NewsItem();
                                newsItem.html = jObject.getString("html_code");
                                newsItems.add(newsItem);
                            } else {
                                imgURL = jObject.getString("html_code");
                            }
                        }

                        CryptoUtils.newsList = newsItems;

                        // Fragments are joined with five tabs between them, so items "A", "B", "C"
                        // give A, tabs, B, tabs, C, with nothing before the first. The check is on
                        // the text built so far, so an empty first fragment also suppresses the
                        // separator before the second.
                        String stringToDisplay = "";
                        for (int i = 0; i < CryptoUtils.newsList.size(); i++) {
                            if (!stringToDisplay.equals("")) {
                                stringToDisplay += "\t\t\t\t\t";
                            }
                            stringToDisplay += CryptoUtils.newsList.get(i).html;
                        }
                        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists from API
                        // 24; older devices use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newsText.setText(Html.fromHtml(stringToDisplay, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            newsText.setText(Html.fromHtml(stringToDisplay));
                        }

                        // A popup is considered only while HomeActivity.isActive is set; the popup
                        // task clears it once a dialog is shown.
                        if (HomeActivity.isActive) {
                            SharedPreferences sharedPreferences = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                            Boolean shouldDisplay;
                            // With no show_image preference stored, the popup opens whenever a URL
                            // exists. With one stored, it opens only when the stored value is true
                            // and a URL exists.
                            if (sharedPreferences.contains("show_image")) {
                                shouldDisplay = sharedPreferences.getBoolean("show_image", false);
                                if (shouldDisplay && !imgURL.equals("")) {
                                    String fullURL = AppConfig.IMAGE_BASE_URL + imgURL;
                                    new PopupImageTask().execute(new String[]{fullURL});
                                }
                            } else {
                                if (!imgURL.equals("")) {
                                    String fullURL = AppConfig.IMAGE_BASE_URL + imgURL;
                                    new PopupImageTask().execute(new String[]{fullURL});
                                }
                            }
                        }

                        // buildServiceGrids looks services up by literal codes such as
                        // "Prepaid-Mobile", "DTH" or "GAS", so a server code spelled differently
                        // gives no tile.
                        jArray = jObj.getJSONArray("services");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jobject = jArray.getJSONObject(i);
                            String code = jobject.getString("service");
                            Boolean active = jobject.getString("status").equals("1");

                            services.add(new NotificationItem(code, active));
                        }

                        // refer_earn is required: if it is missing, a JSONException here skips
                        // grid building and slider loading for this reply.
                        Boolean active = jObj.getJSONObject("refer_earn").getString("status").equals("1");
                        services.add(new NotificationItem("Refer & Earn", active));

                        if (jObj.has("pan")) {
                            active = jObj.getString("pan").equals("1");
                            services.add(new NotificationItem("PAN Activation", active));
                        }

                        // Grids are built only after services holds every entry, because each grid
                        // picks its tiles from that list.
                        buildServiceGrids();

                        // Sliders are read after the grids are built, so a missing sliders array
                        // still leaves the grids in place.
                        jArray = jObj.getJSONArray("sliders");
                        sliderImages = new ArrayList<>();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jobject = jArray.getJSONObject(i);
                            sliderImages.add(jobject.getString("slider_image"));
                        }

                        // Each slider path gets its own SliderImageTask, and a failed download
                        // adds no page, so the pager can end up with fewer pages than sliderImages
                        // has entries.
                        for (int i = 0; i < sliderImages.size(); i++) {
                            String curSliderImage = sliderImages.get(i);
                            String fullURL = AppConfig.IMAGE_BASE_URL + curSliderImage;
                            new SliderImageTask().execute(new String[]{fullURL});
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Cleared even when parsing failed, so a broken customer reply is not
                    // requested again by later balance replies.
                    needsCustomerDetails = false;
                } else if (requestMode.compareTo(MODE_BALANCE) == 0) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        String balance = jObj.getString("balance");

                        // A balance string BigDecimal cannot parse, such as an empty string or
                        // "N/A", is shown as zero instead of leaving the old text in place.
                        BigDecimal b;
                        try {
                            b = new BigDecimal(balance);
                        } catch (Exception e) {
                            b = BigDecimal.ZERO;
                        }

                        // Always shows two decimals rounded half-up: "1234.5" shows as ₹ 1234.50,
                        // "10.005" as ₹ 10.01, and the zero fallback as ₹ 0.00.
                        String balanceToDisplay = "₹ " + b.setScale(2, RoundingMode.HALF_UP);
                        walletBalanceText.setText(balanceToDisplay);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The flag is true only between view creation and the first customer reply. So
                    // the first balance reply chains into the customer-details load, and later
                    // balance-only requests (from onResume) do not reload details.
                    if (needsCustomerDetails) {
                        HashMap<String, String> params = new HashMap<>();
                        // The mode is switched before the request starts so its reply is parsed as
                        // customer details, and the shimmer stands in for the content until that
                        // reply arrives.
                        requestMode = MODE_CUSTOMER;
                        mainLayout.setVisibility(View.GONE);
                        shimmerLayout.setVisibility(View.VISIBLE);
                        new ApiRequestTask(requireContext(), ApiUrls.customerDetailsUrl, params, this, false).execute(new String[0]);
                    }
                } else if (requestMode.compareTo(MODE_LINK) == 0) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // A missing link key, or no installed app able to view the URI
                        // (startActivity then throws ActivityNotFoundException), is caught and
                        // only logged.
                        String link = jObj.getString("link");

                        Uri uri = Uri.parse(link);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same download as PopupImageTask, but each decoded image becomes a new banner page instead of
     * opening a dialog.
     */
    public class SliderImageTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] strings) {
            String myUrl = ((String[]) strings)[0];
            Bitmap bitmap = null;
            try (InputStream in = new URL(myUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object o) {
            Bitmap bitmap = (Bitmap) o;
            super.onPostExecute(bitmap);
            // A failed download adds no page. The adapter holds this same list object, so
            // appending here changes what getCount() returns.
            if (bitmap != null) {
                bitmaps.add(bitmap);
                // notifyDataSetChanged makes the ViewPager read getCount again and create pages
                // for the new positions.
                bannerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on first show and on every return to the fragment, so the balance is refreshed each
     * time while customer details load once per created view.
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        // The mode is set before execute so the reply is read as a balance. While
        // needsCustomerDetails is still set, that reply then chains the customer-details load.
        requestMode = MODE_BALANCE;
        new ApiRequestTask(requireContext(), ApiUrls.balanceUrl, params, this, false).execute(new String[0]);
    }

    /**
     * Makes one full-size ImageView per bitmap in the shared list. Each page's key object is the
     * view itself, which is why isViewFromObject compares by identity and destroyItem can remove
     * the object it is handed.
     */
    public class BannerAdapter extends PagerAdapter {

        public Context context;
        public ArrayList<Bitmap> bitmaps;

        public BannerAdapter(Context context, ArrayList<Bitmap> bitmaps) {
            this.context = context;
            this.bitmaps = bitmaps;
        }

        // Number of pages
        @Override
        public int getCount() {
            // Reads the live list, so the page count grows as slider downloads finish; with no
            // bitmaps the pager has no pages.
            return bitmaps.size();
        }

        // Whether the page view belongs to the given item
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Creates the page for the given position
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches each image to the page size without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmaps.get(position));
            ((ViewPager) container).addView(imageView, 0);
            // Returning the ImageView as the key lets destroyItem later take it back and remove it
            // directly.
            return imageView;
        }

        // Removes the page for the given position
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }

    /**
     * Rebuilds the recharge, bill-payment and Others grids from services and the customer id. Each
     * grid is padded with blank tiles to a multiple of four, filled with inflated tiles whose
     * click handlers route by label text, and sized once on its next layout pass. Any exception is
     * caught and logged, so a failure part way leaves the grids already built and skips the rest.
     */
    public final void buildServiceGrids() {
        try {
            // Recharge
            ArrayList<StatusMessage> data = new ArrayList<>();
            // Recharge tiles appear in this fixed order, each only when its service is found
            // active in services.
            if (NotificationItem.isServiceActive("Prepaid-Mobile", services)) {
                data.add(new StatusMessage(R.drawable.ic_phone_android_purple_40dp, getResources().getString(R.string.prepaid)));
            }
            if (NotificationItem.isServiceActive("Postpaid-Mobile", services)) {
                data.add(new StatusMessage(R.drawable.ic_postpaid, getResources().getString(R.string.postpaid)));
            }
            if (NotificationItem.isServiceActive("DTH", services)) {
                data.add(new StatusMessage(R.drawable.ic_dth, getResources().getString(R.string.dth)));
            }
            if (NotificationItem.isServiceActive("Landline", services)) {
                data.add(new StatusMessage(R.drawable.ic_landline, getResources().getString(R.string.landline)));
            }

            // Blank tiles pad the list to a multiple of four: with three active services, r = 4 -
            // 3 = 1 blank is added; with four or zero, none is, so zero active services leave the
            // grid empty.
            if (data.size() % 4 != 0) {
                int r = 4 - (data.size() % 4);
                for (int i = 0; i < r; i++) {
                    data.add(new StatusMessage(0, ""));
                }
            }

            // Old tiles are removed first, so building again after a new customer-details reply
            // replaces the grid instead of adding to it.
            rechargeGrid.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                View view = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item_1, null);
                ImageView imageView = view.findViewById(R.id.imageView);
                TextView textView = view.findViewById(R.id.textView);
                StatusMessage item = data.get(i);
                // Blank pad tiles carry resource 0, which leaves the image empty, and an empty
                // label.
                imageView.setImageResource(item.code);
                textView.setText(item.message);

                // The target is chosen by comparing the tile's label with string resources, so a
                // label matching no branch, such as a blank pad tile, does nothing on click.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        if (item.message.equals(getResources().getString(R.string.prepaid))) {
                            intent = new Intent(requireContext(), MobileActivity.class);
                            // Both mobile tiles open MobileActivity and differ only in the
                            // ServiceType extra, "Prepaid-Mobile" or "Postpaid-Mobile".
                            intent.putExtra("ServiceType", "Prepaid-Mobile");
                        } else if (item.message.equals(getResources().getString(R.string.postpaid))) {
                            intent = new Intent(requireContext(), MobileActivity.class);
                            intent.putExtra("ServiceType", "Postpaid-Mobile");
                        } else if (item.message.equals(getResources().getString(R.string.dth))) {
                            intent = new Intent(requireContext(), DTHActivity.class);
                        } else if (item.message.equals(getResources().getString(R.string.landline))) {
                            intent = new Intent(requireContext(), Landline.class);
                        } else {
                            return;
                        }
                        startActivity(intent);
                    }
                });

                ViewUtils.applyClickEffect(view);
                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                // An undefined column with weight 1 lets GridLayout place tiles in order and share
                // spare width evenly among the columns.
                param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                rechargeGrid.addView(view, param);
            }
            // Sizing waits for a global layout pass because the grid's width and its row and
            // column counts are only known once it has been measured.
            rechargeGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int gridWidth = rechargeGrid.getWidth();
                    int gridHeight = rechargeGrid.getHeight();
                    int columnCount = rechargeGrid.getColumnCount();
                    int rowCount = rechargeGrid.getRowCount();
                    // Each tile is the grid width divided by the column count, less 10 for its
                    // 5-pixel side margins: a 1080-pixel grid with 4 columns gives 270 per cell
                    // and tiles 260 wide.
                    int cellWidth = gridWidth / columnCount;
                    int cellHeight = gridHeight / rowCount;
                    for (int row = 0; row < rowCount; row++) {
                        for (int col = 0; col < columnCount; col++) {
                            // Children are indexed row by row, so row 1, column 2 in a 4-column
                            // grid is child 6.
                            int index = row * columnCount + col;
                            GridLayout.LayoutParams params = (GridLayout.LayoutParams) rechargeGrid.getChildAt(index).getLayoutParams();
                            params.width = cellWidth - 10;
                            // Only the widths are made equal; each tile's height follows its
                            // content.
                            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                            params.setMargins(5, 5, 5, 5);
                            rechargeGrid.getChildAt(index).setLayoutParams(params);
                        }
                    }
                    // Setting the sizes lays the grid out again: size it once, not on every pass.
                    rechargeGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // Bill Payment
            data = new ArrayList<>();
            // Same build as the recharge grid, with the electricity, gas, insurance and broadband
            // services.
            if (NotificationItem.isServiceActive("Electricity", services)) {
                data.add(new StatusMessage(R.drawable.ic_electricity, getResources().getString(R.string.electricity)));
            }
            if (NotificationItem.isServiceActive("GAS", services)) {
                data.add(new StatusMessage(R.drawable.gas, getResources().getString(R.string.gas)));
            }
            if (NotificationItem.isServiceActive("Insurance", services)) {
                data.add(new StatusMessage(R.drawable.insurance, getResources().getString(R.string.insurance)));
            }
            if (NotificationItem.isServiceActive("BroadBand", services)) {
                data.add(new StatusMessage(R.drawable.brodband, getResources().getString(R.string.broadband)));
            }

            if (data.size() % 4 != 0) {
                int r = 4 - (data.size() % 4);
                for (int i = 0; i < r; i++) {
                    data.add(new StatusMessage(0, ""));
                }
            }

            billPaymentGrid.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                View view = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item_1, null);
                ImageView imageView = view.findViewById(R.id.imageView);
                TextView textView = view.findViewById(R.id.textView);
                StatusMessage item = data.get(i);
                imageView.setImageResource(item.code);
                textView.setText(item.message);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (item.message.equals(getResources().getString(R.string.electricity))) {
                            intent = new Intent(requireContext(), Electricity.class);
                        } else if (item.message.equals(getResources().getString(R.string.gas))) {
                            intent = new Intent(requireContext(), Gas.class);
                        } else if (item.message.equals(getResources().getString(R.string.insurance))) {
                            intent = new Intent(requireContext(), Insurance.class);
                        } else if (item.message.equals(getResources().getString(R.string.broadband))) {
                            // Broadband shows a coming-soon snackbar on the root layout instead of
                            // opening a screen.
                            Snackbar.make(rootLayout, R.string.coming_soon, Snackbar.LENGTH_LONG).show();
                            return;
                        } else if (item.message.equals(getResources().getString(R.string.angel_broking))) {
                            // This branch sets MODE_LINK and passes the fragment as listener, so
                            // onResponse opens the link the server returns. The last
                            // ApiRequestTask argument is true here, while the other requests pass
                            // false.
                            requestMode = MODE_LINK;
                            new ApiRequestTask(requireContext(), ApiUrls.linkUrl, new HashMap<>(), HomeFragment.this, true).execute(new String[0]);
                            return;
                        } else {
                            return;
                        }

                        startActivity(intent);
                    }
                });

                ViewUtils.applyClickEffect(view);
                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                billPaymentGrid.addView(view, param);
            }
            billPaymentGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int gridWidth = billPaymentGrid.getWidth();
                    int gridHeight = billPaymentGrid.getHeight();
                    int columnCount = billPaymentGrid.getColumnCount();
                    int rowCount = billPaymentGrid.getRowCount();
                    // Same per-cell width calculation as the recharge grid.
                    int cellWidth = gridWidth / columnCount;
                    int cellHeight = gridHeight / rowCount;
                    for (int row = 0; row < rowCount; row++) {
                        for (int col = 0; col < columnCount; col++) {
                            int index = row * columnCount + col;
                            GridLayout.LayoutParams params = (GridLayout.LayoutParams) billPaymentGrid.getChildAt(index).getLayoutParams();
                            params.width = cellWidth - 10;
                            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                            params.setMargins(5, 5, 5, 5);
                            billPaymentGrid.getChildAt(index).setLayoutParams(params);
                        }
                    }
                    // Setting the sizes lays the grid out again: size it once, not on every pass.
                    billPaymentGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // Others
            data = new ArrayList<>();
            // Others tiles depend on the customer id prefix: ids starting with DT or MD get the
            // fund and member-registration tiles, and any id not starting with RT or CT gets the
            // commission tile. For example MD123 gets all three, while RT45 gets none of them.
            if (CryptoUtils.customerDetails.customerDisplayId.startsWith("DT") || CryptoUtils.customerDetails.customerDisplayId.startsWith("MD")) {
                data.add(new StatusMessage(R.drawable.ic_baseline_swap_horizontal_circle_24, getResources().getString(R.string.add_debit_fund)));
            }
            if (!(CryptoUtils.customerDetails.customerDisplayId.startsWith("RT") || CryptoUtils.customerDetails.customerDisplayId.startsWith("CT"))) {
                data.add(new StatusMessage(R.drawable.ic_assignment_purple_40dp, getResources().getString(R.string.my_commission)));
            }
            // Bank details and the last five tiles are always added, so this grid always has at
            // least six tiles.
            data.add(new StatusMessage(R.drawable.ic_account_balance_purple_40dp, getResources().getString(R.string.bank_details)));
            if (CryptoUtils.customerDetails.customerDisplayId.startsWith("DT") || CryptoUtils.customerDetails.customerDisplayId.startsWith("MD")) {
                data.add(new StatusMessage(R.drawable.ic_person_add_purple_40dp, getResources().getString(R.string.member_registration)));
            }
            if (NotificationItem.isServiceActive("Refer & Earn", services)) {
                data.add(new StatusMessage(R.drawable.ic_refer, getResources().getString(R.string.refer_and_earn)));
            }
            data.add(new StatusMessage(R.drawable.ic_feedback_black_24dp, getResources().getString(R.string.dispute_settlement)));
            data.add(new StatusMessage(R.drawable.ic_baseline_list_alt_24, getResources().getString(R.string.raise_dispute_summary)));
            data.add(new StatusMessage(R.drawable.ic_customer_care, getResources().getString(R.string.dth_customer_care)));
            data.add(new StatusMessage(R.drawable.ic_add_bank, getResources().getString(R.string.add_bank)));
            data.add(new StatusMessage(R.drawable.ic_baseline_ballot_24, getResources().getString(R.string.pan_application)));

            // For example, an RT id with Refer & Earn active gives 6 fixed tiles plus 1, and 7 % 4
            // = 3, so r = 1 blank makes 8.
            if (data.size() % 4 != 0) {
                int r = 4 - (data.size() % 4);
                for (int i = 0; i < r; i++) {
                    data.add(new StatusMessage(0, ""));
                }
            }

            othersGrid.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                View view = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item_1, null);
                ImageView imageView = view.findViewById(R.id.imageView);
                TextView textView = view.findViewById(R.id.textView);
                StatusMessage item = data.get(i);
                imageView.setImageResource(item.code);
                textView.setText(item.message);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (item.message.equals(getResources().getString(R.string.add_debit_fund))) {
                            intent = new Intent(requireContext(), FundTransfer.class);
                        } else if (item.message.equals(getResources().getString(R.string.my_commission))) {
                            intent = new Intent(requireContext(), MyCommission.class);
                        } else if (item.message.equals(getResources().getString(R.string.bank_details))) {
                            intent = new Intent(requireContext(), BankDetails.class);
                        } else if (item.message.equals(getResources().getString(R.string.member_registration))) {
                            intent = new Intent(requireContext(), MobileVerification.class);
                        } else if (item.message.equals(getResources().getString(R.string.refer_and_earn))) {
                            intent = new Intent(requireContext(), ReferAndEarn.class);
                        }else if (item.message.equals(getResources().getString(R.string.dispute_settlement))) {
                            intent = new Intent(requireContext(), Dispute.class);
                        }else if (item.message.equals(getResources().getString(R.string.raise_dispute_summary))) {
                            intent = new Intent(requireContext(), DisputeSummary.class);
                        }else if (item.message.equals(getResources().getString(R.string.dth_customer_care))) {
                            intent = new Intent(requireContext(), DTHCustomerCare.class);
                        }else if(item.message.equals(getResources().getString(R.string.add_bank))) {
                            intent = new Intent(requireContext(), CustomerBanks.class);
                        }else if(item.message.equals(getResources().getString(R.string.pan_application))) {
                            intent = new Intent(requireContext(), PANApplicationReport.class);
                            // The PAN report screen is given the PAN Activation flag as found in
                            // services at click time, so it reflects the latest customer-details
                            // reply.
                            intent.putExtra("pan_activation_status", NotificationItem.isServiceActive("PAN Activation", services));
                        }else {
                            return;
                        }

                        startActivity(intent);
                    }
                });

                ViewUtils.applyClickEffect(view);
                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                othersGrid.addView(view, param);
            }
            othersGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int gridWidth = othersGrid.getWidth();
                    int gridHeight = othersGrid.getHeight();
                    int columnCount = othersGrid.getColumnCount();
                    int rowCount = othersGrid.getRowCount();
                    int cellWidth = gridWidth / columnCount;
                    int cellHeight = gridHeight / rowCount;
                    for (int row = 0; row < rowCount; row++) {
                        for (int col = 0; col < columnCount; col++) {
                            int index = row * columnCount + col;
                            GridLayout.LayoutParams params = (GridLayout.LayoutParams) othersGrid.getChildAt(index).getLayoutParams();
                            params.width = cellWidth - 10;
                            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                            params.setMargins(5, 5, 5, 5);
                            othersGrid.getChildAt(index).setLayoutParams(params);
                        }
                    }
                    // Setting the sizes lays the grid out again: size it once, not on every pass.
                    othersGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // Hide the second bottom navigation item
            HomeActivity.bottomNavigation.getMenu().getItem(1).setVisible(false);
        } catch (Exception e) {
            // Errors are only logged; the fragment stays up, with the grids built before the
            // failure kept.
            e.printStackTrace();
        }
    }

    /**
     * Context is set here and again in onCreateView, so a view created again after onDestroyView
     * has cleared it gets a non-null context back.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is cleared on the host activity's window, so screenshots and screen
        // recording are allowed while that activity is shown.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        context = requireContext();

        // Sets up the one-time chain: the balance request from the onResume that follows will, on
        // reply, start the customer-details request.
        needsCustomerDetails = true;

        walletBalanceText = root.findViewById(R.id.tvWalletBalance);
        addMoneyCard = root.findViewById(R.id.cvAddMoney);
        bannerPager = root.findViewById(R.id.viewPager);
        newsText = root.findViewById(R.id.tvNews);
        rechargeGrid = root.findViewById(R.id.gridLayout);
        billPaymentGrid = root.findViewById(R.id.glBillPayment);
        othersGrid = root.findViewById(R.id.glOthers);
        shimmerLayout = root.findViewById(R.id.shimmer_layout);
        rootLayout = root.findViewById(R.id.linear_layout);
        mainLayout = root.findViewById(R.id.actual_layout);

        goldLayout = root.findViewById(R.id.gold_layout);
        groceryLayout = root.findViewById(R.id.grocery_layout);
        foodgrainsLayout = root.findViewById(R.id.foodgrains_layout);
        marketLayout = root.findViewById(R.id.market_layout);

        // Offline-service tiles do not depend on any reply, so they are built at once and their
        // shimmer placeholder is hidden straight away.
        CardView cvOfflineServices = root.findViewById(R.id.cvOfflineServices);
        GridLayout glOfflineServices = root.findViewById(R.id.glOfflineServices);
        CardView shimmerOfflineServices = root.findViewById(R.id.shimmerOfflineServices);

        // Offline services: one tile per service screen, routed by label like the other grids
        ArrayList<StatusMessage> offlineServices = new ArrayList<>();
        offlineServices.add(new StatusMessage(R.drawable.ic_offline_service, getResources().getString(R.string.gst_registration)));
        offlineServices.add(new StatusMessage(R.drawable.ic_offline_service, getResources().getString(R.string.shop_act_license)));
        offlineServices.add(new StatusMessage(R.drawable.ic_offline_service, getResources().getString(R.string.new_food_license)));
        offlineServices.add(new StatusMessage(R.drawable.ic_offline_service, getResources().getString(R.string.digital_signature_certificate)));
        offlineServices.add(new StatusMessage(R.drawable.ic_offline_service, getResources().getString(R.string.new_pan_card)));
        // Five services plus three blanks make eight tiles, two full rows of four.
        while (offlineServices.size() % 4 != 0) {
            offlineServices.add(new StatusMessage(0, ""));
        }
        glOfflineServices.removeAllViews();
        for (StatusMessage item : offlineServices) {
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item_1, null);
            ((ImageView) view.findViewById(R.id.imageView)).setImageResource(item.code);
            ((TextView) view.findViewById(R.id.textView)).setText(item.message);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Class<?> screen;
                    if (item.message.equals(getResources().getString(R.string.gst_registration))) {
                        screen = GSTRegistration.class;
                    } else if (item.message.equals(getResources().getString(R.string.shop_act_license))) {
                        screen = ShopActLicense.class;
                    } else if (item.message.equals(getResources().getString(R.string.new_food_license))) {
                        screen = NewFoodLicense.class;
                    } else if (item.message.equals(getResources().getString(R.string.digital_signature_certificate))) {
                        screen = DigitalSignatureCertificate.class;
                    } else if (item.message.equals(getResources().getString(R.string.new_pan_card))) {
                        screen = NewPANCard.class;
                    } else {
                        return;
                    }
                    startActivity(new Intent(requireContext(), screen));
                }
            });
            ViewUtils.applyClickEffect(view);
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            glOfflineServices.addView(view, param);
        }
        shimmerOfflineServices.setVisibility(View.GONE);
        cvOfflineServices.setVisibility(View.VISIBLE);

        // The adapter is handed the fragment's own list rather than a copy, so SliderImageTask
        // additions reach the pager. It is emptied here because the new view loads the sliders again.
        bitmaps.clear();
        // The adapter holds the requireContext() value, so its pages are built with the context
        // present when this view was created.
        bannerAdapter = new BannerAdapter(requireContext(), bitmaps);
        bannerPager.setAdapter(bannerAdapter);

        // Auto slide images
        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                // Wraps from the last page back to page 0: with 3 pages the shown order is 0, 1,
                // 2, 0, 1 and so on.
                int currentPage = bannerPager.getCurrentItem();
                if (currentPage == (bannerAdapter.getCount() - 1)) {
                    currentPage = 0;
                } else {
                    currentPage = currentPage + 1;
                }
                bannerPager.setCurrentItem(currentPage);
            }
        };
        timer = new Timer();
        // The first slide comes after 5 seconds and the rest every 7 seconds; the timer thread
        // only posts to the handler and never touches the pager itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 5000, 7000);

        addMoneyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh menu dialog, and every option dismisses it before
                // starting its screen, so it is not still showing on return.
                AlertDialog.Builder menu = new AlertDialog.Builder(requireContext());
                View menuView = LayoutInflater.from(requireContext()).inflate(R.layout.add_money_menu, null);
                RelativeLayout rlUPI = menuView.findViewById(R.id.rlUPI);
                RelativeLayout rlBankTransfer = menuView.findViewById(R.id.rlBankTransfer);
                RelativeLayout rlPayment = menuView.findViewById(R.id.rlPayment);
                // The payment option is made visible in code, whatever visibility the menu layout
                // gives it.
                rlPayment.setVisibility(View.VISIBLE);
                menu.setView(menuView);
                final AlertDialog dialog = menu.create();
                dialog.show();

                rlUPI.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(requireContext(), FundRequest.class);
                        // UPI and bank transfer both open FundRequest and differ only in the type
                        // extra, "UPI" or "BANK".
                        intent.putExtra("type", "UPI");
                        startActivity(intent);
                    }
                });

                rlBankTransfer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(requireContext(), FundRequest.class);
                        intent.putExtra("type", "BANK");
                        startActivity(intent);
                    }
                });

                rlPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(requireContext(), AddMoney.class);
                        startActivity(intent);
                    }
                });
            }
        });

        newsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists CryptoUtils.newsList as the latest customer-details reply left
                // it, one row per news item.
                Dialog dialog = new Dialog(requireContext());
                dialog.setContentView(R.layout.news_view);

                ListView lvNewsList = dialog.findViewById(R.id.lvNewsList);
                lvNewsList.setAdapter(new NewsAdapter(requireContext(), R.layout.list_item_news, CryptoUtils.newsList));

                dialog.show();
            }
        });

        // A TextView set to marquee scrolls only while selected, so the joined news line is marked
        // selected here.
        newsText.setSelected(true);

        goldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the four market tiles opens MarketPrice and differs only in the Category
                // extra it passes.
                Intent intent = new Intent(requireContext(), MarketPrice.class);
                // Category codes used here are 1 foodgrains, 2 gold, 3 silver (market) and 4 grocery
                // (kirana market), as MarketPrice titles them.
                intent.putExtra("Category", 2);
                startActivity(intent);
            }
        });

        groceryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), MarketPrice.class);
                intent.putExtra("Category", 4);
                startActivity(intent);
            }
        });

        foodgrainsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), MarketPrice.class);
                intent.putExtra("Category", 1);
                startActivity(intent);
            }
        });

        marketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(requireContext(), MarketPrice.class);
                intent.putExtra("Category", 3);
                startActivity(intent);
            }
        });

        // The shared click effect goes on the fixed views here; grid tiles receive it one at a
        // time as they are built.
        ViewUtils.applyClickEffect(newsText, addMoneyCard, goldLayout, groceryLayout, foodgrainsLayout, marketLayout);

        return root;
    }

    /**
     * Shows each news item's HTML as styled text in its own row. It keeps its own reference to the
     * list it was given and reads items from it by position.
     */
    public class NewsAdapter extends ArrayAdapter<NewsItem> {

        public Context context;
        public int layoutResID;
        public ArrayList<NewsItem> items;

        public NewsAdapter(Context context, int resource, ArrayList<NewsItem> items) {
            super(context, resource, items);
            this.context = context;
            layoutResID = resource;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused; with a null
            // parent the row root's XML layout params are not applied.
            View view = LayoutInflater.from(this.context).inflate(layoutResID, null);
            TextView textView = view.findViewById(R.id.txt);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(items.get(position).html, Html.FROM_HTML_MODE_COMPACT));
            } else {
                textView.setText(Html.fromHtml(items.get(position).html));
            }
            return view;
        }
    }
}
