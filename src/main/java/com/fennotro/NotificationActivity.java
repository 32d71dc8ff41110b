/*
 * Notification inbox built from a JSON array stored under "notif" in "notif_pref". onCreate walks
 * the array from its last entry to its first, groups entries by calendar day under a date header,
 * and posts image loads to the main thread for entries that carry an image URL. After the views
 * are built, every stored entry is rewritten with "is_read" set to true and saved back. With
 * nothing to show, the list is hidden and a snackbar says so; leaving the screen returns RESULT_OK
 * to the caller.
 */
package com.fennotro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.NotificationIconTarget;
import app.NotificationIconLoader;
import app.NotificationImageTarget;
import app.NotificationImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    /**
     * notificationList holds one header view per day; rootLayout anchors the empty-state snackbar.
     */
    public LinearLayout notificationList, rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        notificationList = findViewById(R.id.linearLayout);
        rootLayout = findViewById(R.id.ll);

        SharedPreferences sharedPreferences = getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        if(sharedPreferences.contains("notif")) {
            String notif = sharedPreferences.getString("notif", "");
            View notifView;
            try {
                ArrayList<String> uniqueDates = new ArrayList<>();
                JSONArray notifications = new JSONArray(notif);

                // Iterating from the end shows entries in the reverse of their stored order.
                for(int i = notifications.length() -1; i >= 0; i--) {
                    JSONObject notification = notifications.getJSONObject(i);
                    String title = notification.getString("notif_title");
                    String msg = notification.getString("notif_body");
                    String date = notification.getString("notif_date");
                    // A missing key makes getString or getBoolean throw, which aborts the rest of
                    // the loop and skips the read-marking step; views already added stay on
                    // screen.
                    boolean isRead = notification.getBoolean("is_read");
                    String image_url = notification.getString("image_url");
                    String uniqueDate, formatedDate;
                    LayoutInflater mInflater = LayoutInflater.from(this);
                    try {
                        // The stored date must match "dd/MM/yyyy hh:mm:ss aa". It is reduced to a
                        // day-only key for grouping and reformatted with the full month name for
                        // the header.
                        Date d = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").parse(date);
                        uniqueDate = new SimpleDateFormat("dd/MM/yyyy").format(d);
                        formatedDate = new SimpleDateFormat("dd MMMM, yyyy").format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        uniqueDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                        formatedDate = new SimpleDateFormat("dd MMMM, yyyy").format(new Date());
                    }

                    // uniqueDates and the children of notificationList are appended together, so a
                    // day's index in the list is also the index of its header view. Adding any
                    // other child to notificationList would break this lookup.
                    if(uniqueDates.contains(uniqueDate)) {
                        View view = notificationList.getChildAt(uniqueDates.indexOf(uniqueDate));
                        LinearLayout linearLayout = view.findViewById(R.id.linear);
                        notifView = mInflater.inflate(R.layout.notification_data, null);

                        TextView txtTitle = notifView.findViewById(R.id.txtTitle);
                        TextView txtMsg = notifView.findViewById(R.id.txtData);
                        txtTitle.setText(title);
                        txtMsg.setText(msg);

                        ImageView imageView = notifView.findViewById(R.id.imageView);
                        // The image load is posted to the main looper, so it runs after onCreate
                        // returns; an empty URL hides the image view instead.
                        if (!image_url.equals("")) {
                            NotificationIconTarget notificationIconTarget = new NotificationIconTarget(NotificationActivity.this, imageView);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new NotificationIconLoader(NotificationActivity.this, image_url, notificationIconTarget));
                        } else {
                            imageView.setVisibility(View.GONE);
                        }

                        linearLayout.addView(notifView);
                    } else {
                        // First entry for this day: a new header with the formatted date is
                        // created, and the entry becomes its first row.
                        uniqueDates.add(uniqueDate);

                        View view = mInflater.inflate(R.layout.notification_title, null);
                        TextView txtDate = view.findViewById(R.id.txtDate);
                        txtDate.setText(formatedDate);
                        LinearLayout linearLayout = view.findViewById(R.id.linear);
                        notifView = mInflater.inflate(R.layout.notification_data, null);
                        TextView txtTitle = notifView.findViewById(R.id.txtTitle);
                        TextView txtMsg = notifView.findViewById(R.id.txtData);
                        txtTitle.setText(title);
                        txtMsg.setText(msg);
                        ImageView imageView = notifView.findViewById(R.id.imageView);

                        if (!image_url.equals("")) {
                            // The first row of a day uses the NotificationImage classes, while
                            // later rows of the same day use the NotificationIcon classes above.
                            NotificationImageTarget mNotificationImageTarget = new NotificationImageTarget(NotificationActivity.this, imageView);
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.post(new NotificationImageLoader(NotificationActivity.this, image_url, mNotificationImageTarget));
                        } else {
                            imageView.setVisibility(View.GONE);
                        }

                        linearLayout.addView(notifView);
                        notificationList.addView(view);
                    }
                }

                // Each entry is copied with is_read forced to true, so opening this screen marks
                // every stored notification as read.
                JSONArray updatedNotifications = new JSONArray();
                for(int i = 0; i < notifications.length(); i++) {
                    JSONObject notification = notifications.getJSONObject(i);
                    notification.put("is_read", true);
                    updatedNotifications.put(notification);
                }

                notif = updatedNotifications.toString();

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("notif", notif);
                // commit writes synchronously, so the updated array is stored before onCreate
                // finishes.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Also reached when the preference is missing, or when parsing fails before any view is
        // added.
        if (notificationList.getChildCount() == 0) {
            notificationList.setVisibility(View.GONE);
            Snackbar.make(rootLayout, R.string.no_notifications, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The intent only carries the result back to the caller; HomeActivity is not started by
        // this call.
        Intent intent = new Intent(NotificationActivity.this, HomeActivity.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow takes the same path, so it also returns RESULT_OK.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
