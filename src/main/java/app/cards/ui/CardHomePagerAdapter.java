package app.cards.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.fragments.InformationFragment;

import app.listeners.ValueHolder;
import app.ui.CardFeedFragment;
import app.ui.CommentFragment;
import app.ui.CreditsListFragment;
import app.ui.FragmentCredit;
import app.ui.HomeFragment;
import app.ui.OrderFragment;
import app.ui.PointFragment;

/**
 * Builds one tab per activity.tabs entry; count must not exceed that list.
 */
public final class CardHomePagerAdapter extends FragmentPagerAdapter {
   public CardHomeActivity activity = null;
   public String cardId = null;
   public int count = 0;

   public CardHomePagerAdapter(FragmentManager manager) {
      // Behavior 1 resumes only the visible fragment.
      super(manager, 1);
   }

   @Override
   public final int getCount() {
      return this.count;
   }

   @Override
   public final Fragment getItem(int position) {
      // put data bundle
      String cardId = this.cardId;
      Fragment defaultFragment = new InformationFragment();
      Bundle defaultArgs = new Bundle();
      defaultArgs.putString("arg_cardid", cardId);
      defaultArgs.putBoolean("arg_isowner", true);
      defaultFragment.setArguments(defaultArgs);

      // Base on page tab
      switch (((ValueHolder)this.activity.tabs.get(position)).id){
         case 0:
            defaultFragment = new HomeFragment();
            Bundle homeBundle = new Bundle();
            homeBundle.putString("arg_cardid", cardId);
            homeBundle.putBoolean("arg_isowner", true);
            defaultFragment.setArguments(homeBundle);
            return defaultFragment;
         case 1:
             FragmentCredit fragment = new FragmentCredit();

             Bundle creditBundle = new Bundle();
             creditBundle.putString("card_id", cardId);
             fragment.setArguments(creditBundle);
             return fragment;
         case 2:
            CommentFragment comment = new CommentFragment();

            Bundle commentBundle = new Bundle();
            commentBundle.putString("card_id", cardId);
            comment.setArguments(commentBundle);
            return comment;
         case 3:
         // Types 3 and 8 both show the card feed.
         case 8:
           CardFeedFragment fragment1 = new CardFeedFragment();
           Bundle fragment1Args = new Bundle();
           fragment1Args.putString("card_id", cardId);
           fragment1.setArguments(fragment1Args);
           return fragment1;

         case 4:
            PointFragment fragment2 = new PointFragment();

            Bundle fragment2Args = new Bundle();
            fragment2Args.putString("card_id", cardId);
            fragment2.setArguments(fragment2Args);
            return fragment2;
         case 5:
            CreditsListFragment fragment3 = new CreditsListFragment();

            Bundle fragment3Args = new Bundle();
            fragment3Args.putString("cardid", cardId);
            fragment3.setArguments(fragment3Args);
            return fragment3;
         case 6:
            OrderFragment fragment4 = new OrderFragment();

            Bundle fragment4Args = new Bundle();
            fragment4Args.putString("arg_cardid", cardId);
            fragment4.setArguments(fragment4Args);
            return fragment4;
         // Load information tab
         case 9:
            return defaultFragment;
      }
      return  defaultFragment;
   }

   public CardHomePagerAdapter(FragmentManager manager, int behavior) {
      super(manager, behavior);
   }
}
