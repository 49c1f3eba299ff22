package com.synera.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher screen with an account goes on to the web card home of the shop's card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class StartTest {
    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void signedInStartOpensTheShopCardHome() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, "the card home");
        assertEquals(WebActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getStringExtra("extra.id"));
    }
}
