/*
 * Feeds a RecyclerView with the user's cards from the card content provider, followed by online
 * search results held in a map keyed by search text. The constructor opens a cursor over visible,
 * non-deleted cards, and applyFilter replaces it for a category and an optional name search, then
 * refreshes the list. getItemCount adds the online results for the current query and records where
 * they start. getItemViewType uses that to choose a cursor row (type 0) or an online row (type 1).
 * onBindViewHolder fills either kind, loads thumbnails through the shared image client, and asks
 * the fragment for the next page when the last online row is bound.
 */
package app.cards.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.AppUtils;
import app.cards.CardDatabase;
import app.cards.CardRepository;
import app.cards.HelpdeskClient;
import com.synera.cards.client.utils.ImageLoaderUtils;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.fragments.CardlistFragment;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.ItemClickRegistrar;

import java.util.HashMap;
import java.util.List;

import app.core.ApiConfig;

public final class CardListAdapter extends RecyclerView.Adapter implements ItemClickRegistrar {
    public CardlistFragment fragment;
    /**
     * Both values are kept between applyFilter calls. The default category is all, and a null
     * query means no search is active.
     */
    public String category = "all", query = null;
    public final String token, uuid;
    public final float density;
    /**
     * Lists of online cards keyed by search text. Only the list for the current query is shown,
     * and only while that query is non-empty.
     */
    public final HashMap onlineCardsByQuery = new HashMap();
    public final ContentResolver resolver;
    public final Uri cardUri;
    public final Context context;
    public final int thumbSizePx;
    public final int imageWidth, imageHeight;
    /**
     * In this color matrix, the red, green and blue outputs are each the same weighted sum of the
     * input channels, and alpha passes through unchanged, so the image turns gray. It is applied
     * to the image of expired cards that have no photo.
     */
    public final ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(
            new float[]{
                    0.3f, 0.3f, 0.33f, 0, 0, 0.3f,
                    0.3f, 0.33f, 0, 0, 0.3f, 0.3f,
                    0.33f, 0, 0, 0, 0, 0, 1, 0
            });
    public final HelpdeskClient imageLoader;
    public final LayoutInflater inflater;
    /**
     * Every query uses this projection. onBindViewHolder looks up columns by name, so each column
     * it reads must stay in this list.
     */
    public final String[] columns = new String[]{"level_id", "img_update", "name", "status", "card_type", "thumb_id", "unread_feeds", "card_id", "flag", "card_description", "pin", "created", "expire_date", "nears"};
    public AdapterView.OnItemClickListener itemClickListener;
    public Cursor cursor;
    /**
     * Both are recomputed by getItemCount. onlineStart is the first online position and is left
     * unchanged while hasOnline is false.
     */
    public boolean hasOnline;
    public int onlineStart = -1;

    public CardListAdapter(final Context context) {
        // getItemId supplies the row position as the id.
        this.setHasStableIds(true);
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        resolver = context.getContentResolver();
        cardUri = CardProvider.cardsUri;
        imageLoader = HelpdeskClient.getInstance(context);
        uuid = CardRepository.getDeviceUuid(context);
        token = CardRepository.getToken(context);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // Sizes are converted from dp to pixels. At density 2.0, 90 dp gives a width of 180 px and
        // 56 dp gives a height of 112 px.
        thumbSizePx = (int) (90 * density);
        imageWidth = thumbSizePx;
        imageHeight = (int) (56 * density);
        // The initial list is the same as applyFilter with category all and no search. It takes
        // rows not flagged D that are unhidden on both flags or forced visible by mhide = 1. Rows
        // are ordered by nears ascending, then pinned first, then most recently changed.
        cursor = resolver.query(this.cardUri, this.columns, "(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1)", null, "nears asc,pin desc,changed desc");
    }

    @Override
    public final void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * This uses the same projection and ordering as the constructor, so the section-header logic
     * in onBindViewHolder sees the same row order after a filter.
     */
    public final Cursor queryCards(final String where, final String[] args) {
        return resolver.query(cardUri, columns, where, args, "nears asc,pin desc,changed desc");
    }

    /**
     * Shows the image with defaultOrder 1 for cardId. Returns true when such a row has a non-null
     * img_url: a local path is decoded at thumbSizePx, and an http URL is loaded asynchronously
     * behind a placeholder. False tells the caller to build a server URL instead.
     */
    public final boolean loadCachedImage(final ImageView imageView, final String cardId) {
        final Uri imgUri = CardProvider.imagesRealUri;
        final String query = "card_id like ? and defaultOrder = 1";
        final Cursor cursor = this.resolver.query(imgUri, new String[]{"img_url"}, query, new String[]{cardId}, null);
        if (cursor != null && cursor.moveToNext()) {
            String imgurl = cursor.getString(cursor.getColumnIndex("img_url"));
            if (imgurl != null) {
                if (!imgurl.startsWith("http")) {
                    Bitmap bit = ImageLoaderUtils.getBitmapFromFile(this.context, imgurl, this.thumbSizePx);
                    imageView.setImageBitmap(bit);
                } else {
                    // If starting the load fails, the exception is swallowed and the method still
                    // returns true.
                    try {
                        this.imageLoader.loadImage(imgurl, imageView, ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.card_thumbnail_loading, null), this.imageWidth, this.imageHeight);
                    } catch (Exception e) {
                    }
                }
                // The cursor is closed on each return path.
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * Sets the category and search text, then requeries. A non-empty s becomes the stored query.
     * An empty s with a category keeps the previous query, so switching category keeps the search.
     * If both are missing, the search is cleared, and a null cat leaves the category unchanged.
     * Example: after a search for cof, applyFilter("hide", null) lists hidden cards whose name
     * contains cof.
     */
    public final void applyFilter(@Nullable String cat, String s) {
        if (s != null && !s.isEmpty()) {
            query = s;
        } else if (cat != null) {
            s = query;
        } else {
            query = null;
            s = null;
        }
        category = (cat == null) ? category : cat;
        // The current cursor is closed before it is replaced, which requires it to be non-null.
        cursor.close();
        if (s != null && s.length() >= 1) {
            // The search is a substring match: cof becomes %cof%.
            s = "%" + s + "%";
            // online keeps card ids that start with OL, and all adds no extra filter. hide shows
            // only hidden rows (hide = 1 with mhide = 0, or mhide = 2). Any other value is used as
            // a cat_id.
            if (category.contentEquals("online")) {
                cursor = this.queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1) and card_id like 'OL%' and (name like ? )", new String[]{s});
            } else if (category.contentEquals("all")) {
                cursor = this.queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1) and (name like ? )", new String[]{s});
            } else if (category.contentEquals("hide")) {
                cursor = this.queryCards("(flag is null or flag <> 'D') and ((hide = 1 and mhide = 0) or mhide = 2) and (name like ? )", new String[]{s});
            } else {
                cursor = this.queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1) and cat_id = ? and (name like ? )", new String[]{category, s});
            }
        } else if (category.contentEquals("online")) {
            cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1) and card_id like 'OL%'", null);
        } else if (category.contentEquals("all")) {
            cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1)", null);
        } else if (category.contentEquals("hide")) {
            cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 1 and mhide = 0) or mhide = 2)", null);
        } else {
            cursor = queryCards("(flag is null or flag <> 'D') and ((hide = 0 and mhide = 0) or mhide = 1) and cat_id = ?", new String[]{category});
        }
        // A full refresh, during which getItemCount recomputes the online section for the new
        // query.
        this.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Resets and recomputes the online-section state that getItemViewType and onBindViewHolder
        // read, so the count must be taken before those run.
        hasOnline = false;
        int cnt = 0;
        if (cursor != null) cnt += cursor.getCount();
        // Online results count only while a search is active and a list is stored under that text.
        // Example: 5 cursor rows and 3 online cards give 8 items, with onlineStart 5.
        if (query == null || query.isEmpty()) {
        } else if (null != onlineCardsByQuery.get(query)) {
            final List onlineList = (List) onlineCardsByQuery.get(query);
            final int size = onlineList.size();
            // An empty stored list adds nothing and leaves hasOnline false.
            if (size > 0) {
                hasOnline = true;
                onlineStart = cnt;
            }
            cnt += size;
        }
        return cnt;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final int getItemViewType(final int position) {
        // Positions from onlineStart onward are online rows (type 1). All other positions, and all
        // positions when there are no online results, are cursor rows (type 0).
        return hasOnline && position >= onlineStart ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder0, final int position) {
        final int type = holder0.getItemViewType();
        final Context context = this.context;
        final String token = this.token;
        final String uuid2 = this.uuid;
        if (type == 0) {
            final PinnableCardHolder holder = (PinnableCardHolder) holder0;
            final CardDatabase mDb = CardDatabase.instance;
            // The cursor position equals the adapter position because cursor rows come before
            // online rows.
            cursor.moveToPosition(position);
            int pos = position;
            holder.position = pos;
            ImageView imageView = holder.photoView;
            ImageView pinButton = holder.pinView;
            TextView textView = holder.detailView;
            TextView textViewUnread = holder.countView;
            TextView textViewHeadLine = holder.headerView;
            ImageView badgeImageView = holder.imageView;
            ImageView iconView = holder.badgeView;
            if (this.itemClickListener != null) {
                holder.itemClickListener = this.itemClickListener;
            }
            int index = cursor.getColumnIndex("created");
            final long card_created = cursor.getLong(index);
            index = cursor.getColumnIndex("expire_date");
            final long expiredate = cursor.getLong(index);
            // Times are compared in seconds. 2592000 is 30 days and 86400 is one day, so expiring
            // means the card expires within 30 days and expired means the date has passed. An
            // expire_date of 0 means neither.
            final long now = System.currentTimeMillis() / 1000L;
            final boolean expiring = expiredate != 0 && expiredate > now && (expiredate - now) < 2592000;
            final boolean expired = expiredate != 0 && expiredate < now;
            int index0 = cursor.getColumnIndex("nears");
            final int nears = cursor.getInt(index0);
            index0 = cursor.getColumnIndex("name");
            final String cardName = cursor.getString(index0);
            index0 = cursor.getColumnIndex("card_description");
            // A null card_description is treated as an empty excerpt.
            final String cardExcerpt = cursor.getString(index0) == null ? "" : cursor.getString(index0).trim();
            index0 = cursor.getColumnIndex("thumb_id");
            final String thumb = cursor.getString(index0);
            final int columnIndex = cursor.getColumnIndex("card_id");
            final String cardId = cursor.getString(columnIndex);
            final String supdate = cursor.getString(cursor.getColumnIndex("status"));
            final String flag = cursor.getString(cursor.getColumnIndex("flag"));
            // A card counts as new if it was created within the last day and its id starts with
            // OL.
            final boolean newCard = ((now - card_created) < 86400) && cardId.startsWith("OL");
            final Integer unreadMail = cursor.getInt(cursor.getColumnIndex("unread_feeds"));
            final int cardType = cursor.getInt(cursor.getColumnIndex("card_type"));
            final int cardIsUp = cursor.getInt(cursor.getColumnIndex("pin"));
            int oldnears = 0;
            // Reads the previous row's nears to place section headers. This leaves the cursor on
            // the previous row.
            if (pos > 0) {
                cursor.moveToPosition(position - 1);
                oldnears = cursor.getInt(cursor.getColumnIndex("nears"));
            }
            // Rows are sorted by nears ascending. For nears -1, -1, 0, 0, the nearby header
            // appears at position 0 and the normal header at position 2.
            if (position == 0 && nears < 0) {
                textViewHeadLine.setVisibility(View.VISIBLE);
                textViewHeadLine.setText(context.getString(R.string.nearby_cards));
            } else if (pos > 0 && nears == 0 && oldnears < 0) {
                textViewHeadLine.setVisibility(View.VISIBLE);
                textViewHeadLine.setText(context.getString(R.string.normal_cards));
            } else {
                textViewHeadLine.setVisibility(View.GONE);
            }
            // Excerpts of one character or less are hidden. INVISIBLE keeps their space in the
            // layout.
            if (cardExcerpt.length() > 1) {
                textView.setText(cardExcerpt);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.INVISIBLE);
            }
            @Nullable Drawable menuIconPin = null;
            // Any positive pin value counts as pinned. Only pinned rows tag the pin view with the
            // card id.
            if (cardIsUp > 0) {
                holder.pinned = 1;
                holder.cardId = cardId;
                pinButton.setTag(cardId);
                menuIconPin = AppCompatResources.getDrawable(context, R.drawable.star_pin);
            } else {
                holder.pinned = 0;
                holder.cardId = cardId;
                menuIconPin = AppCompatResources.getDrawable(context, R.drawable.star_unpin);
            }
            DrawableCompat.setTint(menuIconPin, context.getResources().getColor(R.color.accent));
            DrawableCompat.setTint(menuIconPin, context.getResources().getColor(R.color.accent));
            pinButton.setImageDrawable(menuIconPin);
            holder.logoView.setText(cardName);
            // Type 0 cards show no photo. The badge shows a single marker, checked in the order
            // new, expiring, expired, and an expired card's image is drawn through the gray
            // filter. Every branch sets the color filter so a recycled view does not keep another
            // card's gray.
            if (cardType == 0) {
                imageView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                if (newCard) {
                    Drawable marker_new_card = ResourcesCompat.getDrawable(context.getResources(), R.drawable.marker_new_card, null);
                    iconView.setImageDrawable(marker_new_card);
                    badgeImageView.setColorFilter(Color.TRANSPARENT);
                } else if (expiring) {
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_marker_expiring_card, null));
                    badgeImageView.setColorFilter(Color.TRANSPARENT);
                } else if (expired) {
                    Drawable marker_expired_card = ResourcesCompat.getDrawable(context.getResources(), R.drawable.marker_expired_card, null);
                    iconView.setImageDrawable(marker_expired_card);
                    badgeImageView.setColorFilter(grayscaleFilter);
                } else {
                    iconView.setVisibility(View.GONE);
                    badgeImageView.setColorFilter(Color.TRANSPARENT);
                }
                // Unread counts above 999 are shown as 999+.
                if (unreadMail > 0) {
                    textViewUnread.setVisibility(View.VISIBLE);
                    if (unreadMail > 999) textViewUnread.setText("999+");
                    else textViewUnread.setText(unreadMail.toString());
                } else {
                    textViewUnread.setVisibility(View.GONE);
                }
            } else {
                // Other card types show the photo and never show the unread counter. Markers
                // follow the same order, without graying.
                iconView.setVisibility(View.VISIBLE);
                badgeImageView.setColorFilter(Color.TRANSPARENT);
                if (newCard) {
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.marker_new_card, null));
                } else if (expiring) {
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_marker_expiring_card, null));
                } else if (expired) {
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.marker_expired_card, null));
                } else {
                    iconView.setVisibility(View.GONE);
                }
                imageView.setVisibility(View.VISIBLE);
                textViewUnread.setVisibility(View.GONE);
            }
            // The thumbnail source depends on card type. Type 2 cards, and type 1 cards with no
            // thumb, first try a cached image and stop if one is shown.
            if (thumb != null && thumb.length() > 0) {
                String imgurl;
                if (cardType == 1) {
                    // Type 1 thumbs with this prefix are server paths, fetched with the token and
                    // device uuid as query parameters. Any other type 1 thumb is a local file path
                    // decoded at thumbSizePx.
                    if (thumb.startsWith("client/getphotocardimg")) {
                        final StringBuilder imgUrl = new StringBuilder();
                        imgUrl.append(ApiConfig.baseUrl).append(thumb).append("?token=").append(token);
                        imgUrl.append("&uuid=").append(uuid2);
                        imgurl = imgUrl.toString();
                        final ImageView imageView1 = holder.imageView;
                        final Drawable placeholder = ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_thumbnail_loading, null);
                        imageLoader.loadImageInternal(imgurl, imageView1, placeholder, imageWidth, imageHeight, 2, false);
                    } else {
                        final Bitmap bit = ImageLoaderUtils.getBitmapFromFile(context, thumb, thumbSizePx);
                        holder.imageView.setImageBitmap(bit);
                    }
                } else if (cardType == 2) {
                    // Returns from the bind when a cached image was set, which skips the server
                    // request.
                    if (loadCachedImage(badgeImageView, cardId)) return;
                    final StringBuilder imgUrl = new StringBuilder();
                    imgUrl.append(ApiConfig.baseUrl).append(thumb).append("?token=").append(token);
                    imgUrl.append("&uuid=").append(uuid2);
                    imgurl = imgUrl.toString();
                    final ImageView imageView0 = holder.imageView;
                    final Drawable placeholder = ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_thumbnail_loading, null);
                    imageLoader.loadImageInternal(imgurl, imageView0, placeholder, imageWidth, imageHeight, 2, false);
                } else {// other card types: thumbnail by density, update time and level
                    // Seeks again because the header check may have left the cursor on the
                    // previous row.
                    cursor.moveToPosition(position);
                    int columnIndex02 = cursor.getColumnIndex("level_id");
                    final String cardLevel = cursor.getString(columnIndex02);
                    index0 = cursor.getColumnIndex("thumb_id");
                    final String thumb0 = cursor.getString(index0);
                    columnIndex02 = cursor.getColumnIndex("img_update");
                    final String imgupdate = cursor.getString(columnIndex02);
                    final StringBuilder imgUrl = new StringBuilder();
                    // The URL is the base, thumb, integer density and img_update joined by
                    // slashes, plus ?level= when the level is set and not 0. Example: thumb t/5,
                    // density 2.75, img_update 123 and level 3 give base + t/5/2/123?level=3.
                    imgUrl.append(ApiConfig.baseUrl).append(thumb0).append("/").append((int) this.density).append("/").append(imgupdate);
                    imgurl = imgUrl.toString();
                    if (cardLevel != null && !cardLevel.isEmpty() && !(cardLevel.contentEquals("0"))) {
                        imgUrl.setLength(0);
                        imgUrl.append(imgurl).append("?level=").append(cardLevel);
                        imgurl = imgUrl.toString();
                    }
                    final ImageView imageView2 = holder.imageView;
                    final Drawable placeholder = ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_thumbnail_loading, null);
                    imageLoader.loadImageInternal(imgurl, imageView2, placeholder, imageWidth, imageHeight, 2, false);
                }
            } else if (cardType == 1) {
                // With no thumb, a type 1 card falls back to a cached image, then to a server URL
                // built from thumb as it is.
                if (loadCachedImage(badgeImageView, cardId)) return;
                final StringBuilder imgUrl = new StringBuilder();
                imgUrl.append(ApiConfig.baseUrl).append(thumb).append("?token=").append(token);
                imgUrl.append("&uuid=").append(uuid2);
                String imgurl = imgUrl.toString();
                final ImageView imageView3 = holder.imageView;
                final Drawable placeholder = ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_thumbnail_loading, null);
                imageLoader.loadImageInternal(imgurl, imageView3, placeholder, imageWidth, imageHeight, 2, false);
            }
        } else {// online items
            // Online rows index into the list for the current query, offset by onlineStart.
            // Position 6 with onlineStart 5 is the second online card.
            final List onlineList = ((List) onlineCardsByQuery.get(query));
            final OnlineCard cd = ((OnlineCard) onlineList.get(position - onlineStart));
            final OnlineCardRowHolder COLCholder = (OnlineCardRowHolder) (holder0);
            COLCholder.position = position;
            final TextView text0 = COLCholder.titleView;
            final TextView text1 = COLCholder.labelView;
            final ImageView img = COLCholder.iconView;
            final Button action = COLCholder.actionButton;
            if (this.itemClickListener != null) {
                COLCholder.itemClickListener = this.itemClickListener;
            }
            text0.setText(cd.name);//text view title
            COLCholder.detailView.setText(cd.description);//detailView TXT
            action.setTag(cd);
            // Only the first online row shows the section label.
            if (position == onlineStart) {
                text1.setVisibility(View.VISIBLE);
                text1.setText("Add a new card");
            } else text1.setVisibility(View.GONE);
            // The background is reset first because several branches below switch it to gray, and
            // holders are recycled.
            action.setBackground(context.getResources().getDrawable(R.drawable.btn_item_default));
            // Statuses 0 and 3 hide the marker, and 3 also puts a warning sign before the name.
            // Status 2 shows the hot marker and 1 the new marker. Any other value leaves the
            // marker from the previous bind.
            switch (cd.onlineStatus) {
                case 0: img.setVisibility(View.GONE); break;
                case 3: img.setVisibility(View.GONE); text0.setText("⚠ " + cd.name); break;
                case 2: img.setImageResource(R.drawable.marker_hot_card); img.setVisibility(View.VISIBLE); break;
                case 1: img.setImageResource(R.drawable.marker_new_card); img.setVisibility(View.VISIBLE); break;
            }
            final long now = System.currentTimeMillis() / 1000;
            boolean expiring = cd.expireStatus != 0 && cd.expireStatus > now && (cd.expireStatus - now) < 2592000;//30days
            // An expiring card's marker replaces the status marker.
            if (expiring) {
                img.setImageResource(R.drawable.ic_marker_expiring_card);
                img.setVisibility(View.VISIBLE);
            }
            // Status 1 is pending and disables the button. Status 2 offers renewal, with the price
            // in THB or the buy label for price 0, while the card is expiring, and otherwise an
            // enabled gray open button. Status 0 offers buying only when self subscription is
            // allowed and the card is not full, and otherwise a gray disabled button. Other values
            // keep the previous bind's text.
            switch (cd.subscribeStatus) {//card status buy, price..
                case 1: action.setText("Waiting"); action.setEnabled(false); break;
                case 2:
                    if (expiring) {
                        action.setEnabled(true);
                        if (cd.price == 0) action.setText(R.string.card_info_button_buy);
                        else action.setText(AppUtils.formatCurrency(context, cd.price, "THB"));
                    } else {
                        action.setBackground(context.getResources().getDrawable(R.drawable.btn_item_gray));
                        action.setEnabled(true);
                        action.setText(context.getString(R.string.store_open));
                    }
                break;
                case 0:
                    action.setEnabled(true);
                    if (cd.selfSubscribe) {
                        if (cd.isFull) {
                            action.setBackground(context.getResources().getDrawable(R.drawable.btn_item_gray));
                            action.setEnabled(false);
                            action.setText("Full");
                        } else {
                            if (cd.price == 0) action.setText(R.string.card_info_button_buy);
                            else action.setText(AppUtils.formatCurrency(context, cd.price, "THB"));
                        }
                    } else {//card only available at store
                        action.setEnabled(false);
                        action.setBackground(context.getResources().getDrawable(R.drawable.btn_item_gray));
                        action.setText(R.string.card_info_button_atstore);
                    }
                break;
            }
            // Requests the crop variant of the icon. Width and height are passed as 0 here,
            // whereas cursor rows pass the thumbnail size.
            String imgurl = cd.iconurl.replace("/full", "/crop");
            final StringBuilder imgUrl = new StringBuilder();
            imgUrl.append(ApiConfig.baseUrl).append(imgurl).append("?token=").append(token);
            imgUrl.append("&uuid=").append(uuid2);
            imgurl = imgUrl.toString();
            imageLoader.loadImageInternal(imgurl, COLCholder.imageView, context.getResources().getDrawable(R.drawable.card_thumbnail_loading), 0, 0, 2, false);
            // Binding the last row requests the next page, starting at this card's order plus one,
            // for the current search. An order of -1 stops paging.
            if (position == (getItemCount() - 1) && null != fragment && cd.order != -1) {
                int order = cd.order + 1;
                if (query != null && !query.isEmpty()) fragment.loadCards(order, query);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Type 0 rows use the pinnable card layout, with a back reference to this adapter.
        if (viewType == 0) {
            final View v = inflater.inflate(R.layout.item_cards, viewGroup, false);
            final PinnableCardHolder vh = new PinnableCardHolder(this, v);
            return vh;
        } else {
            final View v = inflater.inflate(R.layout.item_online_cards, viewGroup, false);
            final OnlineCardRowHolder COLCholder = new OnlineCardRowHolder(v);
            // A layout with a title view is a full online row: its views are wired, and its action
            // button starts invisible. Without a title view, the layout is treated as a show-all
            // row and only that view gets the click.
            if ((COLCholder.titleView = v.findViewById(R.id.item_cards_title)) != null) {
                COLCholder.actionButton = v.findViewById(R.id.item_card_button_renew);
                COLCholder.actionButton.setVisibility(View.INVISIBLE);
                COLCholder.imageView = v.findViewById(R.id.item_cards_image);
                COLCholder.detailView = v.findViewById(R.id.item_cards_detail);
                COLCholder.iconView = v.findViewById(R.id.item_card_image_badge);
                COLCholder.labelView = v.findViewById(R.id.section_title);
                v.setOnClickListener(COLCholder);
            } else {
                final View showall = v.findViewById(R.id.showall);
                showall.setOnClickListener(COLCholder);
            }
            return COLCholder;
        }
    }
}
