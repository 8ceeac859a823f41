package com.evrirex.parentsmeeting.module.fusionlogin.widget.phoneinput;

/**
 * Formats and checks the phone number typed for one country or region.
 */
public interface PhoneInputFilter {

    /**
     * @return the typed text with spaces put where this region groups its digits, cut to the
     * region's length
     */
    String onFilter(String origin);

    /**
     * Whether the text of the last onFilter call was a complete number.
     */
    boolean isValid();

    /**
     * Whether the given, already formatted text is a complete number.
     */
    boolean isValid(String originText);

    /**
     * Region code of this filter, e.g. "CN" or "TW".
     */
    String getPhonePrefix();
}
