/*
 * Handles the preview screen's two buttons by kind. Kind 0 accepts the photo: it copies the
 * temporary cache image to the kept preview file, broadcasts the finishlongtong action, opens
 * LongTryActivity with the same extras and closes the preview. Any other kind deletes the
 * temporary image and closes the preview.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synera.cards.client.LongPreviewActivity;
import com.synera.cards.client.LongTryActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class PreviewClickListener implements View.OnClickListener {
    public final int kind;
    public final LongPreviewActivity activity;

    public PreviewClickListener(LongPreviewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LongPreviewActivity previewActivity = activity;
        switch (kind) {
            case 0:
                File sourceFile = new File(previewActivity.getCacheDir() + "/previewImagetmp.jpg");
                File destinationFile = new File(previewActivity.getCacheDir() + "/previewImage.jpg");
                try {
                    FileInputStream inputStream = new FileInputStream(sourceFile);
                    FileOutputStream outputStream = new FileOutputStream(destinationFile);
                    FileChannel src = inputStream.getChannel();
                    FileChannel dst = outputStream.getChannel();
                    // Asks for src.size() bytes starting at position 0. An existing
                    // previewImage.jpg is truncated when FileOutputStream opens it.
                    src.transferTo(0L, src.size(), dst);
                    inputStream.close();
                    outputStream.close();
                } catch (IOException ioException) {
                    // On a copy error the trace is printed and the flow goes on, so
                    // LongTryActivity still opens.
                    ioException.printStackTrace();
                }
                Intent finishIntent = new Intent();
                finishIntent.setAction("finishlongtong");
                previewActivity.previewActivity.sendBroadcast(finishIntent);
                Intent launchIntent = new Intent(previewActivity.previewActivity, LongTryActivity.class);
                Bundle extras = previewActivity.extras;
                if (extras != null) {
                    launchIntent.putExtras(extras);
                }
                previewActivity.startActivity(launchIntent);
                previewActivity.finish();
                return;
            default:
                // The result of delete is ignored, so a missing file just leaves nothing to
                // remove.
                new File(previewActivity.getCacheDir() + "/previewImagetmp.jpg").delete();
                previewActivity.finish();
        }
    }
}
