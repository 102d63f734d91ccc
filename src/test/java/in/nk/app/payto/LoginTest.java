/*
 * Checks both outcomes of Login. A successful sign-in stores the session and role, keeps the
 * operator answer and fills Mobilefr.NUMBERLIST. A wrong password shows the server's message as a
 * toast, while Login stays open and starts nothing.
 */
package in.nk.app.payto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import in.nk.app.payto.Fragments.Mobilefr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void loginStoresTheSessionAndOpensDashboard() {
        login(RETAILER);
        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        assertEquals(RETAILER, session.getString("login_name", ""));
        // The retailer's role, as the server returns it, is stored as a string.
        assertEquals("5", session.getString("login_role", ""));
        // The stored value is the full login answer, so it contains the operator entries with
        // their optype field.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("appsettingSession", Context.MODE_PRIVATE)
                .getString("operators", "").contains("\"optype\""));
        assertTrue(Mobilefr.NUMBERLIST.contains("\"Circle\":\"Mumbai\""));
    }

    @Test
    public void refusedLoginShowsTheMessageAndStays() {
        // Built by hand rather than through login(), since that helper waits for Login to finish,
        // which a refused sign-in never does.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        screen = login;
        type(R.id.txtLoginMobile, RETAILER);
        type(R.id.txtLoginPassword, "wrong");
        click(R.id.btnLogin);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid mobile or password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in neither finishes Login nor starts Dashboard.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
