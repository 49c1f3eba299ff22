package com.synera.cards.client;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.synera.cards.akiyoshi.R;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import app.callback.LoginTask;
import app.cards.CardRepository;
import app.core.ApiConfig;

/** Test setup shared by the job tests (their app is BackendApp: the app against the backend stand-in). */
public final class TestSupport {
    private TestSupport() {
    }

    /** Signs in through the app's own login call and keeps the account as LoginActivity does. */
    public static Bundle signIn(Context context, String user, String pass) {
        Bundle args = new Bundle();
        args.putString("user", user);
        args.putString("pass", pass);
        LoginTask task = new LoginTask(context, null);
        task.onPreExecute();
        Bundle result = task.runTask(args);
        if (!result.getBoolean("status")) {
            throw new IllegalStateException("sign-in failed: " + result.getString("msg"));
        }
        Account account = new Account(user, context.getString(R.string.account_type));
        AccountManager manager = AccountManager.get(context);
        manager.addAccountExplicitly(account, "", null);
        manager.setUserData(account, "token", result.getString("token"));
        manager.setUserData(account, "uid", result.getString("uid"));
        return result;
    }

    /** The seed user of stubs/backend/seed.json. */
    public static Bundle signIn(Context context) {
        return signIn(context, "somchai", "secret123");
    }

    /**
     * Lets the tasks and loaders a test started finish, with their replies, within the test, so that
     * none lands in the next test's app (at most 10 s). What they throw then is no longer the job's.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                // a reply to a screen the test has left
            }
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Signs in and brings the user's cards down as the sync does. */
    public static Context signedInWithCards() {
        Context app = RuntimeEnvironment.getApplication();
        signIn(app);
        new CardRepository(app, ApiConfig.host).syncCards();
        return app;
    }

    /** Runs the main looper while background tasks work, until the condition holds (at most 15 s). */
    public static void idleUntil(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
    /** The value once it is there, running the main looper meanwhile. */
    public static <T> T waitFor(Supplier<T> value, String what) {
        Object[] got = new Object[1];
        idleUntil(() -> (got[0] = value.get()) != null, what);
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    /** The next screen the activity starts that matches, skipping the others it started before. */
    public static Intent started(Activity a, String what, Predicate<Intent> p) {
        return waitFor(() -> {
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) if (p.test(i)) return i;
            return null;
        }, what);
    }

    public static Predicate<Intent> screen(Class<?> c) {
        return i -> i.getComponent() != null && i.getComponent().getClassName().equals(c.getName());
    }
}
