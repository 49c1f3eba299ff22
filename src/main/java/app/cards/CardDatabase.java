/*
 * Creates and migrates the app's SQLite database card.db through SQLiteOpenHelper. The framework
 * calls onCreate for a new file, and onUpgrade when the stored version is below 66. onCreate
 * writes the whole current schema in one pass: cards, images, feed tables, three coupon tables
 * with the same columns, categories, online cards, a temporary image table, feed comments, news
 * and card messages. onUpgrade replays a chain of small steps, each keyed on the old version, so
 * both paths must end with the same columns. Some steps also act through the stored Context, by
 * calling AppUtils.setNewSync(context, true) or by removing the signed-in accounts.
 */
package app.cards;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.facebook.login.LoginManager;
import com.synera.cards.akiyoshi.R;

/**
 * The framework runs onCreate or onUpgrade on the first getReadableDatabase or getWritableDatabase
 * call and wraps each in a transaction. An uncaught exception there rolls back the schema change
 * and keeps the old version number.
 */
public final class CardDatabase extends SQLiteOpenHelper {
  /**
   * Kept for onUpgrade, which passes it to AppUtils.setNewSync and AccountManager and uses it to
   * read the account type resource.
   */
  public final Context context;
  public CardDatabase(Context context) {
    // The number 66 is compared with the one stored in the file. Raising it makes the framework
    // call onUpgrade with the stored value as oldVersion, so a new step goes at the end of
    // onUpgrade as a block for oldVersion <= 66, and the same change must also be made in
    // onCreate. The null factory selects the default cursor.
    super(context, "card.db", null, 66);
    this.context = context;
  }
  public static CardDatabase instance;
  @Override
  public final void onCreate(SQLiteDatabase db) {
    // Runs only when card.db does not exist yet, and no onUpgrade step runs after it, so every
    // column an upgrade step adds must also appear here. card_id is each card's text key, so
    // inserting an existing card_id fails unless the insert uses a conflict rule. has_comment is
    // the one has_ flag that defaults to 1; every other has_ flag defaults to 0.
    db.execSQL(""
        + "CREATE TABLE card("
        + "card_id TEXT NOT NULL PRIMARY KEY,"
        + "card_type INTEGER,"
        + "cat_id INTEGER,"
        + "category TEXT,"
        + "changed INTEGER,"
        + "created INTEGER,"
        + "expire_date INTEGER,"
        + "flag INTEGER,"
        + "images_id TEXT,"
        + "name TEXT,"
        + "status TEXT,"
        + "tel TEXT,"
        + "thumb_id TEXT,"
        + "unique_id INTEGER,"
        + "unread_feeds INTEGER DEFAULT 0,"
        + "url TEXT,"
        + "card_description TEXT,"
        + "pin INTEGER DEFAULT 0,"
        + "has_helpdesk BOOLEAN DEFAULT 0,"
        + "has_shop BOOLEAN DEFAULT 0,"
        + "has_shop_buy BOOLEAN DEFAULT 0,"
        + "has_coupon BOOLEAN DEFAULT 0,"
        + "has_self_redeem BOOLEAN DEFAULT 0,"
        + "has_comment BOOLEAN DEFAULT 1,"
        + "has_point BOOLEAN DEFAULT 0,"
        + "has_offlinepoint BOOLEAN DEFAULT 0,"
        + "has_commentpost BOOLEAN DEFAULT 0,"
        + "has_referer BOOLEAN DEFAULT 0,"
        + "has_plastic BOOLEAN DEFAULT 0,"
        + "has_credits BOOLEAN DEFAULT 0,"
        + "ooi_id TEXT,"
        + "tags TEXT,"
        + "nears INTEGER DEFAULT 0,"
        + "noti INTEGER DEFAULT 0,"
        + "mnoti INTEGER DEFAULT 0,"
        + "hide INTEGER DEFAULT 0,"
        + "mhide INTEGER DEFAULT 0,"
        + "img_update TEXT,level_id TEXT,"
        + "type_coupon INTEGER DEFAULT 0,"
        + "sscreated INTEGER,"
        + "branch TEXT,"
        + "menu_config TEXT,"
        + "unread_app_feeds INTEGER DEFAULT 0,"
        + "unread_app_helpdesk INTEGER DEFAULT 0,"
        + "type_point INTEGER DEFAULT 0"
        + ");");

    // Besides the image_id key, fid is declared unique. Two rows with the same fid are rejected
    // even when their image_id values differ, and img_url must be present on every row.
    db.execSQL(""
        + "CREATE TABLE image("
        + "image_id TEXT NOT NULL PRIMARY KEY,"
        + "fid TEXT not null unique, "
        + "img_url TEXT NOT NULL, "
        + "img BLOB, "
        + "card_id TEXT,"
        + "local_id INTEGER, "
        + "defaultOrder INTEGER, "
        + "img_order INTEGER,"
        + "status TEXT"
        + ");");

    // Each feed item is keyed by feed_id; the like and comment columns start at 0 for rows
    // inserted without them.
    db.execSQL(""
        + "CREATE TABLE feeds("
        + "feed_id TEXT NOT NULL PRIMARY KEY, "
        + "card_id TEXT, "
        + "detail TEXT,"
        + "expired INTEGER, "
        + "created INTEGER,"
        + "image TEXT,"
        + "source_id TEXT ,"
        + "link TEXT,"
        + "pin INTEGER,"
        + "image_url TEXT, "
        + "status TEXT, "
        + "type TEXT,"
        + "readed INTEGER, "
        + "liked BOOLEAN DEFAULT 0, "
        + "commented BOOLEAN DEFAULT 0,"
        + "like_count INTEGER DEFAULT 0, "
        + "comment_count INTEGER DEFAULT 0, "
        + "mliked INTEGER DEFAULT 0"
        + ");");

    // Repeats the first thirteen columns of feeds in the same order, without the like and comment
    // counters.
    db.execSQL(""
        + "CREATE TABLE feedscomment("
        + "feed_id TEXT NOT NULL PRIMARY KEY, "
        + "card_id TEXT, "
        + "detail TEXT,"
        + "expired INTEGER, "
        + "created INTEGER,"
        + "image TEXT,"
        + "source_id TEXT, "
        + "link TEXT,"
        + "pin INTEGER,"
        + "image_url TEXT, "
        + "status TEXT, "
        + "type TEXT,"
        + "readed INTEGER"
        + ");");

    // Coupon rows add usage columns to the feed columns. Rows inserted without them get useflag
    // 127, total and avaiable 1, and use_date, live_begin and received -1 rather than NULL, while
    // begin_date, pass_code and duration_type stay NULL.
    db.execSQL(""
        + "CREATE TABLE feedscoupon("
        + "feed_id TEXT NOT NULL PRIMARY KEY, "
        + "card_id TEXT, "
        + "detail TEXT,"
        + "expired INTEGER, "
        + "created INTEGER,"
        + "updated INTEGER, "
        + "image TEXT,"
        + "source_id TEXT, "
        + "link TEXT,"
        + "pin INTEGER,"
        + "image_url TEXT, "
        + "status TEXT, "
        + "type TEXT,"
        + "readed INTEGER,"
        + "used INTEGER DEFAULT 0, "
        + "limit_no  INTEGER default 0,"
        + "limited BOOLEAN DEFAULT 0,"
        + "useflag INTEGER default 127, "
        + "begin_date INTEGER, "
        + "total INTEGER default 1, "
        + "avaiable default 1, "
        + "pass_code Text, "
        + "use_date INTEGER default -1, "
        + "duration INTEGER default 0, "
        + "duration_type TEXT, "
        + "live_begin INTEGER default -1, "
      + "received INTEGER default -1"
        + ");");

    // Declares the same columns as feedscoupon, in the same order and with the same defaults.
    db.execSQL(""
        + "CREATE TABLE feedscoupon_valid("
        + "feed_id TEXT NOT NULL PRIMARY KEY, "
        + "card_id TEXT, "
        + "detail TEXT,"
        + "expired INTEGER, "
        + "created INTEGER,"
        + "updated INTEGER, "
        + "image TEXT,"
        + "source_id TEXT, "
        + "link TEXT,"
        + "pin INTEGER,"
        + "image_url TEXT, "
        + "status TEXT, "
        + "type TEXT,"
        + "readed INTEGER,"
        + "used INTEGER DEFAULT 0, "
        + "limit_no  INTEGER default 0,"
        + "limited BOOLEAN DEFAULT 0,"
        + "useflag INTEGER default 127, "
        + "begin_date INTEGER, "
        + "total INTEGER default 1, "
        + "avaiable default 1, "
        + "pass_code Text, "
        + "use_date INTEGER default -1, "
        + "duration INTEGER default 0, "
        + "duration_type TEXT, "
        + "live_begin INTEGER default -1, "
       + "received INTEGER default -1"
        + ");");

    // Third copy of the coupon column list; a column added to one of the three coupon tables needs
    // adding to the other two, here and in onUpgrade.
    db.execSQL(""
        + "CREATE TABLE feedscoupon_invalid("
        + "feed_id TEXT NOT NULL PRIMARY KEY, "
        + "card_id TEXT, "
        + "detail TEXT,"
        + "expired INTEGER, "
        + "created INTEGER,"
        + "updated INTEGER, "
        + "image TEXT,"
        + "source_id TEXT, "
        + "link TEXT,"
        + "pin INTEGER,"
        + "image_url TEXT, "
        + "status TEXT, "
        + "type TEXT,"
        + "readed INTEGER,"
        + "used INTEGER DEFAULT 0, "
        + "limit_no  INTEGER default 0,"
        + "limited BOOLEAN DEFAULT 0,"
        + "useflag INTEGER default 127, "
        + "begin_date INTEGER, "
        + "total INTEGER default 1, "
        + "avaiable default 1, "
        + "pass_code Text, "
        + "use_date INTEGER default -1, "
        + "duration INTEGER default 0, "
        + "duration_type TEXT, "
        + "live_begin INTEGER default -1, "
        + "received INTEGER default -1"
        + ");");

    // Category keys are text here; each row keeps a card count and an online count next to name
    // and name_th.
    db.execSQL(""
        + "CREATE TABLE categories("
        + "cat_id TEXT NOT NULL PRIMARY KEY,"
        + "name TEXT,"
        + "name_th TEXT, "
        + "numcard INTEGER, "
        + "numonline INTEGER"
        + ")");

    // Each online card is keyed by _id; publish defaults to the text 'N' and ordering to 0, while
    // need_verify and subscribed have no default.
    db.execSQL(""
        + "CREATE TABLE cards_online(" + "_id TEXT NOT NULL PRIMARY KEY," + "name TEXT,"
        + "price TEXT," + "merchant TEXT," + "image TEXT," + "category TEXT," + "benefits TEXT,"
        + "cat_id TEXT," + "code TEXT," + "created INTEGER," + "description TEXT," + "expired INTEGER,"
        + "greeting_msg TEXT," + "merchant_name TEXT," + "merchant_tel TEXT," + "merchant_url TEXT,"
        + "mid TEXT," + "need_verify BOOLEAN," + "period INTEGER," + "status TEXT,"
        + "subscribed INTEGER,has_shop BOOLEAN DEFAULT 0,has_shop_buy BOOLEAN DEFAULT 0,updated INTEGER,has_helpdesk BOOLEAN DEFAULT 0,"
        + "verify_code TEXT,ordering INTEGER DEFAULT 0,referer_code TEXT,treferer_code TEXT,plastic_code TEXT,tplastic_code TEXT," +
        "plastic_card_img TEXT,plastic_card_back_img TEXT,level TEXT,level_id TEXT,branch TEXT,ffull BOOLEAN DEFAULT 0,self_subscribe BOOLEAN DEFAULT 0,"
        + "ooi_id TEXT,tags TEXT,img_updated TEXT,"
        + "publish TEXT DEFAULT 'N',"
        + "statusonline TEXT"
        + ");");

    // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are deleted,
    // by keeping the last one in the sqlite_sequence table.
    db.execSQL(""
        + "CREATE TABLE tmp_image(" + "_id INTEGER  PRIMARY KEY AUTOINCREMENT, "
        + "img BLOB" + ");");

    // An INTEGER PRIMARY KEY column is the rowid, so inserting without _id assigns the next
    // number; mdelete starts at 0.
    db.execSQL(""
        + "CREATE TABLE comment_feed("
        + "_id INTEGER NOT NULL PRIMARY KEY,"
        + "created INTEGER," + "comment TEXT,"
        + "name TEXT,"
        + "image TEXT, "
        + "feed_id TEXT, "
        + "uid TEXT,"
        + "mdelete BOOLEAN default 0"+ ");");

    db.execSQL(NewsTable.CREATE_TABLE);
    // cards_msg has no primary key or unique constraint, so the same card_id and msg_id pair can
    // be stored more than once, and any column may be NULL.
    db.execSQL(""
        + "CREATE TABLE cards_msg("
        + "card_id TEXT ,"
        + "msg_id TEXT, "
        + "msg TEXT, "
        + "timestamp INTEGER, "
        + "image TEXT, "
        + "usertype TEXT, "
        + "username TEXT, "
        + "status TEXT"
        + ");");

  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Each step is a separate if rather than an else if, so an old file passes through every later
    // step in order. From version 60, for example, the blocks for 60, 62, 63, 64 and 65 all run,
    // ending with the ffull column.
    if (oldVersion <= 23) {
      db.execSQL("ALTER TABLE " + " cards_online"
          + " ADD COLUMN ordering INTEGER Default 0;");
    }
    // ALTER TABLE ADD COLUMN fails with a duplicate column error if the column already exists.
    // Each step must therefore be reached only by versions that lack its columns, which the <=
    // test on the old version provides.
    if (oldVersion <= 24) {
      db.execSQL("ALTER TABLE " + " card" + " ADD COLUMN ooi_id TEXT;");
      db.execSQL("ALTER TABLE " + " card" + " ADD COLUMN tags TEXT;");
    }

    if (oldVersion <= 25) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN has_point BOOLEAN DEFAULT 0;");
    }

    if (oldVersion <= 26) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN has_offlinepoint BOOLEAN DEFAULT 0;");
    }
    if (oldVersion <= 27) {
      db.execSQL("ALTER TABLE "
          + "feeds "
          + " ADD COLUMN liked BOOLEAN DEFAULT 0;");
      db.execSQL("ALTER TABLE "
          + "feeds "
          + " ADD COLUMN commented BOOLEAN DEFAULT 0;");
      db.execSQL("ALTER TABLE "
          + "feeds "
          + " ADD COLUMN like_count INTEGER DEFAULT 0;");
      db.execSQL("ALTER TABLE "
          + "feeds "
          + " ADD COLUMN comment_count INTEGER DEFAULT 0;");

    }
    if (oldVersion <= 28) {
      db.execSQL("ALTER TABLE "
          + "feeds "
          + " ADD COLUMN mliked INTEGER DEFAULT 0;");
    }
    // comment_feed first appears here with five columns. The steps for 30, 48 and 49 then add
    // feed_id, uid and mdelete, so an upgraded table ends with the same eight columns, in the same
    // order, as onCreate's. Those later steps depend on this block having run first.
    if (oldVersion <= 29) {
      db.execSQL(""
          + "CREATE TABLE comment_feed("
          + "_id INTEGER NOT NULL PRIMARY KEY,"
          + "created INTEGER,"
          + "comment TEXT,"
          + "name TEXT,"
          + "image TEXT"
          + ");");
    }
    if (oldVersion <= 30) {
      db.execSQL("ALTER TABLE "
          + "comment_feed"
          + " ADD COLUMN feed_id TEXT;");
    }
    if (oldVersion <= 31) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN has_commentpost BOOLEAN DEFAULT 0;");
      // Each block that makes this call makes it once, so an upgrade spanning several such blocks
      // repeats the call with the same argument.
      AppUtils.setNewSync(context, true);
    }
    if (oldVersion <= 32) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN nears INTEGER DEFAULT 0;");
    }
    if (oldVersion <= 33) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN type_coupon INTEGER DEFAULT 0;");
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN type_point INTEGER DEFAULT 0;");
      AppUtils.setNewSync(context, true);
    }
    if (oldVersion <= 34) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN noti INTEGER DEFAULT 0;");
      AppUtils.setNewSync(context, true);
    }
    if (oldVersion <= 35) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN mnoti INTEGER DEFAULT 0;");
      AppUtils.setNewSync(context, true);
    }
    if (oldVersion <= 36) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN hide INTEGER DEFAULT 0;");
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN mhide INTEGER DEFAULT 0;");
      AppUtils.setNewSync(context, true);
    }
    if (oldVersion <= 37) {
      db.execSQL("ALTER TABLE "
          + " feedscoupon"
          + " ADD COLUMN limit_no INTEGER DEFAULT 0;");
      db.execSQL("ALTER TABLE "
          + " feedscoupon"
          + " ADD COLUMN limited BOOLEAN DEFAULT 0;");
    }
    if (oldVersion <= 38) {
      db.execSQL("ALTER TABLE "
          + " feedscoupon"
          + " ADD COLUMN useflag INTEGER DEFAULT 127;");
    }
    // Runs for any file at version 39 or lower and changes no table. These account effects are not
    // undone if a later step throws and the transaction rolls back.
    if (oldVersion <= 39) {
      // sign out: remove the stored accounts and the Facebook session
      AccountManager mAccountManager =AccountManager.get(context);
      // The account type comes from a string resource, so only accounts of that one type are
      // removed; an empty array leaves the loop doing nothing.
      Account[] accounts = mAccountManager.getAccountsByType(context.getResources().getString(R.string.account_type));

      for(int i = 0; i < accounts.length; i++) {
        // removeAccount with a null callback and handler starts the removal and returns without
        // waiting for its result.
        mAccountManager.removeAccount(accounts[i], null, null);
      }
      LoginManager.getInstance().logOut();
    }

    if (oldVersion <= 40) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN sscreated INTEGER DEFAULT 0;");
      AppUtils.setNewSync(context, true);
    }

    if (oldVersion <= 41) {
      db.execSQL("ALTER TABLE "
          + " feedscoupon"
          + " ADD COLUMN begin_date INTEGER DEFAULT 0;");
      AppUtils.setNewSync(context, true);
    }

    if (oldVersion <= 42) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN has_self_redeem BOOLEAN DEFAULT 0;");
      AppUtils.setNewSync(context, true);
    }
    if (oldVersion <= 43) {
      db.execSQL("ALTER TABLE "
          + " cards_online"
          + " ADD COLUMN referer_code TEXT;");
      db.execSQL("ALTER TABLE "
          + " cards_online"
          + " ADD COLUMN treferer_code TEXT;");

      db.execSQL("ALTER TABLE "
          + " cards_online"
          + " ADD COLUMN plastic_code TEXT;");
      db.execSQL("ALTER TABLE "
          + " cards_online"
          + " ADD COLUMN tplastic_code TEXT;");
    }
    if (oldVersion <= 44) {
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN has_referer BOOLEAN DEFAULT 0;");
      db.execSQL("ALTER TABLE "
          + " card"
          + " ADD COLUMN has_plastic BOOLEAN DEFAULT 0;");

      AppUtils.setNewSync(context, true);
    }

    if (oldVersion <= 45) {
      db.execSQL("ALTER TABLE "
          + " cards_online"
          + " ADD COLUMN plastic_card_img TEXT;");
    }
    if (oldVersion <= 46) {
      db.execSQL("ALTER TABLE "
          + " cards_online"
          + " ADD COLUMN level TEXT;");

      db.execSQL("ALTER TABLE "
          + " cards_online"
          + " ADD COLUMN level_id TEXT;");
    }
    if (oldVersion <= 47) {
      db.execSQL("ALTER TABLE "
          + " card "
          + " ADD COLUMN level_id TEXT;");

      db.execSQL("ALTER TABLE "
          + " card "
          + " ADD COLUMN img_update TEXT;");

      AppUtils.setNewSync(context, true);
    }
    if (oldVersion <= 48) {
      db.execSQL("ALTER TABLE "
          + "comment_feed "
          + " ADD COLUMN uid TEXT;");
    }
    if (oldVersion <= 49) {
      db.execSQL("ALTER TABLE "
          + "comment_feed "
          + " ADD COLUMN mdelete BOOLEAN DEFAULT 0;");
    }
    if (oldVersion <= 50) {
      db.execSQL("ALTER TABLE "
          + "cards_online "
          + " ADD COLUMN self_subscribe BOOLEAN DEFAULT 0;");
    }
    if (oldVersion <= 51) {
      db.execSQL("ALTER TABLE "
          + " cards_online"
          + " ADD COLUMN plastic_card_back_img TEXT;");
    }
    // No block tests 52, so a file at version 52 or 53 starts here. Likewise, 54 starts at the
    // step for 55 and 61 at the step for 62.
    if (oldVersion <= 53) {
      db.execSQL("ALTER TABLE "
              + " cards_online"
              + " ADD COLUMN branch TEXT;");
      db.execSQL("ALTER TABLE "
              + " card"
              + " ADD COLUMN branch TEXT;");
    }
    if (oldVersion <= 55) {
      db.execSQL("ALTER TABLE "
              + " card"
              + " ADD COLUMN has_credits BOOLEAN DEFAULT 0;");
      AppUtils.setNewSync(context, true);
    }
    if (oldVersion <= 56) {
      db.execSQL("ALTER TABLE "
              + "feedscoupon "
              + " ADD COLUMN total INTEGER DEFAULT 1;");
      db.execSQL("ALTER TABLE "
              + "feedscoupon "
              + " ADD COLUMN avaiable INTEGER DEFAULT 1;");
    }
    // On an upgraded file, updated is appended after avaiable by this step, while onCreate places
    // it after created. The column positions of feedscoupon therefore depend on how the file was
    // made.
    if (oldVersion <= 57) {
      db.execSQL("ALTER TABLE "
              + "feedscoupon "
              + " ADD COLUMN updated INTEGER DEFAULT 1;");
    }
    if (oldVersion <= 58) {
      db.execSQL("ALTER TABLE "
              + " card"
              + " ADD COLUMN has_shop BOOLEAN DEFAULT 0;");
      db.execSQL("ALTER TABLE "
              + " cards_online"
              + " ADD COLUMN has_shop BOOLEAN DEFAULT 0;");
      AppUtils.setNewSync(context, true);
    }
    if (oldVersion <= 59) {
      db.execSQL("ALTER TABLE "
              + " card"
              + " ADD COLUMN has_shop_buy BOOLEAN DEFAULT 0;");
      db.execSQL("ALTER TABLE "
              + " cards_online"
              + " ADD COLUMN has_shop_buy BOOLEAN DEFAULT 0;");
      AppUtils.setNewSync(context, true);
    }
    // The declared type here is STRING, while onCreate declares menu_config TEXT, so the column's
    // SQLite type affinity also depends on how the file was made.
    if (oldVersion <= 60) {
      db.execSQL("ALTER TABLE "
              + " card"
              + " ADD COLUMN menu_config STRING ;");
      AppUtils.setNewSync(context, true);
    }

    if (oldVersion <= 62) {
      db.execSQL("ALTER TABLE "
              + " card"
              + " ADD COLUMN unread_app_feeds INTEGER DEFAULT 0;");
      db.execSQL("ALTER TABLE "
              + " card"
              + " ADD COLUMN unread_app_helpdesk INTEGER DEFAULT 0;");
    }

    if (oldVersion <= 63) {
      db.execSQL("ALTER TABLE "
              + " feedscoupon"
              + " ADD COLUMN pass_code TEXT;");

      db.execSQL("ALTER TABLE "
              + " feedscoupon"
              + " ADD COLUMN use_date INTEGER default -1;");

      db.execSQL("ALTER TABLE "
              + " feedscoupon"
              + " ADD COLUMN duration INTEGER default 0;");

      db.execSQL("ALTER TABLE "
              + " feedscoupon"
              + " ADD COLUMN duration_type TEXT ;");

      db.execSQL("ALTER TABLE "
              + " feedscoupon"
              + " ADD COLUMN live_begin INTEGER default -1;");

      // The two split coupon tables are created here without received; the step for 64 adds it to
      // both, matching onCreate's list.
      db.execSQL(""
              + "CREATE TABLE feedscoupon_valid("
              + "feed_id TEXT NOT NULL PRIMARY KEY, "
              + "card_id TEXT, "
              + "detail TEXT,"
              + "expired INTEGER, "
              + "created INTEGER,"
              + "updated INTEGER, "
              + "image TEXT,"
              + "source_id TEXT, "
              + "link TEXT,"
              + "pin INTEGER,"
              + "image_url TEXT, "
              + "status TEXT, "
              + "type TEXT,"
              + "readed INTEGER,"
              + "used INTEGER DEFAULT 0, "
              + "limit_no  INTEGER default 0,"
              + "limited BOOLEAN DEFAULT 0,"
              + "useflag INTEGER default 127, "
              + "begin_date INTEGER, "
              + "total INTEGER default 1, "
              + "avaiable default 1, "
              + "pass_code Text, "
              + "use_date INTEGER default -1, "
              + "duration INTEGER default 0, "
              + "duration_type TEXT, "
              + "live_begin INTEGER default -1"
              + ");");

      db.execSQL(""
              + "CREATE TABLE feedscoupon_invalid("
              + "feed_id TEXT NOT NULL PRIMARY KEY, "
              + "card_id TEXT, "
              + "detail TEXT,"
              + "expired INTEGER, "
              + "created INTEGER,"
              + "updated INTEGER, "
              + "image TEXT,"
              + "source_id TEXT, "
              + "link TEXT,"
              + "pin INTEGER,"
              + "image_url TEXT, "
              + "status TEXT, "
              + "type TEXT,"
              + "readed INTEGER,"
              + "used INTEGER DEFAULT 0, "
              + "limit_no  INTEGER default 0,"
              + "limited BOOLEAN DEFAULT 0,"
              + "useflag INTEGER default 127, "
              + "begin_date INTEGER, "
              + "total INTEGER default 1, "
              + "avaiable default 1, "
              + "pass_code Text, "
              + "use_date INTEGER default -1, "
              + "duration INTEGER default 0, "
              + "duration_type TEXT, "
              + "live_begin INTEGER default -1"
              + ");");
    }
    // Any exception from the three statements is caught and dropped, so the upgrade goes on to the
    // step for 65. The statements after the one that threw are skipped; for example, a failure on
    // feedscoupon leaves both split tables without received.
    if (oldVersion <= 64) {
      try {
        db.execSQL("ALTER TABLE "
                + " feedscoupon"
                + " ADD COLUMN received INTEGER default -1;");
        db.execSQL("ALTER TABLE "
                + " feedscoupon_valid"
                + " ADD COLUMN received INTEGER default -1;");
        db.execSQL("ALTER TABLE "
                + " feedscoupon_invalid"
                + " ADD COLUMN received INTEGER default -1;");
      } catch (Exception e){
      }
    }
    // Last step, taking a version 65 file to 66; it matches the ffull BOOLEAN DEFAULT 0 in
    // onCreate's cards_online.
    if (oldVersion <= 65) {
          db.execSQL("ALTER TABLE "
                  + " cards_online"
                  + " ADD COLUMN ffull Boolean default 0;");
      }
  }
}
