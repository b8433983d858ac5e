// Stand-in for the credit card input library of com.tenbis.support, which no registry serves:
// the members that this app calls, written from its callers.
package com.tenbis.support.listeners;

import com.tenbis.support.consts.CardType;
import com.tenbis.support.models.CreditCard;

/**
 * Told as each part of the card input becomes valid, and when the whole card does.
 */
public interface OnCreditCardStateChanged {
    void onCreditCardValid(CreditCard creditCard);

    void onInvalidCardTyped();

    void onCreditCardCvvValid(String cvv);

    void onCreditCardNumberValid(String number);

    void onCreditCardExpirationDateValid(int month, int year);

    void onCreditCardTypeFound(CardType cardType);
}
