/*
 * Pairs two interfaces for a welcome screen: View exposes setup, upgrade, account, shop, service
 * and version checks, while Presenter offers initView and a locale check.
 */
package com.synera.cards.client.contractors;

public class WelcomeContractor {
    public interface View {
        void setUpTaskManager();

        void checkLocaleChange();

        boolean shouldUpgrade();

        void showUpgradeDialog();

        void checkAccount();

        boolean isShop();

        void setUpPowerBySynera();

        boolean checkPlayService();

        void checkVersion();

        void versionPass();
    }

    public interface Presenter {
        void initView();

        void checkLocaleChange();
    }
}
