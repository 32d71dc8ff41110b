/*
 * Shows the money transfer screen for the DMT and AePS services as one of three layouts: a
 * dashboard of service tiles with wallet balances, an activation form with service checkboxes, or
 * a status message about a pending activation request. onCreateView hides every layout, starts the
 * image slider and submits a RequestTypeCallback with this fragment as listener.
 * onServiceStatusChanged then picks the layout. Every ApiRequestTask reports to the single
 * onResponse, so currentRequest must be set to the matching constant before a task starts, and the
 * response is routed by that value. dmtRequested, aepsRequested and showMenu are shared between
 * the layout code and the options menu, which is rebuilt through invalidateOptionsMenu after they
 * change.
 */
package com.fennotro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.AppConfig;
import app.api.ActionListener;
import app.core.api.ActivationRequestListener;
import app.core.api.AepsStatusTask;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.core.api.AepsPaymentListener;
import app.api.CryptoUtils;
import app.core.api.KycStatus;
import app.api.MoneyTransferCallback;
import app.api.NotificationItem;
import app.api.PermissionListener;
import app.core.api.PermissionRequestTask;
import app.api.RequestType;
import app.api.RequestTypeCallback;
import app.api.ResponseCode;
import app.core.api.SettlementType;
import app.api.ViewUtils;
import app.banking.MoneyTransferAepsHistoryListener;
import app.banking.MoneyTransferAepsWalletListener;
import app.banking.BankingFundRequestClickListener;
import app.banking.BankingDmtChargesClickListener;
import app.banking.DisputeSummaryClickListener;
import app.banking.DMTMyEarningClickListener;
import app.banking.MoneyTransferDmtHistoryListener;
import app.banking.MoneyTransferDmtVerificationListener;
import app.banking.MoneyTransferDmtWalletListener;
import app.banking.MoneyTransferFundTransferListener;
import app.banking.MoneyTransferMobileRefreshListener;
import app.banking.MoneyTransferPrepaidListener;

import com.ezypayaeps.AEPSPayment;
import com.fennotro.ProfileNew;
import com.fennotro.money_transfer.aeps.AEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.SettlementTransfer;
import com.fennotro.quick_payee.R;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyTransferFragment extends Fragment implements AepsPaymentListener, ApiResponseListener, PermissionListener, ActivationRequestListener, ActionListener {

    /**
     * Filled by onResponse from a balance response, formatted with the rupee sign and two
     * decimals.
     */
    public TextView tvDMTWalletBalance, tvAEPSWalletBalance;
    public ViewPager viewPager;

    // DMT Services
    public LinearLayout dmtMoneyTransfer, dmtTransactionHistory, dmtWalletSummary, dmtMyEarning, dmtDispute, dmtCharges, dmtAddMoney, dmtFundTransfer;

    // AEPS Services
    public LinearLayout aeps, aepsTransactionHistory, aepsSettlement, aepsWalletSummary;
    /**
     * Each wallet card is shown only while its service is active, as decided in
     * onServiceStatusChanged.
     */
    public CardView cvDMTWallet, cvAEPSWallet;

    // Layouts
    public LinearLayout notActivatedLayout, dmtLayout, aepsLayout;
    /**
     * Holds the service dashboard. It stays hidden unless at least one of the two services is
     * active.
     */
    public ScrollView activatedLayout;
    public RelativeLayout instructionsLayout, requestLayout;
    public TextView tvInstructions, tvMessage;
    public Button btnProceed;

    /**
     * Pages over sliderBitmaps, one ImageView per downloaded bitmap.
     */
    public ImagePagerAdapter sliderAdapter;
    public ArrayList<Bitmap> sliderBitmaps = new ArrayList<>();
    /**
     * Image paths from the "slider" array of the balance response. Each path is appended to
     * AppConfig.IMAGE_BASE_URL before it is downloaded.
     */
    public ArrayList<String> sliderImages = new ArrayList<>();
    /**
     * isServiceEnabled gates the balance request in onResume. loadSlider is true after each
     * onCreateView and is cleared once a balance response parses, so slider images are fetched
     * only on the first successful balance response for a view.
     */
    public Boolean isServiceEnabled = false, loadSlider = false;
    /**
     * Holds which request onResponse is answering: 0 before any request, otherwise one of the four
     * constants below. Only one value is stored, so each response is handled as whichever request
     * was started last.
     */
    public Integer currentRequest = 0;
    /**
     * These constants are compared with compareTo, which compares values rather than Integer
     * object identity.
     */
    public final Integer balanceRequest = 1;
    public final Integer settlementStatusRequest = 2;
    public final Integer settlementRegisterRequest = 3;
    public final Integer activationChargesRequest = 4;
    /**
     * RequestType chosen from the checkboxes in onActivationRequested. onResult passes it to
     * showRequestMessage.
     */
    public Integer selectedRequestType = 0;
    /**
     * Looked up in initInstructionViews, so they are null until the activation form has been set
     * up.
     */
    public CheckBox cbDMT, cbAEPS;
    /**
     * Set when DMT activation is requested or chosen from the menu. The menu then hides its
     * activate item, and initInstructionViews uses it to decide which checkbox to hide.
     */
    public Boolean dmtRequested = false;
    public Boolean aepsRequested = false;
    /**
     * Read by onCreateOptionsMenu. When false, the menu is left empty.
     */
    public Boolean showMenu = false;
    public View rootView;
    /**
     * Non-null only between onAttach or onCreateView and onDestroyView. Listener callbacks test it
     * before touching views.
     */
    public Context attachedContext;
    /**
     * Created anew in each onCreateView and cancelled in onDestroyView.
     */
    public Timer sliderTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each new view resets the slider and asks for the service status again, so returning from
        // the back stack rebuilds the whole screen.
        rootView = inflater.inflate(R.layout.fragment_money_transfer, container, false);
        attachedContext = requireContext();

        loadSlider = true;
        notActivatedLayout = rootView.findViewById(R.id.not_activated_layout);
        activatedLayout = rootView.findViewById(R.id.activated_layout);
        instructionsLayout = rootView.findViewById(R.id.instructions_layout);
        requestLayout = rootView.findViewById(R.id.request_layout);
        tvDMTWalletBalance = rootView.findViewById(R.id.tvDMTWalletBalance);
        viewPager = rootView.findViewById(R.id.viewPager);
        tvAEPSWalletBalance = rootView.findViewById(R.id.tvAEPSWalletBalance);

        // The server decides which layout fits, so all four start hidden until
        // onServiceStatusChanged shows one.
        notActivatedLayout.setVisibility(View.GONE);
        activatedLayout.setVisibility(View.GONE);
        instructionsLayout.setVisibility(View.GONE);
        requestLayout.setVisibility(View.GONE);

        // Lets onCreateOptionsMenu add this fragment's items. What it adds depends on showMenu.
        setHasOptionsMenu(true);

        // The status comes from the static HomeFragment.services list. If either service is
        // active, the balance request runs on every resume.
        if (NotificationItem.isServiceActive("DMT", HomeFragment.services) || NotificationItem.isServiceActive("AePS", HomeFragment.services)) {
            isServiceEnabled = true;
        } else {
            isServiceEnabled = false;
        }

        // The adapter keeps this same list object, not a copy. BitmapDownloadTask appends to
        // sliderBitmaps and the pager sees the new count, so the field must not be reassigned. It
        // is emptied here because the new view loads the slider again.
        sliderBitmaps.clear();
        sliderAdapter = new ImagePagerAdapter(requireContext(), sliderBitmaps);
        viewPager.setAdapter(sliderAdapter);
        // The Handler is created on the main thread, so each posted update runs there, because the
        // Timer thread may not change views.
        final Handler handler = new Handler();
        // Advances the slider to the next page, wrapping around after the last one
        final Runnable update = () -> {
            int currentPage = viewPager.getCurrentItem();
            // With three pages the slider moves 0 to 1 to 2 and then back to 0.
            if (currentPage == sliderAdapter.getCount() - 1) {
                currentPage = 0;
            } else {
                currentPage++;
            }
            viewPager.setCurrentItem(currentPage);
        };
        // The first advance comes after 5 s and later ones every 7 s, until the view is destroyed.
        sliderTimer = new Timer();
        sliderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 5000, 7000);

        // No parameters are sent. The service status comes back through the listener methods of
        // this fragment.
        HashMap<String, String> params = new HashMap<>();
        RequestTypeCallback requestTypeCallback = new RequestTypeCallback(requireContext(), params, this, true);
        requestTypeCallback.submit();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this cancel the timer thread would keep posting page changes to a pager that no
        // longer belongs to a live view.
        sliderTimer.cancel();
        // Late server callbacks check this for null, so responses that arrive after the view is
        // gone are dropped instead of touching released views. onCreateView sets it again.
        attachedContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isServiceEnabled) {
            // Set before the task starts so the reply is parsed as balances. This runs on every
            // resume, so balances refresh when the user returns from a service screen.
            currentRequest = balanceRequest;
            ApiRequestTask getBalance = new ApiRequestTask(requireContext(), ApiUrls.MONEY_TRANSFER_BALANCE, new HashMap<>(), this, false);
            getBalance.execute(new String[0]);
        }
    }

    @Override
    public void onServiceStatusChanged(boolean DMTStatus, boolean AePSStatus) {
        if (attachedContext != null) {
            // Kept for initInstructionViews and for the options menu, which hides the activate
            // item of a service already requested.
            dmtRequested = DMTStatus;
            aepsRequested = AePSStatus;
            // An active service always shows the dashboard. The two request flags only choose
            // between the status message and the activation form when neither service is active.
            if (!NotificationItem.isServiceActive("DMT", HomeFragment.services) && !NotificationItem.isServiceActive("AePS", HomeFragment.services)) { // No money transfer service is enabled
                if (DMTStatus || AePSStatus) { // Activation already requested
                    // Example: DMTStatus true and AePSStatus false gives RequestType.DMT, and
                    // showRequestMessage then shows the text saying the DMT request was already
                    // submitted.
                    Integer requestType = 0;
                    if (DMTStatus && AePSStatus) {
                        requestType = RequestType.DMT_AND_AEPS;
                    } else if (DMTStatus) {
                        requestType = RequestType.DMT;
                    } else if (AePSStatus) {
                        requestType = RequestType.AEPS;
                    }

                    requestLayout.setVisibility(View.VISIBLE);
                    showRequestMessage(ResponseCode.ALREADY_REQUESTED.toString(), requestType);

                } else { // Activation not requested

                    // initInstructionViews also starts the activation charges request, which fills
                    // in the checkbox labels.
                    instructionsLayout.setVisibility(View.VISIBLE);
                    initInstructionViews();
                }
            } else {
                activatedLayout.setVisibility(View.VISIBLE);
                View view = rootView;

                // The dashboard shows the menu so that a service that is not yet active can still
                // be activated from it.
                showMenu = true;
                requireActivity().invalidateOptionsMenu();

                // DMT Services
                dmtMoneyTransfer = view.findViewById(R.id.dmt_money_transfer);
                dmtTransactionHistory = view.findViewById(R.id.dmt_transaction_history);
                dmtWalletSummary = view.findViewById(R.id.dmt_wallet_summary);
                dmtMyEarning = view.findViewById(R.id.dmt_my_earning);
                dmtDispute = view.findViewById(R.id.dmt_dispute);
                dmtCharges = view.findViewById(R.id.dmt_charges);
                cvDMTWallet = view.findViewById(R.id.cvDMTWallet);
                dmtLayout = view.findViewById(R.id.dmt_layout);
                aepsLayout = view.findViewById(R.id.aeps_layout);
                dmtAddMoney = view.findViewById(R.id.dmt_add_money);
                dmtFundTransfer = view.findViewById(R.id.dmt_fund_transfer);

                // AEPS Services
                cvAEPSWallet = view.findViewById(R.id.cvAEPSWallet);
                aeps = view.findViewById(R.id.aeps);
                aepsTransactionHistory = view.findViewById(R.id.aeps_transaction_history);
                aepsSettlement = view.findViewById(R.id.aeps_settlement);
                aepsWalletSummary = view.findViewById(R.id.aeps_wallet_summary);

                // The fund transfer tile appears only when the customer display ID starts with
                // "DT" or "MD".
                if (CryptoUtils.customerDetails.customerDisplayId.startsWith("DT") || CryptoUtils.customerDetails.customerDisplayId.startsWith("MD")) {
                    dmtFundTransfer.setVisibility(View.VISIBLE);
                } else {
                    dmtFundTransfer.setVisibility(View.GONE);
                }

                // Each service's wallet card and tile section follow that service's active state.
                // With only DMT active, the AePS card and tiles stay hidden.
                if (NotificationItem.isServiceActive("DMT", HomeFragment.services)) {
                    cvDMTWallet.setVisibility(View.VISIBLE);
                    dmtLayout.setVisibility(View.VISIBLE);
                } else {
                    cvDMTWallet.setVisibility(View.GONE);
                    dmtLayout.setVisibility(View.GONE);
                }

                if (NotificationItem.isServiceActive("AePS", HomeFragment.services)) {
                    cvAEPSWallet.setVisibility(View.VISIBLE);
                    aepsLayout.setVisibility(View.VISIBLE);
                } else {
                    cvAEPSWallet.setVisibility(View.GONE);
                    aepsLayout.setVisibility(View.GONE);
                }

                // Each listener gets this fragment, so the tiles can use its context and its
                // request state.
                dmtMoneyTransfer.setOnClickListener(new MoneyTransferDmtVerificationListener(this));
                dmtTransactionHistory.setOnClickListener(new MoneyTransferDmtHistoryListener(this));
                dmtWalletSummary.setOnClickListener(new MoneyTransferDmtWalletListener(this));
                dmtAddMoney.setOnClickListener(new BankingFundRequestClickListener(this));
                dmtMyEarning.setOnClickListener(new DMTMyEarningClickListener(this));
                dmtDispute.setOnClickListener(new DisputeSummaryClickListener(this));
                dmtCharges.setOnClickListener(new BankingDmtChargesClickListener(this));
                dmtFundTransfer.setOnClickListener(new MoneyTransferFundTransferListener(this));

                aeps.setOnClickListener(new MoneyTransferPrepaidListener(this));
                aepsTransactionHistory.setOnClickListener(new MoneyTransferAepsHistoryListener(this));
                aepsSettlement.setOnClickListener(new MoneyTransferMobileRefreshListener(this));
                aepsWalletSummary.setOnClickListener(new MoneyTransferAepsWalletListener(this));

                // All twelve tiles get the same click effect whether or not their section is
                // visible.
                ViewUtils.applyClickEffect(dmtMoneyTransfer, dmtTransactionHistory, dmtWalletSummary, dmtMyEarning, dmtDispute, dmtCharges, dmtAddMoney, dmtFundTransfer,
                        aeps, aepsTransactionHistory, aepsSettlement, aepsWalletSummary);
            }
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Error responses are dropped with no message to the user, and so are responses that
        // arrive after the view is destroyed.
        if ((!isError) && (attachedContext != null)) {
            if (currentRequest.compareTo(balanceRequest) == 0) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Slider images are fetched only for the first parsed balance response after
                    // onCreateView. Later refreshes update the balances only.
                    if (loadSlider) {
                        JSONArray slider_images = responseObj.getJSONArray("slider");
                        // The path list is replaced, but sliderBitmaps is not, because the adapter
                        // holds that list.
                        sliderImages = new ArrayList<>();

                        for (int i = 0; i < slider_images.length(); i++) {
                            JSONObject object = slider_images.getJSONObject(i);
                            sliderImages.add(object.getString("slider_image"));
                        }

                        for (int i = 0; i < sliderImages.size(); i++) {
                            // Each image downloads in its own task, and a page is added as each
                            // download finishes.
                            new BitmapDownloadTask().execute(new String[]{AppConfig.IMAGE_BASE_URL + sliderImages.get(i)});
                        }
                    }

                    // If dmt_balance is missing, getString throws and the outer catch skips
                    // everything below. The labels then stay unchanged and loadSlider stays true.
                    String dmt_balance = responseObj.getString("dmt_balance");
                    BigDecimal dmtBalance;
                    try {
                        // Text that is not a number shows as ₹ 0.00 instead of failing the whole
                        // response.
                        dmtBalance = new BigDecimal(dmt_balance);
                    } catch (Exception e) {
                        dmtBalance = BigDecimal.ZERO;
                    }

                    // Rounded half up to two places. For example "12.345" shows as "₹ 12.35" and
                    // "1234.5" as "₹ 1234.50".
                    String dmtBalanceString = "₹ " + dmtBalance.setScale(2, RoundingMode.HALF_UP);
                    tvDMTWalletBalance.setText(dmtBalanceString);

                    // aeps_balance is optional. Without it the AePS label keeps its previous text.
                    if (responseObj.has("aeps_balance")) {
                        String aeps_balance = responseObj.getString("aeps_balance");
                        BigDecimal aepsBalance;
                        try {
                            aepsBalance = new BigDecimal(aeps_balance);
                        } catch (Exception e) {
                            aepsBalance = BigDecimal.ZERO;
                        }

                        String aepsBalanceString = "₹ " + aepsBalance.setScale(2, RoundingMode.HALF_UP);
                        tvAEPSWalletBalance.setText(aepsBalanceString);
                    }

                    loadSlider = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentRequest.compareTo(settlementStatusRequest) == 0) {
                try {
                    // A body of exactly "1" opens the settlement options dialog. Any other body
                    // opens the settlement registration dialog.
                    if (response.equals("1")) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
                        View alertView = LayoutInflater.from(requireContext()).inflate(R.layout.settlement_menu, null);

                        RelativeLayout rechargeLayout = alertView.findViewById(R.id.recharge_layout);
                        RelativeLayout dmtLayout = alertView.findViewById(R.id.dmt_layout);
                        RelativeLayout bankLayout = alertView.findViewById(R.id.bank_layout);

                        // Only the recharge and bank options are visible. The hidden DMT option
                        // still gets a listener below.
                        dmtLayout.setVisibility(View.GONE);

                        alert.setView(alertView);
                        AlertDialog dialog = alert.create();
                        // Makes the dialog window transparent so only the inflated layout's own
                        // background shows.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        rechargeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(requireContext(), SettlementTransfer.class);
                                intent.putExtra("SettlementType", SettlementType.RECHARGE);
                                startActivity(intent);
                            }
                        });

                        dmtLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(requireContext(), SettlementTransfer.class);
                                intent.putExtra("SettlementType", SettlementType.DMT);
                                startActivity(intent);
                            }
                        });

                        bankLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // The bank option opens the AePS beneficiary list directly, with
                                // no settlement type extra.
                                startActivity(new Intent(requireContext(), AEPSBeneficiaries.class));
                            }
                        });

                        ViewUtils.applyClickEffect(rechargeLayout, dmtLayout, bankLayout);
                    } else {

                        AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
                        View alertView = LayoutInflater.from(requireContext()).inflate(R.layout.aeps_settlement_status, null);

                        Button btnRegister = alertView.findViewById(R.id.btnRegister);

                        alert.setView(alertView);
                        AlertDialog dialog = alert.create();
                        dialog.show();

                        btnRegister.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Set before the task starts, so the reply is handled by the
                                // registration branch.
                                currentRequest = settlementRegisterRequest;
                                HashMap<String, String> params = new HashMap<>();
                                // The mobile number and the full name are each encrypted with
                                // CryptoUtils.encrypt before they are sent.
                                params.put("mobile_number", CryptoUtils.encrypt(CryptoUtils.customerDetails.mobile));
                                params.put("name", CryptoUtils.encrypt(CryptoUtils.customerDetails.firstName + " " + CryptoUtils.customerDetails.lastName));
                                ApiRequestTask settlement = new ApiRequestTask(requireContext(), ApiUrls.AEPS_SETTLEMENT_REGISTER, params, MoneyTransferFragment.this, true);
                                settlement.execute(new String[0]);
                            }
                        });

                        ViewUtils.applyClickEffect(btnRegister);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentRequest.compareTo(settlementRegisterRequest) == 0) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String status = responseObject.getString("status");
                    String message = responseObject.getString("message");

                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                    // The server message is always shown as a toast. The beneficiary screen opens
                    // only when status is "1".
                    if (status.equals("1")) {
                        startActivity(new Intent(requireContext(), AEPSBeneficiaries.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentRequest.compareTo(activationChargesRequest) == 0) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // dmt_activation and pan_verification are required. If either is missing, the
                    // catch leaves all labels as they were.
                    String dmt_activation = responseObject.getString("dmt_activation");
                    String pan_verification = responseObject.getString("pan_verification");

                    // Without aeps_activation, the AePS checkbox keeps its layout text. For
                    // example "199" makes its label read as the AePS name followed by the charges,
                    // the rupee sign and 199 in parentheses.
                    if (responseObject.has("aeps_activation")) {
                        String aeps_activation = responseObject.getString("aeps_activation");
                        cbAEPS.setText(getResources().getString(R.string.aadhaar_enabled_payment_system) + " ("
                                + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " "
                                + aeps_activation + ")");
                    }

                    cbDMT.setText(getResources().getString(R.string.domestic_money_transfer) + " ("
                            + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " "
                            + dmt_activation + ")");

                    // The PAN verification charge is filled into the dmt_inst_2 format string.
                    tvInstructions.setText(getResources().getString(R.string.dmt_inst_2, pan_verification));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads one slider image from the URL given as the only parameter. A failed download
     * yields null, which adds no page.
     */
    public class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first parameter is read, so each task downloads exactly one image.
            String url = params[0];
            Bitmap bitmap = null;
            try {
                URL conn = new URL(url);
                // The stream is closed by try-with-resources even when decoding throws. Data that
                // cannot be decoded gives a null bitmap without an exception.
                try (InputStream in = conn.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // onPostExecute runs on the main thread, so the list changes and the adapter is told
            // in the same step, keeping getCount in line with the pager.
            if (bitmap != null) {
                sliderBitmaps.add(bitmap);
                sliderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pages read straight from the list passed in, so getCount follows every bitmap added to that
     * list.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public Context context;
        public ArrayList<Bitmap> bitmaps;

        public ImagePagerAdapter(Context context, ArrayList<Bitmap> bitmaps) {
            this.context = context;
            this.bitmaps = bitmaps;
        }

        @Override
        public int getCount() {
            // Zero until the first download finishes, so the slider starts empty.
            return bitmaps.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a plain identity
            // check is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new ImageView is built for each page. FIT_XY stretches the bitmap to fill the page
            // without keeping its aspect ratio.
            ImageView imageview = new ImageView(context);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setImageBitmap(bitmaps.get(position));
            ((ViewPager) container).addView(imageview, 0);

            return imageview;
        }

        /**
         * Removes the ImageView that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the host window out of screenshots and non-secure displays. It applies
        // to the whole activity window, and nothing here clears it.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Sets up the activation form. It is reached from onServiceStatusChanged when nothing is
     * active or requested, and from the two activate menu items. The menu is hidden while the form
     * shows.
     */
    public final void initInstructionViews() {

        showMenu = false;
        requireActivity().invalidateOptionsMenu();

        tvInstructions = instructionsLayout.findViewById(R.id.text2);
        btnProceed = instructionsLayout.findViewById(R.id.btnProceed);

        cbDMT = instructionsLayout.findViewById(R.id.cbDMT);
        cbAEPS = instructionsLayout.findViewById(R.id.cbAEPS);

        // From the activate-DMT menu item, dmtRequested is true, so only the DMT checkbox stays.
        // The activate-AePS item works the other way round. From onServiceStatusChanged both flags
        // are false, so both checkboxes stay.
        if (dmtRequested) {
            cbAEPS.setChecked(false);
            cbAEPS.setVisibility(View.GONE);
        }

        if (aepsRequested) {
            cbDMT.setChecked(false);
            cbDMT.setVisibility(View.GONE);
        }

        // The flags only carry the menu choice into this method, so they are cleared before
        // anything else reads them.
        dmtRequested = false;
        aepsRequested = false;

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission result comes back to this fragment as listener.
                // onActivationRequested sends the activation only when request is true.
                PermissionRequestTask permissionRequestTask = new PermissionRequestTask(requireContext(), MoneyTransferFragment.this, true);
                permissionRequestTask.start();
            }
        });

        // Set before the task starts, so the reply fills the checkbox labels and the PAN
        // instruction text.
        currentRequest = activationChargesRequest;
        ApiRequestTask getCharges = new ApiRequestTask(requireContext(), ApiUrls.ACTIVATION_CHARGES, new HashMap<>(), this, true);
        getCharges.execute(new String[0]);

        ViewUtils.applyClickEffect(btnProceed);
    }

    @Override
    public void onActivationRequested(Boolean request) {
        // Does nothing when the permission was refused or the view is already gone.
        if (attachedContext != null && request) {
            // At least one service must be ticked. Otherwise a toast asks for a choice and the DMT
            // checkbox takes focus.
            if (!cbDMT.isChecked() && !cbAEPS.isChecked()) {
                Toast.makeText(requireContext(), R.string.please_select_the_services_you_want_to_activate, Toast.LENGTH_LONG).show();
                cbDMT.requestFocus();
            } else if (CryptoUtils.customerDetails.kycStatus.equals(KycStatus.Verified.toString())) {
                HashMap<String, String> params = new HashMap<>();

                // Both boxes ticked gives DMT_AND_AEPS. Otherwise the single ticked service is
                // used.
                if (cbDMT.isChecked() && cbAEPS.isChecked()) {
                    selectedRequestType = RequestType.DMT_AND_AEPS;
                } else if (cbDMT.isChecked()) {
                    selectedRequestType = RequestType.DMT;
                } else if (cbAEPS.isChecked()) {
                    selectedRequestType = RequestType.AEPS;
                }

                // The RequestType number is sent as encrypted text.
                params.put("request_type", CryptoUtils.encrypt(selectedRequestType.toString()));
                // onResult later reads selectedRequestType to pick its message, so the value must
                // be set before this submit.
                MoneyTransferCallback activationCallback = new MoneyTransferCallback(requireContext(), params, this, true);
                activationCallback.submit();
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle(R.string.kyc_not_verified);
                builder.setMessage(R.string.kyc_not_verified_msg);
                // Not cancelable, so the user has to choose Upload KYC or Cancel.
                builder.setCancelable(false);

                builder.setPositiveButton(R.string.upload_kyc, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(requireContext(), ProfileNew.class);

                        // The chosen type goes to the profile screen so it can be returned with
                        // the result.
                        if (cbDMT.isChecked() && cbAEPS.isChecked()) {
                            selectedRequestType = RequestType.DMT_AND_AEPS;
                        } else if (cbDMT.isChecked()) {
                            selectedRequestType = RequestType.DMT;
                        } else if (cbAEPS.isChecked()) {
                            selectedRequestType = RequestType.AEPS;
                        }

                        intent.putExtra("is_kyc_view", true);
                        intent.putExtra("request_type", selectedRequestType);
                        intent.putExtra("is_fragment", true);
                        // Request code 999 is matched in onActivityResult, which expects
                        // "Response" and "RequestType" extras back.
                        startActivityForResult(intent, 999);
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                Dialog dialog = builder.create();
                // A failure while showing the dialog is only logged.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A KYC result switches to the status message only when it is RESULT_OK and carries data.
        // Anything else leaves the form in place.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String response = data.getStringExtra("Response");
                    // A missing RequestType extra becomes 0.
                    Integer requestType = data.getIntExtra("RequestType", 0);

                    instructionsLayout.setVisibility(View.GONE);
                    requestLayout.setVisibility(View.VISIBLE);
                    showRequestMessage(response, requestType);
                }
            }
        } else if (requestCode == 111) {
            String ezypay_response_inner = data != null ? data.getStringExtra("ezypay_response_inner") : null;
            if (ezypay_response_inner != null && !ezypay_response_inner.equals("")) {
                Toast.makeText(requireContext(), ezypay_response_inner, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(requireContext(), R.string.no_transaction_done_yet, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets the request flags from the request type, so the menu hides the activate item of each
     * requested service. It then maps the type and message to a string. Example: AEPS with
     * SERVICE_REQUEST_SUBMITTED sets aepsRequested true and dmtRequested false, and shows the AePS
     * submitted-successfully text.
     */
    public final void showRequestMessage(String message, Integer requestType) {
        tvMessage = requestLayout.findViewById(R.id.textMessage);

        // Stays 0 when the type or the message matches none of the cases below.
        int messageID = 0;
        if (requestType.compareTo(RequestType.DMT) == 0) {
            dmtRequested = true;
            aepsRequested = false;
            if (message.equals(ResponseCode.SERVICE_REQUEST_SUBMITTED.toString())) {
                messageID = R.string.dmt_activation_request_submitted_successfully;
            } else if (message.equals(ResponseCode.ALREADY_REQUESTED.toString())) {
                messageID = R.string.dmt_activation_request_already_submitted;
            }
        } else if (requestType.compareTo(RequestType.AEPS) == 0) {
            dmtRequested = false;
            aepsRequested = true;
            if (message.equals(ResponseCode.SERVICE_REQUEST_SUBMITTED.toString())) {
                messageID = R.string.aeps_activation_request_submitted_successfully;
            } else if (message.equals(ResponseCode.ALREADY_REQUESTED.toString())) {
                messageID = R.string.aeps_activation_request_already_submitted;
            }
        } else if (requestType.compareTo(RequestType.DMT_AND_AEPS) == 0) {
            dmtRequested = true;
            aepsRequested = true;
            if (message.equals(ResponseCode.SERVICE_REQUEST_SUBMITTED.toString())) {
                messageID = R.string.money_transfer_service_request_submitted_successfully;
            } else if (message.equals(ResponseCode.ALREADY_REQUESTED.toString())) {
                messageID = R.string.money_transfer_service_request_already_submitted;
            }
        }

        tvMessage.setText(messageID);
        // The menu comes back so the service that was not requested can still be activated.
        showMenu = true;
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set here as well as in onCreateView, so callbacks work again after a view is rebuilt.
        attachedContext = context;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first removes items already in the menu, so only this fragment's items appear,
        // and none at all when showMenu is false.
        menu.clear();
        if (showMenu) {
            inflater.inflate(R.menu.money_transfer_menu, menu);
            MenuItem activate_dmt = menu.findItem(R.id.miActivateDMT);
            MenuItem activate_aeps = menu.findItem(R.id.miActivateAEPS);
            MenuItem check_status = menu.findItem(R.id.miCheckAEPSStatus);
            // Example: DMT active and AePS requested but not active leaves both activate items
            // hidden and shows the status item. Otherwise the status item keeps its visibility
            // from the menu resource.
            activate_dmt.setVisible(true);
            activate_aeps.setVisible(true);
            if (dmtRequested || NotificationItem.isServiceActive("DMT", HomeFragment.services)) {
                activate_dmt.setVisible(false);
            }

            if (aepsRequested || NotificationItem.isServiceActive("AePS", HomeFragment.services)) {
                activate_aeps.setVisible(false);
                if (NotificationItem.isServiceActive("AePS", HomeFragment.services)) {
                    check_status.setVisible(false);
                } else {
                    if (aepsRequested) {
                        check_status.setVisible(true);
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Shows the form with only the DMT checkbox. Returning false lets other handlers see
            // the selection too.
            case R.id.miActivateDMT:
                requestLayout.setVisibility(View.GONE);
                instructionsLayout.setVisibility(View.VISIBLE);
                dmtRequested = true;
                aepsRequested = false;
                initInstructionViews();
                return false;
            case R.id.miActivateAEPS:
                requestLayout.setVisibility(View.GONE);
                instructionsLayout.setVisibility(View.VISIBLE);
                dmtRequested = false;
                aepsRequested = true;
                initInstructionViews();
                return false;
            case R.id.miCheckAEPSStatus:
                // Checks the AePS activation status. Nothing on this screen changes here.
                AepsStatusTask aepsStatusTask = new AepsStatusTask(requireContext(), true);
                aepsStatusTask.start();
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onResult(boolean isSuccessful, String message) {
        // ALREADY_REQUESTED is shown even when isSuccessful is false, so a repeated request still
        // lands on the status screen. Either is dropped once the view is gone.
        if (attachedContext != null && (isSuccessful || message.equals(ResponseCode.ALREADY_REQUESTED.toString()))) {
            instructionsLayout.setVisibility(View.GONE);
            requestLayout.setVisibility(View.VISIBLE);
            // selectedRequestType still holds the value set in onActivationRequested just before
            // the activation was submitted.
            showRequestMessage(message, selectedRequestType);
        }
    }

    @Override
    public void onAepsPayment(String merchantID, String retailerID, String merchantAuthKey, String posType) {
        // Opens the AEPSPayment screen with the merchant credentials and theme extras. Its result
        // comes back under request code 111.
        if (attachedContext != null) {
            Intent intent = new Intent(requireContext(), AEPSPayment.class);
            // The logo and back-arrow icon are passed as resource ids. Colours are passed as
            // strings, some taken from the theme_color resource.
            intent.putExtra("picture", R.drawable.logo);
            intent.putExtra("cmp_name", getResources().getString(R.string.app_name));
            intent.putExtra("Merchantid", merchantID);
            intent.putExtra("Retailerid", retailerID);
            intent.putExtra("Authcode", merchantAuthKey);
            // posType is passed under the "Mpin" key.
            intent.putExtra("Mpin", posType);
            intent.putExtra("toolColor", getResources().getString(R.string.theme_color));
            intent.putExtra("toolArrawIcon", R.drawable.ic_baseline_arrow_back_white_24);
            intent.putExtra("tabXtxtColorOne", "#FFFFFF");
            intent.putExtra("tabXtxtColorTwo", "#FFFFFF");
            intent.putExtra("tabSelector", "#FFFFFF");
            intent.putExtra("statusColor", getResources().getString(R.string.theme_color));
            intent.putExtra("btnColor", getResources().getString(R.string.theme_color));
            intent.putExtra("cmp_name_txtColor", "#FFFFFF");
            startActivityForResult(intent, 111);
        }
    }
}
