/*
 * Runs the electricity bill payment screen, where the user picks an operator and enters a consumer
 * number, a billing unit when the operator needs one, a mobile number and an amount, then hands
 * them to ElectricityBill. onCreate starts two server requests, the operator list and the recent
 * recharges, whose replies come back through onResponse and onRecentRechargesLoaded. The operators
 * and operatorIcons lists are filled from the operator list reply and read by the provider dialog
 * and by each launch that attaches an operator image. requestMode must be set before a request
 * starts so onResponse knows which reply it is parsing. Results from ElectricityBill return
 * through onActivityResult under request code 4001.
 */
package com.fennotro.RechargeBillPayment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.network.NetworkUtils;
import app.AppConfig;
import app.recharge.billing.ElectricityOperatorClickListener;
import app.recharge.billing.ElectricityHistoryListener;
import app.recharge.billing.ElectricityTextWatcher;
import app.recharge.billing.ElectricityResetListener;
import app.api.Operator;
import app.api.RecentRechargesTask;
import app.api.RecentRechargeListener;
import app.api.OperatorIcon;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.CryptoUtils;
import app.api.OperatorAdapter;
import app.api.ViewUtils;
import app.api.ResponseCode;
import app.api.TransactionType;
import app.api.ApiUrls;
import app.api.ImageLoadTask;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiResponseListener so ApiRequestTask can deliver server replies to onResponse, and
 * RecentRechargeListener so RecentRechargesTask can deliver history rows to
 * onRecentRechargesLoaded. Both callbacks write straight into views, and the public fields below
 * are reachable by the listener classes that are handed this activity, such as
 * ElectricityOperatorClickListener and ElectricityTextWatcher.
 */
public class Electricity extends AppCompatActivity implements ApiResponseListener, RecentRechargeListener {

    /**
     * Anchor view for every Snackbar on this screen. It is looked up in onCreate, so any Snackbar
     * shown before setContentView and the lookups would have no parent to attach to.
     */
    public LinearLayout rootLayout;
    /**
     * Form inputs whose text is always trimmed before it is checked in onProceedClick or copied
     * into an Intent extra, so leading or trailing spaces typed by the user never reach
     * ElectricityBill.
     */
    public EditText providerInput, consumerNumberInput, mobileInput, amountInput;
    /**
     * Suggestion field for billing units. Because BillingUnit.toString returns the code, choosing
     * a suggestion puts only the code into the field, and that code is what is sent as the
     * BillingUnit extra when the operator id is "45".
     */
    public AutoCompleteTextView billingUnitInput;
    /**
     * Set to VISIBLE at the start of every onResponse call, whether the reply is an error, an
     * operator list or a fetched bill.
     */
    public Button proceedButton;
    /**
     * Holds the chosen operator id as plain text. The code treats "" and "0" as no operator
     * chosen, requires a billing unit when it equals "45", and uses its text as the key for icon
     * lookups in operatorIcons.
     */
    public TextView operatorIdView;
    /**
     * Records which request the next onResponse call answers. It starts at 0, which matches
     * neither mode, so a reply arriving in that state is not handled by either branch.
     */
    public Integer requestMode = 0;
    /**
     * Value of requestMode while the operator list request started in onCreate is outstanding;
     * onResponse compares against it by value through compareTo.
     */
    public final Integer operatorListMode = 1;
    /**
     * Value of requestMode that sends a reply into the bill-fetch branch of onResponse, which
     * parses bill fields and opens ElectricityBill for each element it finds.
     */
    public final Integer billFetchMode = 2;
    /**
     * Order of this list decides the row order in the provider dialog, and the dialog builds its
     * icon list by walking it by index. onResponse swaps in a new list object on each successful
     * operator list reply.
     */
    public ArrayList<Operator> operators = new ArrayList<>();
    /**
     * Icons are keyed by operator id rather than by position. Entries are appended with a null
     * bitmap as each operator is parsed, then replaced in place when its OperatorIconTask
     * finishes, and the list is never cleared, so repeated list replies keep adding entries.
     */
    public ArrayList<OperatorIcon> operatorIcons = new ArrayList<>();
    /**
     * billingUnitLayout wraps the billing unit field and starts hidden; recentRechargeLayout is
     * emptied and refilled on each recent recharges delivery.
     */
    public LinearLayout billingUnitLayout, recentRechargeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so the activity is fully initialised before the layout and
        // action bar are touched below.
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, since those lookups
        // search only the views that setContentView has attached.
        setContentView(R.layout.activity_electricity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must run before getSupportActionBar, which returns the bar installed
        // here; calling the getter first would give null and the title calls would throw.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.electricity);
        // Enables the up arrow, whose press is routed to onSupportNavigateUp at the end of this
        // class.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Each lookup must match an id in activity_electricity; an id missing from that layout
        // yields null and the first use of that field throws.
        rootLayout = findViewById(R.id.linearLayout);
        providerInput = findViewById(R.id.txtProvider);
        billingUnitInput = findViewById(R.id.txtBillingUnit);
        consumerNumberInput = findViewById(R.id.txtConsumerNumber);
        mobileInput = findViewById(R.id.txtCustomerMobileNumber);
        billingUnitLayout = findViewById(R.id.lvBillingUnit);
        proceedButton = findViewById(R.id.btnProceed);
        operatorIdView = findViewById(R.id.txtOperatorID);
        amountInput = findViewById(R.id.txtAmount);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);

        // Hidden at start, so the billing unit field takes no room until the layout is shown
        // again.
        billingUnitLayout.setVisibility(View.GONE);

        // The suggestion list is rebuilt on every onCreate, so an activity recreated after
        // rotation builds it again from these same entries. ArrayAdapter shows matches in the
        // order items are added here.
        ArrayList<BillingUnit> billingUnits = new ArrayList<>();
        // The first argument is the code that BillingUnit.toString returns, shown in txt1 and
        // inserted on selection; the second is the label drawn in txt2 by getView below, and it
        // begins with a space followed by the code again.
        billingUnits.add(new BillingUnit("0019", " 0019 VASAI RD. URBAN S/DN"));
        billingUnits.add(new BillingUnit("0027", " 0027 VASAI RD. EAST S/DN."));
        billingUnits.add(new BillingUnit("0035", " 0035 NALASOPARA WEST S/DN"));
        billingUnits.add(new BillingUnit("0043", " 0043 VIRAR EAST S/DN."));
        billingUnits.add(new BillingUnit("0051", " 0051 THANE (AG)"));
        billingUnits.add(new BillingUnit("0078", " 0078 BHIWANDI II (AG)"));
        billingUnits.add(new BillingUnit("0233", " 0233 CHOPDA I S/DN"));
        billingUnits.add(new BillingUnit("0235", " 0235 ERANDOL S/DIVN."));
        billingUnits.add(new BillingUnit("0240", " 0240 CHALISGAON-U"));
        billingUnits.add(new BillingUnit("0250", " 0250 NASIK067 BHP"));
        billingUnits.add(new BillingUnit("0251", " 0251 NASIK URBAN DN. I"));
        billingUnits.add(new BillingUnit("0306", " 0306 ACHALPUR CAMP S/DN."));
        billingUnits.add(new BillingUnit("0311", " 0311 PANVEL"));
        billingUnits.add(new BillingUnit("0329", " 0329 PANVEL I (BHINGARI)"));
        billingUnits.add(new BillingUnit("0330", " 0330 GADCHANDUR S/DN."));
        billingUnits.add(new BillingUnit("0337", " 0337 URAN"));
        billingUnits.add(new BillingUnit("0340", " 0340 WADSA S/DN."));
        billingUnits.add(new BillingUnit("0343", " 0343 ALLAPALLI S/DN."));
        billingUnits.add(new BillingUnit("0345", " 0345 KALAMBOLI SUB DIVN"));
        billingUnits.add(new BillingUnit("0353", " 0353 NARKHED S DIV"));
        billingUnits.add(new BillingUnit("0354", " 0354 MOHAPPA (R) S/DN."));
        billingUnits.add(new BillingUnit("0356", " 0356 RAMTEKE S/DN."));
        billingUnits.add(new BillingUnit("0357", " 0357 UMRER S/DN."));
        billingUnits.add(new BillingUnit("0358", " 0358 BHIVAPURA S/DN."));
        billingUnits.add(new BillingUnit("0359", " 0359 MOUDA S/DN."));
        billingUnits.add(new BillingUnit("0360", " 0360 KANHAN S/DN."));
        billingUnits.add(new BillingUnit("0361", " 0361 KUHI (R) S/DN."));
        billingUnits.add(new BillingUnit("0363", " 0363 KALMESHWAR S/DN."));
        billingUnits.add(new BillingUnit("0364", " 0364 KHAPARKHEDA S/DN."));
        billingUnits.add(new BillingUnit("0365", " 0365 SAONER"));
        billingUnits.add(new BillingUnit("0366", " 0366 KHAPA S/DN."));
        billingUnits.add(new BillingUnit("0367", " 0367 NAGPUR (R) CIRCLE"));
        billingUnits.add(new BillingUnit("0371", " 0371 WARDHA S/DN. R-I"));
        billingUnits.add(new BillingUnit("0372", " 0372 WARDHA S/DN. R-II"));
        billingUnits.add(new BillingUnit("0373", " 0373 HINGHANGHAT S/DN."));
        billingUnits.add(new BillingUnit("0377", " 0377 ASHTI SUB DN"));
        billingUnits.add(new BillingUnit("0379", " 0379 KARANJA SUB DN"));
        billingUnits.add(new BillingUnit("0380", " 0380 KHARANGANA (R) S/DN."));
        billingUnits.add(new BillingUnit("0383", " 0383 MOHADI S/DN."));
        billingUnits.add(new BillingUnit("0384", " 0384 BHANDARA S/DN."));
        billingUnits.add(new BillingUnit("0385", " 0385 LAKHANDUR S/DN."));
        billingUnits.add(new BillingUnit("0386", " 0386 PAONI S/DN."));
        billingUnits.add(new BillingUnit("0388", " 0388 AMGAON S/DN."));
        billingUnits.add(new BillingUnit("0389", " 0389 DEORI S/DN."));
        billingUnits.add(new BillingUnit("0390", " 0390 GONDIA (R) S/DN."));
        billingUnits.add(new BillingUnit("0391", " 0391 SAKOLI S/DN."));
        billingUnits.add(new BillingUnit("0392", " 0392 TIRORA S/DN."));
        billingUnits.add(new BillingUnit("0400", " 0400 NASIK URBAN DIVISION"));
        billingUnits.add(new BillingUnit("0418", " 0418 KALWAN S/DIV"));
        billingUnits.add(new BillingUnit("0426", " 0426 MALEGAON (U) S/DN I"));
        billingUnits.add(new BillingUnit("0434", " 0434 DABHADI (R) SUBDN"));
        billingUnits.add(new BillingUnit("0442", " 0442 LASALGAON (R) S/DIV."));
        billingUnits.add(new BillingUnit("0451", " 0451 NASIK (R) SUBDN"));
        billingUnits.add(new BillingUnit("0467", " 0467 CC O DHULE"));
        billingUnits.add(new BillingUnit("0469", " 0469 OZAR (R) SUBDN"));
        billingUnits.add(new BillingUnit("0477", " 0477 SINNAR-II (R) SUBDN"));
        billingUnits.add(new BillingUnit("0485", " 0485 MALEGAON CC(O)"));
        billingUnits.add(new BillingUnit("0493", " 0493 CCO (R) SDN NSKRD"));
        billingUnits.add(new BillingUnit("0515", " 0515 DHULE (U-I)"));
        billingUnits.add(new BillingUnit("0523", " 0523 SAKRI S/DN"));
        billingUnits.add(new BillingUnit("0531", " 0531 PARSIONI S/DN."));
        billingUnits.add(new BillingUnit("0540", " 0540 SHAHADA - II S/DN"));
        billingUnits.add(new BillingUnit("0546", " 0546 NAVAPUR S/DN."));
        billingUnits.add(new BillingUnit("0558", " 0558 SHINDKHEDA"));
        billingUnits.add(new BillingUnit("0560", " 0560 JALALKHEDA"));
        billingUnits.add(new BillingUnit("0561", " 0561 SAWARGAON S/DN."));
        billingUnits.add(new BillingUnit("0562", " 0562 BUTIBORI S/DN."));
        billingUnits.add(new BillingUnit("0565", " 0565 MORGAON ARJUNI S/DN."));
        billingUnits.add(new BillingUnit("0566", " 0566 NARDANA"));
        billingUnits.add(new BillingUnit("0574", " 0574 DHULE (R)"));
        billingUnits.add(new BillingUnit("0580", " 0580 CHALISGAON R-III"));
        billingUnits.add(new BillingUnit("0582", " 0582 PIMPALNER"));
        billingUnits.add(new BillingUnit("0583", " 0583 GONDPIPRI S/DN."));
        billingUnits.add(new BillingUnit("0590", " 0590 NAGAR DEOLA S/DN."));
        billingUnits.add(new BillingUnit("0591", " 0591 NANDURBAR-U"));
        billingUnits.add(new BillingUnit("0601", " 0601 CHANDWAD DIVISION"));
        billingUnits.add(new BillingUnit("0602", " 0602 MANMAD RURAL DIVISIO"));
        billingUnits.add(new BillingUnit("0603", " 0603 MALEGAON URBAN DIVIS"));
        billingUnits.add(new BillingUnit("0604", " 0604 NASIK RURAL DIVISION"));
        billingUnits.add(new BillingUnit("0612", " 0612 BHUSAWAL (E)"));
        billingUnits.add(new BillingUnit("0621", " 0621 BHUSAWAL U-I S/DN."));
        billingUnits.add(new BillingUnit("0639", " 0639 YAWAL I"));
        billingUnits.add(new BillingUnit("0647", " 0647 YAWAL II SUBDN."));
        billingUnits.add(new BillingUnit("0655", " 0655 RAVER S/DIVISION."));
        billingUnits.add(new BillingUnit("0663", " 0663 SAVADA SUB DIVISION."));
        billingUnits.add(new BillingUnit("0671", " 0671 MUKTAINAGAR"));
        billingUnits.add(new BillingUnit("0680", " 0680 JAMNER"));
        billingUnits.add(new BillingUnit("0698", " 0698 BODWAD"));
        billingUnits.add(new BillingUnit("0710", " 0710 AHMEDNAGAR URBAN DIV"));
        billingUnits.add(new BillingUnit("0744", " 0744 KOPARGAON (U) S/DIV."));
        billingUnits.add(new BillingUnit("0787", " 0787 SANGAMNER (U) S/DIV."));
        billingUnits.add(new BillingUnit("0795", " 0795 KOPARGAON (R)"));
        billingUnits.add(new BillingUnit("0817", " 0817 HADAPSAR"));
        billingUnits.add(new BillingUnit("0825", " 0825 PIMPRI (R)"));
        billingUnits.add(new BillingUnit("0833", " 0833 SHIRUR"));
        billingUnits.add(new BillingUnit("0841", " 0841 BHOR"));
        billingUnits.add(new BillingUnit("0850", " 0850 MULSHI"));
        billingUnits.add(new BillingUnit("0868", " 0868 NASARAPUR"));
        billingUnits.add(new BillingUnit("0876", " 0876 URALIKANCHAN"));
        billingUnits.add(new BillingUnit("0884", " 0884 LONAVALA"));
        billingUnits.add(new BillingUnit("0892", " 0892 TALEGAON"));
        billingUnits.add(new BillingUnit("0914", " 0914 SATARA (U)"));
        billingUnits.add(new BillingUnit("0922", " 0922 KARAD URBAN"));
        billingUnits.add(new BillingUnit("0931", " 0931 SATARA"));
        billingUnits.add(new BillingUnit("0949", " 0949 KOREGAON"));
        billingUnits.add(new BillingUnit("0957", " 0957 WAI"));
        billingUnits.add(new BillingUnit("0965", " 0965 MEDHA"));
        billingUnits.add(new BillingUnit("0973", " 0973 PACHGANI"));
        billingUnits.add(new BillingUnit("0974", " 0974 SHINDKHED S/DN."));
        billingUnits.add(new BillingUnit("0981", " 0981 WATHAR"));
        billingUnits.add(new BillingUnit("0990", " 0990 KARAD -I S/DN"));
        billingUnits.add(new BillingUnit("1112", " 1112 KOLHAPUR URBAN DIVIS"));
        billingUnits.add(new BillingUnit("1121", " 1121 GADHINGLAJ"));
        billingUnits.add(new BillingUnit("1139", " 1139 NESARI"));
        billingUnits.add(new BillingUnit("1147", " 1147 CHANDGAD"));
        billingUnits.add(new BillingUnit("1155", " 1155 AJARA"));
        billingUnits.add(new BillingUnit("1163", " 1163 HATKANANGALE"));
        billingUnits.add(new BillingUnit("1171", " 1171 JAYSINGPUR"));
        billingUnits.add(new BillingUnit("1180", " 1180 KURUNDWAD"));
        billingUnits.add(new BillingUnit("1198", " 1198 VADGAON"));
        billingUnits.add(new BillingUnit("1210", " 1210 SANGLI URBAN DIVISIO"));
        billingUnits.add(new BillingUnit("1228", " 1228 MIRAJ urban"));
        billingUnits.add(new BillingUnit("1236", " 1236 MADHAVNAGAR"));
        billingUnits.add(new BillingUnit("1244", " 1244 MIRAJ RURAL"));
        billingUnits.add(new BillingUnit("1252", " 1252 VISHRAMBAG"));
        billingUnits.add(new BillingUnit("1261", " 1261 TASGAON (I)"));
        billingUnits.add(new BillingUnit("1279", " 1279 TASGAON (II)"));
        billingUnits.add(new BillingUnit("1287", " 1287 JATH"));
        billingUnits.add(new BillingUnit("1295", " 1295 K.MAHANKAL"));
        billingUnits.add(new BillingUnit("1317", " 1317 SOLAPUR URBAN DIVIS"));
        billingUnits.add(new BillingUnit("1325", " 1325 SOLAPUR R-I S/DN."));
        billingUnits.add(new BillingUnit("1333", " 1333 SOLAPUR R-II S/DN."));
        billingUnits.add(new BillingUnit("1341", " 1341 AKKALKOT S/DN."));
        billingUnits.add(new BillingUnit("1350", " 1350 MOHOL S/DN."));
        billingUnits.add(new BillingUnit("1368", " 1368 KURDUWADI S/DN."));
        billingUnits.add(new BillingUnit("1376", " 1376 KARMALA S/DN."));
        billingUnits.add(new BillingUnit("1384", " 1384 BARSHI (U) S/DN."));
        billingUnits.add(new BillingUnit("1392", " 1392 BARSHI (R) S/DN."));
        billingUnits.add(new BillingUnit("1406", " 1406 KHAMGAON"));
        billingUnits.add(new BillingUnit("1503", " 1503 AKOLA URBAN DIVISION"));
        billingUnits.add(new BillingUnit("1511", " 1511 WASHIM"));
        billingUnits.add(new BillingUnit("1520", " 1520 RISOD S/DN."));
        billingUnits.add(new BillingUnit("1538", " 1538 MANGRULPEER"));
        billingUnits.add(new BillingUnit("1546", " 1546 KARANJA"));
        billingUnits.add(new BillingUnit("1554", " 1554 MANORA DN."));
        billingUnits.add(new BillingUnit("1562", " 1562 MALEGAON S DN."));
        billingUnits.add(new BillingUnit("1619", " 1619 AMARAVATI URBAN DIVS"));
        billingUnits.add(new BillingUnit("1627", " 1627 ANJANGAON SUB-DN"));
        billingUnits.add(new BillingUnit("1635", " 1635 DARYAPUR SUB-DN"));
        billingUnits.add(new BillingUnit("1643", " 1643 CHANDUR BAZAR"));
        billingUnits.add(new BillingUnit("1651", " 1651 SHENDURGANAGHAT S/DN"));
        billingUnits.add(new BillingUnit("1660", " 1660 MORSHI I S/DN"));
        billingUnits.add(new BillingUnit("1678", " 1678 BADNERA SUB-DN."));
        billingUnits.add(new BillingUnit("1686", " 1686 NANDGAON KH SUB-DN"));
        billingUnits.add(new BillingUnit("1694", " 1694 TIWASA SUB-DN."));
        billingUnits.add(new BillingUnit("1708", " 1708 YAVATMAL S/DN"));
        billingUnits.add(new BillingUnit("1716", " 1716 WANI S DIV"));
        billingUnits.add(new BillingUnit("1724", " 1724 PANDHARKAWADA"));
        billingUnits.add(new BillingUnit("1732", " 1732 PUSAD SUB-DN"));
        billingUnits.add(new BillingUnit("1741", " 1741 UMERKHED S/DN."));
        billingUnits.add(new BillingUnit("1759", " 1759 DIGRAS S/DN."));
        billingUnits.add(new BillingUnit("1767", " 1767 DHANKI S/DN"));
        billingUnits.add(new BillingUnit("1813", " 1813 WARDHA URBAN S/DN"));
        billingUnits.add(new BillingUnit("1830", " 1830 HINGANGHAT (U) S/DN"));
        billingUnits.add(new BillingUnit("1848", " 1848 ARVI URBAN S/DN"));
        billingUnits.add(new BillingUnit("1856", " 1856 DEOLI RURAL S/DN"));
        billingUnits.add(new BillingUnit("1864", " 1864 SAMUDRAPUR RURAL SDN"));
        billingUnits.add(new BillingUnit("1881", " 1881 PULGAON URBAN S/DN"));
        billingUnits.add(new BillingUnit("1902", " 1902 CT METER NGP (U) DN."));
        billingUnits.add(new BillingUnit("1911", " 1911 KAMTEE URBAN SDN"));
        billingUnits.add(new BillingUnit("1929", " 1929 BHANDARA URBAN S/DN"));
        billingUnits.add(new BillingUnit("1937", " 1937 GONDIA URBAN S/DN"));
        billingUnits.add(new BillingUnit("1945", " 1945 KATOL RURAL S/DN"));
        billingUnits.add(new BillingUnit("1953", " 1953 kondhali RURAL s/dn"));
        billingUnits.add(new BillingUnit("1996", " 1996 CT METER NGP (U) DN."));
        billingUnits.add(new BillingUnit("2020", " 2020 TUMSAR S/DN"));
        billingUnits.add(new BillingUnit("2119", " 2119 CHANDRAPUR I (U)S/DN"));
        billingUnits.add(new BillingUnit("2127", " 2127 BALLARSHA URBAN SDN"));
        billingUnits.add(new BillingUnit("2160", " 2160 CHANDRAPUR-II(U)SDN"));
        billingUnits.add(new BillingUnit("2178", " 2178 WARORA (U) S/DN"));
        billingUnits.add(new BillingUnit("2186", " 2186 BHADRAVATI URBAN SDN"));
        billingUnits.add(new BillingUnit("2216", " 2216 AURANGABAD URBAN I D"));
        billingUnits.add(new BillingUnit("2224", " 2224 GANGAPUR (R) S/DN"));
        billingUnits.add(new BillingUnit("2232", " 2232 PAITHAN (R) S/D"));
        billingUnits.add(new BillingUnit("2241", " 2241 AURANGABAD R-I S/D"));
        billingUnits.add(new BillingUnit("2267", " 2267 AURANGBAD R-II S/D"));
        billingUnits.add(new BillingUnit("2275", " 2275 KHULATABAD (R) S/D"));
        billingUnits.add(new BillingUnit("2291", " 2291 AURANGABAD(U)-AG"));
        billingUnits.add(new BillingUnit("2313", " 2313 PARBHANI (U) S/D"));
        billingUnits.add(new BillingUnit("2321", " 2321 PARBHANI (R) S/DN"));
        billingUnits.add(new BillingUnit("2330", " 2330 GANGAKHED (R) S/DN"));
        billingUnits.add(new BillingUnit("2348", " 2348 PATHRI (R) S-DN"));
        billingUnits.add(new BillingUnit("2356", " 2356 SAILU (R) S/D"));
        billingUnits.add(new BillingUnit("2364", " 2364 BASMAT (R) S/DN."));
        billingUnits.add(new BillingUnit("2372", " 2372 JINTUR (R) S/DN"));
        billingUnits.add(new BillingUnit("2381", " 2381 HINGOLI (R) S/DN"));
        billingUnits.add(new BillingUnit("2399", " 2399 KALAMNURI (R) S/DN"));
        billingUnits.add(new BillingUnit("2411", " 2411 NANDED (U) S/DN-I"));
        billingUnits.add(new BillingUnit("2429", " 2429 NANDED RURAL-I S/DN"));
        billingUnits.add(new BillingUnit("2437", " 2437 NANDED RURAL II S/DN"));
        billingUnits.add(new BillingUnit("2445", " 2445 NAIGAON (R) S/DN"));
        billingUnits.add(new BillingUnit("2453", " 2453 LOHA (R) S/DN"));
        billingUnits.add(new BillingUnit("2461", " 2461 KANDHAR (R) S/DN"));
        billingUnits.add(new BillingUnit("2470", " 2470 DHARMABAD (R) S/DN"));
        billingUnits.add(new BillingUnit("2488", " 2488 DEGLOOR (R) S/DN"));
        billingUnits.add(new BillingUnit("2496", " 2496 MUKHED (R) S/DN"));
        billingUnits.add(new BillingUnit("2500", " 2500 KOLHAPUR CIRCLE"));
        billingUnits.add(new BillingUnit("2511", " 2511 MA"));
        billingUnits.add(new BillingUnit("2518", " 2518 BEED (U) S/D"));
        billingUnits.add(new BillingUnit("2526", " 2526 PATODA (R) S/DN"));
        billingUnits.add(new BillingUnit("2534", " 2534 GEORAI (R) S/DN"));
        billingUnits.add(new BillingUnit("2542", " 2542 BEED RURAL S/DN"));
        billingUnits.add(new BillingUnit("2551", " 2551 ASHTI (R) S/DN"));
        billingUnits.add(new BillingUnit("2569", " 2569 AMBEJOGAI"));
        billingUnits.add(new BillingUnit("2577", " 2577 KAIJ (R) S/DN"));
        billingUnits.add(new BillingUnit("2585", " 2585 PARALI (R) S-DN"));
        billingUnits.add(new BillingUnit("2593", " 2593 MAJALGAON S/DN."));
        billingUnits.add(new BillingUnit("2615", " 2615 OSMANABAD (R) S/DN"));
        billingUnits.add(new BillingUnit("2623", " 2623 TER (R) S/DN"));
        billingUnits.add(new BillingUnit("2631", " 2631 TULJAPUR (R) S/DN"));
        billingUnits.add(new BillingUnit("2640", " 2640 BHOOM (R) S/DN"));
        billingUnits.add(new BillingUnit("2642", " 2642 CHANDRAPUR CIRCLE"));
        billingUnits.add(new BillingUnit("2655", " 2655 GADCHIROLI CIRCLE"));
        billingUnits.add(new BillingUnit("2658", " 2658 PARANDA (R) S/DN"));
        billingUnits.add(new BillingUnit("2665", " 2665 BHANDARA CIRCLE"));
        billingUnits.add(new BillingUnit("2666", " 2666 KALAM (R)S/DN"));
        billingUnits.add(new BillingUnit("2674", " 2674 OMERGA (R) S/DN"));
        billingUnits.add(new BillingUnit("2680", " 2680 LATUR CIRCLE"));
        billingUnits.add(new BillingUnit("2712", " 2712 JALNA (U) S/D"));
        billingUnits.add(new BillingUnit("2721", " 2721 JALNA (R) S/DN"));
        billingUnits.add(new BillingUnit("2739", " 2739 BADNAPUR (R) S/DN"));
        billingUnits.add(new BillingUnit("2747", " 2747 AMBAD (R) S/DN"));
        billingUnits.add(new BillingUnit("2755", " 2755 PARTUR (R) S/DN"));
        billingUnits.add(new BillingUnit("2763", " 2763 BHOKARDHAN (R) S/DN"));
        billingUnits.add(new BillingUnit("2801", " 2801 AKOLA (R) SUB-DN"));
        billingUnits.add(new BillingUnit("2810", " 2810 AKOT SUB DN"));
        billingUnits.add(new BillingUnit("2828", " 2828 TELHARA SUB-DN."));
        billingUnits.add(new BillingUnit("2836", " 2836 MURTIZAPUR SUB-DN"));
        billingUnits.add(new BillingUnit("2844", " 2844 BALAPUR SUB-DN"));
        billingUnits.add(new BillingUnit("2852", " 2852 BULDANA SUB-DN"));
        billingUnits.add(new BillingUnit("2861", " 2861 CHIKHLI"));
        billingUnits.add(new BillingUnit("2879", " 2879 D RAJA SUB-DN"));
        billingUnits.add(new BillingUnit("2887", " 2887 MALKAPUR S/DN."));
        billingUnits.add(new BillingUnit("2895", " 2895 MOTALA S. DN."));
        billingUnits.add(new BillingUnit("2917", " 2917 KHAMGAON(R) S/DN"));
        billingUnits.add(new BillingUnit("2925", " 2925 NANDURA S/DN."));
        billingUnits.add(new BillingUnit("2933", " 2933 JALGAON JALMOD SDIV"));
        billingUnits.add(new BillingUnit("2941", " 2941 MEHEKAR"));
        billingUnits.add(new BillingUnit("2984", " 2984 AMRAVATI (R) SUB-DN"));
        billingUnits.add(new BillingUnit("2992", " 2992 DHAMANGAON SUB-DN"));
        billingUnits.add(new BillingUnit("3000", " 3000 CHANDUR RLY SUB-DN."));
        billingUnits.add(new BillingUnit("3018", " 3018 PIMPRI DIVISION"));
        billingUnits.add(new BillingUnit("3026", " 3026 SHIVAJI NAGAR DIVISI"));
        billingUnits.add(new BillingUnit("3034", " 3034 BUNDGARDEN DIVISION"));
        billingUnits.add(new BillingUnit("3041", " 3041 NASIK URBAN DN. II"));
        billingUnits.add(new BillingUnit("3042", " 3042 PADMAVATI DIVISION"));
        billingUnits.add(new BillingUnit("3051", " 3051 RASTAPETH DIVISION"));
        billingUnits.add(new BillingUnit("3069", " 3069 KOTHRUD DIVISION"));
        billingUnits.add(new BillingUnit("3077", " 3077 ACHALPUR CITY SUB-DN"));
        billingUnits.add(new BillingUnit("3085", " 3085 DHARNI S/DN."));
        billingUnits.add(new BillingUnit("3093", " 3093 WARUD (I)"));
        billingUnits.add(new BillingUnit("3107", " 3107 WARUD II S/DN"));
        billingUnits.add(new BillingUnit("3115", " 3115 PIMPRI DN. (AG)"));
        billingUnits.add(new BillingUnit("3123", " 3123 SHIVAJINAGAR DN.(AG)"));
        billingUnits.add(new BillingUnit("3131", " 3131 BAND GARDEN DN. (AG)"));
        billingUnits.add(new BillingUnit("3140", " 3140 PADMAVATI DN. (AG)"));
        billingUnits.add(new BillingUnit("3150", " 3150 AKOLA URBAN DIVISION"));
        billingUnits.add(new BillingUnit("3151", " 3151 WASHIM DIVISION"));
        billingUnits.add(new BillingUnit("3158", " 3158 RASTA PETH DN. (AG)"));
        billingUnits.add(new BillingUnit("3161", " 3161 AMARAVATI URBAN DIVS"));
        billingUnits.add(new BillingUnit("3166", " 3166 KALAMB S/DN."));
        billingUnits.add(new BillingUnit("3170", " 3170 YAVATMAL DIVSION"));
        billingUnits.add(new BillingUnit("3174", " 3174 YAVATMAL (R) SUB-DN."));
        billingUnits.add(new BillingUnit("3181", " 3181 WARDHA DIVSION"));
        billingUnits.add(new BillingUnit("3183", " 3183 ARVI DIVISION"));
        billingUnits.add(new BillingUnit("3184", " 3184 HINGANGHAT DIVSION"));
        billingUnits.add(new BillingUnit("3191", " 3191 DHARWAH S/DN."));
        billingUnits.add(new BillingUnit("3204", " 3204 NER S/DN."));
        billingUnits.add(new BillingUnit("3221", " 3221 AURANGABAD URBAN I D"));
        billingUnits.add(new BillingUnit("3222", " 3222 AURANGABAD URBAN II."));
        billingUnits.add(new BillingUnit("3224", " 3224 AURANGABAD RURAL I D"));
        billingUnits.add(new BillingUnit("3226", " 3226 KANNAD DIVISION"));
        billingUnits.add(new BillingUnit("3231", " 3231 PARBHANI DIVSION"));
        billingUnits.add(new BillingUnit("3251", " 3251 BEED DIVSION"));
        billingUnits.add(new BillingUnit("3271", " 3271 JALNA DIVISION I"));
        billingUnits.add(new BillingUnit("3273", " 3273 JALNA DIVISION II"));
        billingUnits.add(new BillingUnit("3310", " 3310 PARVATI DIVISION"));
        billingUnits.add(new BillingUnit("3311", " 3311 PARVATI DN. AG/CT"));
        billingUnits.add(new BillingUnit("3312", " 3312 NAGAR DIVISION"));
        billingUnits.add(new BillingUnit("3399", " 3399 KALYAN (EAST) DIVISI"));
        billingUnits.add(new BillingUnit("3544", " 3544 PANVEL RURAL DIVISIO"));
        billingUnits.add(new BillingUnit("3553", " 3553 THANE DIVISION-I"));
        billingUnits.add(new BillingUnit("3554", " 3554 MULUND DIVISION"));
        billingUnits.add(new BillingUnit("3555", " 3555 BHANDUP URBAN DIVISI"));
        billingUnits.add(new BillingUnit("3558", " 3558 MULUND DIVISION"));
        billingUnits.add(new BillingUnit("3559", " 3559 THANE DIVISION (IP)"));
        billingUnits.add(new BillingUnit("3560", " 3560 BHANDUP URBAN DIVISI"));
        billingUnits.add(new BillingUnit("3571", " 3571 AHMEDNAGAR RURAL DIV"));
        billingUnits.add(new BillingUnit("3573", " 3573 SANGEMNER DIVISION"));
        billingUnits.add(new BillingUnit("3574", " 3574 KARJAT (R) DIVISION"));
        billingUnits.add(new BillingUnit("3581", " 3581 DHULE RURAL DIVISION"));
        billingUnits.add(new BillingUnit("3582", " 3582 DHULE URBAN DIVISION"));
        billingUnits.add(new BillingUnit("3583", " 3583 DONDAICHA DIVISION"));
        billingUnits.add(new BillingUnit("3584", " 3584 SHAHADA DIVISION"));
        billingUnits.add(new BillingUnit("3585", " 3585 NANDURBAR (O) DIVISI"));
        billingUnits.add(new BillingUnit("3591", " 3591 SAVADA DIVISION"));
        billingUnits.add(new BillingUnit("3595", " 3595 PACHORA DIVISION"));
        billingUnits.add(new BillingUnit("3596", " 3596 CHALISGAON DIVISION"));
        billingUnits.add(new BillingUnit("3605", " 3605 SATANA DIVISION"));
        billingUnits.add(new BillingUnit("3611", " 3611 AKOLA CONSTRUCTION D"));
        billingUnits.add(new BillingUnit("3613", " 3613 BULDHANA DIVISION"));
        billingUnits.add(new BillingUnit("3614", " 3614 KHAMGAON CONSTRUCTIO"));
        billingUnits.add(new BillingUnit("3615", " 3615 MALKAPUR DIVISION"));
        billingUnits.add(new BillingUnit("3622", " 3622 AMARAVATI CONSTRUCTI"));
        billingUnits.add(new BillingUnit("3623", " 3623 ACHALPUR DIVISION"));
        billingUnits.add(new BillingUnit("3624", " 3624 MURSHI DIVSION"));
        billingUnits.add(new BillingUnit("3631", " 3631 PUSAD DIVSION"));
        billingUnits.add(new BillingUnit("3632", " 3632 PANDHARKAWADA DN."));
        billingUnits.add(new BillingUnit("3643", " 3643 GADCHIROLI DIVISION"));
        billingUnits.add(new BillingUnit("3644", " 3644 BRAMHAPURI DIVISION"));
        billingUnits.add(new BillingUnit("3645", " 3645 ALLAPALLI DIVISION"));
        billingUnits.add(new BillingUnit("3651", " 3651 BHANDARA DIVSION"));
        billingUnits.add(new BillingUnit("3652", " 3652 GONDIA DIVISION"));
        billingUnits.add(new BillingUnit("3653", " 3653 KATOL DIVISION"));
        billingUnits.add(new BillingUnit("3654", " 3654 NAGPUR I DIVISION"));
        billingUnits.add(new BillingUnit("3655", " 3655 NAGPUR II DIVISION"));
        billingUnits.add(new BillingUnit("3656", " 3656 SAKOLI O DIVISION"));
        billingUnits.add(new BillingUnit("3657", " 3657 DEORI DIVISION"));
        billingUnits.add(new BillingUnit("3681", " 3681 AMBEJOGAI DIVISION"));
        billingUnits.add(new BillingUnit("3694", " 3694 HINGOLI DIVSION"));
        billingUnits.add(new BillingUnit("3808", " 3808 SELU RURAL S/DN"));
        billingUnits.add(new BillingUnit("3905", " 3905 HUDKESHWAR SDN."));
        billingUnits.add(new BillingUnit("3956", " 3956 HINGANA S/DN"));
        billingUnits.add(new BillingUnit("4006", " 4006 DOMBIVALI URBAN DIVS"));
        billingUnits.add(new BillingUnit("4014", " 4014 KALYAN URBAN DIVISIO"));
        billingUnits.add(new BillingUnit("4016", " 4016 KOLHAPUR U.(E) S/DN."));
        billingUnits.add(new BillingUnit("4017", " 4017 KOLHAPUR U. CENTRAL"));
        billingUnits.add(new BillingUnit("4018", " 4018 KOLHAPUR U.(W) S/DN."));
        billingUnits.add(new BillingUnit("4019", " 4019 KOLHAPUR U.(N) S/DN."));
        billingUnits.add(new BillingUnit("4021", " 4021 KOLHAPUR U.MARKET Y."));
        billingUnits.add(new BillingUnit("4022", " 4022 ULHASNAGAR DIVISION "));
        billingUnits.add(new BillingUnit("4031", " 4031 ULHASNAGAR DIVISION "));
        billingUnits.add(new BillingUnit("4049", " 4049 WASHI DIVISION"));
        billingUnits.add(new BillingUnit("4057", " 4057 WASHI IND."));
        billingUnits.add(new BillingUnit("4065", " 4065 WAGLE ESTATE IND."));
        billingUnits.add(new BillingUnit("4066", " 4066 VISHRAMBAG NORTH ZN."));
        billingUnits.add(new BillingUnit("4067", " 4067 SANGLIWADI WEST ZONE"));
        billingUnits.add(new BillingUnit("4068", " 4068 CENTRAL ZONE,SANGLI"));
        billingUnits.add(new BillingUnit("4069", " 4069 SOUTH ZONE,SANGLI"));
        billingUnits.add(new BillingUnit("4073", " 4073 KALYAN CC O S/DN"));
        billingUnits.add(new BillingUnit("4086", " 4086 SOLAPUR (A) S/DN."));
        billingUnits.add(new BillingUnit("4087", " 4087 SOLAPUR (B) S/DN."));
        billingUnits.add(new BillingUnit("4088", " 4088 SOLAPUR (C) S/DN."));
        billingUnits.add(new BillingUnit("4089", " 4089 SOLAPUR (D) S/DN."));
        billingUnits.add(new BillingUnit("4090", " 4090 WAGLE ESTATE DIVISIO"));
        billingUnits.add(new BillingUnit("4127", " 4127 WASHI O S/DN."));
        billingUnits.add(new BillingUnit("4129", " 4129 GOREGAON"));
        billingUnits.add(new BillingUnit("4130", " 4130 MAHAD"));
        billingUnits.add(new BillingUnit("4131", " 4131 MHASALA"));
        billingUnits.add(new BillingUnit("4132", " 4132 MURUD"));
        billingUnits.add(new BillingUnit("4133", " 4133 PALI"));
        billingUnits.add(new BillingUnit("4134", " 4134 POLADPUR"));
        billingUnits.add(new BillingUnit("4135", " 4135 ROHA"));
        billingUnits.add(new BillingUnit("4136", " 4136 SHRIWARDHAN"));
        billingUnits.add(new BillingUnit("4137", " 4137 ALIBAG-I"));
        billingUnits.add(new BillingUnit("4138", " 4138 ALIBAG-II"));
        billingUnits.add(new BillingUnit("4139", " 4139 KARJAT(PEN CIRCLE)"));
        billingUnits.add(new BillingUnit("4140", " 4140 KHOPOLI"));
        billingUnits.add(new BillingUnit("4141", " 4141 PANVEL-II"));
        billingUnits.add(new BillingUnit("4142", " 4142 PEN"));
        billingUnits.add(new BillingUnit("4143", " 4143 BHIWANDI I S/DN."));
        billingUnits.add(new BillingUnit("4144", " 4144 BHIWANDI II S/DN."));
        billingUnits.add(new BillingUnit("4145", " 4145 BHIWANDI III S/DN."));
        billingUnits.add(new BillingUnit("4146", " 4146 BHIWANDI IV S/DN."));
        billingUnits.add(new BillingUnit("4147", " 4147 BHIWANDI V S/DN."));
        billingUnits.add(new BillingUnit("4148", " 4148 BHIWANDI VI S/DN."));
        billingUnits.add(new BillingUnit("4151", " 4151 KALYAN (E) S/DN.II"));
        billingUnits.add(new BillingUnit("4158", " 4158 WADA S/DN."));
        billingUnits.add(new BillingUnit("4159", " 4159 BOISAR (R) S/DN."));
        billingUnits.add(new BillingUnit("4160", " 4160 DAHANU S/DN."));
        billingUnits.add(new BillingUnit("4161", " 4161 JAWHAR S/DN."));
        billingUnits.add(new BillingUnit("4162", " 4162 PALGHAR S/DN."));
        billingUnits.add(new BillingUnit("4163", " 4163 MIDC(BOISAR) S/DN."));
        billingUnits.add(new BillingUnit("4164", " 4164 SAFALA S/DN."));
        billingUnits.add(new BillingUnit("4165", " 4165 TALASARI S/DN."));
        billingUnits.add(new BillingUnit("4166", " 4166 DOMBIVALI (E) S/DN-I"));
        billingUnits.add(new BillingUnit("4167", " 4167 DOMBIVALI (W) SN-III"));
        billingUnits.add(new BillingUnit("4168", " 4168 KALYAN (W) S/DN-I"));
        billingUnits.add(new BillingUnit("4169", " 4169 KALYAN (E) S/DN.I"));
        billingUnits.add(new BillingUnit("4170", " 4170 ULHASNAGAR I S/DN."));
        billingUnits.add(new BillingUnit("4171", " 4171 ULHASNAGAR II S/DN."));
        billingUnits.add(new BillingUnit("4172", " 4172 ULHASNAGAR III S/DN."));
        billingUnits.add(new BillingUnit("4173", " 4173 ULHASNAGAR IV S/DN."));
        billingUnits.add(new BillingUnit("4174", " 4174 ULHASNAGAR V S/DN."));
        billingUnits.add(new BillingUnit("4175", " 4175 AMBERNATH(WEST)S/DN."));
        billingUnits.add(new BillingUnit("4176", " 4176 CHIPLUN (U) S/DN."));
        billingUnits.add(new BillingUnit("4177", " 4177 CHIPLUN (R) S/DN."));
        billingUnits.add(new BillingUnit("4178", " 4178 DAPOLI I S/DN."));
        billingUnits.add(new BillingUnit("4179", " 4179 GUGHAGAR S/DN."));
        billingUnits.add(new BillingUnit("4180", " 4180 KHED S/DN."));
        billingUnits.add(new BillingUnit("4181", " 4181 MANDANGAD S/DN."));
        billingUnits.add(new BillingUnit("4182", " 4182 VENGURLA S/DN."));
        billingUnits.add(new BillingUnit("4183", " 4183 DEOGAD S/DN."));
        billingUnits.add(new BillingUnit("4184", " 4184 KANKAVALI S/DN."));
        billingUnits.add(new BillingUnit("4185", " 4185 KUDAL I S/DN."));
        billingUnits.add(new BillingUnit("4186", " 4186 MALWAN S/DN."));
        billingUnits.add(new BillingUnit("4187", " 4187 SAWANTWADI (U) S/DN."));
        billingUnits.add(new BillingUnit("4188", " 4188 SAWANTWADI (R) S/DN."));
        billingUnits.add(new BillingUnit("4189", " 4189 DEORUKH S/DN."));
        billingUnits.add(new BillingUnit("4190", " 4190 RATNAGIRI R-II S/DN."));
        billingUnits.add(new BillingUnit("4191", " 4191 RAJAPUR I S/DN."));
        billingUnits.add(new BillingUnit("4192", " 4192 RATNAGIRI R-I S/DN."));
        billingUnits.add(new BillingUnit("4193", " 4193 RATANAGIRI (U)"));
        billingUnits.add(new BillingUnit("4200", " 4200 AHMEDNAGAR U-IIS/DN."));
        billingUnits.add(new BillingUnit("4204", " 4204 AHMEDNAGAR U-I S/DN."));
        billingUnits.add(new BillingUnit("4236", " 4236 JALGAON U-I S/DN."));
        billingUnits.add(new BillingUnit("4237", " 4237 JALGAON U-II S/DN."));
        billingUnits.add(new BillingUnit("4250", " 4250 CITY S/DN."));
        billingUnits.add(new BillingUnit("4251", " 4251 NASIK RD (U) S/DN."));
        billingUnits.add(new BillingUnit("4252", " 4252 PANCHAVATI S/DN."));
        billingUnits.add(new BillingUnit("4253", " 4253 SATPUR S/DN."));
        billingUnits.add(new BillingUnit("4261", " 4261 KALWA S/DN."));
        billingUnits.add(new BillingUnit("4264", " 4264 MALEGAON (U) S/DN I"));
        billingUnits.add(new BillingUnit("4265", " 4265 MALEGAON (U) S/DN II"));
        billingUnits.add(new BillingUnit("4275", " 4275 AKOLA U-I S/DN"));
        billingUnits.add(new BillingUnit("4295", " 4295 AMRAVATI U. I S/DN."));
        billingUnits.add(new BillingUnit("4296", " 4296 AMRAVATI U. II S/DN."));
        billingUnits.add(new BillingUnit("4297", " 4297 AMRAVATI U. IIIS/DN."));
        billingUnits.add(new BillingUnit("4310", " 4310 BHOSARI DN. (AG)"));
        billingUnits.add(new BillingUnit("4316", " 4316 KOTHRUD DN. (AG)"));
        billingUnits.add(new BillingUnit("4327", " 4327 CHANDRAPUR S/DN."));
        billingUnits.add(new BillingUnit("4328", " 4328 RAJURA S/DN."));
        billingUnits.add(new BillingUnit("4329", " 4329 GONDPIPRI S/DN."));
        billingUnits.add(new BillingUnit("4330", " 4330 GADCHANDUR S/DN."));
        billingUnits.add(new BillingUnit("4331", " 4331 BRAMHAPURI S/DN."));
        billingUnits.add(new BillingUnit("4332", " 4332 BHIWANDI URBAN II DI"));
        billingUnits.add(new BillingUnit("4334", " 4334 SIRONCHA S/DN."));
        billingUnits.add(new BillingUnit("4335", " 4335 MUL S/DN."));
        billingUnits.add(new BillingUnit("4336", " 4336 NAGBHID S/DN."));
        billingUnits.add(new BillingUnit("4337", " 4337 CHIMUR"));
        billingUnits.add(new BillingUnit("4338", " 4338 GADCHIROLI S/DN."));
        billingUnits.add(new BillingUnit("4339", " 4339 ARMORI S/DN."));
        billingUnits.add(new BillingUnit("4340", " 4340 WADSA S/DN."));
        billingUnits.add(new BillingUnit("4341", " 4341 VASAI RD. URBAN S/DN"));
        billingUnits.add(new BillingUnit("4342", " 4342 KULKHEDA S/DN."));
        billingUnits.add(new BillingUnit("4343", " 4343 ALLAPALLI S/DN."));
        billingUnits.add(new BillingUnit("4344", " 4344 CHAMORSHI S/DN."));
        billingUnits.add(new BillingUnit("4345", " 4345 ETAPALLI S/DN."));
        billingUnits.add(new BillingUnit("4346", " 4346 SINDEWAHI S/DN."));
        billingUnits.add(new BillingUnit("4359", " 4359 VASAI RD. EAST S/DN."));
        billingUnits.add(new BillingUnit("4364", " 4364 KHAPARKHEDA S/DN."));
        billingUnits.add(new BillingUnit("4367", " 4367 BHIWANDI URBAN I DIV"));
        billingUnits.add(new BillingUnit("4371", " 4371 WARDHA S/DN. R-I"));
        billingUnits.add(new BillingUnit("4372", " 4372 WARDHA S/DN. R-II"));
        billingUnits.add(new BillingUnit("4373", " 4373 HINGHANGHAT S/DN."));
        billingUnits.add(new BillingUnit("4375", " 4375 NALASOPARA WEST S/DN"));
        billingUnits.add(new BillingUnit("4377", " 4377 ASHTI SUB DN"));
        billingUnits.add(new BillingUnit("4379", " 4379 KARANJA SUB DN"));
        billingUnits.add(new BillingUnit("4380", " 4380 KHARANGANA (R) S/DN."));
        billingUnits.add(new BillingUnit("4383", " 4383 KALYAN URBAN DIVISIO"));
        billingUnits.add(new BillingUnit("4391", " 4391 MUMBRA S/DN"));
        billingUnits.add(new BillingUnit("4394", " 4394 A-BAD POWER HOUSE"));
        billingUnits.add(new BillingUnit("4395", " 4395 CHIKALDHANA S/DN."));
        billingUnits.add(new BillingUnit("4396", " 4396 KRANTICHOWK S/DN."));
        billingUnits.add(new BillingUnit("4405", " 4405 BADLAPUR (E) S/DN."));
        billingUnits.add(new BillingUnit("4445", " 4445 NANDED (U) S/DN-II"));
        billingUnits.add(new BillingUnit("4448", " 4448 SHAHAPUR"));
        billingUnits.add(new BillingUnit("4456", " 4456 MURBAD"));
        billingUnits.add(new BillingUnit("4464", " 4464 VIRAR WEST S/DN."));
        billingUnits.add(new BillingUnit("4532", " 4532 VAIBHAVWADI S/DN."));
        billingUnits.add(new BillingUnit("4540", " 4540 KISAN NAGAR"));
        billingUnits.add(new BillingUnit("4541", " 4541 KOLSHETH URBAN S/DN."));
        billingUnits.add(new BillingUnit("4542", " 4542 WAGLE ESTATE S/DN."));
        billingUnits.add(new BillingUnit("4551", " 4551 LONAR S/DN."));
        billingUnits.add(new BillingUnit("4570", " 4570 AKOLA U-II S/DN"));
        billingUnits.add(new BillingUnit("4572", " 4572 LANJA S/DN."));
        billingUnits.add(new BillingUnit("4577", " 4577 KALYAN (E) S/DN.III"));
        billingUnits.add(new BillingUnit("4578", " 4578 CHAWANI S/DN."));
        billingUnits.add(new BillingUnit("4579", " 4579 SOLAPUR (E) S/DN."));
        billingUnits.add(new BillingUnit("4591", " 4591 LOKMANYA NAGAR"));
        billingUnits.add(new BillingUnit("4592", " 4592 AKOLA U-III S/DN"));
        billingUnits.add(new BillingUnit("4593", " 4593 DAPODI SUB-DN."));
        billingUnits.add(new BillingUnit("4594", " 4594 KHERALWADI SUB-DN."));
        billingUnits.add(new BillingUnit("4595", " 4595 AKURDI SUB-DN."));
        billingUnits.add(new BillingUnit("4596", " 4596 BHOSARI I SUB-DN."));
        billingUnits.add(new BillingUnit("4597", " 4597 SHIVAJINAGAR S/DN."));
        billingUnits.add(new BillingUnit("4598", " 4598 GANESH KHIND SUB-DN."));
        billingUnits.add(new BillingUnit("4599", " 4599 AUNDH SUB-DN."));
        billingUnits.add(new BillingUnit("4600", " 4600 KHADKI SUB-DN."));
        billingUnits.add(new BillingUnit("4601", " 4601 WADIA SUB-DN."));
        billingUnits.add(new BillingUnit("4602", " 4602 VISHRANTWADI SUB-DN."));
        billingUnits.add(new BillingUnit("4603", " 4603 HADAPSAR SUB-DN."));
        billingUnits.add(new BillingUnit("4604", " 4604 NAGAR ROAD SUB-DN."));
        billingUnits.add(new BillingUnit("4605", " 4605 SWARGATE SUB-DN."));
        billingUnits.add(new BillingUnit("4606", " 4606 MARKET YARD SUB-DN."));
        billingUnits.add(new BillingUnit("4607", " 4607 FIRE BRIGADE SUB-DN."));
        billingUnits.add(new BillingUnit("4608", " 4608 RASTA PETH SUB-DN."));
        billingUnits.add(new BillingUnit("4609", " 4609 KASBA SUB-DN."));
        billingUnits.add(new BillingUnit("4610", " 4610 ST. MARRY SUB-DN."));
        billingUnits.add(new BillingUnit("4611", " 4611 DECCAN GYMAKHANA S/D"));
        billingUnits.add(new BillingUnit("4612", " 4612 PESHWE PARK SUB-DN."));
        billingUnits.add(new BillingUnit("4613", " 4613 KOTHRUD SUB-DN."));
        billingUnits.add(new BillingUnit("4614", " 4614 WARGE SUB-DN."));
        billingUnits.add(new BillingUnit("4615", " 4615 BHOSARI II SUB-DN."));
        billingUnits.add(new BillingUnit("4635", " 4635 CHINCHWAD SUB-DN."));
        billingUnits.add(new BillingUnit("4636", " 4636 SANGHVI SUB-DN."));
        billingUnits.add(new BillingUnit("4637", " 4637 DHANKAWADI SUB-DN."));
        billingUnits.add(new BillingUnit("4640", " 4640 LATUR (U) S/D(SOUTH)"));
        billingUnits.add(new BillingUnit("4641", " 4641 AIROLI S/DN."));
        billingUnits.add(new BillingUnit("4642", " 4642 NERUL S/DN."));
        billingUnits.add(new BillingUnit("4643", " 4643 SHIL SUB DIVISION"));
        billingUnits.add(new BillingUnit("4645", " 4645 BHIWANDI VII S/DN."));
        billingUnits.add(new BillingUnit("4646", " 4646 DHANORA S/DN."));
        billingUnits.add(new BillingUnit("4652", " 4652 CBD BELAPUR S/DN."));
        billingUnits.add(new BillingUnit("4655", " 4655 KOPRI S/DN"));
        billingUnits.add(new BillingUnit("4656", " 4656 JALGAON DN. 20HP CT"));
        billingUnits.add(new BillingUnit("4657", " 4657 BHUSAVAL UCR DN.20HP"));
        billingUnits.add(new BillingUnit("4658", " 4658 DHARANGAON DN 20HP"));
        billingUnits.add(new BillingUnit("4659", " 4659 NANDED (U) S/D 20HP"));
        billingUnits.add(new BillingUnit("4660", " 4660 JALNA (U) S/DN 20HP"));
        billingUnits.add(new BillingUnit("4661", " 4661 JALNA (R) S/DN 20HP"));
        billingUnits.add(new BillingUnit("4662", " 4662 BHOKARDHAN (R) 20HP"));
        billingUnits.add(new BillingUnit("4663", " 4663 JAFARABAD(R) 20HP"));
        billingUnits.add(new BillingUnit("4664", " 4664 BADNAPUR (R) 20HP"));
        billingUnits.add(new BillingUnit("4665", " 4665 AMBAD (R) S/DN 20HP"));
        billingUnits.add(new BillingUnit("4666", " 4666 PARTUR (R) S/DN 20HP"));
        billingUnits.add(new BillingUnit("4667", " 4667 NAGAR URBAN DN. 20HP"));
        billingUnits.add(new BillingUnit("4668", " 4668 DHAD S/DN."));
        billingUnits.add(new BillingUnit("4669", " 4669 AMBAD S/DN."));
        billingUnits.add(new BillingUnit("4670", " 4670 DWARKA S/DN."));
        billingUnits.add(new BillingUnit("4671", " 4671 DEOLALI S/DN."));
        billingUnits.add(new BillingUnit("4672", " 4672 WALUNJ S/DN."));
        billingUnits.add(new BillingUnit("4673", " 4673 SHAHGANJ S/DN."));
        billingUnits.add(new BillingUnit("4674", " 4674 A-BAD CIDCO S/DN."));
        billingUnits.add(new BillingUnit("4675", " 4675 GHARGHED S/DN."));
        billingUnits.add(new BillingUnit("4676", " 4676 PRADHIKARAN S/DN"));
        billingUnits.add(new BillingUnit("4677", " 4677 WADGAON SUB-DN."));
        billingUnits.add(new BillingUnit("4678", " 4678 CIVIL LINE S/DN."));
        billingUnits.add(new BillingUnit("4679", " 4679 MRS S/DN."));
        billingUnits.add(new BillingUnit("4680", " 4680 LASHKARIBAG S/DN."));
        billingUnits.add(new BillingUnit("4681", " 4681 SHANKAR NAGAR S/DN."));
        billingUnits.add(new BillingUnit("4682", " 4682 REGENT S/DN."));
        billingUnits.add(new BillingUnit("4683", " 4683 TRIMURTI NAGAR S/DN."));
        billingUnits.add(new BillingUnit("4684", " 4684 MANEWADA S/DN."));
        billingUnits.add(new BillingUnit("4685", " 4685 TULSHIBAG S/DN."));
        billingUnits.add(new BillingUnit("4686", " 4686 NANDANWAN S/DN."));
        billingUnits.add(new BillingUnit("4687", " 4687 ITWARI S/DN."));
        billingUnits.add(new BillingUnit("4688", " 4688 WARDHAMAN S/DN."));
        billingUnits.add(new BillingUnit("4689", " 4689 BINAKI S/DN."));
        billingUnits.add(new BillingUnit("4690", " 4690 MIDC - I S/DN."));
        billingUnits.add(new BillingUnit("4691", " 4691 MIDC - II S/DN."));
        billingUnits.add(new BillingUnit("4692", " 4692 MANDAI SUB-DN."));
        billingUnits.add(new BillingUnit("4696", " 4696 KALYAN (W) S/DN-II"));
        billingUnits.add(new BillingUnit("4697", " 4697 VASAI RD. WEST S/DN."));
        billingUnits.add(new BillingUnit("4698", " 4698 VASAI RD. AG/ST.S/DN"));
        billingUnits.add(new BillingUnit("4699", " 4699 SHIKRAPUR S/DN."));
        billingUnits.add(new BillingUnit("4700", " 4700 CHAKAN S/DN."));
        billingUnits.add(new BillingUnit("4701", " 4701 KEDGAON S/DN."));
        billingUnits.add(new BillingUnit("4702", " 4702 GHANSAWANGI S/DN."));
        billingUnits.add(new BillingUnit("4703", " 4703 SARVODAY S/DN."));
        billingUnits.add(new BillingUnit("4704", " 4704 PACH RASTA S/DN."));
        billingUnits.add(new BillingUnit("4705", " 4705 NEELAM NAGAR S/DN."));
        billingUnits.add(new BillingUnit("4706", " 4706 VIRAR EAST S/DN."));
        billingUnits.add(new BillingUnit("4707", " 4707 VIRAR (E) AG/ST.S/DN"));
        billingUnits.add(new BillingUnit("4708", " 4708 NALASOPARA EAST S/DN"));
        billingUnits.add(new BillingUnit("4709", " 4709 NALASOPARA(E)IP.S/DN"));
        billingUnits.add(new BillingUnit("4710", " 4710 ICHALKARNJI A S/DN."));
        billingUnits.add(new BillingUnit("4711", " 4711 ICHALKARNJI B S/DN."));
        billingUnits.add(new BillingUnit("4713", " 4713 BHUSAWAL U-II S/DN."));
        billingUnits.add(new BillingUnit("4714", " 4714 GHODEGAON SUB-DN."));
        billingUnits.add(new BillingUnit("4715", " 4715 PANDHARPUR R-II S/DN"));
        billingUnits.add(new BillingUnit("4716", " 4716 AKLUJ II SUB-DN."));
        billingUnits.add(new BillingUnit("4717", " 4717 SAWARDA S/DN."));
        billingUnits.add(new BillingUnit("4718", " 4718 KILLARI S/DN."));
        billingUnits.add(new BillingUnit("4719", " 4719 LAKNI S/DN."));
        billingUnits.add(new BillingUnit("4720", " 4720 DOMBIVALI(E) S/DN-II"));
        billingUnits.add(new BillingUnit("4721", " 4721 SANKH S/DN."));
        billingUnits.add(new BillingUnit("4722", " 4722 SOMESHWAR SUB-DN."));
        billingUnits.add(new BillingUnit("4723", " 4723 WALCHANDNAGAR SUB-DN"));
        billingUnits.add(new BillingUnit("4724", " 4724 NANDED (U) MIDC SDN."));
        billingUnits.add(new BillingUnit("4726", " 4726 VIKAS COMPLEX S/DN."));
        billingUnits.add(new BillingUnit("4727", " 4727 POWER HOUSE S/DN."));
        billingUnits.add(new BillingUnit("4728", " 4728 GADKARI S/DN."));
        billingUnits.add(new BillingUnit("4729", " 4729 IP/COM.VIKAS COMPLEX"));
        billingUnits.add(new BillingUnit("4730", " 4730 IP/COM.POWER HOUSE"));
        billingUnits.add(new BillingUnit("4731", " 4731 IP/COM.GADKARI S/DN."));
        billingUnits.add(new BillingUnit("4732", " 4732 ISHWAR NAGAR S/DN"));
        billingUnits.add(new BillingUnit("4733", " 4733 BHANDUP (E) S/DN"));
        billingUnits.add(new BillingUnit("4734", " 4734 PANNALAL S/DN"));
        billingUnits.add(new BillingUnit("4738", " 4738 IP/COM SARVODAY S/DN"));
        billingUnits.add(new BillingUnit("4739", " 4739 IP/COM PACHRASTA SDN"));
        billingUnits.add(new BillingUnit("4740", " 4740 IP/CO NEELAM NGR SDN"));
        billingUnits.add(new BillingUnit("4741", " 4741 OSMANABAD (U) S/DN"));
        billingUnits.add(new BillingUnit("4742", " 4742 UDGIR URBAN S/DN."));
        billingUnits.add(new BillingUnit("4743", " 4743 VAIJAPUR-II S/DN."));
        billingUnits.add(new BillingUnit("4744", " 4744 DHARUR SUB-DN."));
        billingUnits.add(new BillingUnit("4745", " 4745 HADAPSAR (I) SUB-DN."));
        billingUnits.add(new BillingUnit("4746", " 4746 WADGAON SHERI SUB-DN"));
        billingUnits.add(new BillingUnit("4747", " 4747 BHUSARI COLONY S/DN."));
        billingUnits.add(new BillingUnit("4748", " 4748 (U)S/DN.III MALEGAON"));
        billingUnits.add(new BillingUnit("4749", " 4749 GANGAPUR N.(U) S/DN."));
        billingUnits.add(new BillingUnit("4750", " 4750 HIMAYATNAGAR S/DN"));
        billingUnits.add(new BillingUnit("4751", " 4751 KALYAN (W) S/DN-III"));
        billingUnits.add(new BillingUnit("4752", " 4752 PALM BEACH S/DN."));
        billingUnits.add(new BillingUnit("4753", " 4753 KOPARKHAIRENE S/DN."));
        billingUnits.add(new BillingUnit("4754", " 4754 AMBERNATH(EAST)S/DN."));
        billingUnits.add(new BillingUnit("4755", " 4755 BADLAPUR (W) S/DN."));
        billingUnits.add(new BillingUnit("4756", " 4756 BARSHI TAKLI SUB-DN"));
        billingUnits.add(new BillingUnit("4757", " 4757 JEUR SUB-DIVISION"));
        billingUnits.add(new BillingUnit("4758", " 4758 LOHARA S/DN"));
        billingUnits.add(new BillingUnit("4759", " 4759 BELWANDI S/DN."));
        billingUnits.add(new BillingUnit("4760", " 4760 MORSHI II S/DN."));
        billingUnits.add(new BillingUnit("4761", " 4761 DAPOLI II S/DN."));
        billingUnits.add(new BillingUnit("4762", " 4762 LOTE(MIDC) S/DN."));
        billingUnits.add(new BillingUnit("4763", " 4763 RAJAPUR II S/DN."));
        billingUnits.add(new BillingUnit("4764", " 4764 SANGAMESHWAR S/DN."));
        billingUnits.add(new BillingUnit("4765", " 4765 KUDAL II S/DN."));
        billingUnits.add(new BillingUnit("4766", " 4766 ACHARA S/DN."));
        billingUnits.add(new BillingUnit("4767", " 4767 ACHALPUR II S/DN."));
        billingUnits.add(new BillingUnit("4768", " 4768 DOMBIVALI(W) S/DN-IV"));
        billingUnits.add(new BillingUnit("4769", " 4769 WADGAON MAVAL S/DN."));
        billingUnits.add(new BillingUnit("4770", " 4770 ALE PHATA S/DN."));
        billingUnits.add(new BillingUnit("4771", " 4771 KALWAN S/DIV"));
        billingUnits.add(new BillingUnit("4772", " 4772 NASIK RURAL DIVISION"));
        billingUnits.add(new BillingUnit("4773", " 4773 RAVER S/DIVISION."));
        billingUnits.add(new BillingUnit("4774", " 4774 AKOLA URBAN DIVISION"));
        billingUnits.add(new BillingUnit("4775", " 4775 YAVATMAL DIVSION"));
        billingUnits.add(new BillingUnit("4776", " 4776 CT METER NGP (U) DN."));
        billingUnits.add(new BillingUnit("4777", " 4777 KAMTEE URBAN SDN"));
        billingUnits.add(new BillingUnit("4778", " 4778 BHANDARA URBAN S/DN"));
        billingUnits.add(new BillingUnit("4779", " 4779 PIMPRI DIVISION"));
        billingUnits.add(new BillingUnit("4780", " 4780 WARUD II S/DN"));
        billingUnits.add(new BillingUnit("4781", " 4781 NER S/DN."));
        billingUnits.add(new BillingUnit("4782", " 4782 KOTHRUD DN. (AG)"));
        billingUnits.add(new BillingUnit("4783", " 4783 AHMEDPUR"));
        billingUnits.add(new BillingUnit("4784", " 4784 KADAMWADI"));
        billingUnits.add(new BillingUnit("4785", " 4785 VITA I S/DN."));
        billingUnits.add(new BillingUnit("4786", " 4786 MANGALVEDHA"));
        billingUnits.add(new BillingUnit("4787", " 4787 NANDGAON"));
        billingUnits.add(new BillingUnit("4788", " 4788 MIRAJ RURAL-II S/DN."));
        billingUnits.add(new BillingUnit("4789", " 4789 SAVLAJ S/DN."));
        billingUnits.add(new BillingUnit("4790", " 4790 BHATKULI S/DN"));
        billingUnits.add(new BillingUnit("4791", " 4791 MUDKHED S/DN"));
        billingUnits.add(new BillingUnit("4792", " 4792 BILOLI S/DN"));
        billingUnits.add(new BillingUnit("4793", " 4793 MAHUR S/DN"));
        billingUnits.add(new BillingUnit("4794", " 4794 UMRI S/DN"));
        billingUnits.add(new BillingUnit("4795", " 4795 KHARGHAR S/DN"));
        billingUnits.add(new BillingUnit("4796", " 4796 MANTHA S/DN"));
        billingUnits.add(new BillingUnit("4797", " 4797 SENGAON SDN"));
        billingUnits.add(new BillingUnit("4798", " 4798 AUNDHA NAGNATH S/DN"));
        billingUnits.add(new BillingUnit("4799", " 4799 SONPETH S/DN"));
        billingUnits.add(new BillingUnit("4800", " 4800 PALAM S/DN"));
        billingUnits.add(new BillingUnit("4801", " 4801 MANWAT S/DN"));
        billingUnits.add(new BillingUnit("4802", " 4802 SHIRUR SDN"));
        billingUnits.add(new BillingUnit("4803", " 4803 PHULAMBRI S/DN"));
        billingUnits.add(new BillingUnit("4804", " 4804 TALA S/DN"));
        billingUnits.add(new BillingUnit("4805", " 4805 MANGAON S/DN"));
        billingUnits.add(new BillingUnit("4806", " 4806 MADHA S/DN"));
        billingUnits.add(new BillingUnit("4807", " 4807 GAGANBAWADA S/DN"));
        billingUnits.add(new BillingUnit("4808", " 4808 MALSHIRAS S/DN"));
        billingUnits.add(new BillingUnit("4809", " 4809 SANGRAMPUR S/DN"));
        billingUnits.add(new BillingUnit("4810", " 4810 GOREGAON S/DN"));
        billingUnits.add(new BillingUnit("4811", " 4811 SADAK ARJUNI S/DN"));
        billingUnits.add(new BillingUnit("4812", " 4812 SALEKASA S/DN"));
        billingUnits.add(new BillingUnit("4813", " 4813 KHALAPUR S/DN"));
        billingUnits.add(new BillingUnit("4814", " 4814 PATUR S/DN"));
        billingUnits.add(new BillingUnit("4815", " 4815 BABHULGAON S/DN"));
        billingUnits.add(new BillingUnit("4816", " 4816 RALEGAON S/DN"));
        billingUnits.add(new BillingUnit("4817", " 4817 MAREGAON S/DN"));
        billingUnits.add(new BillingUnit("4818", " 4818 ZARI-JAMANI S/DN"));
        billingUnits.add(new BillingUnit("4819", " 4819 KHANDALA S/DN"));
        billingUnits.add(new BillingUnit("4820", " 4820 WASHI S/DN"));
        billingUnits.add(new BillingUnit("4821", " 4821 Tembhurni S/DN"));
        billingUnits.add(new BillingUnit("4822", " 4822 Devani S/DN"));
        billingUnits.add(new BillingUnit("4823", " 4823 Shirur Anantpal S/DN"));
        billingUnits.add(new BillingUnit("4824", " 4824 MOKHADA S/DN"));
        billingUnits.add(new BillingUnit("4825", " 4825 VIKRAMGAD S/DN"));
        billingUnits.add(new BillingUnit("4826", " 4826 Korchi S/DN"));
        billingUnits.add(new BillingUnit("4827", " 4827 Mulchera S/DN"));
        billingUnits.add(new BillingUnit("4828", " 4828 Bhamaragad S/DN"));
        billingUnits.add(new BillingUnit("4829", " 4829 Surgana S/DN"));
        billingUnits.add(new BillingUnit("4830", " 4830 Khatav S/DN"));
        billingUnits.add(new BillingUnit("4831", " 4831 Rahimatpur S/DN"));
        billingUnits.add(new BillingUnit("4832", " 4832 SAOLI S/DN"));
        billingUnits.add(new BillingUnit("4833", " 4833 POMBHURNA S/DN"));
        billingUnits.add(new BillingUnit("4834", " 4834 JIWATI S/DN"));
        billingUnits.add(new BillingUnit("4835", " 4835 MAHABALESHWAR S/DN"));
        billingUnits.add(new BillingUnit("4836", " 4836 Khanapur S/DN"));
        billingUnits.add(new BillingUnit("4837", " 4837 Akkalkuwa S/DN"));
        billingUnits.add(new BillingUnit("4838", " 4838 Dhadgaon S/DN"));
        billingUnits.add(new BillingUnit("4839", " 4839 SHRIRAMPUR S/DN"));
        billingUnits.add(new BillingUnit("4840", " 4840 BABHALESHWAR S/DN"));
        billingUnits.add(new BillingUnit("4841", " 4841 RAHURI FACTORY S/DN"));
        billingUnits.add(new BillingUnit("4842", " 4842 RAHURI S/DN"));
        billingUnits.add(new BillingUnit("4843", " 4843 BELAPUR S/DN"));
        billingUnits.add(new BillingUnit("4844", " 4844 M/S CITY CORPORATION"));
        billingUnits.add(new BillingUnit("4845", " 4845 M/S LAVASA CORPORATI"));
        billingUnits.add(new BillingUnit("4846", " 4846 M/S SAHARA INDIA COM"));
        billingUnits.add(new BillingUnit("4847", " 4847 CHIKHALDARA S/DN"));
        billingUnits.add(new BillingUnit("4848", " 4848 Jalgaon Energy (P) L"));
        billingUnits.add(new BillingUnit("4849", " 4849 M/S ICC Reality - I"));
        billingUnits.add(new BillingUnit("4850", " 4850 M/S ICC Reality -II"));
        billingUnits.add(new BillingUnit("4851", " 4851 GANESHKHIND (U) CIRC"));
        billingUnits.add(new BillingUnit("4852", " 4852 RASTAPETH (U) CIRCLE"));
        billingUnits.add(new BillingUnit("4853", " 4853 PUNE (R) CIRCLE"));
        billingUnits.add(new BillingUnit("4854", " 4854 RAMNATH CITY S/DN"));
        billingUnits.add(new BillingUnit("4855", " 4855 MANJRI STUD FIRM Pvt"));
        billingUnits.add(new BillingUnit("4856", " 4856 MAGARPATTA TOWNSHIP"));
        billingUnits.add(new BillingUnit("4857", " 4857 VAMONA DEV.PVT.LTD."));
        billingUnits.add(new BillingUnit("4860", " 4860 NANDED CITY DEV&LTD"));
        billingUnits.add(new BillingUnit("4861", " 4861 M/s Lodha Dwellers P"));
        billingUnits.add(new BillingUnit("4862", " 4862 EON Hadpsar P.Ltd."));
        billingUnits.add(new BillingUnit("4863", " 4863 Raheja (BLDG No.1)"));
        billingUnits.add(new BillingUnit("4864", " 4864 Raheja (BLDG No.3)"));
        billingUnits.add(new BillingUnit("4865", " 4865 Raheja (BLDG No. 6)"));
        billingUnits.add(new BillingUnit("4867", " 4867 ACHOLE SUB DIVISION"));
        billingUnits.add(new BillingUnit("4868", " 4868 BHIWANDI AUX.SDN"));
        billingUnits.add(new BillingUnit("4869", " 4869 M/S N.V.REALTY P.LTD"));
        billingUnits.add(new BillingUnit("4870", " 4870 Simtool DF"));
        billingUnits.add(new BillingUnit("4871", " 4871 HDIL DF"));
        billingUnits.add(new BillingUnit("4872", " 4872 Subhedar Sdn."));
        billingUnits.add(new BillingUnit("4873", " 4873 Pishor Sdn."));
        billingUnits.add(new BillingUnit("4874", " 4874 Trion Prop. Pvt.Ltd"));
        billingUnits.add(new BillingUnit("4875", " 4875 CASA RIO"));
        billingUnits.add(new BillingUnit("4876", " 4876 M/s Reliable Exports"));
        billingUnits.add(new BillingUnit("4877", " 4877 Inorbit Mall Pvt Ltd"));
        billingUnits.add(new BillingUnit("4878", " 4878 Panchshil Tech Park"));
        billingUnits.add(new BillingUnit("4879", " 4879 West Pioneer Pvt Ltd"));
        billingUnits.add(new BillingUnit("4880", " 4880 Dattani Estate Dev"));
        billingUnits.add(new BillingUnit("4881", " 4881 Green Valley Homes"));
        billingUnits.add(new BillingUnit("4882", " 4882 Nandkamal Infotech"));
        billingUnits.add(new BillingUnit("4883", " 4883 0G Eon Waterfront"));
        billingUnits.add(new BillingUnit("4884", " 4884 M/s Arun K. Desai"));
        billingUnits.add(new BillingUnit("4885", " 4885 Eon Kharadi Infra"));
        billingUnits.add(new BillingUnit("4886", " 4886 Jain Construction"));
        billingUnits.add(new BillingUnit("4887", " 4887 Quadron Busines Park"));
        billingUnits.add(new BillingUnit("4888", " 4888 M/S Bajaj Auto Ltd"));
        billingUnits.add(new BillingUnit("4889", " 4889 Neopro Tech Pvt Ltd"));
        billingUnits.add(new BillingUnit("4890", " 4890 Kumar Company Mall"));
        billingUnits.add(new BillingUnit("4891", " 4891 Vansum Industries"));
        billingUnits.add(new BillingUnit("4892", " 4892 BSEL Tech Park"));
        billingUnits.add(new BillingUnit("4893", " 4893 L&T Seawoods Pvt Lt"));
        billingUnits.add(new BillingUnit("4894", " 4894 Flagship Infra Blue"));
        billingUnits.add(new BillingUnit("4895", " 4895 Sofotel Infra Pt Lt"));
        billingUnits.add(new BillingUnit("4896", " 4896 Pune Embassy Prjcts"));
        billingUnits.add(new BillingUnit("4897", " 4897 Pune Dynasty Prjct"));
        billingUnits.add(new BillingUnit("4898", " 4898 Reliance Progres Trd"));
        billingUnits.add(new BillingUnit("4899", " 4899 SNDL DF Circle"));
        billingUnits.add(new BillingUnit("5118", " 5118 LATUR (U) S/D"));
        billingUnits.add(new BillingUnit("5126", " 5126 LATUR (R) S/D"));
        billingUnits.add(new BillingUnit("5134", " 5134 MURURD (R) S/DN"));
        billingUnits.add(new BillingUnit("5142", " 5142 UDGIR(R) S/DN"));
        billingUnits.add(new BillingUnit("5151", " 5151 AHMEDPUR"));
        billingUnits.add(new BillingUnit("5169", " 5169 CHAKUR (R) S/DN"));
        billingUnits.add(new BillingUnit("5177", " 5177 NILANGA (R) S/DN"));
        billingUnits.add(new BillingUnit("5185", " 5185 AUSA (R) S/DN"));
        billingUnits.add(new BillingUnit("5193", " 5193 SHIRUR (R) S/DN"));
        billingUnits.add(new BillingUnit("5258", " 5258 GHANTAJI S/DN."));
        billingUnits.add(new BillingUnit("5266", " 5266 MAHAGAON S/DN."));
        billingUnits.add(new BillingUnit("5274", " 5274 ARNI S/DN."));
        billingUnits.add(new BillingUnit("5282", " 5282 SHEGAON S/DN."));
        billingUnits.add(new BillingUnit("5291", " 5291 YEOLA-R"));
        billingUnits.add(new BillingUnit("5401", " 5401 IGATPURI (R) SUBDN"));
        billingUnits.add(new BillingUnit("5410", " 5410 DINDORI (R) SUBDN"));
        billingUnits.add(new BillingUnit("5428", " 5428 NIPHAD"));
        billingUnits.add(new BillingUnit("5436", " 5436 NAMPUR"));
        billingUnits.add(new BillingUnit("5444", " 5444 MANMAD"));
        billingUnits.add(new BillingUnit("5452", " 5452 SINNAR-I"));
        billingUnits.add(new BillingUnit("5461", " 5461 CHANDWAD"));
        billingUnits.add(new BillingUnit("5479", " 5479 SATANA"));
        billingUnits.add(new BillingUnit("5487", " 5487 PIMPALGAON"));
        billingUnits.add(new BillingUnit("5495", " 5495 PEINTH"));
        billingUnits.add(new BillingUnit("5517", " 5517 NANDURBAR-R1"));
        billingUnits.add(new BillingUnit("5525", " 5525 DONDAICHA"));
        billingUnits.add(new BillingUnit("5533", " 5533 SHAHADA-I"));
        billingUnits.add(new BillingUnit("5541", " 5541 TALODA"));
        billingUnits.add(new BillingUnit("5550", " 5550 SHIRPUR-I"));
        billingUnits.add(new BillingUnit("5568", " 5568 DEOPUR"));
        billingUnits.add(new BillingUnit("5576", " 5576 SHIRPUR-II"));
        billingUnits.add(new BillingUnit("5584", " 5584 NANDURBAR-R2"));
        billingUnits.add(new BillingUnit("5606", " 5606 VARANGAON S/DN"));
        billingUnits.add(new BillingUnit("5614", " 5614 DHARANGAON DIVISION."));
        billingUnits.add(new BillingUnit("5622", " 5622 AMALNER (U) S/DIVN."));
        billingUnits.add(new BillingUnit("5631", " 5631 TALEGAON S/DN"));
        billingUnits.add(new BillingUnit("5649", " 5649 RENAPUR (R) S/DN"));
        billingUnits.add(new BillingUnit("5657", " 5657 AMALNER-II"));
        billingUnits.add(new BillingUnit("5665", " 5665 JALGAON-R"));
        billingUnits.add(new BillingUnit("5673", " 5673 JALGAON URBAN DIVISI"));
        billingUnits.add(new BillingUnit("5681", " 5681 JAFARABAD(R) S/DN"));
        billingUnits.add(new BillingUnit("5690", " 5690 NASHIRABAD"));
        billingUnits.add(new BillingUnit("5711", " 5711 JAMKHED"));
        billingUnits.add(new BillingUnit("5720", " 5720 KARJAT(NAGAR CIRCLE)"));
        billingUnits.add(new BillingUnit("5738", " 5738 NEWASA"));
        billingUnits.add(new BillingUnit("5746", " 5746 PATHARDI"));
        billingUnits.add(new BillingUnit("5754", " 5754 SHEVGAON"));
        billingUnits.add(new BillingUnit("5762", " 5762 SHRIGONDA"));
        billingUnits.add(new BillingUnit("5771", " 5771 RAHATA"));
        billingUnits.add(new BillingUnit("5789", " 5789 AKOLE"));
        billingUnits.add(new BillingUnit("5797", " 5797 SANGAMNER - II"));
        billingUnits.add(new BillingUnit("5801", " 5801 SASWAD"));
        billingUnits.add(new BillingUnit("5819", " 5819 MANCHAR"));
        billingUnits.add(new BillingUnit("5827", " 5827 RAJGURUNAGAR"));
        billingUnits.add(new BillingUnit("5835", " 5835 NARAYANGAON"));
        billingUnits.add(new BillingUnit("5843", " 5843 JUNNAR"));
        billingUnits.add(new BillingUnit("5851", " 5851 BARAMATI (U)"));
        billingUnits.add(new BillingUnit("5860", " 5860 BARAMATI (R)"));
        billingUnits.add(new BillingUnit("5878", " 5878 NIRA"));
        billingUnits.add(new BillingUnit("5886", " 5886 DOUND"));
        billingUnits.add(new BillingUnit("5894", " 5894 INDAPUR"));
        billingUnits.add(new BillingUnit("5916", " 5916 KARAD-II S/DN."));
        billingUnits.add(new BillingUnit("5924", " 5924 VADUJ"));
        billingUnits.add(new BillingUnit("5932", " 5932 UMBRAJ S/DN."));
        billingUnits.add(new BillingUnit("5941", " 5941 MALHAR PETH S/DN"));
        billingUnits.add(new BillingUnit("5959", " 5959 PATAN S/DN."));
        billingUnits.add(new BillingUnit("5967", " 5967 PHALTAN"));
        billingUnits.add(new BillingUnit("5975", " 5975 PHALTAN (U)"));
        billingUnits.add(new BillingUnit("5983", " 5983 LONAND"));
        billingUnits.add(new BillingUnit("5991", " 5991 DAHIWADI"));
        billingUnits.add(new BillingUnit("6131", " 6131 PANHALA"));
        billingUnits.add(new BillingUnit("6149", " 6149 KALE"));
        billingUnits.add(new BillingUnit("6157", " 6157 KODOLI"));
        billingUnits.add(new BillingUnit("6165", " 6165 PARITE"));
        billingUnits.add(new BillingUnit("6173", " 6173 KADAMWADI"));
        billingUnits.add(new BillingUnit("6181", " 6181 PHULEWADI"));
        billingUnits.add(new BillingUnit("6190", " 6190 MALKAPUR"));
        billingUnits.add(new BillingUnit("6211", " 6211 ISLAMPUR (I)"));
        billingUnits.add(new BillingUnit("6220", " 6220 ISLAMPUR (II)"));
        billingUnits.add(new BillingUnit("6238", " 6238 SHIRALA"));
        billingUnits.add(new BillingUnit("6246", " 6246 ASTHA"));
        billingUnits.add(new BillingUnit("6254", " 6254 VITA I S/DN."));
        billingUnits.add(new BillingUnit("6262", " 6262 VITA II S/DN."));
        billingUnits.add(new BillingUnit("6271", " 6271 KIRLOSKARWADI S/DN."));
        billingUnits.add(new BillingUnit("6289", " 6289 ATPADI S/DN."));
        billingUnits.add(new BillingUnit("6319", " 6319 PANDHARPUR (U)"));
        billingUnits.add(new BillingUnit("6327", " 6327 PANDHARPUR R-I S/DN"));
        billingUnits.add(new BillingUnit("6335", " 6335 AKLUJ I SUB-DN."));
        billingUnits.add(new BillingUnit("6343", " 6343 SANGOLA"));
        billingUnits.add(new BillingUnit("6351", " 6351 MANGALVEDHA"));
        billingUnits.add(new BillingUnit("6360", " 6360 NATEPUTE"));
        billingUnits.add(new BillingUnit("6416", " 6416 DEOLA"));
        billingUnits.add(new BillingUnit("6424", " 6424 MALEGAON (RSD)"));
        billingUnits.add(new BillingUnit("6441", " 6441 YEOLA (U) S/DN"));
        billingUnits.add(new BillingUnit("6459", " 6459 NANDGAON"));
        billingUnits.add(new BillingUnit("6602", " 6602 WARDHA CIRCLE"));
        billingUnits.add(new BillingUnit("6718", " 6718 PARNER NGR RSD (I)"));
        billingUnits.add(new BillingUnit("6726", " 6726 AHMEDNAGAR (R)-II"));
        billingUnits.add(new BillingUnit("6734", " 6734 GHODEGAON"));
        billingUnits.add(new BillingUnit("6742", " 6742 RAJUR"));
        billingUnits.add(new BillingUnit("6912", " 6912 AUNDH"));
        billingUnits.add(new BillingUnit("7111", " 7111 HUPARI"));
        billingUnits.add(new BillingUnit("7129", " 7129 KAGAL"));
        billingUnits.add(new BillingUnit("7137", " 7137 GARGOTI"));
        billingUnits.add(new BillingUnit("7145", " 7145 RADHANAGARI"));
        billingUnits.add(new BillingUnit("7153", " 7153 MURGUD"));
        billingUnits.add(new BillingUnit("7218", " 7218 VAIJAPUR (R) S/DN"));
        billingUnits.add(new BillingUnit("7226", " 7226 KANNAD (R) S/DN"));
        billingUnits.add(new BillingUnit("7234", " 7234 SILLOD(R) S/DN"));
        billingUnits.add(new BillingUnit("7242", " 7242 AJANTHA(R) S/SN"));
        billingUnits.add(new BillingUnit("7323", " 7323 PURNA (R) S/DN"));
        billingUnits.add(new BillingUnit("7412", " 7412 BHOKAR (R) S/DN"));
        billingUnits.add(new BillingUnit("7421", " 7421 KINWAT (R) S/DN"));
        billingUnits.add(new BillingUnit("7439", " 7439 HADGAON (R) S/DN"));
        billingUnits.add(new BillingUnit("7901", " 7901 NAGPUR CIVIL LINES D"));
        billingUnits.add(new BillingUnit("7919", " 7919 NAGPUR CONGRESS NAGA"));
        billingUnits.add(new BillingUnit("7927", " 7927 NAGPUR MAHAL DIVISIO"));
        billingUnits.add(new BillingUnit("7935", " 7935 NAGPUR GANDHIBAUG DI"));
        billingUnits.add(new BillingUnit("7943", " 7943 NAGPUR CIVIL LINES D"));
        billingUnits.add(new BillingUnit("7951", " 7951 NAGPUR CONGRESS NAGA"));
        billingUnits.add(new BillingUnit("7960", " 7960 C DN. CT METER"));
        billingUnits.add(new BillingUnit("7978", " 7978 D DN. CT METER"));
        billingUnits.add(new BillingUnit("7986", " 7986 MIDC METER NAGPUR"));
        billingUnits.add(new BillingUnit("7994", " 7994 MIDC METER NAGPUR"));
        billingUnits.add(new BillingUnit("8125", " 8125 BHADGAON"));
        billingUnits.add(new BillingUnit("8133", " 8133 PAROLA"));
        billingUnits.add(new BillingUnit("8141", " 8141 CHALISGAON-R-I"));
        billingUnits.add(new BillingUnit("8150", " 8150 CHALISGAON-R-II"));
        billingUnits.add(new BillingUnit("8168", " 8168 PACHORA-II"));
        billingUnits.add(new BillingUnit("8176", " 8176 PAHUR"));
        billingUnits.add(new BillingUnit("8184", " 8184 PACHORA-I"));
        billingUnits.add(new BillingUnit("8192", " 8192 CHOPDA-II S/DN"));
        billingUnits.add(new BillingUnit("8214", " 8214 SANGLI URBAN DIVISIO"));
        billingUnits.add(new BillingUnit("9016", " 9016 AKOLA CIRCLE"));
        billingUnits.add(new BillingUnit("9024", " 9024 AMARAVATI CIRCLE"));
        billingUnits.add(new BillingUnit("9032", " 9032 YAVATMAL CIRCLE"));
        billingUnits.add(new BillingUnit("9041", " 9041 BULDHANA CIRCLE"));
        billingUnits.add(new BillingUnit("9077", " 9077 BHOSARI DIVISION"));
        billingUnits.add(new BillingUnit("9113", " 9113 ICHALKARANJI DIVISIO"));
        billingUnits.add(new BillingUnit("9121", " 9121 ICHALKARANJI(RURAL)"));
        billingUnits.add(new BillingUnit("9130", " 9130 KOLHAPUR (U) AG."));
        billingUnits.add(new BillingUnit("9148", " 9148 SHIROL"));
        billingUnits.add(new BillingUnit("9517", " 9517 ULHASNAGAR I(IND)"));
        billingUnits.add(new BillingUnit("9525", " 9525 ULHASNAGAR II(IND)"));
        // The texts after the code repeat for some entries, such as codes 0019 and 4341, but since
        // the field receives the code the two choices stay distinct when sent.
        billingUnits.add(new BillingUnit("9533", " 9533 DOMBIVALI (IND)"));

        // ArrayAdapter fills R.id.txt1 in each billing_unit_row with the item's toString, that is
        // the code; getView is overridden to also fill a second text view with the name. The
        // built-in filter matches typed text against that same toString, so typing "46" lists only
        // codes starting with "46".
        final ArrayAdapter<BillingUnit> billingUnitAdapter = new ArrayAdapter<BillingUnit>(this, R.layout.billing_unit_row, R.id.txt1, billingUnits) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView reuses convertView when one is passed, so txt2 must be set on
                // every call; a recycled row would otherwise keep the previous item's name.
                View view =  super.getView(position, convertView, parent);
                // The row layout must contain R.id.txt2; if it did not, the lookup would return
                // null and setText below would throw on the first drawn row.
                TextView textView = (view.findViewById(R.id.txt2));
                // The item is fetched through billingUnitInput's adapter, which is this same
                // ArrayAdapter, set just below. While the user types, ArrayAdapter's getItem
                // follows the filtered list, so position matches the row being drawn.
                textView.setText(((BillingUnit) billingUnitInput.getAdapter().getItem(position)).name);
                // The same view returned by super.getView is handed back, now carrying both the
                // code and the name.
                return view;
            }
        };
        // From here, typing in the field shows matching units, and picking one replaces the text
        // with the unit's code through the adapter's filter, which converts the chosen item with
        // toString.
        billingUnitInput.setAdapter(billingUnitAdapter);

        // No keys are added, so the operator list request is sent without parameters.
        HashMap<String, String> params = new HashMap<>();
        // requestMode must be set before the request starts. onResponse uses it to decide
        // whether the reply is an operator list or a fetched bill.
        requestMode = operatorListMode;
        // The operator list request sends no parameters. Its reply arrives in onResponse
        // under operatorListMode.
        new ApiRequestTask(Electricity.this, ApiUrls.ELECTRICITY_OPERATOR_LIST, params, Electricity.this, Boolean.TRUE).execute();

        // Opens the operator picker. The dialog reflects the operators and icons present at the
        // moment of the tap, so a tap before the operator list reply arrives shows an empty list.
        providerInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a final local so the nested code and the click listener below can use
                // the activity as a Context without repeating Electricity.this.
                final Electricity electricity = Electricity.this;

                AlertDialog.Builder builder = new AlertDialog.Builder(electricity);
                builder.setTitle(R.string.select_operator);
                // The dialog content is a ListView built in code, not inflated, and is handed to
                // both the adapter and the item click listener.
                final ListView lv = new ListView(electricity);

                // Filled in step with operators, so position i in icons belongs to
                // operators.get(i).
                final ArrayList<Bitmap> icons = new ArrayList<Bitmap>();
                // One bitmap is collected per operator, in the same order as operators, so
                // OperatorAdapter can pair name and icon by index. The list is built once when
                // the dialog opens, so icons that finish loading later do not appear in a dialog
                // that is already open.
                for (int i = 0; i < operators.size(); i++) {
                    // Looks the icon up by operator id. For an operator whose OperatorIconTask has
                    // not finished, the stored bitmap is still the null placed by onResponse.
                    Bitmap operatorImage = CryptoUtils.findOperatorIcon(operatorIcons, operators.get(i).operatorId);
                    icons.add(operatorImage);
                }

                // OperatorAdapter receives the current operators object and the icons list built
                // just above, so both hold the same number of items.
                lv.setAdapter(new OperatorAdapter(electricity, operators, icons));
                builder.setView(lv);
                // The dialog is created once per tap; each tap builds a fresh ListView, adapter
                // and icon list.
                final AlertDialog dialog = builder.create();

                // Showing the dialog is wrapped so a failure while showing it only prints a stack
                // trace instead of crashing the activity.
                try {
                    dialog.show();
                } catch (Exception ex) {
                    // After a caught failure, the click listener below is still attached to the
                    // list view.
                    ex.printStackTrace();
                }

                // The listener is given the list view and the dialog, so a row tap can be handled
                // with the same dialog that was just shown.
                lv.setOnItemClickListener(new ElectricityOperatorClickListener(electricity, lv, dialog));
            }
        });

        // Passes both the proceed button and the provider field to ViewUtils for their click
        // feedback.
        ViewUtils.applyClickEffect(proceedButton, providerInput);

        // Parameters for the recent recharges request; the service_type value is sent in the form
        // CryptoUtils.encrypt produces, not as plain text.
        HashMap<String,String> params1 = new HashMap<>();
        params1.put("service_type", CryptoUtils.encrypt(String.valueOf(6)));
        // load starts the request; rows arrive later in onRecentRechargesLoaded, which this
        // activity implements through RecentRechargeListener.
        new RecentRechargesTask(Electricity.this, Electricity.this, params1).load();
    }

    /**
     * Downloads one operator icon in the background and stores the bitmap back into operatorIcons
     * on the main thread. As an inner class it uses the activity's operatorIcons directly.
     */
    public class OperatorIconTask extends AsyncTask<OperatorIcon, Void, Bitmap> {

        /**
         * Set from the argument in doInBackground and read again in onPostExecute, so the result
         * can be stored under the same operator id.
         */
        public OperatorIcon operatorIcon;

        @Override
        protected Bitmap doInBackground(OperatorIcon... arg0) {
            // Only the first argument is used; onResponse passes exactly one icon per execute
            // call.
            operatorIcon = arg0[0];
            // Starts null, so every failure path below returns null without needing its own
            // assignment.
            Bitmap d = null;
            // An empty icon name skips the download entirely and returns null, so that operator
            // keeps no image.
            if(!operatorIcon.iconName.equals("")) {
                try {
                    // The icon name is appended directly to IMAGE_BASE_URL with no separator added.
                    // For example, "a.png" yields IMAGE_BASE_URL followed by "a.png".
                    String src = AppConfig.IMAGE_BASE_URL + operatorIcon.iconName;
                    // A malformed address throws MalformedURLException here, which the outer catch
                    // turns into a printed stack trace and a null result.
                    URL url = new URL(src);
                    // try-with-resources closes the stream after decoding, also when decodeStream
                    // throws.
                    try (InputStream in = url.openStream()) {
                        // BitmapFactory.decodeStream returns null for data it cannot decode, which
                        // is then stored as the icon just like a failed download.
                        d = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                    // Network and decoding failures are only printed; the task still reaches
                    // onPostExecute with a null bitmap.
                    e.printStackTrace();
                }
            }
            return d;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A new OperatorIcon is built, even when result is null, carrying the same id and icon
            // name as the placeholder plus the downloaded bitmap.
            OperatorIcon newData = new OperatorIcon(operatorIcon.operatorId, operatorIcon.iconName, result);
            // The entry is found by operator id rather than by position, so icons that finish out
            // of order still land on the right operator.
            operatorIcons.set(CryptoUtils.indexOfOperator(operatorIcons, operatorIcon.operatorId), newData);
        }
    }

    @Override
    public void onResponse(String response, boolean error) {
        proceedButton.setVisibility(View.VISIBLE);
        // A reply flagged as an error is dropped without any message; only the button change above
        // takes effect.
        if(!error) {
            JSONArray json;
            // compareTo compares the Integer values, so the check does not depend on whether the
            // two boxed objects are the same instance.
            if (requestMode.compareTo(operatorListMode) == 0) {
                // A reply of exactly "1" is treated as a status, not a list, and shows a toast;
                // operators and operatorIcons stay as they were.
                if (response.equals("1")) {
                    Toast.makeText(Electricity.this, R.string.package_not_assigned_please_contact_admin, Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // operators is replaced with a fresh list rather than cleared. An
                        // OperatorAdapter created earlier keeps the old list object.
                        operators = new ArrayList<Operator>();
                        // A reply that is not a JSON array throws JSONException here, which skips
                        // the watcher and the Intent prefill below.
                        json = new JSONArray(response);
                        // Each element adds one operator and one icon placeholder, and starts one
                        // icon download.
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject c = json.getJSONObject(i);
                            // getString throws JSONException when a key is missing. If the third
                            // element lacks "icon", the first two operators stay added with their
                            // downloads running, while the watcher and the prefill below are
                            // skipped.
                            String operatorID = c.getString("operator_id");
                            String operatorName = c.getString("operator_name");
                            String operatorIcon = c.getString("icon");
                            // Operators are added in reply order, which is the order the provider
                            // dialog shows.
                            operators.add(new Operator(operatorID, operatorName));
                            // The placeholder starts with a null bitmap; OperatorIconTask later
                            // replaces it under the same operator id.
                            OperatorIcon icon = new OperatorIcon(operatorID, operatorIcon, null);
                            // Appended without removing older entries, so a second list reply adds
                            // a second set of icons alongside the first.
                            operatorIcons.add(icon);
                            new OperatorIconTask().execute(icon); // icon load background task
                        }

                        // The watcher is attached before the intent prefill below. Because of
                        // this, a provider name set from the intent below goes through the
                        // watcher just as typed text would. Each successful list response attaches
                        // one more watcher.
                        providerInput.addTextChangedListener(new ElectricityTextWatcher(Electricity.this));

                        // The prefill uses the Intent that started this activity, so it is applied
                        // after every successful operator list reply.
                        Intent i = getIntent();
                        // All three extras must be present; with any one missing nothing is
                        // prefilled.
                        if (i.hasExtra("Number") && i.hasExtra("Provider") && i.hasExtra("OperatorID")) {
                            String OperatorID = i.getStringExtra("OperatorID");
                            String ConsumerNumber = i.getStringExtra("Number");
                            String Provider = i.getStringExtra("Provider");
                            // operatorIdView and the consumer number are set before providerInput,
                            // so when providerInput's text change reaches the watcher the other
                            // two fields already hold the prefilled values.
                            operatorIdView.setText(OperatorID);
                            consumerNumberInput.setText(ConsumerNumber);
                            providerInput.setText(Provider);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed; operators keeps whatever was added
                        // before the failing element.
                        e.printStackTrace();
                    }
                }
            } else if(requestMode.compareTo(billFetchMode) == 0){
                // This status string is compared before any parsing, so it never reaches the
                // JSONArray parser.
                if (response.equals(ResponseCode.SERVICE_PROVIDER_DOWN.toString())) {
                    Snackbar.make(rootLayout, R.string.service_provider_down, Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        // a single object response is wrapped into an array
                        if (!response.startsWith("[") && !response.endsWith("]")) {
                            response = "[" + response + "]";
                        }
                        // After wrapping, a reply holding one object and a reply holding an array
                        // both go through the same loop. A reply that has only one of the two
                        // brackets is left unchanged and reaches the parser as it is.
                        json = new JSONArray(response);
                        // Every element starts its own ElectricityBill launch, so a reply holding
                        // two bills opens the screen twice, each time with request code 4001.
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject c = json.getJSONObject(i);
                            // status and reference_id are read with getString, so an element
                            // missing either key throws and stops the loop before that element
                            // opens a screen.
                            String status = c.getString("status");
                            String billAmount = c.getString("BillAmount");
                            String dueDate = c.getString("DueDate");
                            String customerName = c.getString("CustomerName");
                            String referenceID = c.getString("reference_id");

                            // The consumer details come from the reply, while provider, consumer
                            // number, billing unit and mobile number come from the form as it
                            // stands when the reply arrives.
                            Intent next = new Intent(Electricity.this, ElectricityBill.class);
                            next.putExtra("Provider", providerInput.getText().toString().trim());
                            next.putExtra("ConsumerNumber", consumerNumberInput.getText().toString().trim());
                            // The billing unit is sent only when the trimmed operator id is "45";
                            // for any other id the extra is an empty string rather than left out.
                            next.putExtra("BillingUnit", (operatorIdView.getText().toString().trim().equals("45")) ? billingUnitInput.getText().toString().trim() : "");
                            next.putExtra("ConsumerName", customerName);
                            next.putExtra("BillAmount", billAmount);
                            next.putExtra("DueDate", dueDate);
                            next.putExtra("CustomerMobileNumber", mobileInput.getText().toString().trim());

                            // The icon lookup uses the operator id text untrimmed, while the
                            // checks above use the trimmed text.
                            Bitmap bitmap = CryptoUtils.findOperatorIcon(operatorIcons, operatorIdView.getText().toString());
                            // The bitmap travels as a string extra produced by
                            // CryptoUtils.encodeBitmap; before its download finishes the stored
                            // bitmap is still the null placeholder.
                            String encodedImage = CryptoUtils.encodeBitmap(bitmap);
                            next.putExtra("OperatorImage", encodedImage);
                            // Request code 4001 is the one onActivityResult checks to show the
                            // outcome of the payment.
                            startActivityForResult(next, 4001);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onRecentRechargesLoaded(ArrayList<HashMap<String, String>> recentRecharges) {
        // Clearing first means a repeated delivery replaces the old rows instead of appending to
        // them; an empty list leaves the area blank.
        recentRechargeLayout.removeAllViews();
        for (int i = 0; i < recentRecharges.size(); i++) {
            // The divider is added before every row except the first, so there is none above the
            // first row or below the last.
            if(i > 0) {
                // Inflated with a null parent, so the divider is attached only when addView is
                // called just below.
                View v = LayoutInflater.from(Electricity.this).inflate(R.layout.divider, null);
                recentRechargeLayout.addView(v);
            }

            // Each row is inflated from recent_recharge_view and must contain the five ids looked
            // up below.
            View view = LayoutInflater.from(Electricity.this).inflate(R.layout.recent_recharge_view, null);
            ImageView ivOperator = (ImageView) view.findViewById(R.id.ivOperator);
            TextView tvNumber = (TextView) view.findViewById(R.id.tvNumber);
            TextView tvAmount = (TextView) view.findViewById(R.id.tvRechargeAmount);
            TextView tvRechargeDate = (TextView) view.findViewById(R.id.tvRechargeDate);
            TextView tvStatus = (TextView) view.findViewById(R.id.tvStatus);

            HashMap<String, String> recharge = recentRecharges.get(i);
            String rechargeId = recharge.get("recharge_id");
            String iconUrl = recharge.get("operator_image");
            // Each row starts its own ImageLoadTask for the operator image URL in the recharge
            // map.
            new ImageLoadTask(ivOperator).execute(iconUrl);
            tvNumber.setText(recharge.get("number"));
            tvAmount.setText(recharge.get("amount"));
            tvRechargeDate.setText(recharge.get("date"));
            // The status is compared with equals, so the map must carry a "status" value for each
            // row. A value matching none of the five TransactionType strings leaves tvStatus with
            // its layout text and colour.
            String status = recharge.get("status");
            if(status.equals(TransactionType.SUCCESS.toString())) {
                // Success is shown in green, failure in the platform's dark red, pending and
                // refund both in yellow, and request in gray.
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);
            } else if(status.equals(TransactionType.FAILED.toString())) {
                tvStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            } else if(status.equals(TransactionType.PENDING.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);
            } else if(status.equals(TransactionType.REFUND.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.refund);
            } else if(status.equals(TransactionType.REQUEST.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.gray));
                tvStatus.setText(R.string.request);
            }

            // Tapping a row hands its status and recharge id to ElectricityHistoryListener.
            view.setOnClickListener(new ElectricityHistoryListener(Electricity.this, status, rechargeId));
            // The click effect is applied after the listener is set, and the row is added to the
            // layout last.
            ViewUtils.applyClickEffect(view);
            recentRechargeLayout.addView(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so fragments and the base class still receive their results.
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or one with no data is ignored, so leaving ElectricityBill with the
        // back button changes nothing here.
        if (requestCode == 4001 && resultCode == RESULT_OK && data != null) {
            // "Response" is compared with the string form of each ResponseCode below; a code not
            // listed here shows nothing.
            String Response = data.getStringExtra("Response");
            String Amount = data.getStringExtra("Amount");
            // Each known failure code maps to a Snackbar; only REQUEST_SUBMITTED opens a dialog.
            if (Response.equals(ResponseCode.SERVICE_NOT_ACTIVE.toString())) {
                Snackbar.make(rootLayout, R.string.service_not_active, Snackbar.LENGTH_LONG).show();
            } else if (Response.equals(ResponseCode.REQUEST_SUBMITTED.toString())) {
                // The same string is used for the title here and for the colour check below.
                final String text = getResources().getString(R.string.bill_payment_request_submitted);
                // Not cancelable, so the dialog closes only through the OK button handler set
                // below.
                AlertDialog.Builder builder = new AlertDialog.Builder(Electricity.this);
                builder.setCancelable(false);
                // The content view is inflated from dialog_view and must contain every id looked
                // up below.
                View dialog_layout = LayoutInflater.from(Electricity.this).inflate(R.layout.dialog_view, null);
                TextView tvTitle = (TextView) dialog_layout.findViewById(R.id.tvTitle);
                ImageView ivOperator = (ImageView) dialog_layout.findViewById(R.id.ivOperator);
                TextView tvNumber = (TextView) dialog_layout.findViewById(R.id.tvNumber);
                TextView tvOperatorCircle = (TextView) dialog_layout.findViewById(R.id.tvOperatorCircle);
                TextView tvAmount = (TextView) dialog_layout.findViewById(R.id.tvAmount);
                Button btnOK = (Button) dialog_layout.findViewById(R.id.btnOk);

                tvTitle.setText(text);

                // The icon shown is the one stored for the operator id currently in
                // operatorIdView, looked up by its untrimmed text.
                Bitmap bitmap = CryptoUtils.findOperatorIcon(operatorIcons, operatorIdView.getText().toString());
                ivOperator.setImageBitmap(bitmap);
                // Number and provider are read from the form as it is now, not from the result
                // Intent.
                tvNumber.setText(consumerNumberInput.getText().toString().trim());
                tvOperatorCircle.setText(providerInput.getText().toString().trim());
                // The amount comes from the result Intent and is shown after the rupee string and
                // a space, so an Amount of "250" appears as that string followed by " 250".
                tvAmount.setText(getResources().getString(R.string.rupee) + " " + Amount);

                if (text.equals(getResources().getString(R.string.bill_payment_request_submitted)))
                    tvTitle.setTextColor(getResources().getColor(R.color.green));
                builder.setView(dialog_layout);
                final AlertDialog dialog = builder.create();
                // The dialog is shown before the OK listener is attached; the listener is set on
                // the same button instance that the shown layout contains.
                dialog.show();

                // ElectricityResetListener receives the activity and the dialog, so the OK press
                // is handled with both.
                btnOK.setOnClickListener(new ElectricityResetListener(Electricity.this, dialog));
                ViewUtils.applyClickEffect(btnOK);
            } else if (Response.equals(ResponseCode.LOW_WALLET_BALANCE.toString())) {
                // A low wallet balance is reported as a Snackbar like the other failure codes.
                Snackbar.make(rootLayout, R.string.your_balance_is_low, Snackbar.LENGTH_LONG).show();
            } else if (Response.equals(ResponseCode.INVALID_AMOUNT.toString())) {
                Snackbar.make(rootLayout, R.string.please_enter_valid_amount, Snackbar.LENGTH_LONG).show();
            } else if (Response.equals(ResponseCode.TRY_AFTER_SOMETIME.toString())) {
                Snackbar.make(rootLayout, R.string.try_after_sometime, Snackbar.LENGTH_LONG).show();
            } else if (Response.equals(ResponseCode.CIRCLE_NOT_ACTIVE.toString())) {
                Snackbar.make(rootLayout, R.string.circle_not_active, Snackbar.LENGTH_LONG).show();
            } else if (Response.equals(ResponseCode.OPERATOR_NOT_ACTIVE.toString())) {
                Snackbar.make(rootLayout, R.string.operator_not_active, Snackbar.LENGTH_LONG).show();
            } else if (Response.equals(ResponseCode.SYSTEM_ERROR.toString())) {
                Snackbar.make(rootLayout, R.string.system_error_please_contact_admin, Snackbar.LENGTH_LONG).show();
            } else if (Response.equals(ResponseCode.SYSTEM_DOWN.toString())) {
                Snackbar.make(rootLayout, R.string.system_down, Snackbar.LENGTH_LONG).show();
            } else if (Response.equals(ResponseCode.SERVICE_DOWN.toString())) {
                Snackbar.make(rootLayout, R.string.service_down, Snackbar.LENGTH_LONG).show();
            }
        } else if (requestCode == 9876) {
            // Fills the form only for an OK result that carries data.
            if (resultCode == RESULT_OK && data != null) {
                String OperatorID = data.getStringExtra("OperatorID");
                String Provider = data.getStringExtra("OperatorName");

                // The id is set before the name so that, once the operator list has attached the
                // watcher, the provider text change is seen with the new id already in place.
                operatorIdView.setText(OperatorID);
                providerInput.setText(Provider);
            }
        }
    }

    /**
     * Validates the form and, when it passes, opens ElectricityBill with the typed amount. The
     * View argument is not read.
     */
    public void onProceedClick(View v) {
        // Starts true; any failed check below sets it to false and shows one error, because the
        // checks form a single else-if chain and stop at the first failure.
        Boolean isFormValid = true;
        Double amount = 0.0;
        try {
            // Double.parseDouble accepts forms such as "1e3", which gives 1000.0.
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception e) {
            // Empty or unparsable text becomes 0.0, which fails the amount check below.
            amount = 0.0;
        }

        // An operator id of "" or "0" counts as no provider chosen and shows a Snackbar instead of
        // a field error.
        if ((operatorIdView.getText().toString().trim().equals("") || operatorIdView.getText().toString().trim().equals("0"))) {
            isFormValid = false;
            Snackbar.make(rootLayout, R.string.please_select_provider, Snackbar.LENGTH_LONG).show();
        } else if(consumerNumberInput.getText().toString().trim().equals("")) {
            isFormValid = false;
            consumerNumberInput.setError(getResources().getString(R.string.please_enter_consumer_number));
            consumerNumberInput.requestFocus();
        } else if(operatorIdView.getText().toString().trim().equals("45") && billingUnitInput.getText().toString().trim().equals("")) {
            // operator 45 needs a billing unit
            isFormValid = false;
            // The billing unit check runs only for operator id "45"; any text at all in the field
            // passes, whether or not it came from the suggestion list.
            billingUnitInput.setError(getResources().getString(R.string.please_enter_billing_unit));
            billingUnitInput.requestFocus();
        } else if(mobileInput.getText().toString().trim().equals("")) {
            // An empty mobile number is reported here before its length is checked.
            isFormValid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if(mobileInput.getText().toString().trim().equals("") || mobileInput.getText().toString().trim().length() == 10) {
            // The amount check runs only inside the ten-character mobile branch, so an amount
            // error appears only after the mobile number passes. A value of 0 or below, such as
            // "-5", is rejected.
            if (amount.compareTo(0.0) <= 0) {
                isFormValid = false;
                amountInput.setError(getResources().getString(R.string.please_enter_amount));
                amountInput.requestFocus();
            }
        } else {
            // A mobile number of any other length, such as nine characters, ends up here. Only the
            // length is checked, not whether the characters are digits.
            isFormValid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }

        // Reached with isFormValid still true only when every check has passed.
        if (isFormValid) {
            Intent next = new Intent(Electricity.this, ElectricityBill.class);

            // Provider, consumer number and mobile number are read again from the fields, trimmed,
            // at the moment of launch.
            next.putExtra("Provider", providerInput.getText().toString().trim());
            next.putExtra("ConsumerNumber", consumerNumberInput.getText().toString().trim());
            // As in onResponse, the billing unit is sent only for operator id "45" and is an empty
            // string otherwise.
            next.putExtra("BillingUnit", (operatorIdView.getText().toString().trim().equals("45")) ? billingUnitInput.getText().toString().trim(): "");
            // Unlike the bill-fetch path in onResponse, this launch also passes the
            // OperatorID.
            next.putExtra("OperatorID", operatorIdView.getText().toString().trim());
            next.putExtra("CustomerMobileNumber", mobileInput.getText().toString().trim());
            // The amount is sent as the trimmed text typed, not as the parsed number, so "050" is
            // sent as "050".
            next.putExtra("BillAmount", amountInput.getText().toString().trim());

            // The icon is looked up by the untrimmed operator id text, as in onResponse.
            Bitmap bitmap = CryptoUtils.findOperatorIcon(operatorIcons, operatorIdView.getText().toString());
            String encodedImage = CryptoUtils.encodeBitmap(bitmap);
            next.putExtra("OperatorImage", encodedImage);
            // Uses request code 4001, so this launch's result is handled by the same
            // onActivityResult branch as the bill-fetch launch.
            startActivityForResult(next, 4001);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a connection only a Snackbar is shown; the form and any pending requests are
        // left as they are.
        if(!NetworkUtils.isConnected(Electricity.this)) {
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * A billing unit entry for the suggestion list. As a non-static inner class, each instance
     * holds a reference to the activity that created it.
     */
    public class BillingUnit {
        /**
         * code is what the field receives and what is sent; name is only shown in the suggestion
         * row's second text view.
         */
        public String code, name;

        /**
         * Stores both values as given, without trimming, so the leading space in each name is
         * kept.
         */
        public BillingUnit(String code, String name) {
            this.code = code;
            this.name = name;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed runs first; with no other handlers in the back stack it finishes this
        // activity, and the call to super supplies the return value.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
