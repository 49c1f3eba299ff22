package com.synera.cards.client;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.view.ClickDispatcher;
import com.synera.cards.client.view.TouchHandler;

import app.listeners.ActionReceiver;
import app.listeners.GlobalLayoutHandler;
import app.listeners.PointerTracker;
import app.listeners.ScaleGestureHandler;

import app.cards.ui.OrderAdapter;

import app.cards.AppUtils;

import app.core.ApiConfig;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen try-on preview: a cached photo with a product overlay that can be panned, pinned and
 * shared as one composed image.
 */
public class LongTryActivity extends BaseAppActivity {

    public RecyclerView productList;
    public ImageView personImage,overlayImage,brandLogo;
    public final int[] previewLocation = new int[2];
    public final int[] viewLocation = new int[2];
    public float scale = 1f;
    public ScaleGestureDetector gestureDetector;
    public Order order;
    public float topOffset = 0f;
    public TextView productNameText;
    public float touchDownX,touchDownY,lastTouchX,lastTouchY;
    public int activePointerId;
    public int dragPointerId;
    public boolean dragging;
    public float startViewX, startViewY, rotation;
    // the overlay that is dragged, scaled and turned, inside the person photo
    public View targetView, container;
    public int[] containerLocation = previewLocation;
    public int imageOffset;
    public Bundle bundle;
    public ArrayList<Order> products;
    public int currentPosition;
    public PointerTracker rotationTracker;
    public LongTryActivity activity;
    public ActionReceiver intentreceiver;
    public View hintView,view,outputLayout;
    public   int thumbWidth = 1;
    public boolean getbtimapthumb = false;

    public LongTryActivity() {
        super();
    }

    public final void showOrder(Order product) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        float density = getResources().getDisplayMetrics().density;
        int maxSize = 2;
        // Resize step is at least 2 and otherwise the density rounded up, e.g. density 2.625 gives
        // 3 and density 1.5 gives 2.
        if (density > 2.0F) {
            maxSize = (int)Math.ceil((double)density);
        }

        // A null order leaves the overlay, name and logo as they were.
        if (product != null) {
            String imageurl = ApiConfig.baseUrl + product.image_try;
            // Replaces the last path segment of the try-on image URL with the size step, e.g.
            // ".../img/a.png" with step 3 becomes ".../img/3".
            String imageurlresize = imageurl.substring(0, imageurl.lastIndexOf('/')) + "/" + maxSize ;
            Glide.with(this).applyDefaultRequestOptions(options).load(imageurlresize).into(overlayImage);
            productNameText.setText(product.product_name);
            String logourl = ApiConfig.baseUrl + product.image_logo;
            Glide.with(this).applyDefaultRequestOptions(options).load(logourl).into(brandLogo);
        }
    }
    /**
     * Renders output_layout into a JPEG in the cache "images" folder and offers it through a
     * chooser that also lists an in-app Save entry.
     */
    public final void shareImage()
    {

        PackageManager packageManager = activity.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Context context = activity;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The background is drawn first so transparent areas come out as that background, or white
        // when there is none, rather than black in the JPEG.
        Drawable bgDrawable =view.getBackground();
        if(bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);

        view.draw(canvas);
        // The file name is fixed, so each share overwrites the previous image.
        File cachePath = new File(context.getCacheDir(), "images");
        try {
            cachePath.mkdirs();
            FileOutputStream fos = new FileOutputStream(cachePath + "/image.jpg");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.getLocalizedMessage();
            e.printStackTrace();
        }

        File newFile = new File(cachePath + "/image.jpg");
        // The authority must match the FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(context, "com.synera.cards.akiyoshi.provider", newFile);
        shareIntent.setAction(Intent.ACTION_SEND);
        // Receivers read the image through the content URI, so they need the read grant.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("image/*");

        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        resInfo.size();

        // Each target app is wrapped in a LabeledIntent carrying its own label and icon for the
        // chooser.
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;

            Intent intent = new Intent();
            intent.setPackage(packageName);
            intent.setAction("android.intent.action.SEND");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.setType("image/*");

            // Label and icon come from the resolved target app
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(packageManager), ri.getIconResource()));
        }
        // The Save entry opens SaveActivity with the image URI and the order's card id; it is
        // appended after the resolved apps.
        Intent intent = new Intent(activity, SaveActivity.class);
        intent.putExtra("image_uri",contentUri);
        intent.putExtra("card_id",order.cardId);

        // append new intent
        intentList.add(new LabeledIntent(intent, "com.synera.cards.akiyoshi", "Save", R.drawable.ic_image_save));
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[0]);
        // EXTRA_INITIAL_INTENTS puts the labeled entries ahead of the chooser's own targets.
        Intent chooser = Intent.createChooser(shareIntent, "Share");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(chooser);
    }

    /**
     * Reads the order, product list and position from the extras, loads the cached preview photo,
     * and wires up gestures, the product strip and sharing.
     */
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_try);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Converts 8 points of horizontal dpi to pixels, e.g. xdpi 320 gives 16.
        thumbWidth = Math.round(metrics.xdpi / 160.0F * 8.0F);

        Intent intent = this.getIntent();
        if (intent != null) {
            this.bundle = intent.getExtras();
            if (this.bundle != null) {
                // All three extras are optional; with no extras order and products stay null and
                // the position stays 0.
                this.order = (Order)this.bundle.getSerializable("product");
                this.products = (ArrayList)this.bundle.getSerializable("products");
                this.currentPosition = this.bundle.getInt("position");
            }
        }
        activity=this;
        this.setSupportActionBar((Toolbar)this.findViewById(R.id.my_toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.personImage = this.findViewById(R.id.person_image);
        this.productNameText = this.findViewById(R.id.product_name);
        String imagepath = getCacheDir() + "/previewImage.jpg";
        File image = new File(imagepath);
        ScaleGestureHandler scaleGestureHandler = new ScaleGestureHandler(this,0);
        this.gestureDetector = new ScaleGestureDetector(this, scaleGestureHandler);
        gestures.ImageProxy2 gestureListener = new  gestures.ImageProxy2(this);
        PointerTracker tracker=new PointerTracker();
        tracker.callback=gestureListener;
        // -1 means no pointer is being tracked yet.
        tracker.firstPointer=-1;
        tracker.secondPointer=-1;
        this.rotationTracker=tracker;
        hintView=this.findViewById(R.id.labelPreview);

        this.productList = this.findViewById(R.id.listproduct);
        ArrayList<Order> products = this.products;
        int position = currentPosition;
        OrderAdapter adapter = new OrderAdapter();
        // selectedPosition is set to 0 and then overwritten by the incoming position a few lines
        // below.
        adapter.selectedPosition = 0;
        adapter.selectedView = null;
        adapter.orders = products;
        adapter.inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter.activity = this;
        adapter.selectedPosition = position;
        adapter.host=this;
        this.productList.setAdapter(adapter);
        this.productList.scrollToPosition(currentPosition);
        this.findViewById(R.id.btn_share).setOnClickListener(new ClickDispatcher(this,2));

        touchDownX=0;
        touchDownY=0;
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(this).applyDefaultRequestOptions(options).load(image).into(this.personImage);

        // Runs once the photo view has been laid out, when its real size is known.
        personImage.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(this,1));


        this.overlayImage = this.findViewById(R.id.overlay);
        this.brandLogo = this.findViewById(R.id.brand_logo);
        this.targetView = this.overlayImage;
        this.container = this.personImage;
        // overlayImage and brandLogo must be found before showOrder, which loads into them.
        showOrder(order);

        outputLayout=view=this.findViewById(R.id.output_layout);
        view.setOnTouchListener(new TouchHandler(this,2));
    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.try_long_menu, menu);
        return true;
    }

    /**
     * Unregisters the receiver from onResume; setting it to null prevents a second unregister.
     */
    public final void onDestroy() {
        if (this.intentreceiver != null) {
            this.unregisterReceiver(this.intentreceiver);
            this.intentreceiver = null;
        }

        super.onDestroy();
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        switch(requestCode)
        {
            // After the storage permission request, sharing goes ahead only if the first
            // permission was granted.
            case 1247:
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                    shareImage();
                else
                    AppUtils.showCustomToast(activity, "For share image please enable storage permission");
        }
    }

    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.camera_retake:
                Intent intent = new Intent(this, LongCameraLegacyActivity.class);
                // The retake screen gets the same extras, so it reopens with the same product
                // selection.
                if (bundle != null)
                    intent.putExtras(bundle);
                // There is no return here, so this case also reaches super.onOptionsItemSelected.
                this.startActivity(intent);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * A receiver for "finishlongtong" is registered on the first resume and removed in onDestroy.
     */
    public final void onResume() {
        super.onResume();
        if (this.intentreceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("finishlongtong");
        this.intentreceiver = new ActionReceiver(this,7);
        this.registerReceiver(this.intentreceiver, filter);
    }

}
