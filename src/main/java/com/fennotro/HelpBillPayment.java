/*
 * Builds a help screen for bill payments as a ListView of sections, each pairing a title string
 * with an ordered list of paragraph strings, all read from string resources. Four sections follow
 * one pattern: an opening string, several further strings, then a closing line that ends with the
 * app name inside <b> tags. A fifth section has a title and no paragraphs. The finished list goes
 * to HelpItemAdapter in a single call. The action bar's up arrow acts as the back key.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import app.api.HelpItemAdapter;
import app.api.NamedStringList;

import java.util.ArrayList;

public class HelpBillPayment extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below, or the ListView lookup returns null.
        setContentView(R.layout.activity_help_bill_payment);

        // getSupportActionBar returns null when the theme has no action bar, so these three calls
        // need a theme that provides one.
        getSupportActionBar().setTitle("Bill Payment");
        // The up arrow shown here is handled by onSupportNavigateUp at the end of this class.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ListView lvBillPayment = findViewById(R.id.lvBillPayment);
        // Sections appear on screen in the order they are added to this list.
        ArrayList<NamedStringList> namedStringListArrayList = new ArrayList<>();

        ArrayList<String> postpaidMobiles = new ArrayList<>();
        postpaidMobiles.add(getResources().getString(R.string.h4));
        postpaidMobiles.add(getResources().getString(R.string.h41));
        postpaidMobiles.add(getResources().getString(R.string.h42));
        postpaidMobiles.add(getResources().getString(R.string.h43));
        postpaidMobiles.add(getResources().getString(R.string.h44));
        postpaidMobiles.add(getResources().getString(R.string.h45));
        postpaidMobiles.add(getResources().getString(R.string.h46));
        // The closing line is joined as the h40 text, a space, the app name wrapped in <b> and
        // </b>, then a period. The bold shows only if the adapter renders the string as HTML.
        postpaidMobiles.add(getResources().getString(R.string.h40) + " <b>" + getResources().getString(R.string.app_name) + "</b>.");
        // The section title comes from a separate resource from its paragraphs, so the postpaid
        // section holds eight entries: h4, h41 to h46, then the h40 line.
        namedStringListArrayList.add(new NamedStringList(getResources().getString(R.string.postpaid_mobile_recharge), postpaidMobiles));

        ArrayList<String> landlineBills = new ArrayList<>();
        landlineBills.add(getResources().getString(R.string.h5));
        landlineBills.add(getResources().getString(R.string.h51));
        landlineBills.add(getResources().getString(R.string.h52));
        landlineBills.add(getResources().getString(R.string.h53));
        landlineBills.add(getResources().getString(R.string.h54));
        landlineBills.add(getResources().getString(R.string.h55));
        landlineBills.add(getResources().getString(R.string.h56));
        landlineBills.add(getResources().getString(R.string.h50) + " <b>" + getResources().getString(R.string.app_name) + "</b>.");
        namedStringListArrayList.add(new NamedStringList(getResources().getString(R.string.landline_bill), landlineBills));

        ArrayList<String> electricity = new ArrayList<>();
        electricity.add(getResources().getString(R.string.h6));
        electricity.add(getResources().getString(R.string.h61));
        electricity.add(getResources().getString(R.string.h62));
        electricity.add(getResources().getString(R.string.h63));
        electricity.add(getResources().getString(R.string.h64));
        electricity.add(getResources().getString(R.string.h65));
        electricity.add(getResources().getString(R.string.h66));
        // The electricity section has one step more than the others (h61 to h67), so it holds nine
        // entries against eight in each of the other three.
        electricity.add(getResources().getString(R.string.h67));
        electricity.add(getResources().getString(R.string.h60) + " <b>" + getResources().getString(R.string.app_name) + "</b>.");
        namedStringListArrayList.add(new NamedStringList(getResources().getString(R.string.electricity), electricity));

        ArrayList<String> insurance = new ArrayList<>();
        insurance.add(getResources().getString(R.string.h7));
        insurance.add(getResources().getString(R.string.h71));
        insurance.add(getResources().getString(R.string.h72));
        insurance.add(getResources().getString(R.string.h73));
        insurance.add(getResources().getString(R.string.h74));
        insurance.add(getResources().getString(R.string.h75));
        insurance.add(getResources().getString(R.string.h76));
        insurance.add(getResources().getString(R.string.h70) + " <b>" + getResources().getString(R.string.app_name) + "</b>.");
        namedStringListArrayList.add(new NamedStringList(getResources().getString(R.string.insurance), insurance));

        // This section gets an empty list, so the adapter receives a title with zero paragraphs
        // for it.
        namedStringListArrayList.add(new NamedStringList(getResources().getString(R.string.help_str), new ArrayList<>()));

        // All five sections are passed at once; list_item_help_1 is the row layout the adapter
        // inflates for each section.
        lvBillPayment.setAdapter(new HelpItemAdapter(this, R.layout.list_item_help_1, namedStringListArrayList));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // This activity does not override onBackPressed, so the default back action finishes it.
        // The super call's result is then returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
