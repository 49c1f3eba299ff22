/*
 * Holds the SQLite table names and, for four of the tables, the column-name constants plus a
 * CREATE TABLE statement built from them. Each create string joins its own column constants with
 * the outer table-name field, so renaming a constant changes both the queries that use it and the
 * schema it creates. PostSync reads the card columns through these constants when it selects card
 * fields. The table-name fields are static but not final.
 */
package com.synera.cards.client.utils;

public class TableConf {
	/**
	 * Columns of the card table. PostSync selects rows by CARD_ID and reads NAME, CATEGORY,
	 * CREATED and UNIQUE_ID.
	 */
	public static class TBL_CARDS_COLUMNS {
		public static final String CAT_ID = "cat_id";
		public static final String CATEGORY = "category";
		public static final String CARD_ID = "card_id";
		public static final String STATUS = "status";
		public static final String UNIQUE_ID = "unique_id";
		public static final String NAME = "name";
		public static final String URL = "url";
		public static final String TEL = "tel";
		public static final String CREATED = "created";
		public static final String EXPIRE_DATE = "expire_date";
		public static final String CHANGED = "changed";
		/**
		 * Stored as text in the schema below, unlike the integer id columns.
		 */
		public static final String IMAGES_ID = "images_id";
		public static final String THUMB_ID = "thumb_id";
		public static final String UNREAD_FEEDS = "unread_feeds";
		/**
		 * The column itself is unread_app_feeds, so code should use the constant rather than a
		 * name derived from it.
		 */
		public static final String UNREAD_APPS_FEEDS = "unread_app_feeds";
		public static final String UNREAD_APPS_HELPDESK = "unread_app_helpdesk";
		public static final String FLAG = "flag";
		public static final String CARD_DESCRIPTION = "card_description";
		public static final String PIN = "pin";
		public static final String HAS_HELPDESK = "has_helpdesk";
		public static final String HAS_SHOP = "has_shop";
		public static final String HAS_SHOP_BUY = "has_shop_buy";
		public static final String HAS_COUPON = "has_coupon";
		public static final String HAS_SELF_REDEEM = "has_self_redeem";
		public static final String HAS_COMMENT = "has_comment";
		public static final String HAS_POINT = "has_point";
		public static final String HAS_OFFLINEPOINT = "has_offlinepoint";
		public static final String HAS_COMMENTPOST = "has_commentpost";
		public static final String HAS_REFERER = "has_referer";
		public static final String HAS_CREDITS = "has_credits";
		public static final String HAS_PLASTIC = "has_plastic";
		public static final String OOI_ID = "ooi_id";
		public static final String TAGS = "tags";
		public static final String CARD_TYPE = "card_type";
		/**
		 * The column is named nears and defaults to 0.
		 */
		public static final String NEAR = "nears";
		public static final String NOTI = "noti";
		public static final String MNOTI = "mnoti";
		public static final String HIDE = "hide";
		public static final String MHIDE = "mhide";
		public static final String IMG_UPDATE = "img_update";
		public static final String LEVEL_ID = "level_id";
		public static final String TYPE_COUPON = "type_coupon";
		public static final String TYPE_POINT = "type_point";
		public static final String SSCREATED = "sscreated";
		public static final String BRANCH = "branch";
		public static final String MENU_CONFIG = "menu_config";

		/**
		 * CARD_ID is the text primary key, so no two rows can share an id, and PostSync renames a
		 * card by updating this key. The flag columns use BOOLEAN with default 0, except
		 * has_comment, which defaults to 1. Because TBL_CARDS is not final, this string is built
		 * when the nested class is initialised, using whatever table name is set at that moment.
		 */
		public static final String TBL_CARDS_CREATE = "CREATE TABLE "
				+ TableConf.TBL_CARDS + "(" + CARD_ID + " TEXT NOT NULL PRIMARY KEY,"
				+ CARD_TYPE + " INTEGER," + CAT_ID + " INTEGER,"
				+ CATEGORY + " TEXT," + CHANGED + " INTEGER,"
				+ CREATED + " INTEGER," + EXPIRE_DATE + " INTEGER," + FLAG
				+ " INTEGER," + IMAGES_ID + " TEXT," + NAME + " TEXT,"
				+ STATUS + " TEXT," + TEL + " TEXT,"
				+ THUMB_ID + " TEXT," + UNIQUE_ID + " INTEGER,"
				+ UNREAD_FEEDS + " INTEGER DEFAULT 0," + URL + " TEXT,"
				+ CARD_DESCRIPTION + " TEXT," + PIN
				+ " INTEGER DEFAULT 0," + HAS_HELPDESK + " BOOLEAN DEFAULT 0,"
				+ HAS_SHOP + " BOOLEAN DEFAULT 0," + HAS_SHOP_BUY
				+ " BOOLEAN DEFAULT 0," + HAS_COUPON + " BOOLEAN DEFAULT 0,"
				+ HAS_SELF_REDEEM + " BOOLEAN DEFAULT 0," + HAS_COMMENT
				+ " BOOLEAN DEFAULT 1," + HAS_POINT
				+ " BOOLEAN DEFAULT 0," + HAS_OFFLINEPOINT
				+ " BOOLEAN DEFAULT 0," + HAS_COMMENTPOST
				+ " BOOLEAN DEFAULT 0," + HAS_REFERER
				+ " BOOLEAN DEFAULT 0," + HAS_PLASTIC
				+ " BOOLEAN DEFAULT 0," + HAS_CREDITS
				+ " BOOLEAN DEFAULT 0," + OOI_ID + " TEXT," + TAGS
				+ " TEXT," + NEAR + " INTEGER DEFAULT 0,"
				+ NOTI + " INTEGER DEFAULT 0," + MNOTI
				+ " INTEGER DEFAULT 0," + HIDE + " INTEGER DEFAULT 0," + MHIDE
				+ " INTEGER DEFAULT 0," + IMG_UPDATE + " TEXT," + LEVEL_ID
				+ " TEXT," + TYPE_COUPON + " INTEGER DEFAULT 0," + SSCREATED
				+ " INTEGER," + BRANCH + " TEXT," + MENU_CONFIG + " TEXT,"
				+ UNREAD_APPS_FEEDS + " INTEGER DEFAULT 0,"
				+ UNREAD_APPS_HELPDESK + " INTEGER DEFAULT 0,"
				+ TYPE_POINT + " INTEGER DEFAULT 0);";
	}

	/**
	 * Columns of the news table. Its create statement declares no primary key, so the schema
	 * itself allows duplicate rows.
	 */
	public static class TBL_NEWS_COLUMNS {
		public static final String CARD_ID = "card_id";
		public static final String NEWS_ID = "news_id";
		public static final String CARD_NAME = "card_name";
		public static final String IMG_PATH = "img_path";
		public static final String CREATED = "created";
		public static final String LINK = "link";
		public static final String TYPE = "type";
		public static final String SIZE = "size";
		/**
		 * Every column is TEXT except created, which is INTEGER.
		 */
		public static final String TBL_NEWS_CREATE = "CREATE TABLE "
				+ TableConf.TBL_NEWS + "(" + CARD_ID
				+ " " + "TEXT" + " ," + CARD_NAME + " " + "TEXT" + " ,"
				+ CREATED + " " + "INTEGER" + " ," + IMG_PATH + " "
				+ "TEXT" + " ," + LINK + " " + "TEXT"
				+ " ," + NEWS_ID + " " + "TEXT" + " ," + SIZE + " " + "TEXT"
				+ " ," + TYPE + " " + "TEXT" + ");";
	}

	/**
	 * Columns of the online card table, which differ in type from the card table; for example,
	 * cat_id is text here.
	 */
	public static class TBL_ONLINE_CARDS_COLUMNS {
		public static final String CAT_ID = "cat_id";
		public static final String CATEGORY = "category";
		/**
		 * The key column is _id, the row-id name that Android's CursorAdapter requires.
		 */
		public static final String CARD_ID = "_id";
		public static final String CODE = "code";
		public static final String CREATED = "created";
		public static final String DESCRIPTION = "description";
		public static final String EXPIRED = "expired";
		public static final String GREETING_MSG = "greeting_msg";
		public static final String IMAGE = "image";
		public static final String MERCHANT_NAME = "merchant_name";
		public static final String MERCHANT_TEL = "merchant_tel";
		public static final String MERCHANT_URL = "merchant_url";
		public static final String MID = "mid";
		public static final String NAME = "name";
		public static final String NEED_VERIFY = "need_verify";
		public static final String PERIOD = "period";
		public static final String STATUS = "status";
		public static final String SUBSCRIBED = "subscribed";
		public static final String PRICE = "price";
		public static final String MERCHANT = "merchant";
		public static final String BENEFITS = "benefits";
		public static final String UPDATED = "updated";
		public static final String HAS_SHOP = "has_shop";
		public static final String HAS_SHOP_BUY = "has_shop_buy";
		public static final String HAS_HELPDESK = "has_helpdesk";
		public static final String VERIFY_CODE = "verify_code";
		/**
		 * The column is ordering rather than order, which is an SQL reserved word and would need
		 * quoting.
		 */
		public static final String ORDER = "ordering";
		public static final String LEVEL = "level";
		public static final String REFERER_CODE = "referer_code";
		public static final String TREFERER_CODE = "treferer_code";
		public static final String PLASTIC_CODE = "plastic_code";
		public static final String TPLASTIC_CODE = "tplastic_code";
		public static final String PLASTIC_BACK_IMG = "plastic_card_back_img";
		public static final String PLASTIC_IMG = "plastic_card_img";
		public static final String LEVEL_ID = "level_id";
		public static final String BRANCH = "branch";
		public static final String FULL = "ffull";
		public static final String SELFSUBSCRIBE = "self_subscribe";
		public static final String OOI_ID = "ooi_id";
		public static final String TAGS = "tags";
		public static final String IMG_UPDATED = "img_updated";
		public static final String PUBLISH = "publish";
		public static final String STATUS_ONLINE = "statusonline";

		/**
		 * _id is the text primary key, and publish defaults to N. need_verify has no default,
		 * while the has_ and self_subscribe flags default to 0.
		 */
		public static final String TBL_ONLINE_CARDS_CREATE = "CREATE TABLE "
				+ TableConf.TBL_ONLINE_CARDS + "(" + CARD_ID + " TEXT NOT NULL PRIMARY KEY,"
				+ NAME + " TEXT," + PRICE + " TEXT," + MERCHANT + " TEXT,"
				+ IMAGE + " TEXT," + CATEGORY + " TEXT," + BENEFITS + " TEXT,"
				+ CAT_ID + " TEXT," + CODE + " TEXT," + CREATED + " INTEGER,"
				+ DESCRIPTION + " TEXT," + EXPIRED + " INTEGER," + GREETING_MSG + " TEXT,"
				+ MERCHANT_NAME + " TEXT," + MERCHANT_TEL + " TEXT,"
				+ MERCHANT_URL + " TEXT," + MID + " TEXT," + NEED_VERIFY + " BOOLEAN," + PERIOD + " INTEGER,"
				+ STATUS + " TEXT," + SUBSCRIBED + " INTEGER,"
				+ HAS_SHOP + " BOOLEAN DEFAULT 0,"
				+ HAS_SHOP_BUY + " BOOLEAN DEFAULT 0,"
				+ UPDATED + " INTEGER,"
				+ HAS_HELPDESK + " BOOLEAN DEFAULT 0,"
				+ VERIFY_CODE + " TEXT,"
				+ ORDER + " INTEGER DEFAULT 0,"
				+ REFERER_CODE + " TEXT,"
				+ TREFERER_CODE + " TEXT,"
				+ PLASTIC_CODE + " TEXT,"
				+ TPLASTIC_CODE + " TEXT,"
				+ PLASTIC_IMG + " TEXT,"
				+ PLASTIC_BACK_IMG + " TEXT,"
				+ LEVEL + " TEXT,"
				+ LEVEL_ID + " TEXT,"
				+ BRANCH + " TEXT,"
				+ FULL + " BOOLEAN DEFAULT 0,"
				+ SELFSUBSCRIBE + " BOOLEAN DEFAULT 0,"
				+ OOI_ID + " TEXT,"
				+ TAGS + " TEXT,"
				+ IMG_UPDATED + " TEXT,"
				+ PUBLISH + " TEXT DEFAULT 'N',"
				+ STATUS_ONLINE + " TEXT);";
	}

	/**
	 * Columns of the message table, whose create statement declares no primary key.
	 */
	public static class TBL_MSG_COLUMNS {
		public static final String MSG_ID = "msg_id";
		public static final String MSG = "msg";
		public static final String CARD_ID = "card_id";
		public static final String TIMESTAMP = "timestamp";
		public static final String USER_TYPE = "usertype";
		public static final String USERNAME = "username";
		/**
		 * The constant is IMAGE_URL, but the column itself is image.
		 */
		public static final String IMAGE_URL = "image";
		public static final String STATUS = "status";

		/**
		 * timestamp is the only INTEGER column, and every other column is TEXT.
		 */
		public static final String TBL_MSG_CREATE = "CREATE TABLE "
				+ TableConf.TBL_MSG + "(" + CARD_ID
				+ " TEXT ," + MSG_ID + " TEXT, " + MSG
				+ " TEXT, " + TIMESTAMP + " INTEGER, "
				+ IMAGE_URL + " TEXT, " + USER_TYPE + " TEXT, "
				+ USERNAME + " TEXT, " + STATUS + " TEXT);";
	}

	/**
	 * These names are read when each nested class builds its create string. Reassigning a name
	 * afterwards does not change a string that has already been built.
	 */
	public static String TBL_CARDS = "card";
	public static String TBL_NEWS = "news";
	public static String TBL_ONLINE_CARDS = "cards_online";
	public static String TBL_IMAGES = "image";
	public static String TBL_IMAGES_TMP = "tmp_image";
	public static String TBL_MSG = "cards_msg";
	public static String TBL_COMMENT = "post_comment";
	public static String TBL_CATEGORIES = "categories";
	public static String TBL_FEEDS = "feeds";
}
