package tasks;

import app.callback.VerificationListener;

/**
 * What the card home screen does for the subscribe and SMS-payment flow (CardSubscribeTask,
 * CardRepository.sendCardSms and HostSync call these): confirm the SMS charge, wait for the
 * payment SMS, show the consent screen and report a finished subscription, with the progress
 * dialog around it.
 */
public interface ShowImageAction extends VerificationListener {
}
