/*
 * Decides which views take their display name and tooltip from the CustomLabels resource bundle,
 * and fetches those terms for the current or a given user. Two fixed id sets drive it: views in
 * the first set get both terms, and views in the tooltip-only set get only the tooltip. Every
 * lookup builds its key as viewlabel.customlabel. plus the view id plus .DisplayedName or
 * .Tooltip.
 */
package com.melvario.util;

import com.melvario.itimpact.data.ViewLabel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class ViewsUtil {
    /**
     * The static block fills both sets once and this class never changes them afterwards. Lookups
     * compare ids as exact strings.
     */
    static Set<String> customLabelViewIdsSet = new HashSet<String>();
    static Set<String>  customTooltipOnlyViewIdsSet = new HashSet<String>();
    static
    {
        customLabelViewIdsSet.add("000000000000");
        customLabelViewIdsSet.add("000000000005");
        customLabelViewIdsSet.add("000000000010");
        customLabelViewIdsSet.add("000000000020");
        customLabelViewIdsSet.add("000000000015");
        customLabelViewIdsSet.add("000000100045");
        customLabelViewIdsSet.add("000000100200");

        customLabelViewIdsSet.add("000000100055");        
        customLabelViewIdsSet.add("000000100065");
        customLabelViewIdsSet.add("000000100070");
        customLabelViewIdsSet.add("000000100075");
        customLabelViewIdsSet.add("000000100080");        
        customLabelViewIdsSet.add("000000100085");        
        
        customTooltipOnlyViewIdsSet.add("100000000010");
        customTooltipOnlyViewIdsSet.add("100000000015");
        customTooltipOnlyViewIdsSet.add("100000000020");

    }

    /**
     * True for ids in either set, so tooltip-only views count as custom-term views too.
     */
    public static boolean isCustomTermEnabledView(String viewId) {
        return    customLabelViewIdsSet.contains(viewId)
               || customTooltipOnlyViewIdsSet.contains(viewId);
    }
    
    public static boolean isCustomTermTooltipOnlyView(String viewId) {
        return customTooltipOnlyViewIdsSet.contains(viewId);
    }
    
    /**
     * Fills in only blank terms: the display name when it is null or empty and the view is not
     * tooltip-only, and the tooltip when it is null or empty. The input is left untouched. A copy
     * from copyStringAttrs is made at most once and returned only if something was filled;
     * otherwise the same object comes back.
     */
    public static ViewLabel getViewLabelWithResourceBundleTerms(ViewLabel vl)
    {  
         String viewId    = vl.getViewId();
         String keyprefix = "viewlabel.customlabel." + viewId;
         // The user comes from TempoContext, so this method uses the calling thread's context
         // rather than a parameter.
         String userId    = TempoContext.getUserId();
         ViewLabel newvl = null;
     
        if( !customTooltipOnlyViewIdsSet.contains(viewId) )
        { 
             String displayName = vl.getDisplayedName(); 
             
             if( displayName == null || "".equals(displayName) )
             {
                newvl = vl.copyStringAttrs();
                 
                 String key         = keyprefix + ".DisplayedName";  
                 displayName     = CommonFunctions.getTermFromResourceBundle( userId, "CustomLabels", key);      
                 // An UNKNOWN answer from the bundle is reported on stderr but still stored as the
                 // display name.
                 if("UNKNOWN".equals(displayName))
                 {
                     System.err.println("Missing key:" + key);
                 }  
                 newvl.setDisplayedName(displayName); 
             }             
         }                 
                 
         String tooltip = vl.getTooltip();   
         if( tooltip == null || "".equals(tooltip) ) 
         {           
             if(newvl == null)
            {
                newvl = vl.copyStringAttrs();
            }
              
             // For view id V the key is viewlabel.customlabel.V.Tooltip.
             String key         = keyprefix + ".Tooltip";    
             tooltip         = CommonFunctions.getTermFromResourceBundle( userId, "CustomLabels", key); 
             if("UNKNOWN".equals(tooltip))
             {
                 System.err.println("Missing key:" + key);
             }                
             newvl.setTooltip(tooltip);
         } 
                 

         return newvl == null ? vl : newvl;
    }

    public static Vector getViewDisplayNamesFromResourceBundle(String userId, Vector vls) {
        return getLocalizedViewTerms(userId, vls, ".DisplayedName");
    }

    public static Vector getViewTooltipsFromResourceBundle(String userId, Vector vls) {
        return getLocalizedViewTerms(userId, vls, ".Tooltip");
    }

    public static String getViewDisplayNameFromResourceBundle(String userId, String viewId) {
       String key = "viewlabel.customlabel." + viewId + ".DisplayedName";
       return CommonFunctions.getTermFromResourceBundle(userId, "CustomLabels", key);
    }

    public static String getViewTooltipFromResourceBundle(String userId, String viewId) {
        String key = "viewlabel.customlabel." + viewId + ".Tooltip";
        return CommonFunctions.getTermFromResourceBundle(userId, "CustomLabels", key);
     }

    /**
     * Returns one term per element in iteration order. Every element must be a ViewLabel or the
     * cast throws ClassCastException, and terms are looked up for all views, not just those in the
     * custom sets.
     */
    private static Vector getLocalizedViewTerms(String userId, Vector vls, String suffix)
    {
        Vector<String> list = new Vector<String>();
        for(Iterator iter = vls.iterator(); iter.hasNext();)
        {
            ViewLabel vl       = (ViewLabel)iter.next();
            String key        = "viewlabel.customlabel." + vl.getViewId() + suffix;
            String label    = CommonFunctions.getTermFromResourceBundle(userId, "CustomLabels", key);            
            list.add(label);
        }
        
        return list;
    }
}
