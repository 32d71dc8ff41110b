/*
 * Drives the four offline-service form screens under Robolectric and checks what reaches the
 * server. Each test logs in, opens a screen through open(), which waits until the server-loaded
 * note appears, and fills fields with type(). It then picks documents with pick(), whose content
 * provider reads each file's byte size from its name, taps submit and reads the newest stored
 * application through lastApplication(). Any spinner whose list comes from the server must go
 * through waitForItems() before its value is relied on, because that list arrives only after its
 * tab is shown. Uploaded files are checked by length through server.uploads.
 */
package com.fennotro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TabHost;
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
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline-services forms against the stand-in server. */
public class OfflineTest extends AppTestCase {

    /** Describes test documents: content://offline.test/NAME-SIZE.EXT, a file of SIZE bytes (pick() registers its bytes). */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Reads the byte count between the first dash and the first dot of the last path segment,
         * so photo-2000.jpg gives 2000. NAME must therefore hold no dash or dot. A non-numeric
         * middle part throws NumberFormatException.
         */
        static long size(Uri uri) {
            String name = uri.getLastPathSegment();
            return Long.parseLong(name.substring(name.indexOf('-') + 1, name.indexOf('.')));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the SIZE column is offered, whatever projection is asked for, and there is one
            // row per URI. A screen that queries the size sees the value encoded in the name.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.SIZE});
            cursor.addRow(new Object[]{size(uri)});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The type is decided by the extension alone: .pdf gives application/pdf and anything
            // else is reported as a JPEG image.
            return uri.getPath().endsWith(".pdf") ? "application/pdf" : "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider only answers reads in these tests: inserts return null and deletes and
            // updates report zero rows.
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
        // Every test starts logged in as this user.
        loginAs("9876543210", "secret1");
        // The authority must match the one in the URIs pick() builds, or the resolver would find
        // no provider for them.
        Robolectric.setupContentProvider(Documents.class, "offline.test");
        // Granted up front so a screen that checks this permission before opening the picker can
        // go straight on.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric's MIME type map starts empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // jpg covers the photo and signature images, and pdf covers the PAN document picked on the
        // digital signature screen.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible. With a null intent
        // Robolectric supplies one for the class.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TextView note = activity.findViewById(R.id.tvNote);
        // The note text comes from the server after the screen starts, so an empty tvNote means
        // the first load has not finished. Every test waits here before touching the form.
        waitFor(() -> note.getText().length() > 0);
        return activity;
    }

    /**
     * Takes alternating view id and text pairs, so (R.id.a, "x", R.id.b, "y") sets two fields. An
     * odd count throws ArrayIndexOutOfBoundsException on the last id. An id that is not an
     * Integer, or a text that is not a String, throws ClassCastException. setText still runs any
     * text watchers the screen attached.
     */
    private static void type(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Opens the spinner's tab, as the user does, and waits until it holds items (its list has come from the server). */
    private void waitForItems(Activity activity, int spinnerId) throws Exception {
        AdapterView<?> spinner = activity.findViewById(spinnerId);
        // Climbs from the spinner to the tab page that holds it, the ancestor whose parent is the
        // TabHost's tabcontent frame. A spinner outside any tab ends this loop in a cast exception
        // once the parents run out.
        View page = spinner;
        while (((View) page.getParent()).getId() != android.R.id.tabcontent) {
            page = (View) page.getParent();
        }
        ((TabHost) activity.findViewById(R.id.tabHost)).setCurrentTab(((ViewGroup) page.getParent()).indexOfChild(page));
        // Selecting the tab by the page's index under tabcontent assumes the pages sit there in
        // tab order. The condition only waits for the list to hold at least one item, not any
        // particular one.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
    }

    /** Taps the choose button, checks the picker, and returns this document as its result. */
    private void pick(Activity activity, int buttonId, String document) {
        Uri uri = Uri.parse("content://offline.test/" + document);
        // The supplier returns a zeroed array of exactly the size in the name, so the resolver's
        // size query and the bytes read agree. The later upload assertions compare against that
        // number, and the int cast limits sizes to below 2^31.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(new byte[(int) Documents.size(uri)]));
        activity.findViewById(buttonId).performClick();
        // The button must have started a chooser that wraps ACTION_GET_CONTENT. If nothing was
        // started this returns null and the next line throws NullPointerException.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Returns the URI as if the user had chosen it, so the screen runs its own size check and
        // filename display on it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private JSONObject lastApplication() throws Exception {
        // New applications are appended, so the last entry is the one just submitted. With an
        // empty array, getJSONObject(-1) throws JSONException.
        JSONArray applications = ((JSONObject) server.data("offline.json")).getJSONArray("applications");
        return applications.getJSONObject(applications.length() - 1);
    }

    @Test
    public void serviceNoteOnEachScreenOpensTheNotesDialog() throws Exception {
        Class<?>[] screens = {GSTRegistration.class, ShopActLicense.class, NewFoodLicense.class, DigitalSignatureCertificate.class};
        // Matched to screens by index: each screen's note must contain the phrase at the same
        // position.
        String[] notes = {"GST registration", "Shop Act licence", "Food licence", "Digital signature"};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<Activity>) screens[i], null);
            TextView note = activity.findViewById(R.id.tvNote);
            assertTrue(note.getText().toString().contains(notes[i]));
            // A TextView must be selected for its marquee text to scroll.
            assertTrue(note.isSelected());
            note.performClick();
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvNewsList);
            // Tapping the note opens a dialog whose list holds exactly one entry for each service
            // here.
            assertEquals(1, list.getAdapter().getCount());
        }
    }

    @Test
    public void gstRegistrationSubmitsTheFormWithItsDocuments() throws Exception {
        GSTRegistration gst = open(GSTRegistration.class, null);
        waitForItems(gst, R.id.spDistrict);
        type(gst, R.id.txtLastName, "Patil", R.id.txtFirstName, "Ravi", R.id.txtFatherLastName, "Patil", R.id.txtFatherFirstName, "Anil",
                R.id.txtPANNumber, "ABCDE1234F", R.id.txtAadhaarNumber, "123412341234", R.id.txtMobileNumber, "9876543210",
                R.id.txtEmailAddress, "ravi@example.com", R.id.txtBirthDate, "05/03/1990", R.id.txtTradeName, "Ravi Traders",
                R.id.txtAddress, "Main road", R.id.txtBuildingNo, "12", R.id.txtFloorNo, "1", R.id.txtPincode, "411001",
                R.id.txtPremises, "Shivaji nagar", R.id.txtArea, "Haveli", R.id.txtBusinessShortDescription, "Grocery shop");
        gst.findViewById(R.id.txtCommencementDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (2020, 0, 5) is 5 January 2020, which the field shows as
        // 05/01/2020 in day/month/year order.
        picker.updateDate(2020, 0, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        TextView commencementDate = gst.findViewById(R.id.txtCommencementDate);
        waitFor(() -> "05/01/2020".equals(commencementDate.getText().toString()));
        pick(gst, R.id.btnPhotoChooseFile, "photo-200000.jpg");
        // 200000 bytes is over the photo limit named by file_size_100_kb, so a toast appears and
        // the file is refused. The second pick, of 2000 bytes, is accepted.
        assertEquals(gst.getString(R.string.file_size_100_kb), ShadowToast.getTextOfLatestToast());
        pick(gst, R.id.btnPhotoChooseFile, "photo-2000.jpg");
        // The shown name is the URI's path, which is why it keeps the leading slash.
        assertEquals("/photo-2000.jpg", ((TextView) gst.findViewById(R.id.tvPhotoFileName)).getText().toString());

        gst.findViewById(R.id.btnSubmit).performClick();
        waitFor(gst::isFinishing);
        assertEquals("GST registration application submitted.", ShadowToast.getTextOfLatestToast());
        JSONObject application = lastApplication();
        assertEquals("ABCDE1234F", application.getString("pan_no"));
        // Form dates in dd/MM/yyyy are sent as yyyy-MM-dd, so 05/03/1990 becomes 1990-03-05.
        assertEquals("1990-03-05", application.getString("dob"));
        assertEquals("2020-01-05", application.getString("commencement_date"));
        // The district spinner is left at its first loaded item, and that item's id is the one
        // expected here.
        assertEquals("2701", application.getString("district_id"));
        assertEquals(2000, server.uploads.get("gst_registration/passport_photo").length);
    }

    @Test
    public void shopActLicenseRoutesEachDistrictListToItsOwnSpinner() throws Exception {
        ShopActLicense shop = open(ShopActLicense.class, null);
        // Both state spinners pick their first state at once: each district reply fills its own spinner.
        waitForItems(shop, R.id.spDistrict);
        waitForItems(shop, R.id.spODistrict);
        ((Spinner) shop.findViewById(R.id.spOState)).setSelection(1);
        AdapterView<?> officeDistricts = shop.findViewById(R.id.spODistrict);
        waitFor(() -> "Ahmedabad".equals(officeDistricts.getAdapter().getItem(0).toString()));
        assertEquals("Pune", ((AdapterView<?>) shop.findViewById(R.id.spDistrict)).getAdapter().getItem(0).toString());

        type(shop, R.id.txtLastName, "Patil", R.id.txtFirstName, "Ravi", R.id.txtMiddleName, "Anil", R.id.txtMobileNumber, "9876543210",
                R.id.txtEmailAddress, "ravi@example.com", R.id.txtBirthDate, "05/03/1990", R.id.txtAadhaarNumber, "123412341234",
                R.id.txtPANNumber, "ABCDE1234F", R.id.txtAddress, "Main road", R.id.txtFlatNo, "12", R.id.txtPremises, "Shivaji nagar",
                R.id.txtPincode, "411001", R.id.txtArea, "Haveli", R.id.txtOAddress, "Ring road", R.id.txtOFlatNo, "4",
                R.id.txtOPremises, "Navrangpura", R.id.txtOPincode, "380009", R.id.txtOArea, "City", R.id.txtEnterpriseName, "Ravi Stores",
                R.id.txtCommencementDate, "01/04/2015", R.id.txtMenEmployees, "2", R.id.txtWomenEmployees, "1", R.id.txtNatureOfBusiness, "Retail");
        ((Spinner) shop.findViewById(R.id.spEnterpriseType)).setSelection(1);
        ((Spinner) shop.findViewById(R.id.spPremisesOwnership)).setSelection(1);
        pick(shop, R.id.btnSignatureChooseFile, "sign-60000.jpg");
        // 60000 bytes exceeds the signature limit named by file_size_50_kb, and 3000 bytes then
        // passes.
        assertEquals(shop.getString(R.string.file_size_50_kb), ShadowToast.getTextOfLatestToast());
        pick(shop, R.id.btnSignatureChooseFile, "sign-3000.jpg");

        shop.findViewById(R.id.btnSubmit).performClick();
        waitFor(shop::isFinishing);
        JSONObject application = lastApplication();
        assertEquals("2701", application.getString("district_id"));
        // The second office state has id 24, and its first district has id 2401.
        assertEquals("24", application.getString("ofc_state_id"));
        assertEquals("2401", application.getString("ofc_district_id"));
        assertEquals("1", application.getString("gender"));
        // Spinner positions are sent one-based: enterprise type and ownership at position 1 go out
        // as "2".
        assertEquals("2", application.getString("typeofbusiness"));
        assertEquals("2", application.getString("ownershipofbusiness"));
        // The Mumbai option is not chosen here, so no salutation is sent.
        assertFalse(application.has("salutation"));
        assertEquals(3000, server.uploads.get("shop_act_license/signature_image").length);
    }

    @Test
    public void shopActLicenseForMumbaiAsksSalutationInsteadOfBirthDate() throws Exception {
        ShopActLicense shop = open(ShopActLicense.class, null);
        assertEquals(View.GONE, shop.findViewById(R.id.salutations_view).getVisibility());
        // Choosing Mumbai swaps the birth date field for salutation while email stays shown.
        shop.findViewById(R.id.rbMumbai).performClick();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.salutations_view).getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.email_view).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.birth_date_view).getVisibility());
    }

    @Test
    public void foodLicenseSendsTheChosenCategories() throws Exception {
        NewFoodLicense food = open(NewFoodLicense.class, null);
        waitForItems(food, R.id.spDeliveryState);
        type(food, R.id.txtBusinessName, "Ravi Foods", R.id.txtNomineeName, "Sita", R.id.txtBusinessAddress, "Main road",
                R.id.txtPincode, "411001", R.id.txtTurnover, "500000", R.id.txtEmailAddress, "ravi@example.com", R.id.txtFlatNo, "12",
                R.id.txtRoadName, "MG road", R.id.txtCityName, "Pune", R.id.txtDeliveryPincode, "411002", R.id.txtFullName, "Ravi Patil",
                R.id.txtContactNumber, "9876543210");
        ((Spinner) food.findViewById(R.id.spBusinessActivity)).setSelection(2);
        ((Spinner) food.findViewById(R.id.spDeliveryState)).setSelection(1);

        TextView categories = food.findViewById(R.id.spFoodProductCategory);
        categories.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerMultiSelection);
        // A RecyclerView has no child rows until it is measured and laid out. The 1000 by 4000 box
        // gives room to bind at least three rows, so getChildAt(2) exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        dialog.findViewById(R.id.tvOK).performClick();
        // The field joins the chosen labels with a bare comma. The server instead receives the
        // rows' positions plus one, joined by a comma and a space: rows 0 and 2 give "1, 3".
        assertEquals(food.getString(R.string.dairy_product) + "," + food.getString(R.string.edibles_ices_including_ice_creams), categories.getText().toString());

        food.findViewById(R.id.btnSubmit).performClick();
        waitFor(food::isFinishing);
        JSONObject application = lastApplication();
        assertEquals("1, 3", application.getString("food_product_category"));
        // Business activity at position 2 is sent as "3", and delivery state position 1 maps to
        // state id 24.
        assertEquals("3", application.getString("business_activity"));
        assertEquals("24", application.getString("addr_state_id"));
        assertEquals("Ravi Foods", application.getString("company_name"));
    }

    @Test
    public void foodLicenseRenewalShowsTheRenewalFields() throws Exception {
        // The is_renew_license extra switches the title and shows renew_layout in place of
        // new_layout.
        NewFoodLicense food = open(NewFoodLicense.class, new Intent(context(), NewFoodLicense.class).putExtra("is_renew_license", true));
        assertEquals(food.getString(R.string.renew_food_license), food.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, food.findViewById(R.id.new_layout).getVisibility());
        assertEquals(View.VISIBLE, food.findViewById(R.id.renew_layout).getVisibility());
    }

    /**
     * Fills every text field the digital signature form needs and waits for its districts. The DSC
     * type and the documents are left to the caller.
     */
    private DigitalSignatureCertificate filledDsc() throws Exception {
        DigitalSignatureCertificate dsc = open(DigitalSignatureCertificate.class, null);
        waitForItems(dsc, R.id.spDistrict);
        type(dsc, R.id.txtLastName, "PATIL", R.id.txtFirstName, "RAVI", R.id.txtMiddleName, "ANIL", R.id.txtPANNumber, "ABCDE1234F",
                R.id.txtAadhaarNumber, "123412341234", R.id.txtEmailAddress, "ravi@example.com", R.id.txtMobileNumber, "9876543210",
                R.id.txtAddress, "Main road", R.id.txtFlatNo, "12", R.id.txtPremises, "Shivaji nagar", R.id.txtPincode, "411001",
                R.id.txtArea, "Haveli");
        return dsc;
    }

    @Test
    public void digitalSignatureCertificateSubmitsWithItsDocuments() throws Exception {
        DigitalSignatureCertificate dsc = filledDsc();
        ((Spinner) dsc.findViewById(R.id.spDSCType)).setSelection(4);
        pick(dsc, R.id.btnPANChooseFile, "pan-9000.pdf");
        dsc.findViewById(R.id.btnSubmit).performClick();
        waitFor(dsc::isFinishing);
        assertEquals("Digital signature certificate application submitted.", ShadowToast.getTextOfLatestToast());
        JSONObject application = lastApplication();
        assertEquals("5", application.getString("dsc_type"));
        assertEquals("2701", application.getString("district_id"));
        assertEquals(9000, server.uploads.get("digital_signature/pan_card_doc").length);
    }

    @Test
    public void aRefusedApplicationListsTheServerMessagesAndStaysOpen() throws Exception {
        DigitalSignatureCertificate dsc = filledDsc();
        // The district chosen on the screen is no longer the server's.
        ((JSONObject) server.data("offline.json")).getJSONObject("districts").put("27", new JSONArray());
        dsc.findViewById(R.id.btnSubmit).performClick();
        // ProgressDialog is itself an AlertDialog, so it is excluded to wait for the error dialog
        // rather than the busy indicator.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please correct the following.", shadowOf(dialog).getTitle().toString());
        assertEquals("Unknown district.", shadowOf(dialog).getMessage().toString());
        assertFalse(dsc.isFinishing());
        // A refused submit stores nothing and leaves the screen open for correction.
        assertEquals(0, ((JSONObject) server.data("offline.json")).getJSONArray("applications").length());
    }

    @Test
    public void anInvalidPanStopsTheSubmitOnItsTab() throws Exception {
        DigitalSignatureCertificate dsc = filledDsc();
        // Starting on tab 2 shows that a failed check moves the user back to tab 0, where the PAN
        // field is.
        dsc.tabHost.setCurrentTab(2);
        type(dsc, R.id.txtPANNumber, "ABCDE12345");
        dsc.findViewById(R.id.btnSubmit).performClick();
        // The check runs at once on click, with no wait, because a ten-character PAN ending in a
        // digit fails its format before anything is sent.
        assertEquals(0, dsc.tabHost.getCurrentTab());
        assertEquals(dsc.getString(R.string.please_enter_valid_pan_number), ((TextView) dsc.findViewById(R.id.txtPANNumber)).getError().toString());
        assertFalse(dsc.isFinishing());
    }
}
