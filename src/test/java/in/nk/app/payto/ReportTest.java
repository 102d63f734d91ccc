package in.nk.app.payto;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.Map;

import org.junit.Test;

public class ReportTest extends AppTest {

    @Test
    public void transactionReportListsTheRecharge() {
        recharge("9811100001", 11);
        Map<?, ?> row = newestRow(RETAILER, R.id.transaction);
        assertEquals("9811100001", row.get("Number"));
        assertEquals("Success", row.get("Status"));
    }

    @Test
    public void ledgerShowsTheDebitAndBalanceAfter() {
        recharge("9811100002", 12);
        String after = text(R.id.Balance).substring(2);
        Map<?, ?> row = newestRow(RETAILER, R.id.contact);
        assertEquals("-12.00", row.get("Amount"));
        assertEquals(after, row.get("Balance"));
    }

    @Test
    public void refundStatementListsTheRefundedRecharge() {
        open(R.id.Prepaid, R.id.airtel);
        type(R.id.txtMobile, "98111");
        type(R.id.txtAmountMobile, "13");
        click(R.id.btnContinueRecharge);
        confirmAndExpectBalance(0);
        Map<?, ?> row = newestRow(RETAILER, R.id.refund);
        assertEquals("98111", row.get("Number"));
        assertEquals("Refunded", row.get("Status"));
    }

    @Test
    public void fundReceiveStatementListsTheTransfer() {
        MoneyTest.transfer(this, "7");
        Map<?, ?> row = newestRow(RETAILER, R.id.fundreceive);
        assertEquals(DISTRIBUTOR, row.get("From"));
        assertEquals("7.00", row.get("Amount"));
    }

    @Test
    public void specificReportListsRechargesToTheNumber() {
        recharge("9811100004", 14);
        login(RETAILER);
        click(R.id.spReport);
        click(R.id.btn_sp_search);
        assertEquals("Please enter mobile number", text(R.id.tv_report_msg));
        assertEquals(0, ((ListView) view(R.id.lv_report)).getCount());
        type(R.id.txt_sp_number, "9811100004");
        click(R.id.btn_sp_search);
        waitFor(() -> ((ListView) view(R.id.lv_report)).getCount() == 1);
        assertEquals("9811100004", ((Map<?, ?>) ((ListView) view(R.id.lv_report)).getItemAtPosition(0)).get("Number"));
    }
}
