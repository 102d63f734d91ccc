/*
 * Covers moving money: a distributor's fund transfer to the retailer, the retailer being refused
 * the transfer screen, and the retailer's payment request against one of the bank accounts saved
 * at login. transfer is static and acts on the AppTest passed in. Each test signs in afresh and
 * reads balances from the server, so it does not depend on amounts left by other tests.
 */
package in.nk.app.payto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class MoneyTest extends AppTest {

    /** The distributor transfers amount to the retailer through the user list. */
    static void transfer(AppTest test, String amount) {
        test.login(DISTRIBUTOR);
        // Read from the server after signing in, before anything is sent.
        double before = Double.parseDouble(balance(DISTRIBUTOR, "dist123"));
        test.click(R.id.ivfundtransfer);
        ListView users = test.view(R.id.lv_userlist);
        waitFor(() -> users.getCount() > 0);
        // The scan below has no upper bound, so it relies on the retailer being in the list.
        int row = 0;
        while (!RETAILER.equals(((Map<?, ?>) users.getItemAtPosition(row)).get("Mobile"))) row++;
        users.performItemClick(null, row, 0);
        // The amount goes into the first EditText found in the dialog's views, depth first.
        find(dialog().getWindow().getDecorView(), EditText.class).setText(amount);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // dialog() returns the latest alert, so after the idle this press goes to the alert that
        // the first press opened.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // For example, 1000.00 before and "25" expect "₹ 975.00".
        String expected = "₹ " + String.format(Locale.US, "%.2f", before - Double.parseDouble(amount));
        waitFor(() -> test.text(R.id.Balance).equals(expected));
    }

    @Test
    public void fundTransferToASubUser() {
        transfer(this, "25");
        assertEquals("Fund transferred successfully", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void retailerIsRefusedFundTransfer() {
        login(RETAILER);
        click(R.id.ivfundtransfer);
        assertEquals("You are not allowed", ShadowToast.getTextOfLatestToast());
        // No user list exists on the current screen, so the transfer screen was never opened.
        assertEquals(null, view(R.id.lv_userlist));
    }

    /** Picks the adapter's entry at position in a drop-down, as a tap on it does. */
    static void pick(AppCompatAutoCompleteTextView dropDown, int position) {
        // The text is set first, then the listener is called with position as both position and
        // id. The parent and view passed are null.
        dropDown.setText(dropDown.getAdapter().getItem(position).toString());
        dropDown.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    String openPaymentRequest() {
        login(RETAILER);
        click(R.id.addmoney);
        // The first bank in the list, which comes from the accounts saved at login.
        pick(view(R.id.ddl_bank), 0);
        return text(R.id.ddl_bank);
    }

    String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void paymentRequestWithABankFromTheList() {
        String bank = openPaymentRequest();
        // The shown bank and account number must appear together, as one pair in this exact field
        // order, in the saved login answer.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("appsettingSession", Context.MODE_PRIVATE).getString("operators", "")
                .contains("\"bank\":\"" + bank + "\",\"accountno\":\"" + text(R.id.txt_bank_accountno) + "\""));
        // Entry 2 of the payment modes is one that makes the mobile field visible.
        pick(view(R.id.ddl_paymentmode), 2);
        assertEquals(View.VISIBLE, view(R.id.txt_mobile).getVisibility());
        type(R.id.txt_bank_amt, "500");
        type(R.id.txt_txnid, "TXN42");
        shadowOf(screen).setCurrentFocus(view(R.id.txt_bank_amt));
        // The positive button is pressed on the confirmation alert that the button opens.
        click(R.id.btn_payment_req);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The typed 500 comes back with two decimals.
        waitFor(() -> text(R.id.tv_show_payment_msg).equals("Payment request of 500.00 received, status Pending"));

        // From here, AsyncTasks queue on a paused executor. The progress dialog is still showing
        // when back is pressed, and it is checked to be hidden once the queued request has run.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        click(R.id.btn_payment_req);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        screen.onBackPressed();
        requests.runAll();
        idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void paymentRequestWithoutAmountIsRefused() {
        openPaymentRequest();
        click(R.id.btn_payment_req);
        // The refusal comes as a dialog message, and no payment message is shown.
        assertEquals("Enter Valid Amount", dialogMessage());
        assertEquals("", text(R.id.tv_show_payment_msg));
    }
}
