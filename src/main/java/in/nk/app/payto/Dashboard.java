/*
 * Main activity that swaps screens in the frame dashboardframe from the navigation drawer and the
 * recharge TabLayout. A drawer item builds a new fragment and opens it through
 * FragmentManagerHelper, so each choice goes on the back stack under its menu title. The three
 * recharge items reset the stored viewpager_position to 0 before opening Recharge_tab. A tab tap
 * while another screen is shown stores the tab's position in login_session for Recharge_tab to
 * read. startBalanceAsyncTask fetches the balance with the stored credentials and writes it into
 * the Balance label.
 */
package in.nk.app.payto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import in.nk.app.payto.AndroidFunctionsClass.FragmentManagerHelper;
import in.nk.app.payto.AndroidFunctionsClass.FunctionHelper;
import in.nk.app.payto.Fragments.Dashboardbuttonfr;
import in.nk.app.payto.Fragments.Latestnewfr;
import in.nk.app.payto.Fragments.PaymentRequestfr;
import in.nk.app.payto.Fragments.Recharge_tab;
import in.nk.app.payto.Ledgereport.LedgerReport;
import in.nk.app.payto.Services.Services;
import in.nk.app.payto.Transactionreport.TransactionReport;

/**
 * Hosts every screen: the drawer, the balance, the recharge tabs and the frame the screens open in.
 * Outside the recharge tabs, a tap on a tab opens them at that tab.
 */
public class Dashboard extends AppCompatActivity {

    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    NavigationView navigationView;
    TabLayout tabLayout;
    TextView txtBalance;
    FragmentManagerHelper fragmentManagerHelper;

    Services rServices = new Services();
    /**
     * This is an inner-class instance, so it needs the outer Services object created just above.
     */
    Services.BalanceServices balanceServices = rServices.new BalanceServices();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        txtBalance = (TextView) findViewById(R.id.Balance);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The two string resources are the toggle's open and close descriptions, and both use
        // app_name.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Calling syncState after addDrawerListener makes the home icon match the drawer's current
        // open or closed state.
        toggle.syncState();
        fragmentManagerHelper = new FragmentManagerHelper();
        fragmentManagerHelper.setFragmentManager(getSupportFragmentManager());
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment;
                switch (item.getItemId()) {
                    case R.id.nav_mobile:
                    case R.id.nav_dth:
                    case R.id.nav_landline:
                        // Mobile, DTH and landline all open Recharge_tab at page 0. The position
                        // is stored before the fragment is created because Recharge_tab reads it
                        // in onCreateView.
                        getSharedPreferences("login_session", Context.MODE_PRIVATE).edit().putInt("viewpager_position", 0).apply();
                        fragment = new Recharge_tab();
                        break;
                    case R.id.nav_transaction:
                        fragment = new TransactionReport();
                        break;
                    case R.id.nav_ledger:
                        fragment = new LedgerReport();
                        break;
                    case R.id.nav_news:
                        fragment = new Latestnewfr();
                        break;
                    case R.id.nav_payment:
                        fragment = new PaymentRequestfr();
                        break;
                    // Any other item falls back to the home grid.
                    default:
                        fragment = new Dashboardbuttonfr();
                }
                // The menu title becomes both the fragment tag and the name of the back stack
                // entry.
                fragmentManagerHelper.StartFragment(R.id.dashboardframe, fragment, item.getTitle().toString());
                drawer.closeDrawers();
                return true;
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_recharge);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // When Recharge_tab is already shown, its own listener moves the pager, so nothing
                // more is done here. Otherwise the position is saved first so the new Recharge_tab
                // opens at this tab.
                if (!(getSupportFragmentManager().findFragmentById(R.id.dashboardframe) instanceof Recharge_tab)) {
                    getSharedPreferences("login_session", Context.MODE_PRIVATE).edit().putInt("viewpager_position", tab.getPosition()).apply();
                    fragmentManagerHelper.StartFragment(R.id.dashboardframe, new Recharge_tab(), "Recharge tap");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected tab does not fire onTabSelected, so reselection is
                // routed there to open the recharge tabs as well.
                onTabSelected(tab);
            }
        });
        // After a recreation the fragment manager restores the screen that was shown, so the home
        // grid is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.dashboardframe, new Dashboardbuttonfr()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button tap to open or close the drawer, and other items go to
        // the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Asks the server for the signed-in user's balance and shows it in the Balance label.
     */
    public void startBalanceAsyncTask() {
        new BalanceAsyncTask().execute();
    }

    private class BalanceAsyncTask extends AsyncTask<String, String, String> {
        String UMobile, Password;

        @Override
        protected void onPreExecute() {
            // Credentials are read on the UI thread, and they are empty strings when no login was
            // stored.
            SharedPreferences mySession = getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString("login_name", "");
            Password = mySession.getString("login_password", "");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return balanceServices.getBalance(UMobile, Password);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An answer with a pipe has the form "message|balance" and fills the label, while
            // anything else is shown as a toast. For example, "OK|1200" shows the rupee sign, a
            // space and 1200.00.
            if (result.contains("|")) {
                txtBalance.setText(FunctionHelper.BalanceInFormat(result, getResources().getString(R.string.rupee)));
            } else {
                Toast.makeText(Dashboard.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
