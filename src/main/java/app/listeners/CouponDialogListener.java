/*
 * Confirms a coupon verification from a dialog. On the positive button it packs ids from the
 * coupon screen into a Bundle, hands a CardTask2 to the activity's task fragment, and clears the
 * data of the activity's intent. The constructor's action selects between verifying by card and
 * coupon ids (0) and verifying by the code string passed in (anything else). Every other button
 * does nothing.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import app.callback.CardTask2;
import app.ui.TaskFragment;
import com.synera.cards.client.CouponActivity;

public final class CouponDialogListener implements DialogInterface.OnClickListener {


    public CouponDialogListener(CouponActivity activity, int action, String code) {

        this.activity = activity;
        this.action = action;
        this.code = code;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {

            case DialogInterface.BUTTON_POSITIVE: {

                int coupon_type = this.action;
                CouponActivity act = this.activity;

                // Type 0 puts card_id, coupon_id and feed_id even when they are null and builds
                // task kind 1.
                if (coupon_type == 0) {

                    Bundle args = new Bundle();

                    args.putString("card_id", act.cardId);
                    args.putString("coupon_id", act.sourceId);
                    args.putString("feed_id", act.feedId);

                    CouponActivity selfref = act.self;

                    CardTask2 task = new CardTask2(selfref, selfref, 1);

                    TaskFragment frag = act.taskFragment;

                    // With no task fragment nothing starts and verifying is left unchanged; the
                    // flag is raised just before the task starts.
                    if (frag != null) {

                        act.verifying = true;
                        frag.startTask(args, task);

                    }

                } else {

                    Bundle args = new Bundle();
                    args.putString("code", this.code);

                    String feedId = act.feedId;

                    // Here feed_id is added only when non-null, and the task kind is 2.
                    if (feedId != null) {
                        args.putString("feed_id", feedId);
                    }

                    CouponActivity selfref = act.self;

                    CardTask2 task = new CardTask2(selfref, selfref, 2);

                    TaskFragment frag = act.taskFragment;

                    if (frag != null) {

                        act.verifying = true;
                        frag.startTask(args, task);
                    }
                }

                // Runs on every positive click, whether or not a task was started.
                act.intent.setData(null);

                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {

                break;
            }
            default: {
                break;
            }
        }

    }

    public final CouponActivity activity;
    public final int action;
    public final String code;
}
