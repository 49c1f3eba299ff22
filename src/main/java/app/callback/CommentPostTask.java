/*
 * Posts a user message in the background and returns a Bundle describing the outcome, with mode
 * choosing the endpoint. Mode 0 adds a card comment through the card API. On success it copies the
 * text into the local card row and sends a card update action. Any other mode posts to the
 * helpdesk server. Both paths read card_id, msg and an optional image from the first bundle, and
 * delete the image file after a successful post. runTask and doInBackground both route to process
 * whatever the mode.
 */
package app.callback;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.HelpdeskClient;
import app.core.ApiConfig;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentPostTask extends BaseSearchTask
{
    /**
     * 0 selects the card comment path, and every other value selects the helpdesk path.
     */
    public final int mode;
    public CommentPostTask(Context context, TaskCallback callback, int mode) {
        super(context,callback);
        this.mode=mode;
    }

    @Override
    public final Object runTask(Bundle... params) {
        switch (mode)
        {
            case 0:
                return process(params);
            default:
                return process(params);
        }
    }

    public final Bundle process(Bundle... params)
    {
        switch (mode)
        {
            case 0:
                Log.d("mymy mGetFeedTask ","running");
                String cardId = params[0].getString("card_id");
                String msg = params[0].getString("msg");
                String imageSent = params[0].getString("image");
                String[] keys = CardRepository.cardCommentKeys;
                Context context = client.context;
                String message;
                try
                {
                    JSONObject json;
                    // The image value is sent as a third field only when present; otherwise only
                    // the id and text are sent.
                    if (imageSent != null)
                    {
                        json = client.requestJson(keys, "/v2_add_card_comment", new String[]{cardId, msg, imageSent});
                    }
                    else
                    {
                        json = client.requestJson(keys, "/v2_add_card_comment", new String[]{cardId, msg});
                    }
                    // There are three outcomes. No reply gives the network error text, a msg of
                    // Success updates local state, and any other msg is passed through as the
                    // failure text.
                    if (json == null)
                    {
                        message = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
                    }
                    else if (json.getString("msg").contentEquals("Success"))
                    {
                        ContentValues values = new ContentValues();
                        values.put("card_description", msg);
                        // Stores the comment text as the card's description, matching rows by
                        // card_id, then sends the update-card action.
                        client.contentResolver.update(CardProvider.cardsUri, values, "card_id LIKE ?", new String[]{cardId});
                        AppUtils.sendAction(context, AppUtils.createAction(context, R.string.action_update_card));
                        message = "Success";
                    }
                    else
                    {
                        message = json.getString("msg");
                    }
                } catch (JSONException e)
                {
                    // A reply without a msg key also lands here and is reported as a network
                    // error.
                    message = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
                }
                Bundle b = new Bundle();
                // Only the literal Success marks success. The bundle always carries task
                // addcomments and the final message text.
                if(message.contentEquals("Success"))
                {
                    b.putBoolean("status",true);
                    AppUtils.deleteFile(imageSent);

                }
                else
                {
                    b.putBoolean("status",false);
                }

                b.putString("task","addcomments");
                b.putString("msg",message);
                return b;
            default:
                b = new Bundle();
                String postCardId = params[0].getString("card_id");
                String postMsg = params[0].getString("msg");
                String postImage = params[0].getString("image");
                HelpdeskClient helpdesk = new HelpdeskClient(client.context, ApiConfig.HELPDESK_SERVER);
                String[] textValues = {postCardId, postMsg};
                // With an image the value array grows to three entries, while the key set stays
                // HelpdeskClient.imageFields in both cases.
                String[] values = postImage != null ? new String[]{postCardId, postMsg, postImage} : textValues;
                HelpdeskClient result = helpdesk.postCommand(HelpdeskClient.imageFields, "api/helpdesk/postmsg", values);
                Boolean posted = false;
                // Success needs both a transport success and a "result" of "Success". A JSON error
                // leaves posted false.
                if ((Boolean) result.userData)
                {
                    try
                    {
                        posted = ((JSONObject) result.context).getString("result").contentEquals("Success");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (posted ) {
                    b.putBoolean("status", true);

                    AppUtils.deleteFile(params[0].getString("image"));

                } else {
                    b.putBoolean("status", false);

                }
                // The helpdesk bundle carries only status and task postsmsg, with no msg entry.
                b.putString("task", "postsmsg");
                return b;
        }
    }


    @Override
    public final Object doInBackground(Bundle... params) {

        switch (mode)
        {
            case 0:
                return process(params);
            default:
                return process(params);
        }
    }
}
