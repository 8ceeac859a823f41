/*
 * Formats a Taiwan phone number as it is typed. onFilter strips every space, puts a space back
 * after the 4th and 7th remaining characters, and caps the text at 12 characters. It records in
 * isValid whether the result is exactly 12 characters long, and isValid() reports that flag.
 * isValid(String) recomputes the flag from the given text alone.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget.phoneinput;

import android.text.TextUtils;

public class TWinputFilter implements PhoneInputFilter {
    private static final int maxLength=11;
    private static final int validLength=11;
    //这些位置以空格隔开
    public static final int[] index=new int[]{4,7};
    public static final String CODE_NUMBER = "886";
    public static final String CODE_NAME = "TW";
    /**
     * Shared flag written by onFilter and isValid(String); it holds whatever the last of those
     * calls computed.
     */
    private  boolean isValid = false;
    @Override
    public String onFilter(String origin) {
        System.out.println("text"+origin);
        if (TextUtils.isEmpty(origin)){
            isValid = false;
            return "";
        }
        char[] txts=origin.toCharArray();
        StringBuilder builder=new StringBuilder();
        for (char c : txts) {
            if(c==' '){
                continue;
            }
            builder.append(c);
        }
        char[] tarr=builder.toString().toCharArray();
        int m=0;
        builder=new StringBuilder();
        for (int i = 0; i < tarr.length; i++) {
            System.out.println(tarr[i]);
            builder.append(tarr[i]);
            // For "0912345678" a space goes after i=3 and i=6, giving "0912 345 678". The
            // last-char check stops a trailing space, so "0912" stays "0912".
            if(m<index.length&&i==(index[m]-1)&&i!=(tarr.length-1)){
                builder.append(' ');
                m++;
            }
        }
        String text=builder.toString();
        // Keeps the first 12 characters, so 11 digits "0912 345 6789" become "0912 345 678".
        if (text.length()>maxLength){
            text=text.substring(0,maxLength+1);
        }
        // Valid means 10 characters plus the two separator spaces.
        isValid = text.length() == validLength + 1;
        return text;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    @Override
    public boolean isValid(String originText) {
        if (!TextUtils.isEmpty(originText)) {
            isValid = originText.length() == validLength + 1;
            return isValid;
        }
        return false;
    }

    @Override
    public String getPhonePrefix() {
        return CODE_NAME;
    }
}
