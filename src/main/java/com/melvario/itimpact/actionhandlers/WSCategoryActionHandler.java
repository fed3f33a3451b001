/*
 * Exposes custom category operations to web-service callers by passing each call to
 * CustomCategoryBO and turning the outcome into an XML-RPC string built by WSResponseValues. Each
 * ws method starts from an empty result and replaces it with a value result on success, or with an
 * error result chosen by the type of exception caught. It returns that string rather than throwing
 * the checked exceptions it catches. Creation, update and name lookups return the category ID as a
 * String value, deletions return a Void value, and the full listing wraps every category's XML in
 * one CategorySet element. Instances come from a lazily created shared singleton.
 */
package com.melvario.itimpact.actionhandlers;

import com.borland.bms.platform.customcategory.CCategoryUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actiondata.WSResponseValues;
import com.melvario.itimpact.actionhandlers.customcategory.CategoryException;
import com.melvario.itimpact.actionhandlers.customcategory.CustomCategoryBO;
import com.melvario.itimpact.helper.PolicyCheckException;
import com.melvario.platform.database.CustomCategoryDoesNotExistException;

import java.util.Vector;

/**
 * WSCategoryActionHandler:<br>
 * Contains methods which may be used for WS actions with regards to custom categories
 *
 */
public class WSCategoryActionHandler
{

/***
 *** Class Variables
 ***/
   private static WSCategoryActionHandler m_WSCategoryActionHandler = null;


/***
 *** Constructors
 ***/
   private WSCategoryActionHandler() {}


/***
 *** Instance Methods
 ***/
   public static WSCategoryActionHandler getInstance()
   {
     // Lazily creates the shared instance; the constructor is private, so this is the only way to
     // get one.
     if (m_WSCategoryActionHandler == null)
     {
       m_WSCategoryActionHandler = new WSCategoryActionHandler();
     }
     return m_WSCategoryActionHandler;
   }

    public String wsAddCategory(String currentUserId, String parentId, String name,
                                String description, String properties,
                                String displayList, String applicableIds)
    {
      String xmlResult = "";

      try
      {
        String categoryId = CustomCategoryBO.addCategory(currentUserId, parentId, name, description,
                                                         properties, displayList, applicableIds);
        // On success the new category's ID is sent back as an XML-RPC value of type String.
        xmlResult = WSResponseValues.getXMLRPCValueResult("String", categoryId);
      }
      catch (PolicyCheckException pce)
      {
        // A policy failure maps to the add/update rights error code with its stock message, not
        // the exception's own text.
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY, WSResponseValues.getMessage(WSResponseValues.EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY));
      }
      catch (CategoryException ce)
      {
        // Here a category failure passes the exception's own message with EC_FAILURE, unlike the
        // value methods below, which report code 2 with its stock message.
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_FAILURE, ce.getMessage());
      }
      catch (CustomCategoryDoesNotExistException ccdnee)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND, WSResponseValues.getMessage(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND));
      }
      return xmlResult;
    }

    public String wsAddCategoryValue(String currentUserId, String parentId, String name,
                                     String description)
    {
      String xmlResult = "";

      try
      {
        // Adds a value under the category given by parentId; the new ID is returned the same way
        // as for a category.
        String categoryId = CustomCategoryBO.addCategoryValue(currentUserId, parentId, name, description);
        xmlResult = WSResponseValues.getXMLRPCValueResult("String", categoryId);
      }
      catch (PolicyCheckException pce)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY, WSResponseValues.getMessage(WSResponseValues.EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY));
      }
      catch (CategoryException ce)
      {
        // Reports code 2 with the message WSResponseValues holds for that code; the
        // CategoryException's own message is not used.
        xmlResult = WSResponseValues.getXMLRPCErrorResult(2, WSResponseValues.getMessage(2));
      }
      catch (CustomCategoryDoesNotExistException ccdnee)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND, WSResponseValues.getMessage(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND));
      }
      return xmlResult;
    }

    public String wsUpdateCategory(String currentUserId, String fullId, String name,
                                   String description, String properties,
                                   String displayList, String applicableIds)
    {
      String xmlResult = "";

      // This method maps only policy and not-found exceptions to error results; CategoryException
      // is not caught here.
      try
      {
        String categoryId = CustomCategoryBO.updateCategory(currentUserId, fullId, name, description,
                                                            properties, displayList,
                                                            applicableIds);
        xmlResult = WSResponseValues.getXMLRPCValueResult("String", categoryId);
      }
      catch (PolicyCheckException pce)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY, WSResponseValues.getMessage(WSResponseValues.EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY));
      }
      catch (CustomCategoryDoesNotExistException ccdnee)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND, WSResponseValues.getMessage(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND));
      }
      return xmlResult;
    }

    public String wsUpdateCategoryValue(String currentUserId, String fullId, String name,
                                        String description)
    {
      String xmlResult = "";

      try
      {
        String categoryId = CustomCategoryBO.updateCategoryValue(currentUserId, fullId, name, description);
        xmlResult = WSResponseValues.getXMLRPCValueResult("String", categoryId);
      }
      catch (PolicyCheckException pce)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY, WSResponseValues.getMessage(WSResponseValues.EC_INSUFFICIENT_RIGHTS_ADD_UPDATE_CUSTOM_CATEGORY));
      }
      catch (CategoryException ce)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(2, WSResponseValues.getMessage(2));
      }
      catch (CustomCategoryDoesNotExistException ccdnee)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND, WSResponseValues.getMessage(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND));
      }
      return xmlResult;
    }

    public String wsDeleteCategory(String currentUserId, String fullId)
    {
      String xmlResult = "";

      try
      {
        CustomCategoryBO.deleteCategory(currentUserId, fullId);
        // A deletion has no result to send back, so success is a Void value with an empty payload.
        xmlResult = WSResponseValues.getXMLRPCValueResult("Void", "");
      }
      catch (PolicyCheckException pce)
      {
        // Deletions use the delete-specific rights code, not the add/update one.
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_INSUFFICIENT_RIGHTS_DELETE_CUSTOM_CATEGORY, WSResponseValues.getMessage(WSResponseValues.EC_INSUFFICIENT_RIGHTS_DELETE_CUSTOM_CATEGORY));
      }
      catch (CustomCategoryDoesNotExistException ccdnee)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND, WSResponseValues.getMessage(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND));
      }
      return xmlResult;
    }

    public String wsDeleteCategoryValue(String currentUserId, String fullId)
    {
      String xmlResult = "";

      try
      {
        CustomCategoryBO.deleteCategoryValue(currentUserId, fullId);
        xmlResult = WSResponseValues.getXMLRPCValueResult("Void", "");
      }
      catch (PolicyCheckException pce)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_INSUFFICIENT_RIGHTS_DELETE_CUSTOM_CATEGORY, WSResponseValues.getMessage(WSResponseValues.EC_INSUFFICIENT_RIGHTS_DELETE_CUSTOM_CATEGORY));
      }
      catch (CategoryException ce)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(2, WSResponseValues.getMessage(2));
      }
      catch (CustomCategoryDoesNotExistException ccdnee)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND, WSResponseValues.getMessage(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND));
      }
      return xmlResult;
    }

    public String wsGetCategoryIdByName(String currentUserId, String type, String name)
    {
      String xmlResult = "";

      try
      {
        // This lookup maps only the not-found exception; no rights failure is caught here.
        String categoryId = CustomCategoryBO.getCategoryIdByName(currentUserId, type, name);
        xmlResult = WSResponseValues.getXMLRPCValueResult("String", categoryId);
      }
      catch (CustomCategoryDoesNotExistException ccdnee)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND, WSResponseValues.getMessage(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND));
      }
      return xmlResult;
    }

    public String wsGetCategoryValueIdByName(String currentUserId, String parentId, String name)
    {
      String xmlResult = "";

      try
      {
        // Resolves a value's ID by its name within the category given by parentId.
        String categoryId = CustomCategoryBO.getCategoryValueIdByName(currentUserId, parentId, name);
        xmlResult = WSResponseValues.getXMLRPCValueResult("String", categoryId);
      }
      catch (CategoryException ce)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(2, WSResponseValues.getMessage(2));
      }
      catch (CustomCategoryDoesNotExistException ccdnee)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND, WSResponseValues.getMessage(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND));
      }
      return xmlResult;
    }

    public String wsGetAllCategories(String currentUserId, String categoryType, Boolean sortCategories)
    {
      String xmlResult = "";

      try
      {
        // Get the custom categories
        Vector categories = CustomCategoryBO.getAllCategories(currentUserId, categoryType, sortCategories);

        // Format the xml for output
        String xml = formatAllCategories(categories);
        // The CategorySet XML built by formatAllCategories is wrapped as a value of type
        // CategorySet.
        xmlResult = WSResponseValues.getXMLRPCValueResult("CategorySet", xml);
      }
      catch (CustomCategoryDoesNotExistException ccdnee)
      {
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND, WSResponseValues.getMessage(WSResponseValues.EC_CUSTOM_CATEGORY_NOT_FOUND));
      }
      catch (PolicyCheckException pce)
      {
        // A policy failure when listing maps to the manage-categories rights code.
        xmlResult = WSResponseValues.getXMLRPCErrorResult(WSResponseValues.EC_INSUFFICIENT_RIGHTS_MANAGE_CATEGORIES, WSResponseValues.getMessage(WSResponseValues.EC_INSUFFICIENT_RIGHTS_MANAGE_CATEGORIES));
      }
      return xmlResult;
    }

    /**
     * Joins each category's XML inside one CategorySet element, so an empty vector gives
     * "<CategorySet></CategorySet>"; every element must be a CustomCategory or the cast below
     * fails.
     */
    private String formatAllCategories(Vector categories)
    {
      String xmlResult = "<CategorySet>";
      for (int i = 0; i < categories.size(); i++)
      {
        String xml = CCategoryUtil.convertToCCategory((CustomCategory)categories.get(i)).toString();
        // Everything up to and including the first '>' is dropped, so "<x>rest" becomes "rest"; if
        // there is no '>', indexOf returns -1 and substring(0) keeps the whole string.
        int index = xml.indexOf(">");
        xml = xml.substring(index + 1, xml.length());
        xmlResult = xmlResult + xml;
      }
      // The closing tag is added once, after the loop, so the element stays well formed for any
      // number of categories, zero included.
      xmlResult = xmlResult + "</CategorySet>";

      return xmlResult;
    }
}
