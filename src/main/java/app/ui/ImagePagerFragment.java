/*
 * Shows one zoomable image given by the resurl argument. Android calls onAttach, onCreate,
 * onCreateView and onActivityCreated in that order, so the loader, the URL and the PhotoView all
 * exist before onActivityCreated loads the picture.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.github.chrisbanes.photoview.PhotoView;
import com.synera.cards.akiyoshi.R;

import app.cards.HelpdeskClient;

import java.io.File;
import java.io.IOException;

public class ImagePagerFragment extends BaseFragment {

    public PhotoView photoView;
    public HelpdeskClient imageLoader;
    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resurl argument is required, since onActivityCreated reads imageUrl without a null
        // check.
        imageUrl=getArguments() != null ? getArguments().getString("resurl") : null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context appContext=getActivity().getApplicationContext();
        // Anything not starting with "http", a test that "https" also passes, is treated as a
        // local file path.
        if(!imageUrl.startsWith("http")){
            Bitmap bitmap=null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), Uri.fromFile(new File(imageUrl)));
            } catch (IOException e) {
                // A decode failure leaves bitmap null, so the view is cleared instead of showing
                // an image.
                e.printStackTrace();
            }
            photoView.setImageBitmap(bitmap);
        } else {
            // Remote images are loaded with a loading placeholder, with 2048 passed as both size
            // arguments.
            imageLoader.loadImage(imageUrl, photoView, ResourcesCompat.getDrawable(getResources(), R.drawable.card_thumbnail_loading, null), 2048, 2048);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_imagepager, container, false);
        photoView=(PhotoView) view.findViewById(R.id.myphotoview);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        imageLoader = HelpdeskClient.getInstance(activity.getApplicationContext());
    }
}
