/*
 * Drives UserManager's login and certification requests under Robolectric and checks which
 * callback each request hears. Each request appends its name and outcome to calls. UserEvents
 * posts act as the outcome of the flow. Idling the main looper lets any main-thread delivery run
 * before the list is compared. StandIn.server() is started once for the class, before any test.
 */
package com.garneren.business.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garneren.business.login.activity.LoginActivity;
import com.garneren.lib.userbase.user.util.UserEvents;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandIn;

/**
 * UserManager's login and certification requests: the screen is opened and the outcome that the
 * user-flow events report comes back to the waiting callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultUserServiceTest {

    /**
     * Outcomes in arrival order, each as "<name or type> <outcome>". The tests compare the whole
     * toString with the expected sequence, so an extra or repeated callback fails them.
     */
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.server();
    }

    /**
     * Builds a login callback that only appends the name plus the outcome, so the log shows which
     * of several requests was answered.
     */
    private Request request(final String name) {
        return new Request() {
            @Override
            public void onLoginSuccess() {
                calls.add(name + " success");
            }

            @Override
            public void onLoginFailed() {
                calls.add(name + " failed");
            }

            @Override
            public void onLoginCancled() {
                calls.add(name + " cancelled");
            }
        };
    }

    /** ARouter runs its interceptors on a worker thread and starts the screen on the main one. */
    private static Intent nextStartedActivity() throws InterruptedException {
        // Polls for up to 20 seconds, idling the main looper and sleeping 20 ms between tries. On
        // timeout it returns null, so the caller's getComponent() throws and the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aLoginRequestOpensTheLoginScreenAndHearsHowItEnded() throws Exception {
        UserManager.getInstance().startLogin(request("first"));
        Intent started = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        // This succeed answers the first request. The second request is answered by the cancel
        // that follows it, and the later succeed must reach no one, because the expected list
        // holds one entry per request.
        UserEvents.postLoginSucceed();
        UserManager.getInstance().startLogin(request("second"));
        UserEvents.postLoginCancel();
        UserEvents.postLoginSucceed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[first success, second cancelled]", calls.toString());
    }

    @Test
    public void aCertificationOutcomeReachesTheListenerOfItsType() {
        // One listener for each of types 1 and 3. The failed event for 3 and the succeed for 1
        // each reach the listener of their own type. The expected list shows that the later
        // succeed for 3 adds nothing once that listener has already heard a failure.
        for (final int type : new int[]{1, 3}) {
            UserManager.getInstance().startCertification(type, new ResultListener() {
                @Override
                public void onSuccess() {
                    calls.add(type + " certified");
                }

                @Override
                public void onFailure() {
                    calls.add(type + " failed");
                }

                @Override
                public void onCancel() {
                    calls.add(type + " cancelled");
                }
            });
        }
        UserEvents.postCertificateFailed(3);
        UserEvents.postCertificateSucceed(1);
        UserEvents.postCertificateSucceed(3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[3 failed, 1 certified]", calls.toString());
    }
}
