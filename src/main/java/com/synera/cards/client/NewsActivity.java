package com.synera.cards.client;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.facebook.appevents.AppEventsLogger;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.view.ClickDispatcher;

import app.listeners.ActionReceiver;

import app.cards.ui.NewsAdapter;

import app.ui.TaskFragment;

import app.callback.CardTask;
import app.callback.TaskCallback;

/**
 * News list screen; the load runs in a retained TaskFragment and is skipped after a success that
 * was saved across recreation.
 */
public class NewsActivity extends BaseAppActivity implements TaskCallback {
    public Boolean loadSuccess = false;
    public TaskFragment taskFragment;
    public ListView newsList;
    public View progressView;
    public TextView messageText;
    public Button retryButton;
    public NewsActivity activity;
    public String logoutAction;
    public ActionReceiver statusReceiver;

    public final void onAllFinished() {
    }

    public final void onAttatchAgain() {
    }

    public final void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
    }

    public final void onCancelled() {
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_news);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.newsList = (ListView) findViewById(R.id.activity_news_listview);
        this.progressView = findViewById(R.id.activity_news_progress);
        this.messageText = (TextView)findViewById(R.id.activity_news_msg);
        this.activity=this;

        this.retryButton = (Button)findViewById(R.id.activity_news_reconnect);
        retryButton.setOnClickListener(new ClickDispatcher(this,3));

        FragmentManager fm = this.getSupportFragmentManager();
        // Reuses the fragment kept across configuration changes so a running task is not started
        // twice.
        this.taskFragment = (TaskFragment)fm.findFragmentByTag("task");
        if (this.taskFragment == null) {
            this.taskFragment = new TaskFragment();
            fm.beginTransaction().add(this.taskFragment, "task").commit();
        }

        this.logoutAction =  this.getString(R.string.action_logout);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.left_to_right_re,R.anim.left_to_right);
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    /**
     * statusReceiver is set on every resume but never set back to null, so each pause unregisters
     * the receiver registered by the latest resume.
     */
    public final void onPause() {
        if (this.statusReceiver != null)
            this.unregisterReceiver(this.statusReceiver);

        super.onPause();
    }

    /**
     * The result must be a Bundle with "status", and with "msg" when the load failed.
     */
    public final void onPostExecute(Object result) {
        Bundle bundle = (Bundle)result;
        boolean status = bundle.getBoolean("status");
        if (status) {
            NewsAdapter adapter = new NewsAdapter(this);
            this.newsList.setAdapter(adapter);

            this.progressView.setVisibility(View.GONE);
            this.messageText.setVisibility(View.GONE);
            this.retryButton.setVisibility(View.GONE);
            loadSuccess = true;
        }
        else {
            this.progressView.setVisibility(View.GONE);
            String msg = bundle.getString("msg");
            this.messageText.setVisibility(View.VISIBLE);
            this.messageText.setText(msg);
            this.retryButton.setVisibility(View.VISIBLE);
        }
    }

    public final void onPreExecute() {
        this.progressView.setVisibility(View.VISIBLE);
        this.messageText.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.GONE);
    }

    public final void onProgressUpdate(Bundle progress) {
    }

    /**
     * The key is checked first so that a bundle without it keeps the current value.
     */
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState.containsKey("loadSuccess"))
            this.loadSuccess = savedInstanceState.getBoolean("loadSuccess");
    }

    public final void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this.getApplication(), this.getString(R.string.facebook_adid));
        this.supportInvalidateOptionsMenu();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.logoutAction);
        // The filter has a category, so only logout broadcasts that carry this account authority
        // category are matched.
        intentFilter.addCategory(this.getString(R.string.account_authority));
        this.statusReceiver = new ActionReceiver(this,9);
        this.registerReceiver(statusReceiver, intentFilter);
        // Data is fetched only until one load has succeeded; after that the adapter is simply
        // rebuilt.
        if (!this.loadSuccess) {
            CardTask task = new CardTask(this, this, 0xA);
            if (this.taskFragment != null)
                this.taskFragment.startTask(null, task);
        }
        else
        {
            NewsAdapter adapter = new NewsAdapter(this);
            this.newsList.setAdapter(adapter);
            this.progressView.setVisibility(View.GONE);
            this.messageText.setVisibility(View.GONE);
            this.retryButton.setVisibility(View.GONE);
        }
    }

    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("loadSuccess", this.loadSuccess);
        super.onSaveInstanceState(outState);

    }

}
