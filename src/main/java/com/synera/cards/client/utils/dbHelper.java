package com.synera.cards.client.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.cards.CardDatabase;

/**
 * Opens the app's card database ("card.db", the schema of CardDatabase and TableConf) and names the
 * values of the card table's card_type column.
 */
public class dbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "card.db";
    public static final int DATABASE_VERSION = 66;

    /** card_type: a card from the server (online card). */
    public static final int CARD_TYPE_ONLINE = 0;
    /** card_type: a photo card made on the device. */
    public static final int CARD_TYPE_PHOTO = 1;
    /** card_type: a photo card not yet given a server id (its id starts with "TMP"). */
    public static final int CARD_TYPE_PHOTO_TMP = 2;

    public final Context context;

    public dbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static dbHelper instance;

    /** One helper for the whole app, on the application context. */
    public static synchronized dbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new dbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new CardDatabase(context).onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        new CardDatabase(context).onUpgrade(db, oldVersion, newVersion);
    }
}
