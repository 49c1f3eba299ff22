/*
 * Click handler for the information screen; action, fixed at construction, selects the behaviour.
 * 0 opens the add-referrer dialog, 1 starts plastic binding when no plastic code is set, 2 opens
 * the map for the card, and any other value toggles the hide-time note.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.BindPlasticActivity;
import com.synera.cards.client.MapActivity;
import com.synera.cards.client.fragments.InformationFragment;

import app.cards.AppUtils;

public final class InformationClickListener implements View.OnClickListener {

    public final int action;
    public final InformationFragment fragment;

    public InformationClickListener(InformationFragment fragment, int action) {
        this.action=action;
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action){
            case 0:{
                InformationFragment infoFragment=fragment;
                // Set before the dialog opens so the fragment, which is also the yes button's
                // listener, can tell which dialog answered.
                infoFragment.pendingAction=1;
                // dialogView is reused across dialogs, and a view that still has a parent cannot
                // be added to a new dialog, so it is detached first.
                if(infoFragment.dialogView.getParent()!=null){
                    ((ViewGroup)infoFragment.dialogView.getParent()).removeView(infoFragment.dialogView);
                }
                infoFragment.refererInput.setText("");

                AlertDialog.Builder builder= new AlertDialog.Builder(infoFragment.getActivity()).setTitle("Add Referrer");


                builder.setView(infoFragment.dialogView);
                builder.setPositiveButton(
                        AppUtils.getStringResource(infoFragment.getActivity(), R.string.yes), infoFragment)
                        .setNegativeButton(
                        AppUtils.getStringResource(infoFragment.getActivity(), R.string.no), null)
                        .show();
            }
            break;
            case 1:{
                InformationFragment infoFragment=this.fragment;
                String plastic=infoFragment.getPlasticCode();
                // Null, empty and the literal string "null" all count as unbound; a bound plastic
                // makes this click do nothing.
                if(plastic==null || plastic.isEmpty() || plastic.contentEquals("null")){
                    Intent intent=new Intent(infoFragment.getActivity(), BindPlasticActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("card_id", infoFragment.cardId);
                    intent.putExtras(bundle);
                    // Request code 2011 lets the fragment's onActivityResult recognise the binding
                    // result.
                    infoFragment.startActivityForResult(intent, 2011);
                }
            }
          break;
            case 2:{
                Intent intent = new Intent(fragment.getActivity(), MapActivity.class);
                InformationFragment infoFragment=this.fragment;
                // The map screen receives the card id under the key "cardid".
                intent.putExtra("cardid", infoFragment.cardId);
                infoFragment.startActivity(intent);
            }
            break;
            default:{
                TextView note = (TextView) fragment.contentView.findViewById(R.id.fragment_info_hidetime);
                // Only GONE becomes VISIBLE; VISIBLE and INVISIBLE both become GONE.
                note.setVisibility(note.getVisibility()==View.GONE? View.VISIBLE:View.GONE);
            }
            break;
        }


    }
}
