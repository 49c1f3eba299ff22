package com.synera.cards.client;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.view.ToolAppActivity;

import app.ui.StoreMapFragment;

import app.cards.AppUtils;

public class MapActivity extends ToolAppActivity {
    public StoreMapFragment mapFragment;
    public String cardId;
    public String ooi_arg;

    public MapActivity() {
        super();
    }

    /**
     * The map fragment is only added on a fresh start; after recreation the fragment manager
     * restores the existing one.
     */
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        this.cardId = intent.getStringExtra("cardid");
        this.ooi_arg = intent.getStringExtra("ooi_arg");
        this.setContentView(R.layout.activity_map);
        if (savedInstanceState == null) {
            // Both branches give the same result, because ooi_arg is passed as null whenever it is
            // absent.
            if (ooi_arg!= null) {
                mapFragment =  StoreMapFragment.newInstance(this.cardId,this.ooi_arg);
            }else
                mapFragment =  StoreMapFragment.newInstance(this.cardId,null);
            this.getSupportFragmentManager().beginTransaction().add(R.id.mapcontainer, mapFragment).commit();
        } else {
            mapFragment = (StoreMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.mapcontainer);
        }

    }

    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.information, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                this.finish();
                this.overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
                return true;
            case R.id.action_location:
                // Loads only when both the fine and coarse location permissions are already
                // granted.
                if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // loaded is set even when loader is null, so the fragment can begin loading
                    // once it is ready.
                    if (mapFragment.locationHelper != null) {
                        mapFragment.locationHelper.requestLocation();
                    }
                    mapFragment.loaded=true;
                }
                else if(this.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                        && this.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION))
                {
                    AppUtils.showSettingsSnackbar(mapFragment.getView(),"For your convenion please enable location permission",this);
                }
                else
                    this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1236);
        }

        return super.onOptionsItemSelected(item);
    }

    public final void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (requestCode == 1236 ) {
            // Only the first result, fine location, is checked.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mapFragment.locationHelper != null) {
                    mapFragment.locationHelper.requestLocation();
                }
                mapFragment.loaded = true;

            } else {
                    AppUtils.showCustomToast(this, "Cannot get locations permission");

            }
        }
    }
}
