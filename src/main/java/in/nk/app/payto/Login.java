/*
 * Signs the user in on a background task and, on a SUCCESS answer, saves the session, keeps the
 * whole answer for other screens, stores each returned bank account, then opens Dashboard. A tap
 * on the button starts LoginAsyncTask. Its onPreExecute reads the fields on the UI thread,
 * doInBackground calls LoginServices.doLogin, and onPostExecute parses the answer. A refused or
 * unparsable answer is shown as a toast and Login stays open.
 */
package in.nk.app.payto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.nk.app.payto.AndroidFunctionsClass.BankDBHelper;
import in.nk.app.payto.Fragments.Mobilefr;
import in.nk.app.payto.Services.Services;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: signs the retailer in and keeps what the other screens read (the session, the
 * operator list, the operators' circles and the company's bank accounts), then opens Dashboard.
 */
public class Login extends AppCompatActivity {

    /**
     * Key in the login_session preferences for the typed mobile; LoginTest reads it back under
     * this name.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";

    EditText txtMobile, txtPassword;
    Button btnLogin;
    /**
     * Filled in onPreExecute so that doInBackground reads plain strings rather than the views.
     */
    private String UMobile = "", Password = "";

    Services rServices = new Services();
    /**
     * LoginServices is an inner class of Services, so it is created through an enclosing Services
     * instance.
     */
    Services.LoginServices loginServices = rServices.new LoginServices();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        txtMobile = (EditText) findViewById(R.id.txtLoginMobile);
        txtPassword = (EditText) findViewById(R.id.txtLoginPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is needed for each tap, because an AsyncTask instance can be executed
                // only once.
                new LoginAsyncTask().execute();
            }
        });
    }

    private class LoginAsyncTask extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Login.this);
            pd.setMessage("Signing in...");
            pd.show();
            // The mobile is trimmed but the password is sent exactly as typed.
            UMobile = txtMobile.getText().toString().trim();
            Password = txtPassword.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return loginServices.doLogin(UMobile, Password);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // Services.call returns a plain error text when the server cannot be reached; that
                // text is not JSON, so it ends in the catch below and is shown as it stands.
                JSONObject login = new JSONObject(result);
                // On any status other than SUCCESS, nothing is stored and no screen is opened.
                if (!login.getString("status").equals("SUCCESS")) {
                    Toast.makeText(Login.this, login.getString("message"), Toast.LENGTH_LONG).show();
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences("login_session", Context.MODE_PRIVATE).edit();
                editor.putString(USER_MOBILE, UMobile).putString(PASSWORD, Password)
                        .putString("login_role", login.getString("role")).apply();
                // The answer holds the "operators" and "numberlist" arrays that the recharge
                // screens read.
                getSharedPreferences("appsettingSession", Context.MODE_PRIVATE).edit().putString("operators", result).apply();
                // The same full answer is also kept in this static field, which LoginTest checks
                // for the circle list.
                Mobilefr.NUMBERLIST = result;
                BankDBHelper bankDBHelper = new BankDBHelper(getApplicationContext());
                // If the answer has no banks array, the catch below is reached after the session
                // has already been saved, and Dashboard is not opened.
                JSONArray banks = login.getJSONArray("banks");
                for (int i = 0; i < banks.length(); i++) {
                    bankDBHelper.saveBank(banks.getJSONObject(i).getString("bank"), banks.getJSONObject(i).getString("accountno"));
                }
                bankDBHelper.close();
                // finish() removes Login from the back stack; AppTest.login waits for it to finish
                // as its sign that sign-in completed.
                startActivity(new Intent(Login.this, Dashboard.class));
                finish();
            } catch (JSONException e) {
                Toast.makeText(Login.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
