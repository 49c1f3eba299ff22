package app.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** "Show" on the saved-image snackbar: opens the saved image in a viewer. */
public final class ShowImageAction implements View.OnClickListener {
    public final Context context;
    public final Uri uri;

    public ShowImageAction(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
