/*
 * One TextWatcher serves several screens, and mode picks both the branch that runs and the type
 * that target is cast to. afterTextChanged acts only for modes 2, 3 and 5: renaming a photo card,
 * or enabling the send button on comment screens. onTextChanged acts for modes 0, 1, 4, 6, 7 and
 * any mode above 7. It toggles buttons, icons and drawables, stores a note, or runs a search.
 * beforeTextChanged does nothing in any mode. Each mode requires target to be of that mode's type,
 * or the cast throws ClassCastException.
 */
package app.listeners;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.Toolbar;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.BindPlasticActivity;
import com.synera.cards.client.LoginActivity;
import com.synera.cards.client.PhotoCardEdit;
import com.synera.cards.client.TestCommentActivity;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.newhome.ShopSearch;
import com.synera.cards.client.providers.CardProvider;
import com.santalu.widget.MaskEditText;

import java.io.File;

import app.common.BitmapLoader;
import app.ui.CardHomeFragment;
import app.ui.CheckoutFragment;
import app.ui.OrderFragment;
import app.cards.AppUtils;

public final class CommentTextWatcher implements TextWatcher {
    /**
     * Mode to target type: 0 BindPlasticActivity, 1 LoginActivity, 2 PhotoCardEdit, 3
     * TestCommentActivity, 4 MaskEditText, 5 CardHomeFragment, 6 CheckoutFragment, 7
     * OrderFragment, any other value ShopSearch.
     */
    public final int mode;
    public final Object target;

    public CommentTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void afterBindPlasticChanged(Editable editable) {}

    private final void afterLoginChanged(Editable editable) {}

    private final void afterIdCardChanged(Editable editable) {}

    private final void afterOrderNoteChanged(Editable editable) {}

    private final void afterOrderSearchChanged(Editable editable) {}

    private final void afterShopSearchChanged(Editable editable) {}

    private final void beforeBindPlasticChanged(CharSequence charSequence, int start, int count, int after) {}

    private final void beforeLoginChanged(CharSequence charSequence, int start, int count, int after) {}

    private final void beforePhotoCardChanged(CharSequence charSequence, int start, int count, int after) {}

    private final void beforeCommentChanged(CharSequence charSequence, int start, int count, int after) {}

    private final void beforeIdCardChanged(CharSequence charSequence, int start, int count, int after) {}

    private final void beforeCommentFormChanged(CharSequence charSequence, int start, int count, int after) {}

    private final void beforeOrderNoteChanged(CharSequence charSequence, int start, int count, int after) {}

    private final void beforeOrderSearchChanged(CharSequence charSequence, int start, int count, int after) {}

    private final void beforeShopSearchChanged(CharSequence charSequence, int start, int count, int after) {}

    private final void onPhotoCardChanged(CharSequence charSequence, int start, int before, int count) {}

    private final void onCommentChanged(CharSequence charSequence, int start, int before, int count) {}

    private final void onCommentFormChanged(CharSequence charSequence, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        // Modes 0, 1 and 4, and any mode above 5, return here without doing anything after the
        // text changes.
        switch (mode) {
            case 0:
            case 1:
                return;
            case 2:
                {
                    PhotoCardEdit photoCard = (PhotoCardEdit) target;
                    String lastTitle = editable.toString();
                    // Empty text falls back to the untitled-card string resource, so neither the
                    // toolbar title nor the stored name is ever blank.
                    if (lastTitle == null || lastTitle.length() < 1) {
                        lastTitle = photoCard.getResources().getString(R.string.activity_photocard_edit_untitled_card_name);
                    }
                    ContentResolver contentResolver = photoCard.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    ((Toolbar) photoCard.findViewById(R.id.mToolbar)).setTitle(lastTitle);
                    contentValues.put("name", lastTitle);
                    // The provider row is updated with the new name and status U. notifyChange
                    // then tells observers of cardsUri that the data changed.
                    contentValues.put("status", "U");
                    Uri cardsUri = CardProvider.cardsUri;
                    contentResolver.update(cardsUri, contentValues, "card_id like ?", new String[]{photoCard.cardId});
                    contentResolver.notifyChange(cardsUri, null);
                    PhotoCardEdit activity = photoCard.activity;
                    // After the provider write, the action_update_card string is passed to
                    // AppUtils.sendAction with the edit screen's activity.
                    AppUtils.sendAction(activity, AppUtils.getStringResource(activity, R.string.action_update_card));
                    return;
                }
            case 3:
                {
                    TestCommentActivity commentActivity = (TestCommentActivity) target;
                    String text = commentActivity.commentText.getText().toString();
                    // Send is enabled when the comment has text or an image path is set. For
                    // example, empty text with tempImagePath set still enables it.
                    commentActivity.sendButton.setEnabled(commentActivity.commentText.getText() != null && text.length() > 0 || commentActivity.tempImagePath != null);
                    return;
                }
            case 4:
                break;
            case 5:
                {
                    CardHomeFragment fragment = (CardHomeFragment) target;
                    String text = fragment.commentText.getText().toString();
                    // Uses the same rule as the comment screen, with tempImagePath standing in for
                    // the image.
                    fragment.sendButton.setEnabled(fragment.commentText.getText() != null && text.length() > 0 || fragment.tempImagePath != null);
                    // A pasted local file path becomes the attached image
                    if (text.startsWith("file")) {
                        String path = text.replace("file:///", "/");
                        // Only a path that exists on disk is taken. Otherwise the text stays in
                        // the field unchanged.
                        if (new File(path).exists()) {
                            fragment.tempImagePath = path;
                            fragment.addImageButton.setImageBitmap(BitmapFactory.decodeFile(path));
                            // Any earlier pending image file is deleted and the reference is
                            // cleared, so only tempImagePath refers to the attachment.
                            BitmapLoader pending = fragment.pendingImage;
                            if (pending != null) {
                                AppUtils.deleteFile(pending.path);
                            }
                            fragment.pendingImage = null;
                            // Clearing the text fires this watcher again. With empty text the
                            // startsWith check fails, and send stays enabled because tempImagePath
                            // is now set.
                            fragment.commentText.setText("");
                        }
                    }
                    break;
                }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Every case returns at once, so no mode reacts before a change.
        switch (mode) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                return;
            case 8:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0:
                {
                    BindPlasticActivity bindPlasticActivity = (BindPlasticActivity) target;
                    // Bind is enabled as soon as the input has text. When the input is empty, the
                    // button is disabled only if not yet bound, so a bound screen keeps its
                    // current state.
                    if (bindPlasticActivity.plasticInput.length() > 0) {
                        bindPlasticActivity.bindButton.setEnabled(true);
                    } else if (!bindPlasticActivity.bound) {
                        bindPlasticActivity.bindButton.setEnabled(false);
                    }
                    return;
                }
            case 1:
                {
                    LoginActivity loginActivity = (LoginActivity) target;
                    // Login is enabled only while both username and password are non-empty.
                    // Clearing either field disables it again.
                    if (loginActivity.usernameField.length() > 0 && loginActivity.passwordField.length() > 0) {
                        loginActivity.loginButton.setEnabled(true);
                        return;
                    } else {
                        loginActivity.loginButton.setEnabled(false);
                        return;
                    }
                }
            case 2:
                return;
            case 3:
                return;
            case 4:
                {
                    MaskEditText maskEditText = (MaskEditText) target;
                    if (maskEditText != null) {
                        String unmaskedText = maskEditText.getUnmaskedText();
                        // The check icon appears in the right-hand slot only when the unmasked
                        // text has exactly 13 characters. With 12 or 14 characters, or null, all
                        // drawables are cleared.
                        if (unmaskedText == null || unmaskedText.length() != 13) {
                            maskEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            return;
                        } else {
                            maskEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_pass, 0);
                            return;
                        }
                    }
                    return;
                }
            case 5:
                return;
            case 6:
                {
                    // The full current text is stored as the note on every keystroke. A null view
                    // model skips the update.
                    OrderNGViewmodel viewModel = ((CheckoutFragment) target).viewModel;
                    if (viewModel != null) {
                        viewModel.setCurrentNote(charSequence.toString());
                    }
                    return;
                }
            case 7:
                {
                    OrderFragment orderFragment = (OrderFragment) target;
                    // The pending flag and the search button icon follow whether the field has
                    // text: the clear icon while it does, the search icon when it is empty.
                    if (charSequence.length() > 0) {
                        orderFragment.pending = true;
                        OrderFragment.setTintedIcon(orderFragment.searchButton, R.drawable.ic_clear_search);
                    } else {
                        orderFragment.pending = false;
                        OrderFragment.setTintedIcon(orderFragment.searchButton, R.drawable.ic_shop_search);
                    }
                    return;
                }
            default:
                {
                    // Runs for mode 8 and any other unlisted value, submitting the search on every
                    // text change.
                    ShopSearch shopSearch = (ShopSearch) target;
                    ShopSearch.submitSearch(shopSearch, shopSearch.searchInput);
                    return;
                }
        }
    }
}
