/*
 * Normalizes a string by returning the result of CommonFunctions.displayReady for it.
 */
package com.melvario.util;

public class HtmlStringNormalizer implements StringNormalizer
{
    @Override
    public String normalize(String str)
    {
        return CommonFunctions.displayReady(str);
    }
}
