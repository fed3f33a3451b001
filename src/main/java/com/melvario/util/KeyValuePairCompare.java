/*
 * Orders KeyValuePair objects by the natural String order of their values, ignoring their keys.
 * Both arguments must be KeyValuePair instances with non-null values.
 */
package com.melvario.util;

import com.melvario.itimpact.actiondata.KeyValuePair;

public class KeyValuePairCompare implements Compare
{
    @Override
    public boolean lessThan(Object l, Object r)
    {
        String left = ((KeyValuePair) l).getValue();
        String right = ((KeyValuePair) r).getValue();
        return left.compareTo(right) < 0;
    }

    @Override
    public boolean lessThanOrEqual(Object l, Object r)
    {
        String left = ((KeyValuePair) l).getValue();
        String right = ((KeyValuePair) r).getValue();
        return left.compareTo(right) <= 0;
    }    
}
