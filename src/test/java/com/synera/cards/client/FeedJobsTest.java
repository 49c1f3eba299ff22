package com.synera.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.newhome.FeedList;
import com.synera.cards.client.newhome.HelpdeskList;
import com.synera.cards.client.providers.CardProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.CardRepository;
import app.core.ApiConfig;
import app.ui.CoverFeedFragment;
import app.ui.CardHelpDeskFragment;
import app.ui.FeedListFragment;

/** Feed, updates, posts, likes, comments, share, news; help-desk chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class FeedJobsTest {
    @After
    public void settle() {
        TestSupport.settle();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /** The texts of every TextView under the view. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts the list shows once laid out on a tall screen. */
    private static List<String> shown(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return texts(list);
    }

    /** The shown row of the list whose texts hold the given text, or null. */
    private static View row(RecyclerView list, String text) {
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private Map<String, Object> feed(String feedId) {
        synchronized (BackendApp.server.store()) {
            for (Map<String, Object> card : BackendApp.server.store().cards) {
                Object feeds = card.get("feeds");
                if (feeds instanceof List) {
                    for (Object f : (List<?>) feeds) {
                        if (feedId.equals(((Map<?, ?>) f).get("feed_id"))) {
                            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) f;
                            return m;
                        }
                    }
                }
            }
        }
        return null;
    }

    // ---- feed, posts, likes, comments, news

    @Test
    public void cardFeedShowsThePostsToLikeAndShare() {
        TestSupport.signIn(app);
        CoverFeedFragment feed = openCardFeed();
        FeedList screen = (FeedList) feed.getActivity();
        View post = row(feed.recyclerView, "Silom branch opens at 7 am from Monday.");
        assertEquals("Updates", String.valueOf(screen.getSupportActionBar().getTitle()));
        @SuppressWarnings("unchecked") List<Object> likes = (List<Object>) feed("82").get("likes");
        synchronized (BackendApp.server.store()) {
            likes.remove("21");
        }
        post.findViewById(R.id.feed_like_button).performClick();
        TestSupport.idleUntil(() -> { synchronized (BackendApp.server.store()) { return likes.contains("21"); } }, "the like on the server");
        assertTrue(post.findViewById(R.id.feed_like_button).isSelected());
        // a second tap takes the like back
        row(feed.recyclerView, "Silom branch opens at 7 am from Monday.").findViewById(R.id.feed_like_button).performClick();
        TestSupport.idleUntil(() -> { synchronized (BackendApp.server.store()) { return !likes.contains("21"); } }, "the like taken back on the server");
        post = row(feed.recyclerView, "Silom branch opens at 7 am from Monday.");
        assertFalse(post.findViewById(R.id.feed_like_button).isSelected());

        // share: the post's page goes to the chooser and the server counts the share
        long shares = number(feed("82").get("shares"));
        post.findViewById(R.id.feed_share_button).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(BackendApp.server.baseUrl() + "onlinecard/post/82", send.getStringExtra(Intent.EXTRA_TEXT));
        TestSupport.idleUntil(() -> number(feed("82").get("shares")) == shares + 1, "the share on the server");
    }

    private static long number(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    @Test
    public void newsOpenTheirLinkOrTheirCard() {
        TestSupport.signIn(app);
        app.getContentResolver().delete(CardProvider.cardsUri, null, null);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        TestSupport.idleUntil(() -> shown(news.newsList).contains("Maple Books"), "the news");
        assertTrue(shown(news.newsList).contains("Akiyoshi Coffee"));
        tapItemWith(news.newsList, "Maple Books");
        Intent link = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://maple.example/sale", link.getDataString());
        // a card the member has not got on this device opens its information page
        tapItemWith(news.newsList, "Akiyoshi Coffee");
        Intent card = shadowOf(news).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("OL5", card.getStringExtra("cardid"));
    }

    /** Clicks the clickable view under the list that shows the text. */
    private static void tapItemWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (texts(v).contains(text)) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                } else {
                    tapItemWith((ViewGroup) v, text);
                }
                return;
            }
        }
    }

    /** The card feed of the shop's card, with its posts shown. */
    private CoverFeedFragment openCardFeed() {
        Intent open = new Intent(app, FeedList.class).putExtra("card_id", "OL5").putExtra("custom_name", "Updates");
        FeedList screen = Robolectric.buildActivity(FeedList.class, open).setup().get();
        CoverFeedFragment feed = fragment(screen, "mytags");
        TestSupport.idleUntil(() -> row(feed.recyclerView, "Our autumn menu is here.") != null, "the card's posts");
        return feed;
    }

    /** The screen's fragment with the tag once it is shown (a card not yet on the device is loaded first). */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity screen, String tag) {
        TestSupport.idleUntil(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        }, "the " + tag + " page");
        return (T) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aCommentOnAPostIsSentAndShown() {
        TestSupport.signIn(app);
        CoverFeedFragment feed = openCardFeed();
        row(feed.recyclerView, "Our autumn menu is here.").findViewById(R.id.feed_comment_button).performClick();
        Intent next = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(TestCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("81", next.getStringExtra("pid"));
        TestCommentActivity comments = Robolectric.buildActivity(TestCommentActivity.class, next).setup().get();
        assertEquals("Akiyoshi Coffee", String.valueOf(comments.getSupportActionBar().getTitle()));
        // shown, and the older page the list asks for at its last row loaded
        TestSupport.idleUntil(() -> shown(comments.feedList).contains("Looks great!") && !comments.getSupportLoaderManager().hasRunningLoaders(), "the post's comments");
        // a tap on the post itself, the list's first row, opens nothing
        comments.feedList.performItemClick(comments.feedList.getChildAt(0), 0, 0);
        assertNull(shadowOf(comments).getNextStartedActivity());
        String text = "See you there " + System.nanoTime();
        comments.commentText.setText(text);
        assertTrue(comments.sendButton.isEnabled());
        comments.sendButton.performClick();
        // the post is done when the input is cleared; the list then shows the new comment
        TestSupport.idleUntil(() -> comments.commentText.getText().length() == 0, "the comment to be sent");
        assertTrue(shown(comments.feedList).contains(text));
        synchronized (BackendApp.server.store()) {
            assertTrue(BackendApp.server.store().comments.stream().anyMatch(c -> text.equals(c.get("comment")) && "21".equals(c.get("uid"))));
        }
    }

    @Test
    public void onlyOwnCommentsCanBeSelectedAndDeleted() {
        TestSupport.signIn(app);
        String own = "My old comment " + System.nanoTime();
        Map<String, Object> comment = new HashMap<>(Map.of("cid", String.valueOf(700000 + System.nanoTime() % 100000), "feed_id", "81",
                "uid", "21", "name", "somchai", "comment", own, "image", "", "created", System.currentTimeMillis() / 1000));
        synchronized (BackendApp.server.store()) {
            BackendApp.server.store().comments.add(comment);
        }
        Intent open = new Intent(app, TestCommentActivity.class).putExtra("pid", "81").putExtra("cardid", "OL5").putExtra("cardname", "Akiyoshi Coffee");
        TestCommentActivity comments = Robolectric.buildActivity(TestCommentActivity.class, open).setup().get();
        TestSupport.idleUntil(() -> shown(comments.feedList).contains(own) && !comments.getSupportLoaderManager().hasRunningLoaders(), "the post's comments");
        int others = position(comments, "Looks great!"), mine = position(comments, own);
        comments.feedList.setItemChecked(others, true);
        assertFalse(comments.feedList.isItemChecked(others));
        comments.feedList.setItemChecked(mine, true);
        ActionMode mode = ReflectionHelpers.getField(comments.feedList, "mChoiceActionMode");
        comments.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_delete));
        TestSupport.idleUntil(() -> { synchronized (BackendApp.server.store()) { return !BackendApp.server.store().comments.contains(comment); } }, "the comment deleted on the server");
        TestSupport.idleUntil(() -> !comments.getSupportLoaderManager().hasRunningLoaders(), "the comments reloaded");
        assertFalse(shown(comments.feedList).contains(own));
        assertTrue(shown(comments.feedList).contains("Looks great!"));
    }

    /** The list position of the comment (the post itself is the list's first row). */
    private static int position(TestCommentActivity comments, String text) {
        Cursor c = comments.commentAdapter.getCursor();
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            if (text.equals(c.getString(c.getColumnIndex("comment")))) {
                return c.getPosition() + 1;
            }
        }
        throw new AssertionError("no comment " + text);
    }

    @Test
    public void allUpdatesListThePostsOfEveryCard() {
        TestSupport.signIn(app);
        // the member's cards are on the device (the card list's sync brought them)
        assertTrue(new CardRepository(app, ApiConfig.apiUrl).syncCards());
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        FeedListFragment list = fragment(screen, "container");
        TestSupport.idleUntil(() -> row(list.recyclerView, "Our autumn menu is here.") != null, "the posts of all cards");
        assertTrue(texts(row(list.recyclerView, "Our autumn menu is here.")).contains("Akiyoshi Coffee"));
        assertNotNull(row(list.recyclerView, "Silom branch opens at 7 am from Monday."));
    }

    // ---- help-desk chat

    @Test
    public void helpDeskChatShowsTheThreadAndSendsAMessage() {
        TestSupport.signIn(app);
        CardHelpDeskFragment.instance = null;
        Intent open = new Intent(app, HelpdeskList.class).putExtra("card_id", "OL5").putExtra("custom_name", "Chat");
        HelpdeskList screen = Robolectric.buildActivity(HelpdeskList.class, open).setup().get();
        CardHelpDeskFragment chat = fragment(screen, "mytags");
        TestSupport.idleUntil(() -> row(chat.recyclerView, "Yes, at both branches.") != null, "the help-desk thread");
        assertNotNull(row(chat.recyclerView, "Do you sell decaf?"));
        String text = "Is the Silom branch open on Sunday? " + System.nanoTime();
        chat.commentText.setText(text);
        chat.sendButton.performClick();
        TestSupport.idleUntil(() -> row(chat.recyclerView, text) != null, "the sent message in the thread");
        synchronized (BackendApp.server.store()) {
            assertTrue(BackendApp.server.store().messages.stream().anyMatch(m -> text.equals(m.get("msg")) && "C".equals(m.get("user_type"))));
        }
        assertEquals("", chat.commentText.getText().toString());
    }

    @Test
    public void aMessageTheServerRefusesStaysToBeSentAgain() {
        TestSupport.signIn(app);
        CardHelpDeskFragment.instance = null;
        HelpdeskList screen = Robolectric.buildActivity(HelpdeskList.class, new Intent(app, HelpdeskList.class).putExtra("card_id", "OL5")).setup().get();
        CardHelpDeskFragment chat = fragment(screen, "mytags");
        int before;
        // the merchant has just turned the help-desk off
        @SuppressWarnings("unchecked") List<Object> apps = (List<Object>) BackendApp.server.store().card("5").get("apps");
        synchronized (BackendApp.server.store()) {
            before = BackendApp.server.store().messages.size();
            apps.remove("helpdesk");
        }
        try {
            chat.commentText.setText("Anyone there?");
            chat.sendButton.performClick();
            assertFalse(chat.sendButton.isEnabled());
            TestSupport.idleUntil(chat.sendButton::isEnabled, "the send button back");
        } finally {
            synchronized (BackendApp.server.store()) {
                apps.add("helpdesk");
            }
        }
        assertEquals("Anyone there?", chat.commentText.getText().toString());
        synchronized (BackendApp.server.store()) {
            assertEquals(before, BackendApp.server.store().messages.size());
        }
    }
}
