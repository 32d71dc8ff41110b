package com.fennotro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.offline_services.DigitalSignatureCertificate;
import com.fennotro.offline_services.GSTRegistration;
import com.fennotro.offline_services.NewFoodLicense;
import com.fennotro.offline_services.ShopActLicense;
import com.fennotro.quick_payee.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline-services forms (jobs O1-O5) against the stand-in server. */
public class OfflineTest extends AppTestCase {

    /** Describes test documents: content://offline.test/NAME-SIZE.EXT, a file of SIZE bytes (pick() registers its bytes). */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        static long size(Uri uri) {
            String name = uri.getLastPathSegment();
            return Long.parseLong(name.substring(name.indexOf('-') + 1, name.indexOf('.')));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.SIZE});
            cursor.addRow(new Object[]{size(uri)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return uri.getPath().endsWith(".pdf") ? "application/pdf" : "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        loginAs("9876543210", "secret1");
        Robolectric.setupContentProvider(Documents.class, "offline.test");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric's MIME type map starts empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TextView note = activity.findViewById(R.id.tvNote);
        waitFor(() -> note.getText().length() > 0);
        return activity;
    }

    private static void type(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Waits until the spinner holds items (its list has come from the server). */
    private void waitForItems(Activity activity, int spinnerId) throws Exception {
        AdapterView<?> spinner = activity.findViewById(spinnerId);
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
    }

    /** Taps the choose button, checks the picker, and returns this document as its result. */
    private void pick(Activity activity, int buttonId, String document) {
        Uri uri = Uri.parse("content://offline.test/" + document);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(new byte[(int) Documents.size(uri)]));
        activity.findViewById(buttonId).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private JSONObject lastApplication() throws Exception {
        JSONArray applications = ((JSONObject) server.data("offline.json")).getJSONArray("applications");
        return applications.getJSONObject(applications.length() - 1);
    }

    @Test
    public void o1ServiceNoteOnEachScreenOpensTheNotesDialog() throws Exception {
        Class<?>[] screens = {GSTRegistration.class, ShopActLicense.class, NewFoodLicense.class, DigitalSignatureCertificate.class};
        String[] notes = {"GST registration", "Shop Act licence", "Food licence", "Digital signature"};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<Activity>) screens[i], null);
            TextView note = activity.findViewById(R.id.tvNote);
            assertTrue(note.getText().toString().contains(notes[i]));
            assertTrue(note.isSelected());
            note.performClick();
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvNewsList);
            assertEquals(1, list.getAdapter().getCount());
        }
    }

    @Test
    public void o2GstRegistrationSubmitsTheFormWithItsDocuments() throws Exception {
        GSTRegistration gst = open(GSTRegistration.class, null);
        waitForItems(gst, R.id.spDistrict);
        type(gst, R.id.txtLastName, "Patil", R.id.txtFirstName, "Ravi", R.id.txtFatherLastName, "Patil", R.id.txtFatherFirstName, "Anil",
                R.id.txtPANNumber, "ABCDE1234F", R.id.txtAadhaarNumber, "123412341234", R.id.txtMobileNumber, "9876543210",
                R.id.txtEmailAddress, "ravi@example.com", R.id.txtBirthDate, "05/03/1990", R.id.txtTradeName, "Ravi Traders",
                R.id.txtAddress, "Main road", R.id.txtBuildingNo, "12", R.id.txtFloorNo, "1", R.id.txtPincode, "411001",
                R.id.txtPremises, "Shivaji nagar", R.id.txtArea, "Haveli", R.id.txtBusinessShortDescription, "Grocery shop");
        pick(gst, R.id.btnPhotoChooseFile, "photo-200000.jpg");
        assertEquals(gst.getString(R.string.file_size_100_kb), ShadowToast.getTextOfLatestToast());
        pick(gst, R.id.btnPhotoChooseFile, "photo-2000.jpg");
        assertEquals("/photo-2000.jpg", ((TextView) gst.findViewById(R.id.tvPhotoFileName)).getText().toString());

        gst.findViewById(R.id.btnSubmit).performClick();
        waitFor(gst::isFinishing);
        assertEquals("GST registration application submitted.", ShadowToast.getTextOfLatestToast());
        JSONObject application = lastApplication();
        assertEquals("ABCDE1234F", application.getString("pan_no"));
        assertEquals("1990-03-05", application.getString("dob"));
        assertEquals("2701", application.getString("district_id"));
        assertEquals(2000, server.uploads.get("gst_registration/passport_photo").length);
    }
}
