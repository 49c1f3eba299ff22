/*
 * Extends the card feed with a comment box whose posts can carry one image, either a file path
 * from the picker or an image restored from saved state. AttachClickListener sets the poster task
 * and calls postComment, or launches the picker whose result arrives in onActivityResult. The
 * image state is written in onSaveInstanceState and read back in onCreateView under matching keys,
 * and the dialog shown while posting is closed through dismissProgressDialog.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.synera.cards.akiyoshi.R;

import java.io.File;

import app.callback.BaseSearchTask;
import app.common.BitmapLoader;
import app.listeners.CommentTextWatcher;

public class CardHomeFragment extends CardFeedFragment {

    public EditText commentText;
    public ImageButton sendButton;
    public ImageButton addImageButton;
    /**
     * Image restored from saved state; cleared when a new image is picked or the picker is
     * cancelled.
     */
    public BitmapLoader pendingImage = null;
    public Uri imageUri;
    /**
     * File path of the image chosen in the picker.
     */
    public String tempImagePath = null;
    /**
     * Assigned by AttachClickListener just before postComment runs.
     */
    public BaseSearchTask poster;
    public int imageSizePx;

    public ProgressDialog progressDialog;

    // Soft keyboard state kept by KeyboardVisibilityListener.
    public int maxHeight = 0;
    public boolean keyboardVisible = false;
    public boolean resizePending = false;

    /**
     * Builds the post bundle with card_id, msg and image, taking the image in this order:
     * pendingImage's path, then tempImagePath, then none. With an image the post goes ahead even
     * when the text is empty; without one it needs at least one character, so an empty box with no
     * image does nothing.
     */
    public final void postComment() {
        Bundle bundle = new Bundle();
        String msg = commentText.getText().toString();

        boolean canPost = false;
        bundle.putString("card_id", cardId);
        bundle.putString("msg", msg);
        if (pendingImage == null) {
            if (tempImagePath == null) {


                if ((msg != null && msg.length() >= 1)) {
                    canPost = true;
                }

                bundle.putString("image", null);

            } else {
                canPost = true;
                bundle.putString("image", tempImagePath);
            }

        } else {
            canPost = true;
            bundle.putString("image", pendingImage.getImagePath());
        }

        if (canPost) {

            // The dialog cannot be cancelled, so it stays until dismissProgressDialog runs; a
            // BadTokenException leaves the field set, while any other failure clears it.
            try {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getString(R.string.posting_progress));
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch (Exception e) {
                progressDialog = null;
            }


            // The send button is disabled before the task starts; nothing in this method turns it
            // back on.
            sendButton.setEnabled(false);

            startTask(bundle, poster);
        }
    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("mymy cardhome fragment activityresult", requestCode + ";" + resultCode);
        switch (requestCode) {
            case 1762:
                // On success the picked file replaces any restored image, and sending is enabled
                // even when no URI came back.
                if (resultCode == Activity.RESULT_OK) {
                    imageUri = intent.getData();
                    if (imageUri != null) {
                        Glide.with(this).load(new File(imageUri.getPath())).into(addImageButton);
                        tempImagePath = imageUri.getPath();
                        pendingImage = null;
                    }
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(commentText.getText().toString().length() > 0);
                    tempImagePath = null;
                    pendingImage = null;
                    addImageButton.setImageResource(R.drawable.ic_camera_holo_light);
                    imageUri = null;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("mymy cardhome oncreateview", "oncreateview");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 38 density-independent pixels in device pixels, for example 76 at density 2; the cast
        // truncates any fraction.
        imageSizePx = (int) (38 * density);

        commentText = (EditText) view.findViewById(R.id.msg_comment_text);
        sendButton = (ImageButton) view.findViewById(R.id.msg_send_button);
        addImageButton = (ImageButton) view.findViewById(R.id.msg_add_image);
        sendButton.setEnabled(commentText.getText().toString().length() > 0);

        commentText.addTextChangedListener(new CommentTextWatcher(this, 5));
        // Both keys are read independently, so a restored image and a temp path can coexist;
        // postComment then prefers the restored image.
        if (savedInstanceState != null) {
            String resumingImageUri = savedInstanceState.getString("currentImageUri");
            Log.d("mymy save cardhome uri:", String.valueOf(resumingImageUri));
            if (resumingImageUri != null) {
                BitmapLoader loader = new BitmapLoader(activity, resumingImageUri);
                addImageButton.setImageBitmap(loader.getBitmap());
                pendingImage = loader;

            }

            // The key is spelled as in onSaveInstanceState and must stay identical in both places.
            tempImagePath = savedInstanceState.getString("currrentTempImage");
            if (tempImagePath != null) {
                Glide.with(this).load(new File(tempImagePath)).into(addImageButton);
            }

        } else {
            Log.d("mymy save cardhome save", "null");
        }

        new Handler();

        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Log.d("mymy cardhome onsave", "yo");

        // An explicit null is written when there is no restored image, while the temp path key is
        // simply left out; both read back as null in onCreateView.
        if (pendingImage != null) {
            String currentUri = ((Uri) pendingImage.uri).toString();
            outState.putString("currentImageUri", currentUri);

            Log.d("mymy cardhome onsave1", currentUri);
        } else {
            Log.d("mymy cardhome onsave1", "null");
            outState.putString("currentImageUri", null);
        }


        if (tempImagePath != null) {
            Log.d("mymy cardhome onsave2", tempImagePath);
            outState.putString("currrentTempImage", tempImagePath);

        } else {
            Log.d("mymy cardhome onsave2", "null");
        }
        super.onSaveInstanceState(outState);
    }
}
