/*
 * Runs recharges through the app's screens: mobile, the postpaid operator choice, the operator
 * dialog and plan browser, the contact search, landline and DTH payments, and the messages for
 * empty fields. Contacts is registered as the contacts provider in one test, so the search sees
 * two known rows. Each payment test ends through confirmAndExpectBalance, which checks that the
 * shown balance fell by the amount.
 */
package in.nk.app.payto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RechargeTest extends AppTest {

    /** The phone's contacts, served as its contacts provider does. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The projection, selection and sort order are ignored; every query gets the same two
         * rows, so any filtering must be done by the app. The first number has a country code, a
         * space and a dash.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{1, "Asha", "+91 98765-43210"});
            cursor.addRow(new Object[]{2, "Bala", "9123456789"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void mobileRecharge() {
        recharge("9876543210", 10);
        assertEquals("Recharge successful", shadowOf(dialog()).getMessage().toString());
        // After a success the number and operator are cleared, so retyping the number and amount
        // without choosing an operator is stopped with its message.
        assertEquals("", text(R.id.txtMobile));
        assertEquals("", text(R.id.txtSelectoperator));
        type(R.id.txtMobile, "9876543210");
        type(R.id.txtAmountMobile, "10");
        click(R.id.btnContinueRecharge);
        assertEquals("Please select operator", text(R.id.tvmsg_selectoperator));
    }

    @Test
    public void postpaidListOpensMobileWithTheOperator() {
        // R.id.postpaid in lower case is the grid's postpaid tile, unlike R.id.Postpaid, which
        // open() uses to show the grid.
        open(R.id.postpaid, R.id.idea);
        assertEquals(" Idea Postpaid", text(R.id.txtSelectoperator));
    }

    @Test
    public void operatorDialogPicksAndFillsThePlanAddress() {
        open(R.id.Prepaid, R.id.others);
        click(R.id.txtSelectoperator);
        ListView operators = find(dialog().getWindow().getDecorView(), ListView.class);
        // The operator dialog lists 14 entries; entry 4 is picked and its name is then shown.
        assertEquals(14, operators.getAdapter().getCount());
        operators.performItemClick(null, 4, 0);
        assertEquals("Vodafone", text(R.id.txtSelectoperator));
        click(R.id.tvBrowseMobilePlan);
        WebView plans = find(dialog().getWindow().getDecorView(), WebView.class);
        // The plan address is SERVER_URL plus Plans, with the operator and circle as parameters;
        // the circle is the one LoginTest finds in Mobilefr.NUMBERLIST.
        assertEquals("http://localhost:8085/Plans?operator=VODAFONE&circle=Mumbai", shadowOf(plans).getLastLoadedUrl());
    }

    @Test
    public void contactSearchFillsTheLast10Digits() {
        // Registered under ContactsContract.AUTHORITY, so contact queries made by the app reach
        // Contacts above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        open(R.id.Prepaid, R.id.airtel);
        click(R.id.img_btn_contact);
        View contacts = dialog().getWindow().getDecorView();
        ListView list = find(contacts, ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        // Only one of the two names contains the letters, so the upper-case query keeps only that
        // row, and the search is shown to ignore case.
        find(contacts, SearchView.class).setQuery("ASH", false);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // The "+91" prefix, the space and the dash are dropped, leaving the last ten digits.
        assertEquals("9876543210", text(R.id.txtMobile));
    }

    @Test
    public void landlineRecharge() {
        open(R.id.landline, R.id.bsnl);
        assertEquals(" BSNL Landline", text(R.id.txtSelectoperator));
        type(R.id.txtSTD, "011");
        type(R.id.txtLandline, "23456789");
        type(R.id.txtAmountLandline, "20");
        click(R.id.btnPayLandline);
        confirmAndExpectBalance(20);
        // The STD code and the number are joined: 011 and 23456789 give 01123456789, read from the
        // newest transaction row after signing in again.
        assertEquals("01123456789", newestRow(RETAILER, R.id.transaction).get("Number"));
    }

    @Test
    public void dthRecharge() {
        open(R.id.DTH, R.id.tatasky);
        assertEquals(" Tata Sky", text(R.id.txtSelectoperator));
        type(R.id.txtSubscriberId, "1234567890");
        type(R.id.txtAmountDth, "30");
        click(R.id.btnPayDth);
        confirmAndExpectBalance(30);
    }

    @Test
    public void emptyFieldsShowTheirMessageAndSendNothing() {
        open(R.id.Prepaid, R.id.airtel);
        type(R.id.txtMobile, "9876543210");
        click(R.id.btnContinueRecharge);
        assertEquals("Please enter valid amount", text(R.id.tvmsg_amount));
        // The latest alert is expected not to be showing, so no confirmation was opened for the
        // missing amount.
        assertFalse(dialog().isShowing());
        type(R.id.txtAmountMobile, "10");
        click(R.id.btnContinueRecharge);
        // Once the amount is typed, the amount message is hidden and the confirmation alert opens.
        assertEquals(View.GONE, view(R.id.tvmsg_amount).getVisibility());
        assertTrue(dialog().isShowing());

        // open() signs in again, so each part starts from a new Dashboard.
        open(R.id.landline, R.id.bsnl);
        click(R.id.btnPayLandline);
        assertEquals("Please enter valid STD Number and Landline Number ", text(R.id.tvmsg_mobilenumber));
        assertFalse(dialog().isShowing());

        open(R.id.DTH, R.id.tatasky);
        click(R.id.btnPayDth);
        assertEquals("Please enter valid subscriber id", text(R.id.tvmsg_subscriberid));
        assertFalse(dialog().isShowing());
    }
}
