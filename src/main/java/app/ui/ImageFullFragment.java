package app.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import app.cards.AppUtils;
import app.cards.HelpdeskClient;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;

/**
 * Shows one card image full screen, either decoded from a stored blob and cropped to the screen's
 * aspect ratio with rounded corners, or loaded from a URL.
 */
public class ImageFullFragment extends BaseFragment {
    public Integer position = null;
    public ImageView imageView;
    public TextView dateText, usernameText;
    public String imageUrl = null, cardId = null;

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imagefull, container, false);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "chakrapetch.ttf");
        Bitmap bitmap = null;

        imageView = (ImageView) view.findViewById(R.id.card);
        usernameText = (TextView) view.findViewById(R.id.card_full_detail_username_text);
        dateText = (TextView) view.findViewById(R.id.card_full_detail_date_text);
        dateText.setTypeface(typeface);
        usernameText.setTypeface(typeface);
        // The argument key is read as "positon" while saved state uses "position", so a value
        // stored under the other spelling is not seen here and getInt returns 0.
        position = getArguments().getInt("positon");
        imageUrl = getArguments().getString("image_url");
        cardId = getArguments().getString("card_id");
        // With no URL the image comes from the local provider, and the card row (when a card id is
        // given) supplies the date range shown under it.
        if (imageUrl == null) {
            int exp_date = 0, create_date = 0;
            Log.d("mymy ImageFulFragment", position + ";");
            ContentResolver resolver = getActivity().getContentResolver();
            Cursor imageCursor = resolver.query(CardProvider.imageTmpUri,
                    new String[]{"img", "_id"},
                    "_id=?",
                    new String[]{String.valueOf(position)},
                    ""
            );
            if (cardId != null) {
                Log.d("mymy check card_id", cardId);
                Cursor checkCursor = resolver.query(CardProvider.cardsUri,
                        new String[]{"created", "expire_date"},
                        "card_id like ? ",
                        new String[]{cardId},
                        null);
                if (checkCursor != null) {
                    if (checkCursor.getCount() > 0) {
                        checkCursor.moveToFirst();
                        create_date = checkCursor.getInt(checkCursor.getColumnIndex("created"));
                        exp_date = checkCursor.getInt(checkCursor.getColumnIndex("expire_date"));
                        // Dates are in seconds, and a card with no expiry gets one a year after
                        // creation, e.g. created 1,000,000 gives expiry 1,000,000 + 31,557,600.
                        if (create_date > 0) {
                            if (exp_date <= 0) {
                                // one year (365.25 days) in seconds
                                exp_date = create_date + (int) (24 * 60 * 60 * 365.25);
                            }
                            dateText.setText(AppUtils.formatDate(create_date, getResources().getConfiguration().locale));
                        }
                        // The expiry is added after the creation date set above.
                        if (exp_date > 0) {
                            dateText.append(" - " + AppUtils.formatDate(exp_date, getResources().getConfiguration().locale));
                        }
                    }
                }
            }
            Point outSize = new Point();
            WindowManager windowManager = getActivity().getWindowManager();
            String username = AppUtils.getAccountUsername(getActivity());
            usernameText.setText(username);
            windowManager.getDefaultDisplay().getSize(outSize);
            int screenWidth = outSize.x, screenHeight = outSize.y;
            double bitmapWidth;
            double bitmapHeight;

            if (imageCursor != null) {
                if (imageCursor.getCount() > 0) {
                    while (imageCursor.moveToNext()) {
                        byte[] bimg = imageCursor.getBlob(imageCursor.getColumnIndex("img"));
                        Log.d("mymy load bimg length image", bimg.length + ";");
                        int densityDpi = getActivity().getResources().getDisplayMetrics().densityDpi;
                        int bimgLength = bimg.length;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;

                        int scale = 1;

                        // Low density decodes at a quarter and medium at half the size, so those
                        // screens hold less in memory; every other density decodes at full size.
                        switch (densityDpi) {
                            case DisplayMetrics.DENSITY_LOW: {
                                scale = 4;
                                break;
                            }
                            case DisplayMetrics.DENSITY_MEDIUM: {
                                scale = 2;
                                break;
                            }
                            default: {
                                scale = 1;
                                break;
                            }
                        }
                        options.inSampleSize = scale;
                        bitmap = BitmapFactory.decodeByteArray(bimg, 0, bimgLength, options);
                        bitmapWidth = bitmap.getWidth();
                        bitmapHeight = bitmap.getHeight();
                        Bitmap output = null;
                        double newWidth = 0;
                        double newHeight = 0;

                        // crop the card image to the screen's aspect ratio
                        double ys = bitmapHeight / 380;
                        double screenRatio = 0;
                        int rotate = 1;
                        if (screenHeight > screenWidth) {
                            rotate = 0;
                            screenRatio = (double) screenHeight / (double) screenWidth;
                        } else {
                            screenRatio = (double) screenWidth / (double) screenHeight;
                        }

                        // Screens narrower than the golden ratio keep a 517-unit width and derive
                        // the height; wider ones keep a 321-unit height and derive the width.
                        double minOfRatio = 1.61803398875;
                        if (screenRatio < minOfRatio) {
                            newWidth = 517 * ys;
                            if (newWidth > bitmapWidth) {
                                newWidth = bitmapWidth;
                            }
                            newHeight = newWidth / screenRatio;

                            // In portrait screenRatio is height over width, so the division is
                            // inverted to keep the crop matching the screen's orientation.
                            if (rotate == 0) {
                                newHeight = newWidth * screenRatio;
                            }
                        } else {
                            newHeight = 321 * ys;
                            if (newHeight > bitmapHeight) {
                                newHeight = bitmapHeight;
                            }
                            newWidth = screenRatio * newHeight;

                            if (rotate == 0) {
                                newWidth = newHeight / screenRatio;
                            }
                        }

                        // The crop must fit inside the bitmap, or createBitmap below throws for an
                        // area past its edges.
                        if (newHeight > bitmapHeight) {
                            newHeight = bitmapHeight;
                        }
                        if (newWidth > bitmapWidth) {
                            newWidth = bitmapWidth;
                        }

                        int outWidth = (int) newWidth;
                        int outHeight = (int) newHeight;

                        // Corner radius is 16 units, truncated to whole pixels, e.g. ys = 2 gives
                        // 32.
                        float cornerRadius = (float) ((int) (16 * ys));
                        output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(output);

                        final int color = 0xffffffff;
                        final Paint paint = new Paint();
                        final Rect rect = new Rect(0, 0, outWidth, outHeight);
                        final RectF rectF = new RectF(0, 0, outWidth, outHeight);
                        final RectF destRectF = new RectF(0, 0, outWidth, outHeight);

                        paint.setAntiAlias(true);
                        paint.setColor(color);
                        paint.setStyle(Paint.Style.FILL);

                        // draw a rounded mask, then paint the centred crop into it
                        canvas.drawARGB(0, 0, 0, 0);
                        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
                        // SRC_IN keeps image pixels only where the rounded rectangle was drawn, so
                        // corners stay transparent.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                        // The crop origin is half the spare width and height, which centres it,
                        // e.g. 1000 wide with 800 kept starts at 100.
                        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (int) (bitmapWidth - newWidth) / 2, (int) (bitmapHeight - newHeight) / 2, outWidth, outHeight);
                        canvas.drawBitmap(croppedBitmap, rect, destRectF, paint);
                        imageView.setImageBitmap(output);
                        // The cursor is closed inside the loop, so the next moveToNext runs on a
                        // closed cursor; the query is by _id and is expected to return one row.
                        imageCursor.close();
                    }
                }
            }
        } else {
            FragmentActivity activity = getActivity();
            if (imageUrl != null) {
                Log.d("mymy ImageURL", imageUrl);
                HelpdeskClient hdClient = HelpdeskClient.getInstance(activity);
                Drawable drawable =
                        ResourcesCompat.getDrawable(getResources(), R.drawable.card_thumbnail_loading, null);
                hdClient.loadImage(imageUrl, imageView, drawable, 0, 0);
            }
        }
        return view;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until a position is known, and restore then leaves the field as set
        // from the arguments.
        if (position != null) {
            outState.putInt("position", position);
        }

    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }

    }
}
