/*
 * Holds the state of a consent prompt: a mode chosen by one of the setMode methods, its
 * parameters, and two LiveData values, response and progressStatus, for the screen to observe.
 * setOK acts on the mode. Subscribe, private and ticket modes start a background task and report
 * OK once it calls back, and other modes report OK at once. The latest constructed instance is
 * kept statically for getInstance. The VerificationListener and TaskCallback methods not used here
 * have empty bodies.
 */
package com.synera.cards.client.models;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callback.CardSubscribeTask;
import app.callback.CardTask;
import app.callback.TaskCallback;
import app.callback.VerificationListener;

public class ConsentViewmodel extends ViewModel implements VerificationListener, TaskCallback {

    /**
     * Set by the constructor, so it points to the most recently created view model, or is null
     * before any exists.
     */
    private static ConsentViewmodel instance;
    private MutableLiveData<Integer> response = new MutableLiveData<>();
    private MutableLiveData<Boolean> progressStatus = new MutableLiveData<>();
    private int mode;
    private SubscribeParam sParam;
    private SubscribeTicket tParam;
    private SubscribePrivate pParam;

    public MutableLiveData<Integer> getResponse() {
        return response;
    }

    public MutableLiveData<Boolean> getProgressStatus() {
        return progressStatus;
    }

    public int getMode() {
        return mode;
    }

    public SubscribeParam getSParam() {
        return sParam;
    }

    public SubscribeTicket getTParam() {
        return tParam;
    }

    public SubscribePrivate getPParam() {
        return pParam;
    }

    public ConsentViewmodel() {
        instance = this;
    }

    public static ConsentViewmodel getInstance() {
        return instance;
    }

    /**
     * Must run on the main thread, since it uses setValue. The setMode call for the current mode
     * must have run first, or the matching parameter object is null. For example, MODE_PRIVATE
     * puts CardID, otp and level in a Bundle and passes it to CardTask with code 14.
     */
    public void setOK(Context c) {

        if (mode == Consent.MODE_SUBSCRIB) {
            progressStatus.setValue(true);
            new CardSubscribeTask(c, sParam.cardId, "", "", null, this).execute(0);
        } else if (mode == Consent.MODE_PRIVATE) {
            progressStatus.setValue(true);
            Bundle param = new Bundle();
            param.putString("CardID", pParam.cardId);
            param.putString("otp", pParam.totp);
            param.putString("level", pParam.level);
            new CardTask(c, this, 14).execute(param);
        } else if (mode == Consent.MODE_TICKET) {
            Bundle param = new Bundle();
            param.putString("serial", tParam.serial);
            new CardTask(c, this, 15).execute(param);
        } else response.setValue(Consent.OK);


    }

    public void setCancel() {
        this.response.setValue(Consent.CANCEL);
    }

    /**
     * The mode setters use postValue, so they can be called from any thread, and each resets
     * progressStatus to false.
     */
    public void setModeLogin() {
        this.mode = Consent.MODE_LOGIN;
        progressStatus.postValue(false);
    }

    public void setModeVersion() {
        this.mode = Consent.MODE_VERSION;
        progressStatus.postValue(false);
    }

    public void setModeSubscrib(String cardId) {
        this.mode = Consent.MODE_SUBSCRIB;
        // Every "OL" in the id is removed, e.g. "OL123" becomes "123". cardId must not be null.
        sParam = new SubscribeParam(cardId.replace("OL", ""));
        progressStatus.postValue(false);

    }

    public void setModeTicket(String shop, String series) {
        this.mode = Consent.MODE_TICKET;
        tParam = new SubscribeTicket(shop, series);
        progressStatus.postValue(false);

    }

    public void setModePrivate(String cardId, String totp, String level) {
        this.mode = Consent.MODE_PRIVATE;
        pParam = new SubscribePrivate(cardId, totp, level);
        progressStatus.postValue(false);

    }

    @Override
    public void watingSMS(String uid, String cardId, String barcode) {

    }

    @Override
    public void confirmSMS(String pin, String SMStxt, String uid, String cardId) {

    }

    @Override
    public void showConsent(String cardDesc) {

    }

    @Override
    public void createProgress() {
        progressStatus.postValue(true);
    }

    @Override
    public void dismisProgress() {
        progressStatus.postValue(false);
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onProgressUpdate(Bundle progress) {

    }

    @Override
    public void onPostExecute(Object o) {
        Bundle result = (Bundle) o;
        if (result.getString("task").contentEquals("privatecardsub")) {
            progressStatus.setValue(false);
            this.response.setValue(Consent.OK);
        } else if (result.getString("task").contentEquals("ticketcardsub")) {
            progressStatus.setValue(false);
            this.response.setValue(Consent.OK);
        }

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onAllFinished() {

    }

    @Override
    public void onAttatchAgain() {

    }

    @Override
    public void loadSubscribeSuccess(String message,String cardId) {
        // Completion callback for the MODE_SUBSCRIB path. It ends the progress and reports OK, and
        // does not use the message or the id.
        progressStatus.setValue(false);
        this.response.setValue(Consent.OK);


    }
}
