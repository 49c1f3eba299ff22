/*
 * Wraps an activity's window content in a drawer layout at run time and handles the drawer's three
 * menu items. install inflates the drawer and moves the decor view's first child into the drawer's
 * container. It then wires the clicks, fills the header and adds the drawer to the decor view.
 * drawerLayout and drawerToggle are null until install runs. onClick opens the about or profile
 * screen, or asks for confirmation before handing sign-out to LogoutClickListener.
 */
package app.cards;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.AboutActivity;
import com.synera.cards.client.ProfileActivity;

import app.core.AccountUtils;

public final class NavDrawer implements View.OnClickListener {

    public final AppCompatActivity activity;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    /**
     * Always the same object as activity; install reads this name and onClick reads the other.
     */
    public final AppCompatActivity host;

    public NavDrawer(AppCompatActivity activity){
        this.activity = activity;
        this.host = this.activity;
    }

    public final void updateHeader(View head){

        final TextView drawer_item_email = (TextView) head.findViewById(R.id.drawer_item_email);
        drawer_item_email.setText(AppUtils.getAccountUsername(activity));

        final String[] uids = AccountUtils.getUserIds(activity);
        // The first user id is parsed as an int and zero-padded to eight digits, so "1234" shows
        // as 00001234. A null or empty array shows an empty string, and a non-numeric id makes
        // Integer.valueOf throw NumberFormatException.
        String uid = (uids != null && uids.length > 0) ? String.format("%08d", Integer.valueOf(uids[0])) : "";
        final TextView drawer_item_uid = (TextView) head.findViewById(R.id.drawer_item_uid);
        drawer_item_uid.setText(uid);
    }

    public final void install(LayoutInflater inflater){

        this.drawerLayout = (DrawerLayout) inflater.inflate(R.layout.deco, null);
        final ViewGroup window = (ViewGroup)this.host.getWindow().getDecorView();
        final View content = window.getChildAt(0);

        // A view can have only one parent, so content must leave the decor view before
        // container.addView accepts it.
        window.removeView(content);

        final ViewGroup container = (FrameLayout)this.drawerLayout.findViewById(R.id.container);

        final int[] clickables = new int[]{
            R.id.drawer_item_about,
            R.id.drawer_item_profile,
            R.id.drawer_item_logout,
        };

        for (int i = 0; i < clickables.length; i++) {
            this.drawerLayout.findViewById(clickables[i]).setOnClickListener(this);
        }

        this.updateHeader(this.drawerLayout);

        // Index 0 puts the content first in the container, beneath any views the layout already
        // holds there.
        container.addView(content, 0);

        final View main_top = this.drawerLayout.findViewById(R.id.main_top);
        int id = host.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no status_bar_height resource, and the top
        // padding is then 0; otherwise it equals that height in pixels.
        main_top.setPadding(0, id > 0 ? host.getResources().getDimensionPixelSize(id) : 0, 0, 0);

        window.addView(this.drawerLayout);

        this.drawerToggle = new ActionBarDrawerToggle(this.host, this.drawerLayout, R.string.drawer_open, R.string.drawer_close);
        this.drawerToggle.setDrawerIndicatorEnabled(true);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
    }

    @Override
    public final void onClick(View v) {

        final int id = v.getId();
        final AppCompatActivity host = this.activity;

        if (id == R.id.drawer_item_about) {
            host.startActivity(new Intent(host, AboutActivity.class));
        }
        else if (id == R.id.drawer_item_profile) {
            final Intent intent = new Intent(host, ProfileActivity.class);
            // Only the first user id is sent. As in updateHeader, a null or empty result is
            // checked, and the profile then opens without a uid.
            final String[] uids = AccountUtils.getUserIds(host);
            if (uids != null && uids.length > 0) {
                intent.putExtra("uid", uids[0]);
            }
            // Request code 100 identifies the profile screen's result when it returns to the
            // activity's onActivityResult.
            host.startActivityForResult(intent, 100);
        }
        else if (id == R.id.drawer_item_logout) {
            new AlertDialog.Builder(this.activity)
                .setMessage(this.activity.getResources().getString(R.string.confirm_signing_out))
                .setPositiveButton(this.activity.getResources().getString(R.string.yes), new LogoutClickListener(NavDrawer.this))
                .setNegativeButton(this.activity.getResources().getString(R.string.no), null)
                .show();
        }
    }
}
