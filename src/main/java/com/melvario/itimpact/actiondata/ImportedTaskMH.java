/*
 * Holds one resource row of a task as text fields, for moving it in and out of an import. A row is
 * filled either from a comma-separated string or from a TaskResource. The string's field order is
 * resource id, name id, skill class id, planned, spent, spent model, cost center id, comment,
 * which is the order toString writes. initFromResourceFull also looks up display names for the
 * user, skill class and cost center. getImportString renders the row as KEY=value pairs, and three
 * one-way flags record whether the row is new, unchanged or removed.
 */
package com.melvario.itimpact.actiondata;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actionhandlers.SystemActionHandler;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.util.CommonFunctions;

import java.util.List;

public class ImportedTaskMH
{
    public ImportedTaskMH()
    {

    }
    
    /**
     * Once raised, these flags stay set; no method in this class clears m_markAsNew, m_noChanges
     * or m_removedItem.
     */
    public void markAsNew()
    {
        m_markAsNew = true;
    }

    public boolean isMarkedAsNew()
    {
        return m_markAsNew;
    }
    
    public void setNoChanges()
    {
        m_noChanges = true;
    }
    
    public boolean hasNoChanges()
    {
        return m_noChanges;
    }

    public void setAsRemovedItem()
    {
        m_removedItem = true;
    }

    public boolean isRemovedItem()
    {
        return m_removedItem;
    }

    public void setResourceId(String str)
    {
        m_resourceId = str;
    }
    
    public String getResourceId()
    {
        return m_resourceId;
    }
    
    public void setName(String str)
    {
        m_name = str;
    }

    public String getName()
    {
        return m_name;
    }

    public void setNameId(String str)
    {
        m_nameId = str;
    }

    public String getNameId()
    {
        return m_nameId;
    }

    public void setSkillClass(String str)
    {
        m_skillClass = str;
    }

    public String getSkillClass()
    {
        return m_skillClass;
    }

    public void setSkillClassId(String str)
    {
        m_skillClassId = str;
    }

    public String getSkillClassId()
    {
        return m_skillClassId;
    }

    /**
     * Planned and spent pass through validateValue, so an input such as "abc" is stored as an
     * empty string while "12.5" is kept exactly as given.
     */
    public void setPlanned(String str)
    {
        m_planned = validateValue(str);
    }

    public String getPlanned()
    {
        return m_planned;
    }

    public void setSpent(String str)
    {
        m_spent = validateValue(str);
    }

    public String getSpent()
    {
        return m_spent;
    }

    public void setSpentModel(String str)
    {
        m_spentModel = str;
    }

    public String getSpentModel()
    {
        return m_spentModel;
    }

    public void setCostCenter(String str)
    {
        m_costCenter = str;
    }

    public String getCostCenter()
    {
        return m_costCenter;
    }

    public void setCostCenterId(String str)
    {
        m_costCenterId = str;
    }

    public String getCostCenterId()
    {
        return m_costCenterId;
    }

    public void setComment(String str)
    {
        m_comment = str;
    }

    public String getComment()
    {
        return m_comment;
    }

    /**
     * True only when every display and id field is empty; m_resourceId is not checked, so a row
     * holding only a resource id still counts as empty. Each field must be non-null here, since
     * length() is called on all of them.
     */
    public boolean isEmpty()
    {
        boolean isEmpty = (m_name.length() == 0 &&
                           m_nameId.length() == 0 &&
                           m_skillClass.length() == 0 &&
                           m_skillClassId.length() == 0 &&
                           m_planned.length() == 0 &&
                           m_spent.length() == 0 &&
                           m_spentModel.length() == 0 &&
                           m_costCenter.length() == 0 &&
                           m_costCenterId.length() == 0 &&
                           m_comment.length() == 0);
        return isEmpty;
    }

    /**
     * Reads the eight fields by position from the comma-separated list, so a string with fewer
     * than eight items makes items.get throw IndexOutOfBoundsException. Planned and spent are
     * stored as read, without validateValue, and the name, skill class and cost center display
     * fields are left untouched.
     */
    public void initFromResourceString(String data)
    {
        List<String> items = CommonFunctions.parseList(data, ',', true);

        m_resourceId = items.get(0);
        m_nameId = items.get(1);
        m_skillClassId = items.get(2);
        m_planned = items.get(3);
        m_spent = items.get(4);
        m_spentModel = items.get(5);
        m_costCenterId = items.get(6);
        m_comment = items.get(7);
    }
    
    /**
     * Copies only ids and values from the TaskResource; the display-name fields keep whatever they
     * held before.
     */
    public void initFromResource(TaskResource tr)
    {
        m_resourceId = tr.getResourceId();
        m_nameId = tr.getUserId();
        m_skillClassId = tr.getSkillClassId();
        m_planned = tr.getPlannedValue();
        m_spent = tr.getSpentValue();
        m_spentModel = tr.getSpentModel();
        m_costCenterId = tr.getCostCenterId();
        m_comment = tr.getComments();
    }

    /**
     * Fills the ids through initFromResource first, because each lookup below needs them. It then
     * resolves display text: the user's full name with department; the skill class name, or "Not
     * Set" when no category matches; the cost center name, or a localized default term; and
     * "Manual" when the spent model is empty.
     */
    public void initFromResourceFull(TaskResource tr)
    {
        HTMLCodec.getInstance();

        initFromResource(tr);
        m_name = CommonFunctions.getFullNameDepartmentForUser(m_nameId);
        CustomCategory skillclass = SystemActionHandler.getCustomCategoryById("SkillClass", m_skillClassId);

        if (skillclass != null)
            m_skillClass = skillclass.getName();
        else
            m_skillClass = "Not Set";

        CustomCategory costcenter = SystemActionHandler.getCustomCategoryById("CostCenter", m_costCenterId);

        if (costcenter != null)
            m_costCenter = costcenter.getName();
        else
            m_costCenter = CommonFunctions.displayTermFromResourceBundle("Controls","controls.common.default");

        m_spentModel = m_spentModel.length() == 0 ? "Manual" : m_spentModel;
    }

    @Override
    public String toString()
    {
        // Joins the same eight fields, in the same order, that initFromResourceString reads back;
        // display names are not written.
        return m_resourceId + "," +
                     m_nameId + "," +
                     m_skillClassId + "," +
                     m_planned + "," +
                     m_spent + "," +
                     m_spentModel + "," +
                     m_costCenterId + "," +
                     m_comment;
    }

    /**
     * Double.parseDouble serves only as a check; its result is discarded and the original text is
     * returned, or "" when it does not parse as a number.
     */
    private String validateValue(String val)
    {
        try {
            Double.parseDouble(val);
        }
        catch (NumberFormatException nfe) {
            val = "";
        }
        return val;
    }

    /**
     * Prints every field, display names included, to standard output.
     */
    public void dump()
    {
        System.out.println("Resource Id : " + m_resourceId);
        System.out.println("Name : " + m_name);
        System.out.println("Name Id : " + m_nameId);
        System.out.println("Skill Class : " + m_skillClass);
        System.out.println("Skill Class Id : " + m_skillClassId);
        System.out.println("Planned : " + m_planned);
        System.out.println("Spent : " + m_spent);
        System.out.println("Spent Model : " + m_spentModel);
        System.out.println("Cost Center : " + m_costCenter);
        System.out.println("Cost Center Id : " + m_costCenterId);
        System.out.println("Comment : " + m_comment);
    }

    /**
     * A null field becomes empty text, except a null resource id, which becomes "newcomponent".
     * Only skill class id, cost center id and comment go through HTMLCodec.encode; the rest are
     * written raw. With the default "" fields the result starts
     * "RESOURCEID=,NAMEID=,SKILLCLASSID=".
     */
    public String getImportString()
    {
        String ret = "";

        HTMLCodec hc = HTMLCodec.getInstance();

        String resourceid = (m_resourceId == null) ? "newcomponent" : m_resourceId;
        String nameid = (m_nameId == null) ? "" : m_nameId;
        String skillclassid = (m_skillClassId == null) ? "" : m_skillClassId;
        String planned = (m_planned == null) ? "" : m_planned;
        String spent = (m_spent == null) ? "" : m_spent;
        String spentmodel = (m_spentModel == null) ? "" : m_spentModel;
        String costcenterid = (m_costCenterId == null) ? "" : m_costCenterId;
        String comment = (m_comment == null) ? "" : m_comment;
        
        ret = ret + "RESOURCEID=" + resourceid +
                    ",NAMEID=" + nameid + 
                    ",SKILLCLASSID=" + hc.encode(skillclassid) + 
                    ",PLANNED=" + planned + 
                    ",SPENT=" + spent + 
                    ",SPENTMODEL=" + spentmodel + 
                    ",COSTCENTERID=" + hc.encode(costcenterid) + 
                    ",COMMENT=" + hc.encode(comment);

        return ret;
    }
    
    /**
     * Public, so callers can also assign these directly and skip validateValue; all start as ""
     * rather than null.
     */
    public String m_resourceId = "";
    public String m_name = "";
    public String m_nameId = "";
    public String m_skillClass = "";
    public String m_skillClassId = "";
    public String m_planned = "";
    public String m_spent = "";
    public String m_spentModel = "";
    public String m_costCenter = "";
    public String m_costCenterId = "";
    public String m_comment = "";

    public boolean m_noChanges = false;
    public boolean m_removedItem = false;
    public boolean m_markAsNew = false;
}
