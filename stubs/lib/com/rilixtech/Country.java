/*
 * Stand-in for com.rilixtech.Country (the CountryCodePicker library is not served here): one
 * entry of the picker's country list.
 */
package com.rilixtech;

public class Country {

    final String iso;
    final String phoneCode;
    final String name;
    /** Allowed lengths of the national number, in digits. */
    final int minDigits;
    final int maxDigits;

    Country(String iso, String phoneCode, String name, int minDigits, int maxDigits) {
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.name = name;
        this.minDigits = minDigits;
        this.maxDigits = maxDigits;
    }

    @Override
    public String toString() {
        return name + " (+" + phoneCode + ")";
    }
}
