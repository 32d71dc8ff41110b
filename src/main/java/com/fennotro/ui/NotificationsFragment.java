/*
 * Shows notifications stored as a JSON array string under the key notif in the notif_pref
 * preferences. Entries are read from the last array entry to the first and grouped under one
 * header per calendar day. After the views are built, every stored entry is rewritten with is_read
 * set to true, and HomeActivity is asked to update its notification badge once those flags are
 * saved. If no view was added, the container is hidden and a toast is shown. onCreate clears the
 * FLAG_SECURE that BankingFragment sets on the shared window.
 */
package com.fennotro.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennotro.HomeActivity;
import com.fennotro.quick_payee.R;

import app.banking.NotificationBitmapTarget;
import app.banking.NotificationImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment {

    /**
     * Holds one header view per day, and each header's child index matches that day's index in
     * dateArray.
     */
    public LinearLayout notificationsContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        notificationsContainer = view.findViewById(R.id.linearLayout);

        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("notif")) {
            String notifArray = sharedPreferences.getString("notif", "");

            try {
                // Day strings that already have a header, in the same order their headers were
                // added, so indexOf finds the matching child of notificationsContainer.
                ArrayList<String> dateArray = new ArrayList<>();
                JSONArray array = new JSONArray(notifArray);
                // Reads from the last stored entry to the first, so entries stored later appear
                // higher on screen.
                for (int i = array.length() - 1; i >= 0; i--) {
                    JSONObject json = array.getJSONObject(i);

                    // A missing key makes these getters throw. One malformed entry ends the loop
                    // and also skips the read-marking below, while views already built stay on
                    // screen.
                    String title = json.getString("notif_title");
                    String data = json.getString("notif_body");
                    String date = json.getString("notif_date");
                    Boolean isRead = json.getBoolean("is_read");
                    String imageUrl = json.getString("image_url");
                    String formatedDate = "";
                    String headerDate = "";

                    LayoutInflater layoutInflater = LayoutInflater.from(requireContext());
                    View notifData;
                    TextView txtTitle, txtData;

                    try {
                        // The input uses 12-hour time with an AM/PM marker, parsed in the device's
                        // default locale. dd/MM/yyyy is the grouping key and dd MMMM, yyyy is the
                        // header text.
                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        Date notifDate = inputDateFormat.parse(date);
                        SimpleDateFormat checkDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        formatedDate = checkDateFormat.format(notifDate);
                        SimpleDateFormat viewDateFormat = new SimpleDateFormat("dd MMMM, yyyy");
                        headerDate = viewDateFormat.format(notifDate);
                    } catch (ParseException e) {
                        // An entry whose date cannot be parsed is filed under today's date instead
                        // of being dropped.
                        e.printStackTrace();

                        SimpleDateFormat checkDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        formatedDate = checkDateFormat.format(new Date());
                        SimpleDateFormat viewDateFormat = new SimpleDateFormat("dd MMMM, yyyy");
                        headerDate = viewDateFormat.format(new Date());
                    }

                    if (dateArray.contains(formatedDate)) {
                        // This day already has a header, so the entry goes into that header's
                        // inner container.
                        LinearLayout linearLayout = notificationsContainer.getChildAt(dateArray.indexOf(formatedDate)).findViewById(R.id.linear);
                        notifData = layoutInflater.inflate(R.layout.notification_data, null);

                        txtTitle = notifData.findViewById(R.id.txtTitle);
                        txtData = notifData.findViewById(R.id.txtData);
                        txtTitle.setText(title);
                        txtData.setText(data);

                        ImageView imageView = notifData.findViewById(R.id.imageView);
                        // Only a non-empty image_url starts a load. The NotificationImageLoader
                        // runnable is posted to the main looper, so it runs after onCreateView
                        // returns.
                        if (!imageUrl.equals("")) {
                            NotificationBitmapTarget target = new NotificationBitmapTarget(NotificationsFragment.this, imageView);
                            new Handler(Looper.getMainLooper()).post(new NotificationImageLoader(NotificationsFragment.this, imageUrl, target));
                        } else {
                            imageView.setVisibility(View.GONE);
                        }

                        linearLayout.addView(notifData);
                    } else {
                        // First entry for this day: the date is recorded at the index its header
                        // is about to take.
                        dateArray.add(formatedDate);
                        View notifTitle = layoutInflater.inflate(R.layout.notification_title, null);

                        TextView txtDate = notifTitle.findViewById(R.id.txtDate);
                        txtDate.setText(headerDate);

                        LinearLayout linearLayout = notifTitle.findViewById(R.id.linear);
                        notifData = layoutInflater.inflate(R.layout.notification_data, null);

                        txtTitle = notifData.findViewById(R.id.txtTitle);
                        txtData = notifData.findViewById(R.id.txtData);
                        txtTitle.setText(title);
                        txtData.setText(data);

                        ImageView imageView = notifData.findViewById(R.id.imageView);
                        if (!imageUrl.equals("")) {
                            NotificationBitmapTarget target = new NotificationBitmapTarget(NotificationsFragment.this, imageView);
                            new Handler(Looper.getMainLooper()).post(new NotificationImageLoader(NotificationsFragment.this, imageUrl, target));
                        } else {
                            imageView.setVisibility(View.GONE);
                        }

                        linearLayout.addView(notifData);
                        // The header is added after its first entry, which keeps container indices
                        // in step with dateArray.
                        notificationsContainer.addView(notifTitle);
                    }
                }

                // Mark all stored notifications as read
                JSONArray updatedNotifications = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // Each object is changed in place and put into a new array, so the stored
                    // order stays the same.
                    json.put("is_read", true);

                    updatedNotifications.put(json);
                }

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("notif", updatedNotifications.toString());
                // commit writes synchronously, so the read flags are saved before
                // updateNotificationBadge runs below.
                editor.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An empty container covers a missing key, an empty array and a JSON error raised before
        // any entry was added.
        if (notificationsContainer.getChildCount() == 0) {
            notificationsContainer.setVisibility(View.GONE);
            Toast.makeText(requireContext(), R.string.no_notifications, Toast.LENGTH_LONG).show();
        }

        ((HomeActivity) requireActivity()).updateNotificationBadge();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reverses the FLAG_SECURE set by BankingFragment, so this screen can be captured.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

}
