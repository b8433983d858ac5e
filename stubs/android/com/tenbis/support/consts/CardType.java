// Stand-in for the credit card input library of com.tenbis.support, which no registry serves:
// the members that this app calls, written from its callers.
package com.tenbis.support.consts;

/**
 * The card's network, told by the number's first digits.
 */
public enum CardType {
    VISA, MASTERCARD, AMERICAN_EXPRESS, DISCOVER, UNKNOWN;

    public static CardType of(String number) {
        if (number.startsWith("4")) {
            return VISA;
        }
        if (number.matches("(5[1-5]|2[2-7]).*")) {
            return MASTERCARD;
        }
        if (number.matches("3[47].*")) {
            return AMERICAN_EXPRESS;
        }
        if (number.matches("(6011|65).*")) {
            return DISCOVER;
        }
        return UNKNOWN;
    }

    /**
     * How many digits a whole number of this type has.
     */
    public int numberLength() {
        return this == AMERICAN_EXPRESS ? 15 : 16;
    }

    public int cvvLength() {
        return this == AMERICAN_EXPRESS ? 4 : 3;
    }
}
