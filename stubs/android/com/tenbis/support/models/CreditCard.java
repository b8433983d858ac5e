// Stand-in for the credit card input library of com.tenbis.support, which no registry serves:
// the members that this app calls, written from its callers.
package com.tenbis.support.models;

/**
 * A card whose number, expiry and CVV have been checked.
 */
public class CreditCard {
    private final String cardNumber;
    private final int expiryMonth;
    private final int expiryYear;
    private final String cvv;

    public CreditCard(String cardNumber, int expiryMonth, int expiryYear, String cvv) {
        this.cardNumber = cardNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }

    /**
     * The digits only.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    /**
     * The two digits of the year, as typed.
     */
    public int getExpiryYear() {
        return expiryYear;
    }

    public String getCvv() {
        return cvv;
    }
}
