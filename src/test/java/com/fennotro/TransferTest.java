/*
 * Checks the market-price, vendor, money-transfer and add-beneficiary screens against the server
 * data, and tests two drawing helpers, DottedLine and GlTexture, on their own. Screens are built
 * with Robolectric, their asynchronous loads are awaited with waitFor, and the activities they
 * start are read back through their shadows. The money-transfer screens read static state the home
 * tab would leave: the services list in HomeFragment and the customer record in CryptoUtils.
 * homeTabLoaded sets both before those screens start, and tests that need a server reply log in
 * first.
 */
package com.fennotro;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenex.dahdit.DottedLine;
import com.fennotro.market_price.MarketPrice;
import com.fennotro.HomeMenu.DisputeSummary;
import com.fennotro.HomeMenu.FundRequest;
import com.fennotro.HomeMenu.FundTransfer;
import com.fennotro.HomeMenu.FundTransferRequest;
import com.fennotro.market_price.Vendors;
import com.fennotro.money_transfer.MoneyTransfer;
import com.fennotro.money_transfer.aeps.AEPSTransactionHistory;
import com.fennotro.money_transfer.aeps.AEPSWalletSummary;
import com.fennotro.money_transfer.dmt.DMTCharges;
import com.fennotro.money_transfer.dmt.DMTMobileVerification;
import com.fennotro.money_transfer.dmt.DMTMyEarning;
import com.fennotro.money_transfer.dmt.DMTTransactionHistory;
import com.fennotro.money_transfer.dmt.DMTWalletSummary;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.dmt.DMTAddBeneficiary;
import com.fennotro.money_transfer.dmt.go_processing.GPAddBeneficiary;
import com.fennotro.quick_payee.R;
import com.fennotro.ui.HomeFragment;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.CryptoUtils;
import app.api.CustomerDetails;
import app.api.NotificationItem;
import app.moneytransfer.SliderUpdater;
import gl.texture.GlTexture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransferTest extends AppTestCase {
    @Test
    public void marketPriceListsVendorsNotesAndBanners() throws Exception {
        loginAs("9876543210", "secret1");
        MarketPrice screen = Robolectric.buildActivity(MarketPrice.class,
                new Intent(context(), MarketPrice.class).putExtra("Category", 2)).setup().get();
        waitFor(() -> screen.vendorLayout.getChildCount() == 2 && screen.banners.size() == 1);
        assertEquals("Gold", screen.getSupportActionBar().getTitle().toString());
        assertEquals("Gold 24K steady Silver slips", screen.noteView.getText().toString());
        assertEquals(1, screen.bannerAdapter.getCount());

        screen.noteView.performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ListView) notes.findViewById(R.id.lvNewsList)).getAdapter().getCount());

        screen.vendorLayout.getChildAt(1).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Vendors.class.getName(), opened.getComponent().getClassName());
        assertEquals("V22", opened.getStringExtra("vendor_id"));
        assertEquals("Kiran Verma", opened.getStringExtra("vendor_name"));
        assertEquals("Verma Bullion", opened.getStringExtra("business_name"));
        assertEquals("2", opened.getStringExtra("category_id"));
    }

    /**
     * Builds Vendors with the four extras MarketPrice sends. No login is needed to build it, which
     * refusedCallPermissionShowsPermissionDenied relies on.
     */
    private Vendors openVendor() {
        return Robolectric.buildActivity(Vendors.class, new Intent(context(), Vendors.class)
                .putExtra("vendor_id", "V11").putExtra("vendor_name", "Suresh Jadhav")
                .putExtra("business_name", "Jadhav Grains").putExtra("category_id", "1")).setup().get();
    }

    @Test
    public void vendorListsProductsAndCallsSupport() throws Exception {
        loginAs("9876543210", "secret1");
        Vendors screen = openVendor();
        waitFor(() -> screen.productsLayout.getChildCount() == 2);
        assertEquals("Aanaj & Oil Seeds", screen.getSupportActionBar().getTitle().toString());
        assertEquals("Wheat (quintal)", ((TextView) screen.productsLayout.getChildAt(0).findViewById(R.id.tvProductName)).getText().toString());

        screen.supportCallButton.performClick();
        assertEquals(6479, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(screen).clearNextStartedActivities();
        screen.onRequestPermissionsResult(6479, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919800012345", call.getDataString());
    }

    @Test
    public void refusedCallPermissionShowsPermissionDenied() {
        Vendors screen = openVendor();
        screen.onRequestPermissionsResult(6479, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null);
    }

    /** The state the home tab leaves behind: the services list and the customer record. */
    private void homeTabLoaded(boolean dmtActive, String displayId) {
        HomeFragment.services = new ArrayList<>();
        HomeFragment.services.add(new NotificationItem("DMT", dmtActive));
        CryptoUtils.customerDetails = new CustomerDetails();
        CryptoUtils.customerDetails.customerDisplayId = displayId;
    }

    @Test
    public void moneyTransferShowsBalanceSliderAndOpensTiles() throws Exception {
        loginAs("9876500001", "secret2");
        homeTabLoaded(true, "DT2001");
        ((JSONObject) server.data("home.json")).getJSONArray("banking_sliders").put(new JSONObject().put("slider_image", "slider1.png"));
        // The count is taken before the screen starts, so after destroy the test can wait for it
        // to come back to the same number, which shows the slider timer stopped.
        long timers = timerThreads();
        ActivityController<MoneyTransfer> controller = Robolectric.buildActivity(MoneyTransfer.class).setup();
        MoneyTransfer screen = controller.get();
        waitFor(() -> screen.dmtWalletBalanceText.getText().length() > 0 && screen.sliderBitmaps.size() == 2);
        assertEquals("\u20B9 1500.00", screen.dmtWalletBalanceText.getText().toString());
        assertEquals(View.VISIBLE, screen.fundTransferCard.getVisibility());
        // Each run advances the pager one page and wraps after the last one: with two slides, 0
        // goes to 1 and then back to 0.
        SliderUpdater updater = new SliderUpdater(screen);
        updater.run();
        assertEquals(1, screen.viewPager.getCurrentItem());
        updater.run();
        assertEquals(0, screen.viewPager.getCurrentItem());

        // Each row pairs a tile with the screen its click must start. opened keeps the intents in
        // this order, so indexes 7 to 9 are the dispute, add-money and fund-transfer tiles whose
        // extras are checked below.
        Object[][] tiles = {{screen.dmtMoneyTransferLayout, DMTMobileVerification.class}, {screen.dmtTransactionHistoryLayout, DMTTransactionHistory.class},
                {screen.dmtWalletSummaryLayout, DMTWalletSummary.class}, {screen.aepsTransactionHistoryLayout, AEPSTransactionHistory.class},
                {screen.aepsWalletSummaryLayout, AEPSWalletSummary.class}, {screen.dmtMyEarningLayout, DMTMyEarning.class},
                {screen.dmtChargesLayout, DMTCharges.class}, {screen.dmtDisputeLayout, DisputeSummary.class},
                {screen.addMoneyCard, FundRequest.class}, {screen.fundTransferCard, FundTransfer.class}};
        List<Intent> opened = new ArrayList<>();
        for (Object[] tile : tiles) {
            ((View) tile[0]).performClick();
            opened.add(shadowOf(screen).getNextStartedActivity());
            assertEquals(((Class<?>) tile[1]).getName(), opened.get(opened.size() - 1).getComponent().getClassName());
        }
        assertTrue(opened.get(7).getBooleanExtra("isDMT", false));
        assertEquals("BANK", opened.get(8).getStringExtra("type"));
        assertTrue(opened.get(8).getBooleanExtra("isDMT", false));
        assertTrue(opened.get(9).getBooleanExtra("is_dmt_wallet", false));

        // Leaving the screen stops its slider's timer.
        controller.pause().stop().destroy();
        waitFor(() -> timerThreads() == timers);
    }

    @Test
    public void dmtFundTransferMovesTheBalanceTheBankingScreenShows() throws Exception {
        loginAs("9876500001", "secret2");
        homeTabLoaded(true, "DT2001");
        MoneyTransfer screen = Robolectric.setupActivity(MoneyTransfer.class);
        waitFor(() -> screen.dmtWalletBalanceText.getText().length() > 0);
        screen.fundTransferCard.performClick();
        FundTransfer list = Robolectric.buildActivity(FundTransfer.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> list.transferList.getAdapter() != null && list.transferList.getAdapter().getCount() == 1);
        list.transferList.performItemClick(null, 0, 0);
        FundTransferRequest request = Robolectric.buildActivity(FundTransferRequest.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        request.spSelectFunding.setSelection(1);
        request.txtAmount.setText("100");
        request.btnSubmit.performClick();
        waitFor(request::isFinishing);
        assertEquals("SUCCESS", shadowOf(request).getResultIntent().getStringExtra("Response"));
        MoneyTransfer again = Robolectric.setupActivity(MoneyTransfer.class);
        waitFor(() -> again.dmtWalletBalanceText.getText().length() > 0);
        assertEquals("\u20B9 1400.00", again.dmtWalletBalanceText.getText().toString());
    }

    @Test
    public void moneyTransferNotActivatedShowsTheMessageOnly() {
        homeTabLoaded(false, "RT1001");
        MoneyTransfer screen = Robolectric.setupActivity(MoneyTransfer.class);
        assertEquals(View.VISIBLE, screen.notActivatedLayout.getVisibility());
        assertEquals(View.GONE, screen.activatedLayout.getVisibility());
        assertTrue(screen.messageText.getText().toString().contains("Quick Payee"));
    }

    @Test
    public void dmtBankChoiceSetsIdCodeAndRequiredRows() throws Exception {
        loginAs("9876543210", "secret1");
        DMTAddBeneficiary screen = Robolectric.setupActivity(DMTAddBeneficiary.class);
        waitFor(() -> screen.beneficiaryView.getAdapter() != null);
        assertEquals("Saraswat Bank", screen.beneficiaryView.getAdapter().getItem(1).toString());
        screen.beneficiaryView.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("12", screen.txtBankId.getText().toString());
        assertEquals("SRCB", screen.txtBankCode.getText().toString());
        assertEquals(View.GONE, screen.verificationLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.ifscLayout.getVisibility());
        screen.beneficiaryView.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(View.VISIBLE, screen.verificationLayout.getVisibility());
        assertEquals(View.GONE, screen.ifscLayout.getVisibility());
    }

    @Test
    public void gpBankChoiceSetsIdAndCode() throws Exception {
        loginAs("9876543210", "secret1");
        GPAddBeneficiary screen = Robolectric.setupActivity(GPAddBeneficiary.class);
        waitFor(() -> screen.txtBank.getAdapter() != null);
        assertEquals(2, screen.bankList.size());
        assertEquals("Canara Bank", screen.txtBank.getAdapter().getItem(1).toString());
        screen.txtBank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("21", screen.txtBankId.getText().toString());
        assertEquals("BARB", screen.txtBankCode.getText().toString());
    }

    @Test
    public void aepsBankChoiceSetsId() throws Exception {
        loginAs("9876543210", "secret1");
        AEPSAddBeneficiary screen = Robolectric.setupActivity(AEPSAddBeneficiary.class);
        waitFor(() -> screen.txtBank.getAdapter() != null);
        assertEquals("ICICI Bank", screen.txtBank.getAdapter().getItem(1).toString());
        screen.txtBank.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("32", screen.txtBankId.getText().toString());
    }

    /** Draws the line on a canvas of its measured size and returns the dot centres. */
    private List<Float> drawnCentres(DottedLine line, int width, int height) {
        // The width is capped at the given value with AT_MOST so the line can shrink to its dot
        // size, while the height is fixed. Drawing goes to a Canvas whose drawCircle records each
        // centre's y instead of painting, so the list comes back in drawing order.
        line.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        List<Float> centres = new ArrayList<>();
        line.draw(new Canvas(Bitmap.createBitmap(line.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                centres.add(cy);
            }
        });
        return centres;
    }

    private DottedLine verticalLine() {
        // Builds the attributes as an XML layout would supply them: red dots of radius 3 px, gaps
        // of at least 4 px, vertical orientation.
        return new DottedLine(context(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dotColor, "#ff0000").addAttribute(R.attr.dotRadius, "3px")
                .addAttribute(R.attr.minimumDotGap, "4px").addAttribute(R.attr.orientation, "vertical").build());
    }

    @Test
    public void dottedLineMeasuresAndDrawsFromItsAttributes() {
        DottedLine line = verticalLine();
        assertEquals(DottedLine.Orientation.VERTICAL, line.getOrientation());
        assertEquals(Color.RED, line.getPaint().getColor());
        // 50 px holds 5 dots of 6 px with gaps of at least 4 px: the gaps stretch to 5 px.
        assertEquals(java.util.Arrays.asList(3f, 14f, 25f, 36f, 47f), drawnCentres(line, 100, 50));
        assertEquals(6, line.getMeasuredWidth());
    }

    @Test
    public void dottedLineWithRoomForOneDotDrawsIt() {
        assertEquals(java.util.Collections.singletonList(3f), drawnCentres(verticalLine(), 100, 8));
    }

    @Test
    public void glTextureGeneratesOrWrapsATextureAndBindsIt() {
        GlTexture texture = new GlTexture(GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE_2D, null);
        GlTexture other = new GlTexture(GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE_2D, null);
        assertNotEquals(0, texture.textureId);
        assertNotEquals(texture.textureId, other.textureId);
        texture.bind();
        texture.unbind();

        GlTexture wrapped = new GlTexture(GLES20.GL_TEXTURE3, GLES20.GL_TEXTURE_2D, 42, 1);
        assertEquals(42, wrapped.textureId);
        assertEquals(GLES20.GL_TEXTURE0, wrapped.unit);
        GlTexture external = new GlTexture(GLES20.GL_TEXTURE3, GLES20.GL_TEXTURE_2D, 42, 2 | 4);
        assertEquals(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, external.target);
        assertNotEquals(42, external.textureId);
    }
}
