/*
 * Checks the Dashboard a retailer reaches after signing in: the drawer's news item, the balance
 * tile, the button that shows the home grid, and the second tab of the recharge tab bar.
 */
package in.nk.app.payto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import in.nk.app.payto.Fragments.Latestnewfr;
import in.nk.app.payto.Fragments.Newdesign;
import in.nk.app.payto.Fragments.Recharge_tab;

import org.junit.Test;

public class DashboardTest extends AppTest {

    @Test
    public void drawerOpensTheNewsList() {
        Dashboard dashboard = login(RETAILER);
        ((NavigationView) view(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_news, 0);
        // performIdentifierAction runs the news item's handler as a tap would, without opening the
        // drawer.
        idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardframe) instanceof Latestnewfr);
        // The list is counted only once its adapter is set.
        waitFor(() -> ((ListView) view(R.id.lv_news)).getAdapter() != null);
        assertTrue(((ListView) view(R.id.lv_news)).getAdapter().getCount() > 0);
    }

    @Test
    public void balanceTileShowsTheServersBalance() {
        login(RETAILER);
        click(R.id.balanceCheck);
        // The expected value comes from the server at the time of the test, so it holds whatever
        // balance earlier tests left.
        String expected = "₹ " + balance(RETAILER, "ret123");
        waitFor(() -> text(R.id.Balance).equals(expected));
    }

    @Test
    public void rechargeButtonShowsTheHomeGrid() {
        Dashboard dashboard = login(RETAILER);
        click(R.id.Postpaid);
        waitFor(() -> view(R.id.Prepaid) != null);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.rootframe) instanceof Newdesign);
        TabLayout tabs = view(R.id.tab_layout_recharge);
        assertEquals(0, tabs.getSelectedTabPosition());
        // The first tab's text is compared exactly, trailing spaces included.
        assertEquals("Home    ", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void transactionsTabOpensTheRechargeTabsAtTheReport() {
        Dashboard dashboard = login(RETAILER);
        ((TabLayout) view(R.id.tab_layout_recharge)).getTabAt(1).select();
        // Selecting tab 1 is expected to put Recharge_tab in dashboardframe with its pager on page
        // 1.
        idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardframe) instanceof Recharge_tab);
        assertEquals(1, ((ViewPager) view(R.id.pager)).getCurrentItem());
    }
}
