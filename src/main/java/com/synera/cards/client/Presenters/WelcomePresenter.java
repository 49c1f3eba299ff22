/*
 * Keeps one shared presenter and repoints it at the latest view on every getInstance call.
 * initView runs the startup checks in order. It first does the version check. If the play-services
 * check fails, it stops there. Otherwise it either shows the upgrade dialog or goes through
 * versionPass, setUpPowerBySynera and checkAccount, in that order.
 */
package com.synera.cards.client.Presenters;

import com.synera.cards.client.contractors.WelcomeContractor;

public class WelcomePresenter implements WelcomeContractor.Presenter {

    public static WelcomePresenter instance;
    public WelcomeContractor.View view;

    public WelcomePresenter (WelcomeContractor.View view) {
        this.view = view;
    }

    public static WelcomeContractor.Presenter getInstance(WelcomeContractor.View view) {
        if(instance==null)
            instance = new WelcomePresenter (view);
        else
            instance.view = view;
        return instance;
    }

    @Override
    public void initView() {
        view.checkVersion();
        if(view.checkPlayService()) {
            if(!view.shouldUpgrade()) {
                view.versionPass();
                view.setUpPowerBySynera();
                view.checkAccount();
            } else {
                view.showUpgradeDialog();
            }
        }
    }

    @Override
    public void checkLocaleChange() {
        if(view!=null)
            view.checkLocaleChange();
    }
}
