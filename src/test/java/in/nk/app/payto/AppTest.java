/*
 * Base of the app's Robolectric tests. It drives real activities by typing into and clicking the
 * views of the current screen, and it compares what they show with answers fetched from the server
 * at Services.SERVER_URL. The helpers build on each other: login swaps screen to the Dashboard it
 * opened, open and newestRow sign in again before tapping tiles, and recharge and
 * confirmAndExpectBalance check the shown balance against one asked of the server directly. Work
 * started by a click can finish on another thread, so waits go through waitFor, which alternates
 * short sleeps with idling the main looper.
 */
package in.nk.app.payto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.nk.app.payto.Services.Services;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app as a user does, against the server stand-in that ./run.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * login(String) pairs each account with its password. MoneyTest shows that the distributor may
     * transfer funds and the retailer may not.
     */
    static final String DISTRIBUTOR = "9000000001", RETAILER = "9000000002";

    /**
     * The activity that view, text, type and click act on; it is reassigned whenever a helper or
     * test reaches a new screen.
     */
    Activity screen;

    @Before
    public void grantPermissions() {
        // Granted before each test; the contact search in RechargeTest reads the contacts
        // provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS);
    }

    /** Signs in through Login and returns the Dashboard it opens. */
    Dashboard login(String mobile, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        screen = login;
        type(R.id.txtLoginMobile, mobile);
        type(R.id.txtLoginPassword, password);
        click(R.id.btnLogin);
        // Login finishes only after a SUCCESS answer has been stored, so a refused sign-in times
        // out here.
        waitFor(() -> login.isFinishing());
        // Robolectric does not launch the next activity itself, so the Intent that Login started
        // is replayed into a new Dashboard.
        Intent next = shadowOf(login).getNextStartedActivity();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        screen = dashboard;
        idle();
        return dashboard;
    }

    Dashboard login(String mobile) {
        // Any mobile other than the distributor's signs in with the retailer's password.
        return login(mobile, mobile.equals(DISTRIBUTOR) ? "dist123" : "ret123");
    }

    /** Signs in as the retailer, opens the home grid's tile and taps an operator of its list. */
    void open(int tile, int operator) {
        login(RETAILER);
        // R.id.Postpaid is the dashboard button that shows the home grid (see DashboardTest), not
        // the grid's postpaid tile.
        click(R.id.Postpaid);
        waitFor(() -> view(tile) != null);
        click(tile);
        click(operator);
    }

    /** Signs in again, opens the report from the dashboard's tile and returns its newest row. */
    Map<?, ?> newestRow(String mobile, int tile) {
        login(mobile);
        click(tile);
        // Rows are Maps keyed by column name, such as Number; position 0 is taken as the newest.
        waitFor(() -> ((ListView) view(R.id.lv_report)).getCount() > 0);
        return (Map<?, ?>) ((ListView) view(R.id.lv_report)).getItemAtPosition(0);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, in child order, starting with the view itself; it returns the first match,
        // or null when no match is found.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Confirms, and waits for the server's new balance, amount less than before, in Balance. */
    void confirmAndExpectBalance(double amount) {
        // Read from the server before confirming. For example, 100.00 before and an amount of 10
        // expect "₹ 90.00"; Locale.US keeps the decimal point a dot.
        double before = Double.parseDouble(balance(RETAILER, "ret123"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String expected = "₹ " + String.format(Locale.US, "%.2f", before - amount);
        waitFor(() -> text(R.id.Balance).equals(expected));
    }

    /** A prepaid airtel recharge made through the recharge screen. */
    void recharge(String number, double amount) {
        open(R.id.Prepaid, R.id.airtel);
        // The shown operator name carries a leading space.
        assertEquals(" airtel", text(R.id.txtSelectoperator));
        type(R.id.txtMobile, number);
        type(R.id.txtAmountMobile, String.valueOf(amount));
        click(R.id.btnContinueRecharge);
        confirmAndExpectBalance(amount);
    }

    static String balance(String mobile, String password) {
        // The answer is split on '|' and its second field taken; an answer with no '|' throws
        // here.
        return new Services().new BalanceServices().getBalance(mobile, password).split("\\|")[1];
    }

    <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    static void idle() {
        // Runs the main-thread tasks due within the next 100 ms of the paused looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the app's background work and the main thread run until condition holds. */
    static void waitFor(Callable<Boolean> condition) {
        try {
            // Up to 300 rounds of a 20 ms sleep plus an idle, about six seconds of sleeping.
            for (int i = 0; i < 300 && !condition.call(); i++) {
                Thread.sleep(20);
                idle();
            }
            // An AssertionError from this line passes through, because the catch takes only
            // Exception. An exception thrown by the condition, such as a ClassCastException, ends
            // the wait at once as an AssertionError instead of being retried.
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
