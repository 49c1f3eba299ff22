/*
 * Extends AppFragment with a compose row for posting a message with an optional image, using the
 * text field, image button and send button found in the view that AppFragment's onCreateView
 * builds. An image arrives in one of two ways: from the picker activity, which stores a file path
 * in currrentTempImage, or through setPostImage, which stores an ImageLoaderUtils in currentImage.
 * Both are saved in onSaveInstanceState and restored in onCreateView. postTask builds a Bundle
 * with the card id, message and image, then runs the mPostTask given earlier through setPostTask.
 * updateFeedTask requests feed items for the same card through mGetFeedTask.
 */
package com.synera.cards.client.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.synera.cards.client.R;
import com.synera.cards.client.task.mGetFeedTask;
import com.synera.cards.client.task.mPostTask;
import com.synera.cards.client.utils.ImageLoaderUtils;
import com.synera.imagepickercropper.PickActivity;

import java.io.File;

public class AppFragmentWithPost extends AppFragment {

    public ImageButton sendButton;
    public EditText textMessage;
    public ImageButton imageButton;
    public Uri mUri;
    /**
     * Image set through setPostImage or restored state; in postTask it takes precedence over
     * currrentTempImage when both are set.
     */
    protected ImageLoaderUtils currentImage = null;
    /**
     * File path of the image returned by the picker activity, also loaded into imageButton with
     * Glide.
     */
    protected String currrentTempImage = null;
    public int imageSize;
    /**
     * Null until setPostTask is called, and postTask passes it to exec as it is, so setPostTask
     * must run before the first send.
     */
    public mPostTask postTaskJob;

    public ProgressDialog progressDialog;

    public static String TASK_NAME = "TASK_COMMENT";



    /**
     * Returns the row to its empty state: no text, the camera icon, and neither image kept, so the
     * next postTask sends no image.
     */
    public void blankEditText() {
        textMessage.setText("");
        textMessage.setText("");
        imageButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_camera_holo_light,null));
        currentImage = null;
        currrentTempImage = null;
    }

    /**
     * A BadTokenException is only printed and leaves progressDialog assigned; any other failure
     * nulls it so disableProgress skips it.
     */
    public void  createProgress(){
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

    }

    /**
     * Nulling after dismissal makes a second call do nothing.
     */
    public void disableProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }



    public void enableSend() {
        sendButton.setEnabled(true);
    }

    /**
     * Request code 1762 matches the one startDialog uses. On RESULT_OK, send is enabled even when
     * no URI came back. On cancel, send stays enabled only if text exists (empty text gives a
     * disabled button), and both image fields are cleared.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("mymy cardhome fragment activityresult", requestCode + ";" + resultCode);
        if (requestCode == 1762) {
            if (resultCode == Activity.RESULT_OK) {
                mUri = data.getData();

                if (mUri != null) {
                    Glide.with(AppFragmentWithPost.this).load(new File(mUri.getPath()))
                            .into(imageButton);


                    currrentTempImage = mUri.getPath();
                }
                sendButton.setEnabled(true);
            } else {
                sendButton.setEnabled(textMessage.getText().toString().length() > 0);
                currrentTempImage = null;
                imageButton.setImageResource(R.drawable.ic_camera_holo_light);
                mUri = null;
                currentImage = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("mymy cardhome oncreateview","oncreateview");
        View view= super.onCreateView(inflater,container,savedInstanceState);

        // 38 dp converted to pixels with the inherited density, e.g. density 2.0 gives 76.
        imageSize= (int)(38*density);
       textMessage=(EditText)view.findViewById(R.id.msg_comment_text);
        sendButton=(ImageButton) view.findViewById(R.id.msg_send_button);
        imageButton=(ImageButton) view.findViewById(R.id.msg_add_image);
        // Send starts enabled only when the field already holds text, such as text restored by the
        // framework.
        sendButton.setEnabled(textMessage.getText().toString().length() > 0);

        textMessage.addTextChangedListener(new TextChangeListener(this, 0));



        // currentImage is rebuilt from its saved string first; if a temp path was also saved, the
        // Glide load then replaces the bitmap setPostImage displayed.
        if(savedInstanceState!=null){
           String temp=savedInstanceState.getString("currentImageUri");
            Log.d("mymy save cardhome uri:",""+temp);

            if(temp!=null){
                setPostImage(new ImageLoaderUtils(context,temp));
            }

             temp=savedInstanceState.getString("currrentTempImage");
            currrentTempImage = temp;

            if(temp!=null) {
                Glide.with(AppFragmentWithPost.this).load(new File(currrentTempImage))
                        .into(imageButton);
            }
        }else{
            Log.d("mymy save cardhome save","null");
        }
        Handler handler = new Handler();



        return view;
    }

    public void resetEditText(){
        textMessage.setText("");
        imageButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_camera_holo_light,null));
        currentImage = null;
        currrentTempImage = null;
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * currentImageUri is written from currentImage.toString() and passed back to the
     * ImageLoaderUtils constructor in onCreateView, so the two must agree on that string form.
     */
    public void onSaveInstanceState(Bundle outState) {
        Log.d("mymy cardhome onsave","yo");
        if (currentImage != null) {
            String temp =currentImage.toString();
            outState.putString("currentImageUri",temp );
            Log.d("mymy cardhome onsave1",""+temp);
        }else{
            Log.d("mymy cardhome onsave1","null");
            outState.putString("currentImageUri",null);
        }
        if (currrentTempImage != null) {
            Log.d("mymy cardhome onsave2",""+currrentTempImage);
            outState.putString("currrentTempImage", currrentTempImage);
        }else{
            Log.d("mymy cardhome onsave2","null");
        }

        super.onSaveInstanceState(outState);
    }


    /**
     * Asks for the feed of CardID starting from the inherited timestamp, with the apps flag set to
     * 1.
     */
    public void updateFeedTask() {
        Bundle data=new Bundle();

        data.putString("card_id",CardID);
        data.putLong("from",timestamp);
        data.putInt("apps",1);
        Log.d("mymy checktask","update comment task");
        exec(data,new mGetFeedTask(context, mCallbacks));
    }


    /**
     * A text-only post needs at least one character. Any image allows an empty message: with msg
     * "" and currrentTempImage "/a.jpg", send becomes true and "image" is "/a.jpg". With no text
     * and no image, nothing runs.
     */
    public void postTask() {
        Bundle params = new Bundle();

        String msg = textMessage.getText().toString();

        params.putString("card_id", CardID);
        params.putString("msg", msg);

        boolean send = false;

        if (currentImage == null) {
            if (currrentTempImage == null){
                if (msg != null && msg.length() >= 1)
                    send = true;
                params.putString("image", null);
            } else {
                send = true;
                params.putString("image", currrentTempImage);
            }
        } else {
            params.putString("image", currentImage.getFile());
            send = true;
        }

        // The dialog is shown and send is disabled before the task starts; disableProgress and
        // enableSend undo both once the post completes.
        if (send) {
            createProgress();
            sendButton.setEnabled(false);
            exec(params, postTaskJob);

        }


    }

    public void setPostTask(mPostTask task){
        postTaskJob=task;
    }

    /**
     * Shows the bitmap immediately and makes this image the one postTask sends.
     */
    public void setPostImage(ImageLoaderUtils image) {
        imageButton.setImageBitmap(image.getBitmap());
        currentImage = image;
    }

    /**
     * Opens PickActivity; its result comes back to onActivityResult under request code 1762.
     */
    public void startDialog() {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent i = new Intent(context, PickActivity.class);

        startActivityForResult(i, 1762);
    }

}
