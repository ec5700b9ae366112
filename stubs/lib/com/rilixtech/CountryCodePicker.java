/*
 * Stand-in for com.rilixtech.CountryCodePicker (the CountryCodePicker library is not served
 * here). A plain TextView showing the selected country's code ("+91", India, by default); a tap
 * opens a list of countries to choose from, and the listener hears of the choice. It checks the
 * registered phone field's number against the selected country's number length. Only the calls
 * the app makes are present.
 */
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountryCodePicker extends TextView {

    /** Called when the user picks a country. */
    public interface OnCountryChangeListener {
        void onCountrySelected(Country selectedCountry);
    }

    /**
     * Only eight countries, India first as the default; the library lists every country.
     */
    private static final Country[] COUNTRIES = {
            new Country("IN", "91", "India", 10, 10),
            new Country("NP", "977", "Nepal", 8, 10),
            new Country("BD", "880", "Bangladesh", 10, 10),
            new Country("LK", "94", "Sri Lanka", 9, 9),
            new Country("AE", "971", "United Arab Emirates", 8, 9),
            new Country("SA", "966", "Saudi Arabia", 9, 9),
            new Country("GB", "44", "United Kingdom", 10, 10),
            new Country("US", "1", "United States", 10, 10),
    };

    private Country selected = COUNTRIES[0];
    private OnCountryChangeListener listener;
    private TextView phoneField;
    private boolean autoFormat = true;
    private boolean keyboardAutoPopOnSearch;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+" + selected.phoneCode);
        setOnClickListener(v -> showChooser());
    }

    private void showChooser() {
        CharSequence[] names = new CharSequence[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) names[i] = COUNTRIES[i].toString();
        new AlertDialog.Builder(getContext())
                .setItems(names, (dialog, which) -> select(COUNTRIES[which]))
                .show();
    }

    private void select(Country country) {
        selected = country;
        setText("+" + country.phoneCode);
        if (listener != null) listener.onCountrySelected(country);
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    /** The field holding the phone number that isValid() and getNumber() read. */
    public void registerPhoneNumberTextView(TextView textView) {
        phoneField = textView;
    }

    /** Whether the number is re-typed in the country's grouping; this stand-in never regroups it. */
    public void enablePhoneAutoFormatter(boolean enable) {
        autoFormat = enable;
    }

    /** Whether the keyboard opens with the country search; the chooser here has no search. */
    public void setKeyboardAutoPopOnSearch(boolean enable) {
        keyboardAutoPopOnSearch = enable;
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }

    /** The selected country's calling code without "+", e.g. "91". */
    public String getSelectedCountryCode() {
        return selected.phoneCode;
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selected.phoneCode;
    }

    /** The registered field's digits (a leading trunk "0" dropped); "" if none. */
    public String getNumber() {
        if (phoneField == null) return "";
        String digits = phoneField.getText().toString().replaceAll("[^0-9]", "");
        return digits.startsWith("0") ? digits.substring(1) : digits;
    }

    /** The national number, as getNumber(). */
    public String getPhoneNumber() {
        return getNumber();
    }

    public String getFullNumberWithPlus() {
        return getSelectedCountryCodeWithPlus() + getNumber();
    }

    /** True when the registered field holds a number of the selected country's length. */
    public boolean isValid() {
        String n = getNumber();
        // A length check plus India's leading 6 to 9, e.g. "9876543210" passes and "5876543210"
        // fails; the library checks full numbering rules.
        if (n.isEmpty() || n.length() < selected.minDigits || n.length() > selected.maxDigits) {
            return false;
        }
        return !"IN".equals(selected.iso) || "6789".indexOf(n.charAt(0)) >= 0;
    }
}
