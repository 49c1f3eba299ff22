package com.synera.cards.client.view;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synera.cards.akiyoshi.R;

/**
 * Base of the shop, order and map screens: their layouts carry a Toolbar (R.id.mToolbar) that
 * becomes the action bar as soon as the layout is set, so subclasses can use
 * getSupportActionBar() right after setContentView.
 */
public class ToolAppActivity extends AppCompatActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = findViewById(R.id.mToolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }
}
