package app.listeners;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.callback.CardTask2;
import app.ui.TaskFragment;
import com.synera.cards.client.CouponActivity;

/**
 * Positive button starts verification: action 0 verifies the current coupon by ids, any other
 * value verifies the stored code.
 */
public final class CouponDialogListener implements DialogInterface.OnClickListener {


    public CouponDialogListener(CouponActivity c, int action, String p1) {

        this.activity = c;
        this.action = action;
        this.code = p1;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {

            case DialogInterface.BUTTON_POSITIVE: {

                int coupon_type = this.action;
                CouponActivity act = this.activity;

                if (coupon_type == 0) {

                    Bundle args = new Bundle();

                    args.putString("card_id", act.cardId);
                    args.putString("coupon_id", act.sourceId);
                    args.putString("feed_id", act.feedId);

                    CouponActivity selfref = act.self;

                    CardTask2 task = new CardTask2(selfref, selfref, 1);

                    TaskFragment frag = act.taskFragment;

                    // With no task fragment the request is skipped and verifying stays unchanged.
                    if (frag != null) {

                        act.verifying = true;
                        frag.startTask(args, task);

                    }

                } else {

                    Bundle args = new Bundle();
                    String keyCode = "code";
                    String code = this.code;

                    args.putString(keyCode, code);

                    String keyFeedId = "feed_id";
                    String feedId = act.feedId;

                    // feed_id is optional for code verification.
                    if (feedId != null) {
                        args.putString(keyFeedId, feedId);
                    }

                    CouponActivity selfref = act.self;

                    CardTask2 task = new CardTask2(selfref, selfref, 2);

                    TaskFragment frag = act.taskFragment;

                    if (frag != null) {

                        act.verifying = true;
                        frag.startTask(args, task);
                    }
                }

                // Clears the intent data after a positive answer so the same link is not handled
                // again.
                act.intent.setData(null);

                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {

                ProgressDialog dialog2 = CouponActivity.progressDialog;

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
