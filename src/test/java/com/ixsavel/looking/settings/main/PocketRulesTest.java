/*
 * Checks how the Pocket client turns a failed reply and unfinished work into visible state. One
 * test feeds a 403 reply with chosen error and rate-limit headers through Pocket.obtainAccessToken
 * and reads the PocketApiException it throws. The other backs the OAuth view model with a service
 * whose calls never complete, and watches isActive rise and fall. Both build Pocket.Service as a
 * java.lang.reflect.Proxy through service(), so no network is used and each handler decides what
 * every service method returns.
 */
package com.ixsavel.looking.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.ixsavel.looking.Looping;
import com.ixsavel.looking.di.pocket.PocketRepositoryImpl;
import com.ixsavel.looking.di.preferences.GsonPreferences;
import com.ixsavel.shared.api.pocket.Pocket;
import com.ixsavel.shared.api.pocket.PocketApiException;
import com.ixsavel.shared.api.pocket.PocketException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import kotlin.coroutines.experimental.EmptyCoroutineContext;
import kotlinx.coroutines.experimental.BuildersKt;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.mock.Calls;

@RunWith(RobolectricTestRunner.class)
public class PocketRulesTest {

    @Test
    public void errorAndRateLimitHeadersBecomeApiException() throws Exception {
        PocketApiException limited = accessTokenFailure(Headers.of("X-Error-Code", "152",
                "X-Error", "User rate limit exceeded.", "X-Limit-User-Limit", "320",
                "X-Limit-User-Remaining", "0", "X-Limit-User-Reset", "3600"));
        assertEquals("User rate limit exceeded.", limited.getMessage());
        // The key fields stay null because no X-Limit-Key headers were sent; only the three user
        // values are filled.
        assertEquals("PocketApiException(error=PocketError(code=152, message=User rate limit exceeded.), "
                + "rateLimit=RateLimit(userLimit=320, userRemaining=0, userReset=3600, keyLimit=null, "
                + "keyRemaining=null, keyReset=null))", limited.toString());

        // Only X-Limit-User-Remaining is present here, and toString shows that a lone value like
        // this produces no RateLimit at all.
        PocketApiException rejected = accessTokenFailure(Headers.of("X-Error-Code", "158",
                "X-Error", "User rejected code.", "X-Limit-User-Remaining", "12"));
        assertEquals("PocketApiException(error=PocketError(code=158, message=User rejected code.), "
                + "rateLimit=null)", rejected.toString());
    }

    @Test
    public void viewModelIsActiveWhileAuthorizing() throws Exception {
        // Pocket never answers.
        Pocket pocket = new Pocket(service((proxy, method, args) -> Proxy.newProxyInstance(
                Call.class.getClassLoader(), new Class<?>[] {Call.class},
                (call, callMethod, callArgs) -> callMethod.getReturnType() == boolean.class ? false : null)), "key");
        PocketOAuthViewModelImpl viewModel = new PocketOAuthViewModelImpl(new PocketRepositoryImpl(pocket,
                new GsonPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), new Gson())));
        assertFalse(viewModel.isActive());
        viewModel.authorize(Uri.parse("lookingpocket://authorized"));
        assertTrue(viewModel.isActive());
        // Cancelling the suspended job is what must turn isActive back to false.
        viewModel.cancelJob();
        Looping.until(() -> !viewModel.isActive());
    }

    /**
     * Runs obtainAccessToken against a service whose every call yields an HTTP 403 carrying the
     * given headers, and returns the exception thrown; the cast makes a plain PocketException fail
     * the test with ClassCastException.
     */
    private static PocketApiException accessTokenFailure(Headers headers) throws Exception {
        okhttp3.Response raw = new okhttp3.Response.Builder().code(403).message("Forbidden")
                .protocol(Protocol.HTTP_1_1).headers(headers)
                .request(new Request.Builder().url("https://getpocket.com/v3/oauth/authorize").build())
                .build();
        Pocket pocket = new Pocket(service((proxy, method, args) ->
                Calls.response(Response.error(ResponseBody.create(null, ""), raw))), "key");
        try {
            // runBlocking drives the suspending call from Java, but the lambda may not throw the
            // checked PocketException, so it is wrapped in IllegalStateException and unwrapped
            // through getCause below.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> {
                try {
                    return pocket.obtainAccessToken("code", continuation);
                } catch (PocketException e) {
                    throw new IllegalStateException(e);
                }
            });
            fail();
            // Never reached after fail(), but Java still requires a return on this path.
            return null;
        } catch (IllegalStateException expected) {
            return (PocketApiException) expected.getCause();
        }
    }

    private static Pocket.Service service(InvocationHandler handler) {
        return (Pocket.Service) Proxy.newProxyInstance(Pocket.Service.class.getClassLoader(),
                new Class<?>[] {Pocket.Service.class}, handler);
    }
}
