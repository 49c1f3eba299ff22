/*
 * Supplies the fragment for each page of a card's home screen; count sets how many pages exist and
 * the tab list on activity decides which fragment each page shows. activity, cardId and count are
 * public fields that the constructors leave null or zero, so the owner must set them before the
 * pager asks for pages. getItem looks up the tab at the position, maps its id to a fragment and
 * passes cardId in that fragment's argument bundle.
 */
package app.cards.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.fragments.InformationFragment;

import app.listeners.CardHomeTab;
import app.ui.CardFeedFragment;
import app.ui.CommentFragment;
import app.ui.CreditsListFragment;
import app.ui.FragmentCredit;
import app.ui.HomeFragment;
import app.ui.OrderFragment;
import app.ui.PointFragment;

public final class CardHomePagerAdapter extends FragmentPagerAdapter {
   public CardHomeActivity activity = null;
   public String cardId = null;
   /**
    * Must not exceed the size of activity.tabs, since getItem indexes that list with every
    * position below count.
    */
   public int count = 0;

   public CardHomePagerAdapter(FragmentManager manager) {
      // Only the visible fragment is resumed.
      super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
   }

   @Override
   public final int getCount() {
      return this.count;
   }

   @Override
   public final Fragment getItem(int position) {
      // put data bundle
      String cardId = this.cardId;
      // Built first as the fallback, returned for id 9 and for any id without a case, such as 7.
      Fragment defaultFragment = new InformationFragment();
      Bundle defaultArgs = new Bundle();
      defaultArgs.putString("arg_cardid", cardId);
      defaultArgs.putBoolean("arg_isowner", true);
      defaultFragment.setArguments(defaultArgs);

      // Base on page tab
      switch (((CardHomeTab)this.activity.tabs.get(position)).id){
         case 0:
            defaultFragment = new HomeFragment();
            Bundle homeBundle = new Bundle();
            homeBundle.putString("arg_cardid", cardId);
            homeBundle.putBoolean("arg_isowner", true);
            defaultFragment.setArguments(homeBundle);
            return defaultFragment;
         case 1:
             FragmentCredit creditFragment = new FragmentCredit();

             Bundle creditBundle = new Bundle();
             creditBundle.putString("card_id", cardId);
             creditFragment.setArguments(creditBundle);
             return creditFragment;
         case 2:
            CommentFragment comment = new CommentFragment();

            Bundle commentBundle = new Bundle();
            commentBundle.putString("card_id", cardId);
            comment.setArguments(commentBundle);
            return comment;
         case 3:
         case 8:
           CardFeedFragment feedFragment = new CardFeedFragment();
           Bundle feedArgs = new Bundle();
           feedArgs.putString("card_id", cardId);
           feedFragment.setArguments(feedArgs);
           return feedFragment;

         case 4:
            PointFragment pointFragment = new PointFragment();

            Bundle pointArgs = new Bundle();
            pointArgs.putString("card_id", cardId);
            pointFragment.setArguments(pointArgs);
            return pointFragment;
         case 5:
            CreditsListFragment creditsListFragment = new CreditsListFragment();

            Bundle creditsListArgs = new Bundle();
            creditsListArgs.putString("cardid", cardId);
            creditsListFragment.setArguments(creditsListArgs);
            return creditsListFragment;
         case 6:
            OrderFragment orderFragment = new OrderFragment();

            Bundle orderArgs = new Bundle();
            orderArgs.putString("arg_cardid", cardId);
            orderFragment.setArguments(orderArgs);
            return orderFragment;
         // Load information tab
         case 9:
            return defaultFragment;
      }
      return  defaultFragment;
   }

   /**
    * Lets a caller pick the fragment resume behaviour instead of the resume-only-current default
    * of the other constructor.
    */
   public CardHomePagerAdapter(FragmentManager manager, int behavior) {
      super(manager, behavior);
   }
}
