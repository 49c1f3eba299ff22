/*
 * Handles clicks on OrderFragment's toolbar views, with kind choosing the action. Kind 0 runs the
 * search action and first clears the input when owner.pending is set. Kind 1 opens checkout, and
 * any other kind pops up filterMenu's menu anchored to the clicked view.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final OrderFragment owner;
    public ToolbarClickListener(OrderFragment owner, int kind){
    this.kind = kind;
    this.owner = owner;
}
@Override
public void onClick(View view) {
        switch(kind){

        case 0:
                if(owner.pending == true){
                        owner.searchInput.setText("");
                }
                OrderFragment.onSearchEditorAction(owner, owner.searchInput);
                break;
        case 1:
                owner.openCheckout();
                break;
        default:
                // The cast requires filterMenu's menu to be a MenuBuilder, otherwise it throws
                // ClassCastException.
                new MenuPopupHelper(owner.getContext(), (MenuBuilder) owner.filterMenu.getMenu(), view).show();
                break;

        }
}

}
