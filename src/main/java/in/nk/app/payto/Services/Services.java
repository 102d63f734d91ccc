package in.nk.app.payto.Services;

import in.nk.app.payto.AndroidFunctionsClass.HTTPFunctions;

import java.net.URLEncoder;

/**
 * Client of the recharge company's server. Each call builds its address from SERVER_URL with every
 * value URL-encoded, and returns the server's answer.
 */
public class Services {

    /**
     * The server: the stand-in in stubs/ on this machine. Name a real server here (and in the
     * planurl and newsurl strings).
     */
    public static String SERVER_URL = "http://localhost:8085/";

    String call(String path, String... namesAndValues) {
        try {
            StringBuilder url = new StringBuilder(SERVER_URL).append(path);
            for (int i = 0; i < namesAndValues.length; i += 2) {
                url.append(i == 0 ? "?" : "&").append(namesAndValues[i]).append("=")
                        .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            return HTTPFunctions.GET(url.toString());
        } catch (Exception e) {
            return "Error: could not reach the server";
        }
    }

    public class LoginServices {
        public String doLogin(String UMobile, String Password) {
            return call("Login", "UMobile", UMobile, "Password", Password);
        }
    }

    public class BalanceServices {
        public String getBalance(String UMobile, String Password) {
            return call("Balance", "UMobile", UMobile, "Password", Password);
        }
    }

    public class RechargeServices {
        public String doRecharge(String UMobile, String Password, String RechargeNo, String Amount, String OpAutoID, String imei) {
            return call("Recharge", "UMobile", UMobile, "Password", Password, "RechargeNo", RechargeNo,
                    "Amount", Amount, "OpAutoID", OpAutoID, "IMEI", imei);
        }
    }

    public class PaymentRequestService {
        public String PaymentRequest(String UMobile, String Password, String AccountNo, String Amount, String TransactionID,
                                     String paymentmode, String bank_mobile, String Remark) {
            return call("PaymentRequest", "UMobile", UMobile, "Password", Password, "AccountNo", AccountNo,
                    "Amount", Amount, "TransactionID", TransactionID, "PaymentMode", paymentmode,
                    "BankMobile", bank_mobile, "Remark", Remark);
        }
    }

    public class ReportServices {
        /**
         * report is the server's name for it: Ledger, Transactions, SpecificTransaction,
         * RefundStatement or FundReceive; Number is read by SpecificTransaction only.
         */
        public String getReport(String report, String UMobile, String Password, String Number) {
            return call(report, "UMobile", UMobile, "Password", Password, "Number", Number);
        }
    }

    public class FundTransferServices {
        public String getUserList(String UMobile, String Password) {
            return call("UserList", "UMobile", UMobile, "Password", Password);
        }

        public String doFundTransfer(String UMobile, String Password, String ToMobile, String Amount) {
            return call("FundTransfer", "UMobile", UMobile, "Password", Password, "ToMobile", ToMobile, "Amount", Amount);
        }
    }
}
