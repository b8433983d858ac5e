// Stand-in for the credit card input library of com.tenbis.support, which no registry serves:
// the members that this app calls, written from its callers.
package com.tenbis.support.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tenbis.support.consts.CardType;
import com.tenbis.support.listeners.OnCreditCardStateChanged;
import com.tenbis.support.models.CreditCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Card number, expiry (MM/YY) and CVV fields. The number must pass the Luhn check at its type's
 * length, the expiry must not be past and the CVV must have its type's length.
 */
public class CreditCardInput extends LinearLayout implements TextWatcher {
    private static final Pattern EXPIRY = Pattern.compile("(\\d{2})/?(\\d{2})");
    private final EditText number;
    private final EditText expiry;
    private final EditText cvv;
    private final List<OnCreditCardStateChanged> listeners = new ArrayList<>();
    private CardType cardType;
    private boolean numberValid, expiryValid, cvvValid;

    public CreditCardInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        number = field(context, "Card number", 2, InputType.TYPE_CLASS_NUMBER);
        expiry = field(context, "MM/YY", 1, InputType.TYPE_CLASS_DATETIME);
        cvv = field(context, "CVV", 1, InputType.TYPE_CLASS_NUMBER);
    }

    private EditText field(Context context, String hint, int weight, int inputType) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        field.addTextChangedListener(this);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public void addOnCreditCardStateChangedListener(OnCreditCardStateChanged listener) {
        listeners.add(listener);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String digits = number.getText().toString().replaceAll("\\D", "");
        CardType type = CardType.of(digits);
        if (type != cardType) {
            cardType = type;
            for (OnCreditCardStateChanged listener : listeners) {
                listener.onCreditCardTypeFound(type);
            }
        }
        boolean complete = digits.length() >= type.numberLength();
        boolean wasNumberValid = numberValid;
        numberValid = complete && digits.length() == type.numberLength() && luhn(digits);
        if (editable == number.getText() && complete && !numberValid) {
            for (OnCreditCardStateChanged listener : listeners) {
                listener.onInvalidCardTyped();
            }
        }
        Matcher date = EXPIRY.matcher(expiry.getText().toString().trim());
        boolean wasExpiryValid = expiryValid;
        int month = 0, year = 0;
        expiryValid = false;
        if (date.matches()) {
            month = Integer.parseInt(date.group(1));
            year = Integer.parseInt(date.group(2));
            Calendar now = Calendar.getInstance();
            int thisYear = now.get(Calendar.YEAR) % 100;
            expiryValid = month >= 1 && month <= 12
                    && (year > thisYear || year == thisYear && month >= now.get(Calendar.MONTH) + 1);
        }
        String code = cvv.getText().toString();
        boolean wasCvvValid = cvvValid;
        cvvValid = code.matches("\\d+") && code.length() == type.cvvLength();
        for (OnCreditCardStateChanged listener : listeners) {
            if (numberValid && !wasNumberValid) {
                listener.onCreditCardNumberValid(digits);
            }
            if (expiryValid && !wasExpiryValid) {
                listener.onCreditCardExpirationDateValid(month, year);
            }
            if (cvvValid && !wasCvvValid) {
                listener.onCreditCardCvvValid(code);
            }
            if (numberValid && expiryValid && cvvValid) {
                listener.onCreditCardValid(new CreditCard(digits, month, year, code));
            }
        }
    }

    /**
     * The Luhn check: doubling every second digit from the right, the digits' sum ends in 0.
     */
    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
