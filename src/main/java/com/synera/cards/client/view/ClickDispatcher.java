/*
 * Routes clicks from many screens through one View.OnClickListener: the constructor stores an
 * owner object and an integer kind, and onClick casts the owner to the type that kind expects
 * before acting on it. Kind 0 undoes swipe dismissals on a DragAndSwipeListView by replaying
 * stored ImageOrderUpdater entries, then hides or refreshes the undo popup. Other kinds open
 * screens, dismiss dialogs, reload view-model data or track a selected order row. Any kind no case
 * matches, including negatives and values above 17, falls to the default branch, which treats the
 * owner as a ShopList. Pairing a kind with an owner of another type throws ClassCastException on
 * the first click.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.CheckoutActivity;
import com.synera.cards.client.ConsentActivity;
import com.synera.cards.client.InformationActivity;
import com.synera.cards.client.LongTryActivity;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.NewsActivity;
import com.synera.cards.client.OnlineCardImageActivity;
import com.synera.cards.client.PhotoCardEdit;
import com.synera.cards.client.PhotoFullActivity;
import com.synera.cards.client.RewardActivity;
import com.synera.cards.client.TestCommentActivity;
import com.synera.cards.client.fragments.CardlistFragment;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.newhome.ShopList;
import com.synera.cards.client.providers.CardProvider;
import com.synera.imagepickercropper.PickActivity;

import app.listeners.ImageOrderUpdater;
import app.listeners.ResultObserver;

import app.cards.AppUtils;
import app.cards.ServerConfig;
import app.cards.ui.NewsAdapter;
import app.cards.ui.OrderAdapter;
import app.cards.ui.ProductImageHolder;

import app.callback.CardTask;

import app.ui.CoverFeedFragment;
import app.ui.OnlineCardFragment;
import app.ui.OrderHistoryFragment;
import app.ui.OrderStatusObserver;
import app.ui.ResponseObserver;

import java.util.Collections;
import java.util.Iterator;

// Shared click listener; kind selects which owner the click is handled for.
public final class ClickDispatcher implements View.OnClickListener {
   /**
    * Selects the branch in onClick, so it must match the runtime type of target.
    */
   public final int kind;
   /**
    * Owner the click acts on. It is cast in onClick according to kind.
    */
   public final Object target;

   public ClickDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      // Set only in kind 9, when the card lookup finds no owned card, so that the query cursor is
      // closed after the information screen opens.
      Cursor cursor = null;
      DragAndSwipeListView list;
      switch (this.kind) {
         case 0:
            list = (DragAndSwipeListView)this.target;
            if(!list.undoActions.isEmpty()) {

               // swipeActionMode is shifted down by one. Mode 1 undoes only the first entry and
               // clears the rest, mode 2 undoes and drops only the last entry, and mode 3 undoes
               // every entry newest first. Any other mode leaves the list untouched.
               switch(list.swipeActionMode - 1) {

                  case 0:
                     list.undoActions.get(0).removeImage();
                     list.undoActions.clear();
                     break;
                  case 1:
                     list.undoActions.get(list.undoActions.size() - 1).removeImage();
                     list.undoActions.remove(list.undoActions.size() - 1);
                     break;
                  case 2:
                     // Reversing first makes the entries added last get undone first.
                     Collections.reverse(list.undoActions);
                     Iterator<ImageOrderUpdater> iterator = list.undoActions.iterator();

                     while(iterator.hasNext()) {
                        ImageOrderUpdater action = iterator.next();
                        action.removeImage();
                     }

                     list.undoActions.clear();
               }
            }

            // With nothing left to undo, the popup is dismissed. Otherwise its text and button are
            // refreshed for the entries that remain.
            if(list.undoActions.isEmpty()) {
               if(list.undoPopup.isShowing()) {
                  list.undoPopup.dismiss();
               }
            } else {
               DragAndSwipeListView.updateUndoText(list);
               DragAndSwipeListView.updateUndoButton(list);
            }

            // Bumping undoToken makes any delayed hide message already queued on UndoHandler carry
            // a stale token, so that message no longer discards undo.
            ++list.undoToken;
            break;
         case 1:
            ((ConsentActivity)this.target).viewModel.setCancel();
            break;
         case 2: {
            LongTryActivity longTry=((LongTryActivity)this.target);
            // Sharing needs storage write permission. When it is missing, a settings snackbar is
            // shown if the platform says a rationale is due; otherwise the permission is requested
            // with code 1247, and the result arrives in the activity's permission callback.
            if (longTry.activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")== PackageManager.PERMISSION_GRANTED) {
               longTry.shareImage();
            } else {
               boolean showRationale = longTry.shouldShowRequestPermissionRationale ("android.permission.WRITE_EXTERNAL_STORAGE");
               if (showRationale) {
                 AppUtils.showSettingsSnackbar(longTry.outputLayout,"For share image please enable storage permission" ,longTry.activity);
               } else {
                 longTry.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1247);
               }
            }
            break;
         }
         case 3: {
            NewsActivity news=((NewsActivity)this.target);
            // The task is built with the value 10 and runs only when the activity's task fragment
            // exists; otherwise the click does nothing.
            CardTask task=new CardTask(news.activity, news.activity, 10);
            if (news.taskFragment!=null){
               news.taskFragment.startTask(null, task);
            }
            break;
         }
         case 4: {
            OnlineCardImageActivity onlineCardImageActivity=(OnlineCardImageActivity)this.target;
            onlineCardImageActivity.finish();
            // Called after finish so that the closing screen uses these slide animations instead
            // of the default transition.
            onlineCardImageActivity.overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
            break;
         }
         case 5:
            ((PhotoCardEdit)this.target).pickPhoto();
            break;
         case 6:
            ((RewardActivity)this.target).alertDialog.dismiss();
            break;
         case 7: {
            TestCommentActivity testCommentActivity=(TestCommentActivity)this.target;
            // Hides the keyboard before opening the image picker. The picked result comes back
            // under request code 3473.
            InputMethodManager manager=(InputMethodManager)testCommentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(testCommentActivity.sendButton.getWindowToken(), 0);
            Intent pickIntent = new Intent(testCommentActivity, PickActivity.class);
            testCommentActivity.startActivityForResult(pickIntent, 3473);
            break;
         }
         case 8: {
            ProductImageHolder holder=(ProductImageHolder)this.target;
            OrderAdapter owner=holder.owner;
            // The clicked view's tag must be an Integer holding the row's index in owner.orders.
            owner.selectedPosition = ((Integer)view.getTag()).intValue();
            // Deselects the previously chosen view, so only one row shows as selected.
            if(owner.selectedView!=null) {
               owner.selectedView.setSelected(false);
            }
            owner.selectedView = view;
            owner.selectedView.setSelected(true);
            // Selection state is updated even when no host is set; the host is told only when
            // present.
            if(owner.host!= null) {
               owner.host.showOrder((Order)owner.orders.get(owner.selectedPosition));
            }
            break;
         }
         case 9:
            NewsAdapter news=(NewsAdapter)this.target;
            // The tag must be a ServerConfig. Its secret is a link to open, or starts with
            // "synera" to open a card named by server.name.
            ServerConfig server = (ServerConfig) view.getTag();
            // A null secret, or one with neither prefix, leaves the click without effect.
            if (server.secret != null) {
               if (server.secret.startsWith("http")) {
                  Intent intent=new Intent("android.intent.action.VIEW", Uri.parse(server.secret));
                  news.activity.startActivity(intent);
               } else if(server.secret.startsWith("synera")) {
                  // Looks the card up in the provider by card_id. At least one returned row means
                  // the card is already owned.
                  Cursor cardCursor= news.activity.getContentResolver().query(CardProvider.cardsUri, new String[]{"name"}, "card_id like ?", new String[]{server.name}, null);
                  if (cardCursor!= null && cardCursor.getCount()> 0) {//open owned card
                     Intent intent=new Intent(news.activity, CardHomeActivity.class);
                     intent.putExtra("card_id", server.name);
                     intent.putExtra("tab_id", 9);
                     news.activity.startActivity(intent);
                     (news.activity).overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);
                     cardCursor.close();
                  } else {//open card information
                     Intent intent=new Intent(news.activity, InformationActivity.class);
                     intent.putExtra("cardid", server.name);
                     news.activity.startActivity(intent);
                     (news.activity).overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);
                     // Hands the cursor, which may be null or empty, to the shared close below.
                     cursor = cardCursor;
                  }
                  if (cursor!=null) {cursor.close();}
                  break;
               }

            }
            break;
         case 10:
            ((MycardsActivity)((CardlistFragment)this.target).getActivity()).openAddCard();
            break;
         case 11:
            ((ResponseObserver)this.target).fragment.viewModel.updateCart();
            break;
         case 12:
            ((OrderStatusObserver)this.target).owner.viewModel.reloadOrder(((OrderStatusObserver)this.target).owner.getContext(), "true");
            break;
         case 13: {
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            // The clicked view's tag must be a String URI, which is opened with a generic VIEW
            // intent.
            viewIntent.setData(Uri.parse((String) view.getTag()));
            ((OrderStatusObserver) this.target).owner.startActivity(viewIntent);
            break;
         }
         case 14:
            ((OrderHistoryFragment)((ResultObserver)this.target).activity).viewModel.reloadOrderHistory(((OrderHistoryFragment)((ResultObserver)this.target).activity).getContext());
            break;
         case 15: {
            OnlineCardFragment online=(OnlineCardFragment)this.target;
            // Clears the loading flag before calling onItemPicked with the stored loadOffset and a
            // null second argument.
            online.showReconnect();
            online.loading=false;
            online.onItemPicked(online.loadOffset,null);
            break;
         }
         case 16:
            CoverFeedFragment feedFragment=(CoverFeedFragment)this.target;
            // Card ids starting with "OL" open in OnlineCardImageActivity and all others in
            // PhotoFullActivity. Both receive the id under the "cardid" extra.
            if (feedFragment.cardId.startsWith("OL")){
               Intent intent=new Intent(feedFragment.getContext(),
                       OnlineCardImageActivity.class);
               Bundle extras=new Bundle();
               extras.putString("cardid", feedFragment.cardId);
               intent.putExtras(extras);
               feedFragment.startActivity(intent);
            } else {
               Intent intent=new Intent(feedFragment.getContext(),
                       PhotoFullActivity.class);
               Bundle extras=new Bundle();
               extras.putString("cardid", feedFragment.cardId);
               intent.putExtras(extras);
               feedFragment.startActivity(intent);
            }
            break;
         case 17:
            ((app.ui.ResultObserver)this.target).owner.onRefresh();
            break;
         default:
            // Every unmatched kind lands here, so the owner must be a ShopList. Checkout returns
            // under request code 3478.
            ShopList shopList= (ShopList)this.target;
            Intent showBuy = new Intent(shopList, CheckoutActivity.class);
            shopList.startActivityForResult(showBuy, 3478);
    }

   }
}
