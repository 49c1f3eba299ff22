/*
 * Declares a get-and-update pair of operations on a single UserAccount.
 */
package com.synera.cards.client.repositories;

import com.synera.cards.client.models.UserAccount;

public class AccountRepository {
    public UserAccount get() {
        return null;
    }

    public void update(UserAccount account) {

    }
}
