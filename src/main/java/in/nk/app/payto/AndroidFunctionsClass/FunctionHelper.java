package in.nk.app.payto.AndroidFunctionsClass;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Reads the server's answers of the form "message|balance".
 */
public class FunctionHelper {

    public static String RechargeMsg(String status) {
        return status.split(Pattern.quote("|"))[0];
    }

    /**
     * The rupee sign and the balance field with two decimals: "Done|250.5" gives "₹ 250.50".
     */
    public static String BalanceInFormat(String status, String rupee) {
        double balance = Double.parseDouble(status.split(Pattern.quote("|"))[1]);
        return rupee + " " + String.format(Locale.US, "%.2f", balance);
    }
}
