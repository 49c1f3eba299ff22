package app.listeners;

import android.content.ContentValues;

import com.mobeta.android.dslv.DragSortListView;
import com.synera.cards.client.PhotoCardEdit;
import com.synera.cards.client.providers.CardProvider;

import java.util.ArrayList;
import java.util.List;

import app.cards.ui.PhotoCardAdapter;

/**
 * The photo list's drop listener: a photo dragged from one row to another takes that place, the
 * photos between move up or down by one, and img_order is written again as 1..n.
 */
public final class PhotoCardEditCallback implements DragSortListView.DropListener
{

    public final PhotoCardEdit editor;

    public PhotoCardEditCallback(PhotoCardEdit editor)
    {
        this.editor = editor;
    }

    @Override
    public void drop(int from, int to) {
        PhotoCardAdapter adapter = editor.imageAdapter;
        if (from == to || adapter.cursor == null) {
            return;
        }
        List<String> imageIds = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.cursor.moveToPosition(i);
            imageIds.add(adapter.cursor.getString(adapter.cursor.getColumnIndex("image_id")));
        }
        imageIds.add(to, imageIds.remove(from));
        adapter.markCardChanged();
        for (int i = 0; i < imageIds.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("img_order", i + 1);
            editor.getContentResolver().update(CardProvider.imagesRealUri, values, "image_id like ?", new String[]{imageIds.get(i)});
        }
        adapter.reload();
    }

}
