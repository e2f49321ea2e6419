package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.britevik.components.listener.MessageNavigator;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.user.CompanyInfo;
import com.britevik.components.module.user.User;
import com.britevik.components.module.user.UserInfo;
import com.britevik.widget.common.manager.ComponentsExpandManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import support.AppState;

/** Signing in and out through UserManager changes the login state, the company id the requests send, and tells the app. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void signingInAndOutChangesTheLoginStateAndTellsTheApp() throws Exception {
        AppState.reset(); // nobody signed in
        // the test's MessageNavigator counts what the app tells it: it is found ahead of the start's (the other
        // listeners stay, for the screens earlier tests left listening), and the start's list comes back when the test ends
        List<Object> listeners = startListeners();
        List<Object> started = new ArrayList<>(listeners);
        try {
            signInAndOut();
        } finally {
            listeners.clear();
            listeners.addAll(started);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> startListeners() throws ReflectiveOperationException {
        Field listeners = ComponentsExpandManager.class.getDeclaredField("expandListeners");
        listeners.setAccessible(true);
        return (List<Object>) listeners.get(ComponentsExpandManager.INSTANCE);
    }

    private void signInAndOut() throws ReflectiveOperationException {
        int[] chatSessionsCleared = new int[1];
        startListeners().add(0, (MessageNavigator) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MessageNavigator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("clearChatSession")) chatSessionsCleared[0]++;
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        List<User> companyChanges = new ArrayList<>();
        UserManager.INSTANCE.setCompanyChangeCallback(user -> {
            companyChanges.add(user);
            return Unit.INSTANCE;
        });
        assertTrue(UserManager.INSTANCE.isNotLoggedIn());
        assertEquals("0", UserManager.INSTANCE.getCompanyId());

        User user = new User();
        user.content = new User.ContentBean();
        user.content.userInfo = new UserInfo();
        user.content.userInfo.setOperatorId("op1");
        user.content.companyInfo = new CompanyInfo();
        user.content.companyInfo.setCompanyId("c1");
        user.content.companyInfo.setCompanyIdEnc("enc1");
        UserManager.INSTANCE.setUser(user);

        assertTrue(UserManager.INSTANCE.isLoggedIn());
        assertEquals("c1", UserManager.INSTANCE.getCompanyId());
        assertEquals("op1", UserManager.INSTANCE.getOperatorId());
        assertEquals(1, chatSessionsCleared[0]);
        assertEquals(1, companyChanges.size());
        assertSame(user, companyChanges.get(0));

        UserManager.INSTANCE.setUser(null);
        assertFalse(UserManager.INSTANCE.isLoggedIn());
        assertEquals("0", UserManager.INSTANCE.getCompanyId());
        assertEquals(2, companyChanges.size());
        assertNull(companyChanges.get(1));
    }
}
