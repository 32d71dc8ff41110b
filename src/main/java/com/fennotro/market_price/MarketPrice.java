/*
 * Shows one market category's vendors, notes and banner images. onCreate reads the integer
 * Category extra, sets the title and sends an encrypted vendor-list request with this activity as
 * listener. onResponse then fills the vendor rows and the scrolling note line, keeps each note for
 * the notes dialog, and starts one ImageLoadTask per banner path. Each finished task appends its
 * bitmap to the banners list, which BannerPagerAdapter holds by reference, so the pager grows as
 * images arrive. Tapping the note line opens a dialog listing every note through NewsAdapter.
 */
package com.fennotro.market_price;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fennotro.quick_payee.R;

import app.AppConfig;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.ViewUtils;
import app.network.NetworkUtils;
import app.vendor.VendorClickListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketPrice extends AppCompatActivity implements ApiResponseListener {

    public ViewPager viewPager;
    /**
     * Shared with bannerAdapter: ImageLoadTask appends here and then notifies the adapter, so this
     * list must stay the same object the adapter was given.
     */
    public ArrayList<Bitmap> banners = new ArrayList<Bitmap>();
    public BannerPagerAdapter bannerAdapter;

    /**
     * String form of the Category extra; it stays empty when the activity starts without that
     * extra.
     */
    public String category = "";

    public TextView noteView;
    public LinearLayout vendorLayout;
    /**
     * Note HTML strings from the latest response, read when the note dialog opens; each successful
     * response replaces the list with a new one.
     */
    public ArrayList<String> notes = new ArrayList<String>();

    @Override
    public void onResponse(String message, boolean isError) {
        // Error responses are ignored, leaving any earlier content on screen.
        if (!isError) {
            // One try covers all three sections, so a missing key such as note stops the later
            // sections while vendor rows already added stay visible.
            try {
                // Cleared first so that a repeated response replaces the rows instead of appending
                // duplicates.
                vendorLayout.removeAllViews();
                JSONObject jsonObject = new JSONObject(message);
                JSONArray vendors = jsonObject.getJSONArray("vendors");
                for (int i = 0; i <vendors.length(); i++ ) {
                    JSONObject object = vendors.getJSONObject(i);
                    String vendor_id = object.getString("vendor_id");
                    String name = object.getString("name");
                    String business_name = object.getString("business_name");
                    String address = object.getString("address");
                    View v = LayoutInflater.from(this).inflate(R.layout.vendor_view, null);
                    TextView tvVendorID = v.findViewById(R.id.tvVendorID);
                    TextView tvVendorName = v.findViewById(R.id.tvVendorName);
                    TextView tvBusinessName = v.findViewById(R.id.tvBusinessName);
                    TextView tvAddress = v.findViewById(R.id.tvAddress);

                    tvVendorID.setText(vendor_id);
                    tvVendorName.setText(name);
                    tvBusinessName.setText(business_name);
                    tvAddress.setText(address);

                    // The click listener is handed the row's text views rather than the parsed
                    // strings.
                    v.setOnClickListener(new VendorClickListener(this, tvVendorID, tvVendorName, tvBusinessName));

                    ViewUtils.applyClickEffect(v);
                    vendorLayout.addView(v);
                }

                notes = new ArrayList<String>();
                JSONArray news = jsonObject.getJSONArray("note");
                String newsTitle = "";
                for (int i = 0; i < news.length(); i++) {
                    JSONObject object = news.getJSONObject(i);
                    String title = object.getString("html_code");
                    // Notes are joined with single spaces into one line; notes A and B give "A B"
                    // with no leading space.
                    if(!newsTitle.equals(""))
                        newsTitle += " ";
                    newsTitle += title;
                    notes.add(title);
                }

                // Android N and later take an explicit mode flag; older releases only have the
                // single-argument form.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    noteView.setText(Html.fromHtml(newsTitle, Html.FROM_HTML_MODE_COMPACT));
                else
                    noteView.setText(Html.fromHtml(newsTitle));

                JSONArray banner = jsonObject.getJSONArray("banner");
                ArrayList<String> sliders = new ArrayList<String>();
                for (int i = 0; i < banner.length(); i++) {
                    JSONObject object = banner.getJSONObject(i);
                    sliders.add(object.getString("slider_image"));
                }

                // Each banner downloads in its own task, and each bitmap joins the pager when its
                // task finishes rather than all at once.
                for (int i = 0; i < sliders.size(); i++) {
                    new ImageLoadTask().execute(AppConfig.IMAGE_BASE_URL + sliders.get(i));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_price);
        getSupportActionBar().setTitle(R.string.market_price);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewPager);
        noteView = findViewById(R.id.tvNote);
        vendorLayout = findViewById(R.id.vendorLayout);

        bannerAdapter = new BannerPagerAdapter(MarketPrice.this, banners);
        viewPager.setAdapter(bannerAdapter);

        Intent intent = getIntent();
        // Without the Category extra no request is sent and the page stays empty under the
        // market_price title.
        if (intent.hasExtra("Category")) {
            int category = intent.getIntExtra("Category", 0);

            // Values 1 to 4 pick a category title; any other value, including the default 0, keeps
            // market_price.
            if(category == 1) {
                getSupportActionBar().setTitle(R.string.aanaj_oil_seeds);
            } else if(category == 2) {
                getSupportActionBar().setTitle(R.string.gold);
            } else if(category == 3) {
                getSupportActionBar().setTitle(R.string.silver);
            } else if(category == 4) {
                getSupportActionBar().setTitle(R.string.kirana_market);
            }
            this.category = String.valueOf(category);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("category", CryptoUtils.encrypt(this.category));

            // This activity is passed as the listener, so the reply arrives in onResponse.
            ApiRequestTask getVendorList =
                    new ApiRequestTask(this, ApiUrls.VENDOR_LIST, params, this, Boolean.TRUE);
            getVendorList.execute();
        }

        noteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MarketPrice.this);
                dialog.setContentView(R.layout.news_view);
                ListView lvNewsList = dialog.findViewById(R.id.lvNewsList);
                // The adapter is built at tap time from the current notes field, so the dialog
                // shows the latest response's notes.
                lvNewsList.setAdapter(new NewsAdapter(MarketPrice.this, R.layout.list_item_news, notes));
                dialog.show();
            }
        });
        // A TextView runs its marquee only while selected, so this keeps a marquee-styled note
        // line scrolling.
        noteView.setSelected(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns; the request made in onCreate is not retried here.
        if (!NetworkUtils.isConnected(MarketPrice.this)) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Renders each note string as HTML in a row of the given layout.
     */
    public class NewsAdapter extends ArrayAdapter<String> {

        public Context context;
        public int layoutResourceId;
        public ArrayList<String> items;

        public NewsAdapter(@NonNull Context context, int resource, @NonNull ArrayList<String> objects) {
            super(context, resource, objects);
            this.context = context;
            this.layoutResourceId = resource;
            this.items = objects;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // The passed convertView is replaced by a freshly inflated row on every call.
            convertView = LayoutInflater.from(context).inflate(layoutResourceId, null);

            TextView txt = convertView.findViewById(R.id.txt);

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                txt.setText(Html.fromHtml(items.get(position), Html.FROM_HTML_MODE_COMPACT));
            else
                txt.setText(Html.fromHtml(items.get(position)));

            return convertView;
        }
    }

    /**
     * Downloads and decodes one image URL off the main thread, then appends the result to banners
     * on the main thread.
     */
    public class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

        Bitmap bitmap = null;

        @Override
        public Bitmap doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                // try-with-resources closes the stream even if decoding throws.
                try (InputStream in = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null if the URL is malformed, the download fails or the data is not a
            // decodable image.
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A banner that failed to download or decode adds no page.
            if (bitmap != null) {
                banners.add(bitmap);
                bannerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pages one ImageView per bitmap in the shared list, using the ImageView itself as the page
     * key.
     */
    public class BannerPagerAdapter extends PagerAdapter {

        public Context context;
        public ArrayList<Bitmap> bitmaps;

        public BannerPagerAdapter(Context ctx, ArrayList<Bitmap> bitmaps) {
            this.context = ctx;
            this.bitmaps = bitmaps;
        }

        /**
         * Removes the ImageView that instantiateItem returned for that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        @Override
        public int getCount() {
            // Read live from the shared list, so notifyDataSetChanged after an append adds a page.
            return bitmaps.size();
        }

        /**
         * Adds a new stretched ImageView at child index 0; the pager tracks pages through the
         * returned object, not child order.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(this.context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmaps.get(position));
            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very view it added.
            return view == object;
        }
    }
}
