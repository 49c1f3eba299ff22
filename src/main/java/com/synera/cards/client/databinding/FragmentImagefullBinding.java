/*
 * Inflates the full-image card layout and binds its ConstraintLayout root and nine views to final
 * fields. These cover the card image, a QR image with its indicator, date and username texts, and
 * three containers. bind resolves the required views by id in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The three containers are optional, so
 * bind looks them up without that check and they may be null. One field is the root itself.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class FragmentImagefullBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView card;

    /**
     * Optional: bind stores whatever the lookup returns, so this is null when the inflated layout
     * has no card_full_detail_block, and callers must check it before use.
     */
    @Nullable
    public final RelativeLayout cardFullDetailBlock;

    @NonNull
    public final TextView cardFullDetailDateText;

    @NonNull
    public final TextView cardFullDetailUsernameText;

    /**
     * The root view again, not a child; bind fills it from the same root as rootView.
     */
    @NonNull
    public final ConstraintLayout cardFullLayout;

    @NonNull
    public final ImageView cardFullQr;

    @NonNull
    public final TextView cardFullQrIndicator;

    /**
     * Like textRote, this is null whenever the layout lacks its id; nothing in bind rejects that
     * case.
     */
    @Nullable
    public final LinearLayout rotqr;

    @Nullable
    public final LinearLayout textRote;

    public FragmentImagefullBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView card,
            @Nullable RelativeLayout cardFullDetailBlock,
            @NonNull TextView cardFullDetailDateText,
            @NonNull TextView cardFullDetailUsernameText,
            @NonNull ConstraintLayout cardFullLayout, @NonNull ImageView cardFullQr,
            @NonNull TextView cardFullQrIndicator, @Nullable LinearLayout rotqr,
            @Nullable LinearLayout textRote) {
        this.rootView = rootView;
        this.card = card;
        this.cardFullDetailBlock = cardFullDetailBlock;
        this.cardFullDetailDateText = cardFullDetailDateText;
        this.cardFullDetailUsernameText = cardFullDetailUsernameText;
        this.cardFullLayout = cardFullLayout;
        this.cardFullQr = cardFullQr;
        this.cardFullQrIndicator = cardFullQrIndicator;
        this.rotqr = rotqr;
        this.textRote = textRote;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentImagefullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentImagefullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to derive layout params; with attachToParent true, addView
        // attaches the root and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_imagefull, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentImagefullBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // Required lookups run in the order card, card_full_detail_date_text,
        // card_full_detail_username_text, card_full_qr, card_full_qr_indicator; if both card and
        // card_full_qr are missing, the message names card.
        missingId: {
            id = R.id.card;
            ImageView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            // This optional lookup does not assign id, so it can never be the id named in the
            // error message; a null result goes straight to the constructor.
            RelativeLayout cardFullDetailBlock = ViewBindings.findChildViewById(rootView, R.id.card_full_detail_block);

            id = R.id.card_full_detail_date_text;
            TextView cardFullDetailDateText = ViewBindings.findChildViewById(rootView, id);
            if (cardFullDetailDateText == null) {
                break missingId;
            }

            id = R.id.card_full_detail_username_text;
            TextView cardFullDetailUsernameText = ViewBindings.findChildViewById(rootView, id);
            if (cardFullDetailUsernameText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, before the
            // QR lookups below run.
            ConstraintLayout cardFullLayout = (ConstraintLayout) rootView;

            id = R.id.card_full_qr;
            ImageView cardFullQr = ViewBindings.findChildViewById(rootView, id);
            if (cardFullQr == null) {
                break missingId;
            }

            id = R.id.card_full_qr_indicator;
            TextView cardFullQrIndicator = ViewBindings.findChildViewById(rootView, id);
            if (cardFullQrIndicator == null) {
                break missingId;
            }

            // Both remaining lookups are optional and run only after every required check has
            // passed, so they execute only when the binding is about to succeed.
            LinearLayout rotqr = ViewBindings.findChildViewById(rootView, R.id.rotqr);

            LinearLayout textRote = ViewBindings.findChildViewById(rootView, R.id.text_rote);

            return new FragmentImagefullBinding((ConstraintLayout) rootView, card,
                    cardFullDetailBlock, cardFullDetailDateText, cardFullDetailUsernameText,
                    cardFullLayout, cardFullQr, cardFullQrIndicator, rotqr, textRote);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
