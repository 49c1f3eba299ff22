/*
 * Uploads one photo card to the server and then rewrites the local card and image rows with the
 * identifiers the server sends back. postMSG is the entry point. It gathers per-image parameters
 * from PhotoCardAlgorithm and card fields through getCardString, then passes eleven values, paired
 * by index with PARAM_POSTSYNC, to jsonQuery. jsonQuery builds the body with generateAPIParam,
 * which adds account credentials from getToken and getUUID, posts it through NGHostSync, and
 * parses the colon-separated reply into a Bundle. On success, postMSG renames the card to the
 * server's id and relinks each image row by its order, and a card with no images is removed
 * instead.
 */
package com.synera.cards.client.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.synera.cards.client.R;
import com.synera.cards.client.providers.CardProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class PostSync {
	public class JsonResponse {
		public Boolean isSuccess;
		public String reason;
		public JSONObject data;
	}

	/**
	 * Appended to baseUrl in jsonQuery to form the upload address.
	 */
	public static final String JSON_POSTSYNC = "longdocard/longdocard_sync/post_android";
	/**
	 * Paired by index with the values array built in postMSG, so the card id (empty for TMP cards)
	 * goes out as nid, the joined local_id plus status strings go out as imageId, and the joined
	 * img_url list goes out as imagefile[], which generateAPIParam splits into file parts.
	 */
	public static final String[] PARAM_POSTSYNC = { "title", "tags", "nid",
			"fid", "imageId", "order", "defaultOrder", "createDate",
			"changeDate", "uniqueId", "imagefile[]" };

	public final Context context;
	public final NGHostSync ngHostSync;
	public final String baseUrl;
	public final String cardId;

	/**
	 * cardId is the key that every card and image query in this class matches with LIKE, and each
	 * instance gets its own NGHostSync.
	 */
	public PostSync(Context context, String url, String cardId) {
		this.context = context;
		this.ngHostSync = new NGHostSync();
		this.baseUrl = url;
		this.cardId = cardId;
	}

	/**
	 * Returns true for every command without reading the argument.
	 */
	public boolean usingMultipart(String command) {
		return true;
	}

	/**
	 * Builds the POST body. Names and values are paired by index, so paramNames must be at least as
	 * long as values. With no values at all, only the username and password credentials are sent,
	 * as a plain form.
	 */
	public RequestBody generateAPIParam(String[] paramNames, String[] values,
			Boolean hasToken, boolean usingMultipart) {
		Log.d("mymy generateAPIParam", "yoyo");
		FormBody.Builder formBuilder = new FormBody.Builder();
		RequestBody requestBody;

		// The check covers only the arrays and not their entries: multipart mode skips null
		// values, but form mode passes every entry to the builder as it is.
		if (paramNames != null && values != null && values.length > 0) {
			Log.d("mymy generateAPIParam", "hasparam");
			int i = 0, len = values.length;
			if (usingMultipart) {
				Log.d("mymy generateAPIParam", "hasmultipart");
				MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
				multiBuilder.setType(MultipartBody.FORM);
				for (i = 0; i < len; i++) {
					if (values[i] != null) {
						Log.d("mymy generateAPIParam", i + "param");

						// A name of image, in any letter case, treats the value as a file path and
						// uploads it as an image/jpg part whose filename is that path.
						if (paramNames[i].equalsIgnoreCase("image")) {
							multiBuilder.addFormDataPart(
									"image",
									values[i],
									RequestBody.create(
											MediaType.parse("image/jpg"),
											new File(values[i])));
						} else if (paramNames[i].equalsIgnoreCase("imagefile[]")) {
							// A value of one character or less adds no parts. A value such as
							// a.jpg,b.jpg becomes the parts imagefile0 and imagefile1, and each
							// uses its path as the filename.
							if (values[i] != null && values[i].length() > 1) {
								String[] files = values[i].split(",");
								int x = 0;
								for (String f : files) {
									Log.d("mymy ximage", x + ";" + f);
									multiBuilder.addFormDataPart("imagefile"
											+ x, f,
											RequestBody.create(
													MediaType.parse("image/jpg"),
													new File(f)));
									x++;
								}
							}
						} else {
							multiBuilder.addFormDataPart(paramNames[i], values[i]);
						}
					}
				}
				Log.d("mymy generateAPIParam", "end param");

				// The multipart body carries the raw token and uuid as well as the prefixed
				// password and username forms. getToken is read once, and the token and password
				// parts are left out when no account exists.
				if (hasToken) {
					Log.d("mymy generateAPIParam", "has token");
					String token = getToken();
					if (token != null) {
						multiBuilder.addFormDataPart("token", token);
					}
					multiBuilder.addFormDataPart("uuid", getUUID());
					if (token != null) {
						multiBuilder.addFormDataPart("password", "token://"
								+ token);
					}
					multiBuilder.addFormDataPart("username", "uuid://"
							+ getUUID());
					Log.d("mymy generateAPIParam", "end has token");
				}
				Log.d("mymy generateAPIParam", "build params");

				requestBody = multiBuilder.build();
				Log.d("mymy generateAPIParam", "end param2");
			} else {
				// Form mode sends only the prefixed password and username, without the raw token
				// and uuid parts that multipart mode adds.
				formBuilder = new FormBody.Builder();
				Log.d("mymy generateAPIParam", "no multipart");
				for (i = 0; i < len; i++) {
					Log.d("mymy param", paramNames[i] + ";" + values[i]);
					formBuilder.add(paramNames[i], values[i]);
				}
				if (hasToken) {
					String token = getToken();
					if (token != null) {
						Log.d("mymy param", "token;<hidden>");
						formBuilder.add("password", "token://" + token);
					}
					Log.d("mymy param", "uuid;" + getUUID());
					formBuilder.add("username", "uuid://" + getUUID());
				}
				requestBody = formBuilder.build();
			}
		} else {
			Log.d("mymy generateAPIParam", "no param");
			// getToken runs twice here, so the account lookup happens twice. The username part is
			// sent even when there is no account.
			if (getToken() != null) {
				formBuilder.add("password", "token://" + getToken());
			}
			formBuilder.add("username", "uuid://" + getUUID());
			requestBody = formBuilder.build();
		}

		Log.d("mymy generateAPIParam", "end generaterequest");
		return requestBody;
	}

	/**
	 * Takes the token user-data entry from the first account of the app's account type. It returns
	 * null when no such account exists or when the entry is not set.
	 */
	public String getToken() {
		AccountManager am = AccountManager.get(context);
		Account[] accounts = am.getAccountsByType(context.getResources()
				.getString(R.string.account_type));
		
		String token = null;
		if (accounts.length > 0) {
			token = am.getUserData(accounts[0], "token");
		}
		Log.d("mymy gettoken", token != null ? "has token" : "no token");
		return token;
	}

	/**
	 * Delegates to HostSync.getUUID and logs the value it returns.
	 */
	public String getUUID() {
		Log.d("mymy getuuid", "start");
		String uuid = HostSync.getUUID(context);
		Log.d("mymy getuuid", "end:" +uuid);
		return uuid;
	}

	/**
	 * Returns one column from the first card row whose card_id matches cardId, or null when no row
	 * matches. Because the match uses LIKE, any % or _ in the id acts as a wildcard.
	 */
	public String getCardString(String field) {
		String result = null;
		Cursor cardCur = this.context.getContentResolver().query(
				CardProvider.CONTENT_URI,
				new String[] {
					field
				},
				TableConf.TBL_CARDS_COLUMNS.CARD_ID + " LIKE ?",
				new String[] {
					this.cardId
				},
				null);
		if (cardCur != null && cardCur.moveToNext()) {
			result = cardCur.getString(cardCur.getColumnIndex(field));
		}
		cardCur.close();
		return result;
	}

	/**
	 * Returns null after removing a card that has no images. Otherwise it returns a Bundle whose
	 * status is true when nothing needed sending, or when the post and every later local update
	 * succeeded.
	 */
	public Bundle postMSG() {
		ContentResolver cr = this.context.getContentResolver();
		
		 if(new PhotoCardAlgorithm(this.context,
		 this.cardId).countImage() > 0){
		String[] values = null;
		 PhotoCardAlgorithm photoCardAlgorithm = new
		 PhotoCardAlgorithm(this.context,
		 this.cardId);
		 Collection<HashMap<String, String>> parameterList =
		photoCardAlgorithm
		 .generateSyncParameters();

		// With no image parameters and no card change reported by checkCardUpdate, values stays
		// null and the result below reports success without posting.
		if (parameterList.size() < 1 && !photoCardAlgorithm.checkCardUpdate()) {
		} else {
			ArrayList<String> fids = new ArrayList<String>();
			ArrayList<String> imgs = new ArrayList<String>();
			ArrayList<String> orders = new ArrayList<String>();
			ArrayList<String> defaultOrders = new ArrayList<String>();
			ArrayList<String> origin_images = new ArrayList<String>();
			for (HashMap<String, String> hashMap : parameterList) {
				fids.add(hashMap.get("fid"));
				// local_id and status are joined with no separator, so 12 and N give 12N, and a
				// missing key adds the text null.
				imgs.add(hashMap.get("local_id") + hashMap.get("status"));
				orders.add(hashMap.get("img_order"));
				defaultOrders.add(hashMap.get("defaultOrder"));
				// Only rows with an img_url feed origin_images, so this list can be shorter than
				// fids and does not line up with it by index.
				if (hashMap.get("img_url") != null) {
					origin_images.add(hashMap.get("img_url"));
				}
			}
			String title = getCardString(TableConf.TBL_CARDS_COLUMNS.NAME);
			String tags = getCardString(TableConf.TBL_CARDS_COLUMNS.CATEGORY);
			// Cards whose id starts with TMP send an empty id, which goes out under the name nid.
			String uniqueId = 
					((this.cardId.startsWith("TMP")) ? "":this.cardId);

			// The order must match PARAM_POSTSYNC, and each per-image list is comma-joined, so
			// three fids go out as a,b,c. changeDate is the current time in whole seconds.
			values = new String[] {
				title, tags, uniqueId,
				UTIL.implode(",",
						fids.toArray(new String[0])),
						UTIL.implode(",",
								imgs.toArray(new String[0])),
								UTIL.implode(",",
										orders.toArray(new String[0])),
										UTIL.implode(",", defaultOrders
												.toArray(new String[0])),
												getCardString(TableConf.TBL_CARDS_COLUMNS.CREATED),
												String.valueOf(System.currentTimeMillis()/1000),
												getCardString(TableConf.TBL_CARDS_COLUMNS.UNIQUE_ID),
												UTIL.implode(",",
														origin_images
														.toArray(new String[0]))
			};
		}

		// Rows with status DU for this card are deleted whether or not anything is posted.
		cr.delete(CardProvider.CONTENT_IMAGES_URI,
				" card_id like ? and status like 'DU'", new String[] { cardId });
		Bundle postStatus;
		if (values == null) {
			Log.d("mymy syncphotocard argument null", cardId);
			postStatus = new Bundle();
			postStatus.putBoolean("status", true);
		} else {
			Log.d("mymy syncphotocard argument not null", cardId);
			postStatus = jsonQuery(JSON_POSTSYNC, PARAM_POSTSYNC, values, true);

			if (postStatus.getBoolean("status")) {
				try {
					// Each of the card's img_url values that does not start with http is handed to
					// UTIL.removeWhenExist before any row is rewritten.
					Cursor tmpPic = context
							.getContentResolver()
							.query(CardProvider.CONTENT_IMAGES_URI,
									new String[] { "img_url" },
									" card_id like ? ",
									new String[] { cardId }, null);
					String oldTxt;
					while (tmpPic != null && tmpPic.moveToNext()) {
						oldTxt = tmpPic.getString(0);
						if (!oldTxt.startsWith("http")) {
							UTIL.removeWhenExist(oldTxt);
						}
					}

					// The reply lists orders and fids in parallel, so position j in one list
					// belongs with position j in the other.
					String _orders[] = postStatus.getString("orders")
							.split(",");
					String _fids[] = postStatus.getString("fids").split(",");

					ContentValues cardUpdateValues = new ContentValues();
					// Only the card row is renamed here. Image rows still carry the old cardId,
					// which is why the D delete below still matches them before the bulk update
					// moves them.
					cardUpdateValues.put("card_id",
							postStatus.getString("cardid"));
					cr.update(CardProvider.CONTENT_URI, cardUpdateValues,
							" card_id like ? ", new String[] { cardId });

					// _fids is assumed to be at least as long as _orders. A shorter list throws,
					// and the catch below reports failure after the card has already been renamed.
					int imageLength = _orders.length;
					cr.delete(CardProvider.CONTENT_IMAGES_URI,
							" card_id like ? and status like 'D'",
							new String[] { cardId });

					// imageValues is reused inside the loop below. After the bulk update it keeps
					// status and card_id, and the loop clears image_id whenever no existing row
					// supplies one.
					ContentValues imageValues = new ContentValues();
					imageValues.put("status", "N");
					imageValues.put("card_id", postStatus.getString("cardid"));
					// Marks every image row of the card as N and moves them to the server card id.
					// Later selections must therefore use postStatus cardid.
					cr.update(CardProvider.CONTENT_IMAGES_URI, imageValues,
							" card_id like ? ", new String[] { cardId });
					String fullImgUrl;
					for (int j = 0; j < imageLength; j++) {
						// The full-image address is built from Host.url_no, the fid, and the
						// current token and uuid taken from HostSync.
						fullImgUrl = Host.url_no
								+ "client/getphotocardimg/"
								+ _fids[j]
										+ "/full?token="
										+ HostSync.getToken(context)
										+ "&uuid="
										+ HostSync.getUUID(context);
						Log.d("mymy postsync imageurl", _fids[j] + ";"
								+ _orders[j] + ";" + j);
						imageValues.put("fid", _fids[j]);
						imageValues.put("img_url", fullImgUrl);
						// image_id is taken from whichever row already holds this fid, if there is
						// one.
						Cursor c = cr
								.query(CardProvider.CONTENT_IMAGES_URI,
										new String[] { "fid",
												"image_id" },
												"fid like ?",
												new String[] { _fids[j] }, null);
						if (c != null && c.getCount() > 0) {
							c.moveToFirst();
							imageValues.put("image_id", c.getString(1));
						} else {
							imageValues.remove("image_id");
						}
						// Only the row whose img_order equals the server order at the same
						// position receives this fid and address.
						cr.update(CardProvider.CONTENT_IMAGES_URI, imageValues,
								" card_id like ? and img_order = ?",
								new String[] { postStatus.getString("cardid"),
										_orders[j] });
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a missing orders or fids key, turns the result into
					// failure. Updates already written are kept.
					postStatus.putBoolean("status", false);
				}
			}
		}
		Log.d("mymy syncphoto:", cardId + " success");
		return postStatus;
		 }else{
		 // delete empty card
		 PhotoCardAlgorithm photoCardAlgorithm = new
		 PhotoCardAlgorithm(context, cardId);
		 photoCardAlgorithm.removeCard();
		 return null;
		 }
	}

	/**
	 * Returns true for any arguments without touching them.
	 */
	public boolean newMSG(String cardId, String str, String[] str2,
			String str3) {
		return true;
	}

	/**
	 * Returns true for any arguments without touching them.
	 */
	public boolean updateMSG(String cardId, String str, String[] str2,
			String str3) {
		return true;
	}

	/**
	 * Posts the values with credentials attached and reads the data string from the NGHostSync
	 * result. The reply counts as valid only with exactly four colon-separated fields: 5:7,8:1,2:3
	 * gives cardid 5, fids 7,8, orders 1,2 and version 3. Any other reply, or no data at all, sets
	 * status to false.
	 */
	public Bundle jsonQuery(String strCommand, String[] paramNames,
			String[] values, boolean isMultipart) {
		Log.d("mymy postsync command", strCommand);
		RequestBody paramRequestBody = generateAPIParam(paramNames, values,
				true, isMultipart);
		Bundle status = new Bundle();
		String url = this.baseUrl + strCommand;
		String data = this.ngHostSync.postMethod(url, paramRequestBody).getString(
				"data");
		if (data != null) {
			Log.d("mymy postsync json rawdata", data);
			String[] fields = data.split(":");
			if (fields.length == 4) {
				status.putString("cardid", fields[0]);
				status.putString("fids", fields[1]);
				status.putString("orders", fields[2]);
				status.putString("version", fields[3]);
				status.putBoolean("status", true);
			} else {
				status.putBoolean("status", false);
			}
		} else {
			status.putBoolean("status", false);
		}

		return status;
	}
}
