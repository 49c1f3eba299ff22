/*
 * Backs a comment list with a database cursor, turning each row into a comment item with a name,
 * text, optional image and time. newView inflates the row layout and caches its child views in a
 * CardViewHolder tag. bindView then fills those views from the current row's "name", "comment",
 * "image" and "created" columns. Binding the last row also drives paging: it restarts the
 * activity's loader 1 for rows older than that row, and lastLoadedCount stops repeat requests for
 * the same count. isPositionValid checks whether a row was written by the signed-in account.
 */
package app.listeners;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.TestCommentActivity;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.cards.AppUtils;
import app.cards.PatternHolder;
import app.core.AccountUtils;

public final class CommentCursorAdapter extends CursorAdapter {
    public final LayoutInflater inflater;
    public final Locale locale;
    public final SparseArray<String> checkedIds;
    public final TestCommentActivity context;
    public final String uid;
    public final ContentResolver resolver;
    /**
     * Item count at which the last page request was made; it starts at 0, so the first time the
     * last row is bound always triggers a request.
     */
    public int lastLoadedCount;
    public final TestCommentActivity activity;
    /**
     * Holds the pattern that decides whether a name is an e-mail address, in which case only the
     * part before '@' is shown.
     */
    public final PatternHolder emailValidator;

    public CommentCursorAdapter(TestCommentActivity activity, TestCommentActivity context, Cursor c) {
        // The third argument is CursorAdapter's auto-requery flag.
        super(context, c, true);
        this.activity = activity;
        this.checkedIds = new SparseArray();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PatternHolder holder = new PatternHolder();

        holder.pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        this.emailValidator = holder;
        this.lastLoadedCount = 0;
        this.locale = activity.getResources().getConfiguration().locale;
        // Uses the first account uid; an empty uid array throws here, so an account must exist
        // before the adapter is built.
        this.uid = AccountUtils.getAccountUids(context)[0];
        this.resolver = context.getContentResolver();
    }

    /**
     * Returns false for a null or empty cursor; otherwise it moves the shared cursor and compares
     * that row's "uid" with the account uid, so callers must not rely on the cursor's position
     * afterwards.
     */
    public static boolean isPositionValid(CommentCursorAdapter adapter, int position) {
        Cursor cursor = adapter.getCursor();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToPosition(position - 1);
            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            return adapter.uid.contentEquals(uid);
        } else {
            return false;
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        long created = cursor.getLong(cursor.getColumnIndex("created"));
        // Example: with 20 rows, binding position 19 while lastLoadedCount is 0 sets it to 20 and
        // requests rows before that row's "created" value; rebinding position 19 does nothing
        // until the count changes, say to 35, when position 34 triggers the next request.
        if (cursor.getPosition() == this.getCount() - 1 && lastLoadedCount != this.getCount()) {
            lastLoadedCount = this.getCount();
            TestCommentActivity activity = this.context;
            Bundle b = new Bundle();
            b.putString("pid", activity.feedId);
            b.putLong("to", created);
            LoaderManager manager = activity.getSupportLoaderManager();
            manager.restartLoader(1, b, activity);
        }
        CardViewHolder holder = (CardViewHolder) view.getTag();
        String path = cursor.getString(cursor.getColumnIndex("image"));
        // Null paths and paths of 8 characters or fewer hide the image; longer ones are turned
        // into a full URL by the activity and loaded with the waiting drawable as placeholder.
        if (path == null || path.length() <= 8) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            TestCommentActivity activity = this.activity;
            String fullPath = activity.buildImageUrl(path);
            holder.imageView.setVisibility(View.VISIBLE);
            activity.imageLoader.loadImage(fullPath, holder.imageView, activity.getResources().getDrawable(R.drawable.ic_cover_waiting), 0, 0);
        }
        holder.commentView.setText(Html.fromHtml(cursor.getString(cursor.getColumnIndex("comment")), Html.FROM_HTML_MODE_LEGACY).toString());
        holder.commentView.setText(cursor.getString(cursor.getColumnIndex("comment")));
        TextView textView = holder.nameView;
        String nameText = cursor.getString(cursor.getColumnIndex("name"));
        Matcher matcher = this.emailValidator.pattern.matcher(nameText);
        String displayName;
        if (matcher.matches()) {
            displayName = nameText.substring(0, nameText.indexOf('@'));
        } else {
            displayName = nameText;
        }
        textView.setText(displayName);
        holder.timeView.setText(AppUtils.formatDateTime(cursor.getInt(cursor.getColumnIndex("created")), this.locale));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Every row view must come from here, because bindView casts the tag set below to
        // CardViewHolder.
        View view = this.inflater.inflate(R.layout.item_post_comment, parent, false);

        CardViewHolder holder = new CardViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.post_username);
        holder.commentView = (TextView) view.findViewById(R.id.post_comment);
        holder.timeView = (TextView) view.findViewById(R.id.post_comment_time);
        holder.imageView = (ImageView) view.findViewById(R.id.post_image);
        view.setTag(holder);
        return view;
    }
}
