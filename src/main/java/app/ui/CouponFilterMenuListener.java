/*
 * Handles the coupon filter popup by switching the owning list between valid-only and all coupons.
 * It updates the filter label and reloads through onRefresh only when the choice actually changes.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.synera.cards.akiyoshi.R;

public final class CouponFilterMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final CouponListFragment owner;

    public CouponFilterMenuListener(CouponListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Picking coupon_valid sets validOnly to true and picking coupon_all sets it to false; the
        // filter label text follows the same pairing.
        if (id == R.id.coupon_valid) {
            // Re-selecting the filter already in force changes nothing and skips the reload, yet
            // still reports the item as handled.
            if (!owner.validOnly) {
                owner.validOnly = true;
                owner.filterText.setText(owner.getString(R.string.filter_coupon_valid));
                owner.onRefresh();
            }
            return true;
        } else if (id == R.id.coupon_all) {
            if (owner.validOnly) {
                owner.validOnly = false;
                owner.filterText.setText(owner.getString(R.string.filter_coupon_all));
                owner.onRefresh();
            }
            return true;
        } else {
            // Any other item is left unhandled.
            return false;
        }
    }
}
