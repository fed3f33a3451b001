/*
 * Wraps one Object reference so the holder can be passed around and its content replaced through
 * setObject.
 */
package com.melvario.itimpact.actiondata;

public class ReferenceObject
{
    public ReferenceObject(Object ob)
    {
        this.object = ob;
    }

    public Object getObject()
    {
        return this.object;
    }

    public void setObject(Object ob)
    {
        this.object = ob;
    }
    
    private Object object;
}
