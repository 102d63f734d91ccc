package in.nk.app.payto.AndroidFunctionsClass;

import android.telephony.TelephonyManager;

public class GetPhoneDetails {

    /**
     * The device's IMEI, sent with each recharge.
     */
    public static String getIMEI(TelephonyManager telephonyManager) {
        return telephonyManager.getDeviceId();
    }
}
