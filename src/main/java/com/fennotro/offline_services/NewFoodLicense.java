/*
 * Collects a food license application, either new or a renewal depending on an intent extra, on a
 * tabbed form and posts it as encrypted key/value pairs. onCreate wires the views, tabs,
 * visibility toggles and a multi-selection dialog for product categories. It then starts two
 * background requests whose answers arrive through setStateList, which fills both state spinners,
 * and setNoteText, which fills the note line and the notes dialog. onSubmitClick runs a chained
 * validation that stops at the first failing field, builds the parameter map and hands it to
 * MultipartUploadTask, whose reply comes back through onResponse. A separate path asks for storage
 * permission and lets the user pick a document of at most 500 KB, whose name is then shown on the
 * form.
 */
package com.fennotro.offline_services;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anurag.multiselectionspinner.MultiSpinner;
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.multiselect.dialog.CancelClickListener;
import app.multiselect.dialog.MultiSelectionHelper;
import app.multiselect.dialog.OkClickListener;
import app.multiselect.dialog.SpinnerClickListener;
import app.multiselect.dialog.adapter.MultiSelectionAdapter;
import app.AppUtils;
import app.network.NetworkUtils;
import app.core.api.NoteRequest;
import app.api.ApiUrls;
import app.api.ApiResponseListener;
import app.core.api.BusinessActivity;
import app.api.CryptoUtils;
import app.core.api.FoodProductCategory;
import app.core.api.MultipartUploadTask;
import app.core.api.LicenseUtils;
import app.core.api.NewsListAdapter;
import app.core.api.NoteListener;
import app.core.api.StateItem;
import app.core.api.StateListListener;
import app.core.api.StateListRequest;
import app.api.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own listener for all three callbacks: StateListListener receives the state
 * list, NoteListener receives the service note and ApiResponseListener receives the submit reply.
 * No separate callback objects are created for these requests.
 */
public class NewFoodLicense extends AppCompatActivity implements StateListListener, ApiResponseListener, NoteListener {

    /**
     * Anchor view for the snackbars shown when there is no connection or the storage permission is
     * refused.
     */
    public RelativeLayout rootLayout;
    /**
     * Shows the service note delivered to setNoteText. Tapping it opens a dialog that lists every
     * entry in newsList.
     */
    public TextView noteText;

    public Button submitButton;
    /**
     * Holds three tabs: details (index 0), delivery details (index 1) and documents (index 2).
     * onSubmitClick switches to the tab that holds the first field failing validation.
     */
    public TabHost tabHost;

    /**
     * The business fields and turnover belong to the new-license path. The flat, road, city,
     * delivery pincode, name, contact and email fields are checked and posted in both modes.
     */
    public EditText businessNameEdit, nomineeNameEdit, otherBusinessEntityEdit, businessAddressEdit, pincodeEdit, turnoverEdit, flatNoEdit, roadNameEdit, cityNameEdit, deliveryPincodeEdit, fullNameEdit, contactNumberEdit, emailAddressEdit;
    public Spinner businessEntitySpinner;
    public MultiSpinner foodProductCategorySpinner;
    public Spinner businessActivitySpinner;
    public SmartMaterialSpinner deliveryStateSpinner;

    /**
     * Read once in onCreate from the "is_renew_license" extra and false when the extra is absent.
     * It decides which layout is shown, which fields are validated and which keys are posted.
     */
    public Boolean isRenewLicense = false;

    /**
     * Receives the path of the chosen document once it passes the size check in onActivityResult.
     */
    public TextView fileNameText;
    public Button chooseFileButton;
    /**
     * onCreate hides exactly one of these two layouts, according to isRenewLicense.
     */
    public LinearLayout newLayout, renewLayout;

    public EditText fssaiNumberEdit;
    /**
     * These choose whether the renewal form asks for a login (userLayout) or for business details
     * (businessLayout). If neither is checked, none of the account checks in onSubmitClick apply.
     */
    public RadioButton rbAccountYes, rbAccountNo;
    /**
     * The five-year button is only a local variable in onCreate. onSubmitClick treats "none of
     * these four checked" as five years.
     */
    public RadioButton rb1Years, rb2Years, rb3Years, rb4Years;

    /**
     * Filled by setStateList with StateItem objects, so getSelectedItem can be cast to StateItem
     * at submit time.
     */
    public SmartMaterialSpinner stateSpinner;

    public EditText usernameEdit, passwordEdit;
    /**
     * Shown while rbAccountYes is checked and hidden while rbAccountNo is checked.
     */
    public LinearLayout userLayout;

    /**
     * Starts hidden. It is shown for a renewal when the user says there is no existing account.
     */
    public LinearLayout businessLayout;
    public EditText passBusinessNameEdit, passApplicantNameEdit, passOtherEdit, passBusinessAddressEdit;
    public Spinner passBusinessEntitySpinner;

    public RadioButton rbModifyYes, rbModifyNo;
    public LinearLayout modifyLayout;
    public EditText modificationNeededEdit;

    /**
     * Hidden for renewals, which matches the turnover check in onSubmitClick running only for new
     * licenses.
     */
    public LinearLayout turnoverLayout;

    /**
     * Receives the full content URI string of the accepted file, next to the path in fileNameText.
     */
    public TextView uriFileNameText;

    /**
     * Grows by one entry for each setNoteText call. The note dialog reads this same list each time
     * it opens.
     */
    public ArrayList<String> newsList = new ArrayList<>();

    /**
     * Null until the user confirms the multi-selection dialog. The OK callback then replaces it
     * with the selected labels, and onSubmitClick rejects null or empty.
     */
    public List<String> foodProductCategories;

    /**
     * Order matters here: the renew extra is read before the layout toggles further down use it,
     * and the state and note requests start last, after every view they fill has been found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_food_license);
        getSupportActionBar().setTitle(R.string.new_food_license);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        // When the extra is missing, isRenewLicense keeps its false default, so the new-license
        // form is shown.
        if(intent.hasExtra("is_renew_license")) {
            isRenewLicense = intent.getBooleanExtra("is_renew_license", false);
        }

        rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        noteText = (TextView) findViewById(R.id.tvNote);

        submitButton = (Button) findViewById(R.id.btnSubmit);
        tabHost = (TabHost) findViewById(R.id.tabHost);

        businessNameEdit = (EditText) findViewById(R.id.txtBusinessName);
        nomineeNameEdit = (EditText) findViewById(R.id.txtNomineeName);
        businessEntitySpinner = (Spinner) findViewById(R.id.spBusinessEntity);
        otherBusinessEntityEdit = (EditText) findViewById(R.id.txtOther);
        businessAddressEdit = (EditText) findViewById(R.id.txtBusinessAddress);
        stateSpinner = (SmartMaterialSpinner) findViewById(R.id.spState);
        pincodeEdit = (EditText) findViewById(R.id.txtPincode);
        foodProductCategorySpinner = (MultiSpinner) findViewById(R.id.spFoodProductCategory);
        businessActivitySpinner = (Spinner) findViewById(R.id.spBusinessActivity);
        turnoverEdit = (EditText) findViewById(R.id.txtTurnover);
        flatNoEdit = (EditText) findViewById(R.id.txtFlatNo);
        roadNameEdit = (EditText) findViewById(R.id.txtRoadName);
        deliveryStateSpinner = (SmartMaterialSpinner) findViewById(R.id.spDeliveryState);
        cityNameEdit = (EditText) findViewById(R.id.txtCityName);
        deliveryPincodeEdit = (EditText) findViewById(R.id.txtDeliveryPincode);
        fullNameEdit = (EditText) findViewById(R.id.txtFullName);
        contactNumberEdit = (EditText) findViewById(R.id.txtContactNumber);
        emailAddressEdit = (EditText) findViewById(R.id.txtEmailAddress);
        fileNameText = (TextView) findViewById(R.id.tvFileName);
        chooseFileButton = (Button) findViewById(R.id.btnChooseFile);
        newLayout = (LinearLayout) findViewById(R.id.new_layout);
        renewLayout = (LinearLayout) findViewById(R.id.renew_layout);
        fssaiNumberEdit = (EditText) findViewById(R.id.txtFSSAINumber);
        rbAccountYes = (RadioButton) findViewById(R.id.rbAccountYes);
        rbAccountNo = (RadioButton) findViewById(R.id.rbAccountNo);
        rb1Years = (RadioButton) findViewById(R.id.rb1Years);
        rb2Years = (RadioButton) findViewById(R.id.rb2Years);
        rb3Years = (RadioButton) findViewById(R.id.rb3Years);
        rb4Years = (RadioButton) findViewById(R.id.rb4Years);
        RadioButton rb5Years = (RadioButton) findViewById(R.id.rb5Years);
        usernameEdit = (EditText) findViewById(R.id.txtUsername);
        userLayout = (LinearLayout) findViewById(R.id.user_layout);
        passwordEdit = (EditText) findViewById(R.id.txtPassword);
        businessLayout = (LinearLayout) findViewById(R.id.business_layout);
        passBusinessNameEdit = (EditText) findViewById(R.id.txtPassBusinessName);
        passApplicantNameEdit = (EditText) findViewById(R.id.txtPassApplicantName);
        passBusinessEntitySpinner = (Spinner) findViewById(R.id.spPassBusinessEntity);
        passOtherEdit = (EditText) findViewById(R.id.txtPassOther);
        passBusinessAddressEdit = (EditText) findViewById(R.id.txtPassBusinessAddress);
        rbModifyYes = (RadioButton) findViewById(R.id.rbModifyYes);
        rbModifyNo = (RadioButton) findViewById(R.id.rbModifyNo);
        modifyLayout = (LinearLayout) findViewById(R.id.modify_layout);
        modificationNeededEdit = (EditText) findViewById(R.id.txtModificationNeeded);
        turnoverLayout = (LinearLayout) findViewById(R.id.turnover_layout);
        uriFileNameText = (TextView) findViewById(R.id.tvUriFileName);

        // The "other" entity fields and the no-account business block start hidden. The listeners
        // below reveal them only when their choice is made.
        otherBusinessEntityEdit.setVisibility(View.GONE);
        passOtherEdit.setVisibility(View.GONE);
        businessLayout.setVisibility(View.GONE);

        noteText.setSelected(true);

        // setup() has to run before addTab when the TabHost comes from findViewById rather than a
        // TabActivity, otherwise adding tabs fails.
        tabHost.setup();

        // Each tab uses the same localized string as both its tag and its visible indicator.
        TabHost.TabSpec tabSpec =tabHost.newTabSpec(getResources().getString(R.string.details));
        tabSpec.setContent(R.id.tab1);
        tabSpec.setIndicator(getResources().getString(R.string.details));
        tabHost.addTab(tabSpec);

        TabHost.TabSpec tabSpec1 =tabHost.newTabSpec(getResources().getString(R.string.delivery_details));
        tabSpec1.setContent(R.id.tab2);
        tabSpec1.setIndicator(getResources().getString(R.string.delivery_details));
        tabHost.addTab(tabSpec1);

        TabHost.TabSpec tabSpec2 =tabHost.newTabSpec(getResources().getString(R.string.documents));
        tabSpec2.setContent(R.id.tab3);
        tabSpec2.setIndicator(getResources().getString(R.string.documents));
        tabHost.addTab(tabSpec2);

        // Hides the indicator of the third tab (documents), so the user cannot switch to it. Its
        // content is still part of the TabHost.
        tabHost.getTabWidget().getChildTabViewAt(2).setVisibility(View.GONE);

        // Position 4 of the entity spinner is treated as "other" and reveals the free-text field.
        // onSubmitClick uses the same index to require that text, so reordering the spinner's
        // entries would change both behaviours.
        businessEntitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if(pos == 4) {
                    otherBusinessEntityEdit.setVisibility(View.VISIBLE);
                }else {
                    otherBusinessEntityEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Mirrors the entity listener for the renewal business block: position 4 reveals
        // passOtherEdit.
        passBusinessEntitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if(pos == 4) {
                    passOtherEdit.setVisibility(View.VISIBLE);
                }else {
                    passOtherEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The label order here is the order shown in the dialog. onSubmitClick maps each selected
        // label back to a FoodProductCategory constant by string match, so every label added here
        // needs a matching branch there, or it is posted as 0.
        ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.dairy_product));
        list.add(getResources().getString(R.string.fats_oils));
        list.add(getResources().getString(R.string.edibles_ices_including_ice_creams));
        list.add(getResources().getString(R.string.fruits_vegetables_nuts_and_seeds));
        list.add(getResources().getString(R.string.confectionery));
        list.add(getResources().getString(R.string.cereals_and_cereal_products_pulses));
        list.add(getResources().getString(R.string.bakery_products));
        list.add(getResources().getString(R.string.meat_and_meat_products_including_poultry));
        list.add(getResources().getString(R.string.fish_and_fish_products));
        list.add(getResources().getString(R.string.eggs_and_egg_products));
        list.add(getResources().getString(R.string.sweeteners_including_honey));
        list.add(getResources().getString(R.string.salts_spices_soups_sauces_salads_and_protein_products));
        list.add(getResources().getString(R.string.foodstuffs_intended_for_particular_nutritional_uses));
        list.add(getResources().getString(R.string.beverages_excluding_dairy_products));
        list.add(getResources().getString(R.string.ready_to_eat_savouries));
        list.add(getResources().getString(R.string.prepared_foods));
        list.add(getResources().getString(R.string.substances_added_to_food));
        list.add(getResources().getString(R.string.other_not_covered_under_above_categories));

        // Multi-selection dialog for the food product categories
        MultiSelectionHelper.SpinnerCallback spinnerCallback = new MultiSelectionHelper.SpinnerCallback() {
            @Override
            public void onItemSelected(List<String> selectedItems) {
                // Replaces the previous selection with the list from the OK click. It is the only
                // place that assigns foodProductCategories.
                foodProductCategories = selectedItems;
            }
        };
        // MultiSelectionHelper.dialog and MultiSelectionHelper.spinner are static fields. Each run
        // of onCreate replaces them, so they refer to the most recently created instance of this
        // screen.
        MultiSelectionHelper multiSelectionHelper = new MultiSelectionHelper(this);
        MultiSelectionHelper.dialog = new Dialog(this);
        MultiSelectionHelper.dialog.setContentView(R.layout.layout_dialog_multi_selection);
        // getWindow can return null, so the full-width, centered layout is only applied when a
        // window exists.
        Window window = MultiSelectionHelper.dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        // Back presses and outside taps cannot dismiss the dialog. It is left through the Cancel
        // and OK texts wired below.
        MultiSelectionHelper.dialog.setCancelable(false);
        RecyclerView recyclerView = MultiSelectionHelper.dialog.findViewById(R.id.recyclerMultiSelection);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        MultiSelectionAdapter multiSelectionAdapter = new MultiSelectionAdapter(false, list);
        // The adapter gets the same helper instance that the Cancel and OK listeners receive.
        multiSelectionAdapter.helper = multiSelectionHelper;
        recyclerView.setAdapter(multiSelectionAdapter);
        TextView cancelText = MultiSelectionHelper.dialog.findViewById(R.id.tvCancelMultiSelection);
        TextView okText = MultiSelectionHelper.dialog.findViewById(R.id.tvOK);
        cancelText.setOnClickListener(new CancelClickListener(multiSelectionHelper));
        // The OK listener carries spinnerCallback, which is how the confirmed selection reaches
        // foodProductCategories.
        okText.setOnClickListener(new OkClickListener(multiSelectionHelper, spinnerCallback));
        MultiSpinner multiSpinner = foodProductCategorySpinner;
        // The spinner is styled as a field with a drop-down arrow, and a click on it goes to
        // SpinnerClickListener. The padding values are raw pixels, since setPadding takes pixels.
        if (multiSpinner != null) {
            MultiSelectionHelper.spinner = multiSpinner;
            multiSpinner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
            multiSpinner.setBackground(multiSpinner.getResources().getDrawable(R.drawable.curved_rectangle));
            multiSpinner.setGravity(Gravity.CENTER_VERTICAL);
            multiSpinner.setPadding(20, 0, 20, 0);
            multiSpinner.setOnClickListener(new SpinnerClickListener(multiSpinner));
        }

        // Renewal hides the new-license block and the turnover field and changes the title. A new
        // license hides the renewal block instead.
        if(isRenewLicense) {
            newLayout.setVisibility(View.GONE);
            turnoverLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.renew_food_license);
        }else {
            renewLayout.setVisibility(View.GONE);
        }

        // Both account listeners give the same layouts for the same answer. When checking one
        // button unchecks the other and both listeners fire, the result is still consistent: "yes"
        // shows the login and "no" shows the business block.
        rbAccountYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    userLayout.setVisibility(View.VISIBLE);
                    businessLayout.setVisibility(View.GONE);
                } else {
                    userLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        rbAccountNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    userLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.VISIBLE);
                } else {
                    userLayout.setVisibility(View.VISIBLE);
                    businessLayout.setVisibility(View.GONE);
                }
            }
        });

        // The modify text area is visible exactly while "yes" is checked, and the rbModifyNo
        // listener agrees with this.
        rbModifyYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                modifyLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });

        rbModifyNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                modifyLayout.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        });

        // The loaded states come back through setStateList.
        StateListRequest stateListLoader = new StateListRequest(this, this, true);
        stateListLoader.execute();

        ViewUtils.applyClickEffect(submitButton, chooseFileButton);

        // Each tap builds a new dialog over the current contents of newsList, so notes that arrive
        // later appear on the next tap.
        noteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new Dialog(NewFoodLicense.this);
                dialog.setContentView(R.layout.news_view);
                ListView newsListView = dialog.findViewById(R.id.lvNewsList);
                newsListView.setAdapter(new NewsListAdapter(NewFoodLicense.this, R.layout.list_item_news, newsList));
                dialog.show();
            }
        });

        // The service note request is answered through setNoteText, which fills the note text.
        HashMap<String, String> getPostParams = new HashMap<>();
        // The service type is encrypted in the same way as every key and value sent by
        // onSubmitClick.
        getPostParams.put("service_type", CryptoUtils.encrypt("Food License"));

        // The request posts to the service-note URL. Its answer reaches setNoteText because this
        // activity is passed in as the NoteListener.
        NoteRequest apiTask = new NoteRequest(this, ApiUrls.SERVICE_NOTE, getPostParams, this, false);
        apiTask.execute();
    }

    /**
     * Validation is one else-if chain, so only the first failing field is reported, and
     * validateData becomes true only in the last branch when the email matches. For example, a
     * renewal with an account and a blank password skips every new-only check, passes the FSSAI
     * and username checks, then stops at the password: it switches to tab 0 and marks that field.
     */
    public void onSubmitClick(View view) {
        Boolean validateData = false;

        // validateData already starts as false, so this first branch does not need to reset it.
        if(isRenewLicense != true && AppUtils.textEquals(businessNameEdit, "")) {
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_name_of_business_company, businessNameEdit);
            businessNameEdit.requestFocus();
        }else if(isRenewLicense != true && AppUtils.textEquals(nomineeNameEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_name_of_nominee, nomineeNameEdit);
            nomineeNameEdit.requestFocus();
        }else if(isRenewLicense != true && businessEntitySpinner.getSelectedItemPosition() < 0) {
            validateData = false;
            tabHost.setCurrentTab(0);
            Toast.makeText(this, R.string.please_select_business_entity, Toast.LENGTH_LONG).show();
        }else if(isRenewLicense != true && businessEntitySpinner.getSelectedItemPosition() == 4 && AppUtils.textEquals(otherBusinessEntityEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_business_entity, otherBusinessEntityEdit);
            otherBusinessEntityEdit.requestFocus();
        }else if(isRenewLicense != true && AppUtils.textEquals(businessAddressEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_address_of_business_unit, businessAddressEdit);
            businessAddressEdit.requestFocus();
        }else if(isRenewLicense == true && AppUtils.textEquals(fssaiNumberEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_existing_fssai_license_number, fssaiNumberEdit);
            fssaiNumberEdit.requestFocus();
        }else if(isRenewLicense == true && rbAccountYes.isChecked() && AppUtils.textEquals(usernameEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_username, usernameEdit);
            usernameEdit.requestFocus();
        }else if(isRenewLicense == true && rbAccountYes.isChecked() && AppUtils.textEquals(passwordEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_password, passwordEdit);
            passwordEdit.requestFocus();
        }else if(isRenewLicense == true && rbAccountNo.isChecked() && AppUtils.textEquals(passBusinessNameEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_name_of_business_company, passBusinessNameEdit);
            passBusinessNameEdit.requestFocus();
        }else if(isRenewLicense == true && rbAccountNo.isChecked() && AppUtils.textEquals(passApplicantNameEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_name_of_applicant, passApplicantNameEdit);
            passApplicantNameEdit.requestFocus();
        }else if(isRenewLicense == true && rbAccountNo.isChecked() && passBusinessEntitySpinner.getSelectedItemPosition() < 0) {
            validateData = false;
            tabHost.setCurrentTab(0);
            Toast.makeText(this, R.string.please_select_business_entity, Toast.LENGTH_LONG).show();
        }else if(isRenewLicense == true && rbAccountNo.isChecked() && passBusinessEntitySpinner.getSelectedItemPosition() == 4 && AppUtils.textEquals(passOtherEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_business_entity, passOtherEdit);
            passOtherEdit.requestFocus();
        }else if(isRenewLicense == true && rbAccountNo.isChecked() && AppUtils.textEquals(passBusinessAddressEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_address_of_business_unit, passBusinessAddressEdit);
            passBusinessAddressEdit.requestFocus();
        }else if(isRenewLicense == true && rbModifyYes.isChecked() && AppUtils.textEquals(modificationNeededEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_modification_needed, modificationNeededEdit);
            modificationNeededEdit.requestFocus();
        }else if(stateSpinner.getSelectedItemPosition() < 0) {
            validateData = false;
            tabHost.setCurrentTab(0);
            Toast.makeText(this, R.string.please_select_state, Toast.LENGTH_LONG).show();
        }else if(AppUtils.textEquals(pincodeEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            pincodeEdit.setError(getResources().getString(R.string.please_enter_pincode));
            pincodeEdit.requestFocus();
        }else if(AppUtils.textLength(pincodeEdit) != 6) {
            validateData = false;
            tabHost.setCurrentTab(0);
            pincodeEdit.setError(getResources().getString(R.string.please_enter_valid_pincode));
            pincodeEdit.requestFocus();
        }else if(foodProductCategories == null || foodProductCategories.size() == 0) {
            validateData = false;
            tabHost.setCurrentTab(0);
            Toast.makeText(this, R.string.please_select_food_product_category, Toast.LENGTH_LONG).show();
        }else if(isRenewLicense != true && AppUtils.textEquals(turnoverEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            AppUtils.showFieldError(this, R.string.please_enter_expected_turnover, turnoverEdit);
            turnoverEdit.requestFocus();
        }else if(AppUtils.textEquals(flatNoEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(1);
            AppUtils.showFieldError(this, R.string.please_enter_flat_room_no, flatNoEdit);
            flatNoEdit.requestFocus();
        }else if(AppUtils.textEquals(roadNameEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(1);
            AppUtils.showFieldError(this, R.string.please_enter_road_street_name, roadNameEdit);
            roadNameEdit.requestFocus();
        }else if(deliveryStateSpinner.getSelectedItemPosition() < 0) {
            validateData = false;
            tabHost.setCurrentTab(1);
            Toast.makeText(this, R.string.please_select_state, Toast.LENGTH_LONG).show();
        }else if(AppUtils.textEquals(deliveryPincodeEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(1);
            deliveryPincodeEdit.setError(getResources().getString(R.string.please_enter_pincode_zipcode));
            deliveryPincodeEdit.requestFocus();
        }else if(AppUtils.textLength(deliveryPincodeEdit) != 6) {
            validateData = false;
            tabHost.setCurrentTab(1);
            deliveryPincodeEdit.setError(getResources().getString(R.string.please_enter_valid_pincode_zipcode));
            deliveryPincodeEdit.requestFocus();
        }else if(AppUtils.textEquals(fullNameEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(1);
            AppUtils.showFieldError(this, R.string.please_enter_full_name, fullNameEdit);
            fullNameEdit.requestFocus();
        }else if(AppUtils.textEquals(contactNumberEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(1);
            contactNumberEdit.setError(getResources().getString(R.string.please_enter_contact_number));
            contactNumberEdit.requestFocus();
        }else if(AppUtils.textLength(contactNumberEdit) != 10) {
            validateData = false;
            tabHost.setCurrentTab(1);
            contactNumberEdit.setError(getResources().getString(R.string.please_enter_valid_contact_number));
            contactNumberEdit.requestFocus();
        }else if(AppUtils.textEquals(emailAddressEdit, "")) {
            validateData = false;
            tabHost.setCurrentTab(0);
            emailAddressEdit.setError(getResources().getString(R.string.please_enter_email_address));
            emailAddressEdit.requestFocus();
        }else {
            // Reached only when every earlier check passed. The email pattern is the last gate
            // before any parameters are built.
            if(AppUtils.textMatches(emailAddressEdit, Patterns.EMAIL_ADDRESS)) {
                validateData = true;
            }else {
                validateData = false;
                tabHost.setCurrentTab(0);
                emailAddressEdit.setError(getResources().getString(R.string.please_enter_valid_email_address));
                emailAddressEdit.requestFocus();
            }
        }

        // Each posted key and value goes through CryptoUtils.encrypt. The chained helpers pass the
        // encrypted key of one field on to the next call.
        if (validateData) {
            HashMap<String, String> postParams = new HashMap<>();

            // Each helper stores a field under the given key and returns the encrypted key for the next field
            if (isRenewLicense) {
                // The FSSAI number is stored under its encrypted key with a plain putText, so it
                // does not start a chain.
                String fssaiLicNo = CryptoUtils.encrypt("fssai_lic_no");
                AppUtils.putText(fssaiNumberEdit, postParams, fssaiLicNo);

                // The account answer is posted as 1 or 0. A renewal with neither button checked
                // posts 0 and is sent with the business-block fields.
                int havingUserId = rbAccountYes.isChecked() ? 1 : 0;
                AppUtils.putEncryptedNumber(havingUserId, postParams, CryptoUtils.encrypt("having_user_id"));

                if (rbAccountYes.isChecked()) {
                    // The chain runs username, then password. The key returned by the first call
                    // is the one the password is stored under.
                    String userName = CryptoUtils.encrypt("username");
                    String passwordKey = AppUtils.putTextAndEncryptNextKey(usernameEdit, postParams, userName, "password");
                    AppUtils.putText(passwordEdit, postParams, passwordKey);
                } else {
                    // The chain runs company name, then applicant name.
                    String companyName = CryptoUtils.encrypt("company_name");
                    String applicantNameKey = AppUtils.putTextAndEncryptNextKey(passBusinessNameEdit, postParams, companyName, "applicant_name");
                    AppUtils.putText(passApplicantNameEdit, postParams, applicantNameKey);

                    // The selected label is turned into a numeric id by LicenseUtils, then the id
                    // is turned into text and encrypted. getSelectedItem must not be null here,
                    // which the position check during validation ensures.
                    Integer busiEntity = LicenseUtils.getBusinessEntityId(this, passBusinessEntitySpinner.getSelectedItem().toString());
                    postParams.put(CryptoUtils.encrypt("busi_entity"), CryptoUtils.encrypt(busiEntity.toString()));

                    // The "other" text is posted whatever entity is chosen, so it may be empty.
                    // The chain then continues to the business address.
                    String otherBusiEntity = CryptoUtils.encrypt("other_busi_entity");
                    String addressKey = AppUtils.putTextAndEncryptNextKey(passOtherEdit, postParams, otherBusiEntity, "busi_unit_address");
                    AppUtils.putText(passBusinessAddressEdit, postParams, addressKey);
                }

                // want_modify is always posted as 1 or 0. The description is added only when "yes"
                // is checked.
                int wantModify = rbModifyYes.isChecked() ? 1 : 0;
                AppUtils.putEncryptedNumber(wantModify, postParams, CryptoUtils.encrypt("want_modify"));
                if (rbModifyYes.isChecked()) {
                    String modiDescription = CryptoUtils.encrypt("modi_description");
                    AppUtils.putText(modificationNeededEdit, postParams, modiDescription);
                }
            } else {
                // New-license chain: company name, then nominee name. The entity id and the other,
                // address and turnover chain follow.
                String companyName = CryptoUtils.encrypt("company_name");
                String nomineeNameKey = AppUtils.putTextAndEncryptNextKey(businessNameEdit, postParams, companyName, "nominee_name");
                AppUtils.putText(nomineeNameEdit, postParams, nomineeNameKey);

                // Same label-to-id mapping as in the renewal branch, applied to the main entity
                // spinner.
                Integer busiEntity = LicenseUtils.getBusinessEntityId(this, businessEntitySpinner.getSelectedItem().toString());
                postParams.put(CryptoUtils.encrypt("busi_entity"), CryptoUtils.encrypt(busiEntity.toString()));

                // The encrypted "other_busi_entity" key starts the chain that the following calls
                // continue.
                String otherBusiEntity = CryptoUtils.encrypt("other_busi_entity");
                String addressKey = AppUtils.putTextAndEncryptNextKey(otherBusinessEntityEdit, postParams, otherBusiEntity, "busi_unit_address");
                // Each putTextAndEncryptNextKey call stores one field and returns the encrypted key for the
                // next one. The call order must therefore follow the key chain: other entity, then
                // address, then turnover. Swapping two calls would file values under the wrong
                // keys.
                String turnoverKey = AppUtils.putTextAndEncryptNextKey(businessAddressEdit, postParams, addressKey, "expected_turnover");
                AppUtils.putText(turnoverEdit, postParams, turnoverKey);
            }

            // The items are the StateItem objects handed to setStateList, and the position check
            // guarantees one is selected.
            StateItem state = (StateItem) stateSpinner.getSelectedItem();
            // putValueAndEncryptNextKey stores the state's id rather than field text, then returns
            // the encrypted "pincode" key for the next call.
            String stateId = CryptoUtils.encrypt("state_id");
            String pincodeKey = AppUtils.putValueAndEncryptNextKey(state.id, postParams, stateId, "pincode");
            AppUtils.putText(pincodeEdit, postParams, pincodeKey);

            // Builds a comma-and-space separated list of category ids in selection order.
            // Selecting dairy and then bakery gives the DAIRY_PRODUCT value, ", ", then the
            // BAKERY_PRODUCTS value.
            String productCategories = "";
            for (String productCategory : foodProductCategories) {
                // A label that matches none of the branches stays 0 and is still added to the
                // list.
                Integer prodCategory = 0;
                if (AppUtils.matchesString(this, R.string.dairy_product, productCategory)) {
                    prodCategory = FoodProductCategory.DAIRY_PRODUCT;
                } else if (AppUtils.matchesString(this, R.string.fats_oils, productCategory)) {
                    prodCategory = FoodProductCategory.FATS_OILS;
                } else if (AppUtils.matchesString(this, R.string.edibles_ices_including_ice_creams, productCategory)) {
                    prodCategory = FoodProductCategory.EDIBLE_ICES;
                } else if (AppUtils.matchesString(this, R.string.fruits_vegetables_nuts_and_seeds, productCategory)) {
                    prodCategory = FoodProductCategory.FRUITS_VEGETABLES;
                } else if (AppUtils.matchesString(this, R.string.confectionery, productCategory)) {
                    prodCategory = FoodProductCategory.CONFECTIONERY;
                } else if (AppUtils.matchesString(this, R.string.cereals_and_cereal_products_pulses, productCategory)) {
                    prodCategory = FoodProductCategory.CEREALS;
                } else if (AppUtils.matchesString(this, R.string.bakery_products, productCategory)) {
                    prodCategory = FoodProductCategory.BAKERY_PRODUCTS;
                } else if (AppUtils.matchesString(this, R.string.meat_and_meat_products_including_poultry, productCategory)) {
                    prodCategory = FoodProductCategory.MEAT_PRODUCTS;
                } else if (AppUtils.matchesString(this, R.string.fish_and_fish_products, productCategory)) {
                    prodCategory = FoodProductCategory.FISH_PRODUCTS;
                } else if (AppUtils.matchesString(this, R.string.eggs_and_egg_products, productCategory)) {
                    prodCategory = FoodProductCategory.EGG_PRODUCTS;
                } else if (AppUtils.matchesString(this, R.string.sweeteners_including_honey, productCategory)) {
                    prodCategory = FoodProductCategory.SWEETENERS;
                } else if (AppUtils.matchesString(this, R.string.salts_spices_soups_sauces_salads_and_protein_products, productCategory)) {
                    prodCategory = FoodProductCategory.SALTS_SPICES;
                } else if (AppUtils.matchesString(this, R.string.foodstuffs_intended_for_particular_nutritional_uses, productCategory)) {
                    prodCategory = FoodProductCategory.NUTRITIONAL_USES;
                } else if (AppUtils.matchesString(this, R.string.beverages_excluding_dairy_products, productCategory)) {
                    prodCategory = FoodProductCategory.BEVERAGES;
                } else if (AppUtils.matchesString(this, R.string.ready_to_eat_savouries, productCategory)) {
                    prodCategory = FoodProductCategory.READY_TO_EAT_SAVOURIES;
                } else if (AppUtils.matchesString(this, R.string.prepared_foods, productCategory)) {
                    prodCategory = FoodProductCategory.PREPARED_FOODS;
                } else if (AppUtils.matchesString(this, R.string.substances_added_to_food, productCategory)) {
                    prodCategory = FoodProductCategory.SUBSTANCES_ADDED;
                } else if (AppUtils.matchesString(this, R.string.other_not_covered_under_above_categories, productCategory)) {
                    prodCategory = FoodProductCategory.OTHER;
                }

                // The separator goes in only before the second and later ids, so the text never
                // starts with a comma.
                if(!productCategories.equals("")) {
                    productCategories = AppUtils.concat(productCategories, ", ");
                }
                productCategories += prodCategory;
            }
            // The whole joined list is encrypted as one value, not each id on its own.
            postParams.put(CryptoUtils.encrypt("food_product_category"), CryptoUtils.encrypt(productCategories));

            // The business activity is mapped from the spinner label in the same way as the
            // categories. An unmatched label is posted as 0.
            Integer businessActivity = 0;
            String busiActivity = businessActivitySpinner.getSelectedItem().toString();
            if (AppUtils.matchesString(this, R.string.dhaba, busiActivity)) {
                businessActivity = BusinessActivity.DHABA;
            } else if (AppUtils.matchesString(this, R.string.food_stall, busiActivity)) {
                businessActivity = BusinessActivity.FOOD_STALL;
            } else if (AppUtils.matchesString(this, R.string.restaurant, busiActivity)) {
                businessActivity = BusinessActivity.RESTAURANT;
            } else if (AppUtils.matchesString(this, R.string.supplier_wholesaler_retailer_marketer, busiActivity)) {
                businessActivity = BusinessActivity.SUPPLIER;
            } else if (AppUtils.matchesString(this, R.string.food_processing, busiActivity)) {
                businessActivity = BusinessActivity.FOOD_PROCESSING;
            } else if (AppUtils.matchesString(this, R.string.meat_processing, busiActivity)) {
                businessActivity = BusinessActivity.MEAT_PROCESSING;
            } else if (AppUtils.matchesString(this, R.string.caterer, busiActivity)) {
                businessActivity = BusinessActivity.CATERER;
            } else if (AppUtils.matchesString(this, R.string.canteen_mess, busiActivity)) {
                businessActivity = BusinessActivity.CANTEEN_MESS;
            } else if (AppUtils.matchesString(this, R.string.hawker, busiActivity)) {
                businessActivity = BusinessActivity.HAWKER;
            } else if (AppUtils.matchesString(this, R.string.hotel, busiActivity)) {
                businessActivity = BusinessActivity.HOTEL;
            } else if (AppUtils.matchesString(this, R.string.food_importer_exporter, busiActivity)) {
                businessActivity = BusinessActivity.FOOD_IMPORTER_EXPORTER;
            } else if (AppUtils.matchesString(this, R.string.vegetable_oil, busiActivity)) {
                businessActivity = BusinessActivity.VEGETABLE_OIL;
            } else if (AppUtils.matchesString(this, R.string.storage, busiActivity)) {
                businessActivity = BusinessActivity.STORAGE;
            }
            AppUtils.putEncryptedNumber(businessActivity, postParams, CryptoUtils.encrypt("business_activity"));

            // Starts at 4 and keeps it only when rb4Years is checked. The 1, 2 and 3 year buttons
            // override it, and any other case, including the five-year button or nothing checked,
            // becomes 5.
            int licenseValidity = 4;
            if(rb1Years.isChecked()) {
                licenseValidity = 1;
            }else if(rb2Years.isChecked()) {
                licenseValidity = 2;
            }else if(rb3Years.isChecked()) {
                licenseValidity = 3;
            }else if(!rb4Years.isChecked()) {
                licenseValidity = 5;
            }
            // The chosen number of years is turned into text and encrypted under
            // incr_license_validity.
            postParams.put(CryptoUtils.encrypt("incr_license_validity"), CryptoUtils.encrypt(String.valueOf(licenseValidity)));

            // The chain runs flat number, then street name.
            String flatNo = CryptoUtils.encrypt("flat_no");
            String streetNameKey = AppUtils.putTextAndEncryptNextKey(flatNoEdit, postParams, flatNo, "street_name");
            AppUtils.putText(roadNameEdit, postParams, streetNameKey);

            // The delivery chain runs addr_state_id, then add_city, add_pincode, full_name,
            // mobile_number and email_id. Each returned key is the key for the next field, so
            // moving one call would shift every later value onto the wrong key.
            StateItem stateItem = (StateItem) deliveryStateSpinner.getSelectedItem();
            String stateIdKey = CryptoUtils.encrypt("addr_state_id");
            String cityKey = AppUtils.putValueAndEncryptNextKey(stateItem.id, postParams, stateIdKey, "add_city");
            String deliveryPincodeKey = AppUtils.putTextAndEncryptNextKey(cityNameEdit, postParams, cityKey, "add_pincode");
            String fullNameKey = AppUtils.putTextAndEncryptNextKey(deliveryPincodeEdit, postParams, deliveryPincodeKey, "full_name");
            String mobileNumberKey = AppUtils.putTextAndEncryptNextKey(fullNameEdit, postParams, fullNameKey, "mobile_number");
            String emailIdKey = AppUtils.putTextAndEncryptNextKey(contactNumberEdit, postParams, mobileNumberKey, "email_id");

            // The last link in the chain stores the email directly, trimmed, under the key
            // returned for email_id.
            postParams.put(emailIdKey, CryptoUtils.encrypt(emailAddressEdit.getText().toString().trim()));

            // The server reply is handled in onResponse.
            new MultipartUploadTask(this, ApiUrls.foodLicenseUrl, postParams, new HashMap<>(), this, true).execute();
        }
    }

    /**
     * Without the permission, this asks for it with request code 7844. onRequestPermissionsResult
     * opens the chooser once the permission is granted, and otherwise the chooser opens right
     * away.
     */
    public void onChooseFileClick(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7844);
        } else {
            openFileChooser();
        }
    }

    public final void openFileChooser() {
        String[] mimeTypes = {"application/pdf", "image/jpg", "image/png", "image/jpeg"};
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_file)), 1);
    }

    /**
     * Runs every time the screen comes back to the foreground. It only shows a warning and does
     * not block submitting.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtils.isConnected(this)) {
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the up arrow to onBackPressed, so it leaves this screen the same way the back button
     * does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Only a successful result for request code 1 is handled. The file size comes from the
     * provider's OpenableColumns.SIZE column, and the limit is 500 × 1024 = 512000 bytes, so a
     * file of exactly 512000 bytes is accepted and one of 512001 is refused.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 1){
            // Any failure here, such as a null cursor or a missing size column, is caught and
            // printed, and the previously shown file name stays as it was.
            try {
                Uri uri = intent.getData();
                ContentResolver cR = this.getContentResolver();
                Long fileSize;
                // try-with-resources closes the cursor as soon as the size has been read.
                try (Cursor returnCursor = cR.query(uri, null, null, null, null)) {
                    returnCursor.moveToFirst();
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    fileSize = returnCursor.getLong(sizeIndex);
                }
                if(fileSize <= 500 * 1024) {
                    fileNameText.setText(uri.getPath());
                    uriFileNameText.setText(uri.toString());
                }else {
                    Toast.makeText(this, R.string.file_size_500_kb, Toast.LENGTH_LONG).show();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 7844:
                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFileChooser();
                }else {
                    Snackbar.make(rootLayout, R.string.permission_denied, Snackbar.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Both spinners get the same list object, so the business state and the delivery state are
     * chosen from identical items.
     */
    @Override
    public void setStateList(ArrayList<StateItem> stateList) {
        stateSpinner.setItem(stateList);
        deliveryStateSpinner.setItem(stateList);
    }

    /**
     * Each call adds the note to newsList and replaces the visible text. From Android N on it uses
     * the flag-taking fromHtml, and older versions use the one-argument form.
     */
    @Override
    public void setNoteText(String message) {
        // The note is also the one entry of the notes dialog.
        newsList.add(message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            noteText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
        } else {
            noteText.setText(Html.fromHtml(message));
        }
    }

    /**
     * When hasError is true, nothing is shown. A status of "1" shows the server message and closes
     * the screen. Any other status opens a dialog. A reply that is not JSON, or that lacks status
     * or message, ends in the catch block below.
     */
    @Override
    public void onResponse(String result, boolean hasError) {
        if (!hasError) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("1")) {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    finish();
                }else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    // With a "data" object, the message becomes the title and the body is each
                    // data value on its own line. For example, {"a":"x","b":"y"} gives "x\ny", in
                    // the order JSONObject.keys returns. An empty data object leaves only the
                    // title.
                    if(jsonObject.has("data")) {
                        alertDialogBuilder.setTitle(message);
                        String detailMessage = "";
                        JSONObject data = jsonObject.getJSONObject("data");
                        Iterator errorMessages = data.keys();
                        while(errorMessages.hasNext()) {
                            String dataKey = (String) errorMessages.next();
                            if(!detailMessage.equals("")) {
                                detailMessage += "\n";
                            }
                            detailMessage += data.getString(dataKey);
                            // The message is reset on every loop pass, and the last call carries
                            // the full joined text.
                            alertDialogBuilder.setMessage(detailMessage);
                        }
                    }else {
                        alertDialogBuilder.setMessage(message);
                    }
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show() is guarded, so a failure to attach the dialog window, for example
                    // after the screen has closed, is only logged.
                    try {
                        alertDialog.show();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
