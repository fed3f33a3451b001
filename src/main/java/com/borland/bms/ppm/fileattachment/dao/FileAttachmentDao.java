package com.borland.bms.ppm.fileattachment.dao;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.common.PPMObjectFactory;
import com.borland.bms.ppm.dao.PPMDAOFactory;
import com.borland.bms.ppm.fileattachment.FileAttachment;
import com.borland.bms.ppm.fileattachment.FileVersion;
import com.borland.bms.ppm.history.util.LogUtil;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonConvertHelper;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAO for FileAttachment records. Templates are stored under a projectId of "TYPE_" plus the
 * template id, so project and template attachments share one table and are told apart only by that
 * prefix.
 */
public class FileAttachmentDao 
    extends GenericDAOImpl<FileAttachment>
{
    // Logger
    private static final Logger logger =
        LoggerFactory.getLogger(FileAttachmentDao.class.getName());

    /**
     * Used to identify the FileAttachment module when creating
     * a history entry.
     */
    public static final String FILEATTACHMENT_ENTRY =
        "FileAttachment";

    /**
     * Public Constructor
     */
    public FileAttachmentDao()
    {
        // Binds the generic DAO operations to the FileAttachment entity.
        super(FileAttachment.class);
    }
    
    /**
     * Generates the next version id for a FileAttachment.
     * 
     * @param fileId The Id of the FileAttachment. 
     * If this is blank, the string "000000000001"
     * is returned. 
     * @return A String of the next version id for a FileAttachment
     * with the specified fileId. 
     */
    public String getNextVersionId (String fileId)
    {
        // If the fileId is blank, return the first
        // version id. 
        if (StringUtil.isBlank(fileId))
            return("000000000001");
        
        // Get the FileVersion DAO. 
        GenericDAO<FileVersion> fvDAO = 
            PPMDAOFactory.getFileVersionDao();
        
        // Gets the Max Version ID for the file associated
        // with the specified fileId. 
        List<Object> list = fvDAO.getAggregate 
            ("MAX", "primaryKey.versionId", 
             new String[]{"primaryKey.fileId"},
             new String[]{fileId});
        
        // The temporary String to hold the highest id.
        // We'll default it to 0, in case we do not 
        // receive a result for the Aggregate operation.
        String highestId = "0";
        // The MAX is taken over versionId as a String, so it is compared as text; this holds only
        // while every stored id keeps the twelve-digit zero padding from IDString. A non-numeric
        // value makes Long.parseLong below throw NumberFormatException.
        if (list != null && !list.isEmpty())
        {   // If we have a returned value, set the value
            // to highestId
            if (!StringUtil.isBlank((String) list.get(0)))
                highestId = ((String) list.get(0));
        }

        // Return the IDString of the file version.
        return (IDString((Long.parseLong(highestId) + 1)));
    }

    /**
     * Creates a zero-padded, twelve character String of a number passed.
     * 
     * @param id The id to convert to a String.
     * @return A String of the passed id.
     */
    private String IDString (long id)
    {
        // Pads to twelve characters, e.g. 7 gives "000000000007". An id of more than twelve digits
        // makes the substring end negative and throws StringIndexOutOfBoundsException.
        String zeros = "000000000000";
        String idStr = Long.toString(id);
        return zeros.substring(0, 
                               zeros.length() - 
                               idStr.length()) + 
               idStr;
    }

    /**
     * Returns true if a specified projectId is a blank or
     * if a template has been selected.
     * @param projectId The projectId to test.
     * @return If true, the specified project id 
     * is a blank or a template. If false, we have
     * a real project id. 
     */
    private boolean isTemplate (String projectId)
    {
        // The "TYPE_" prefix is five characters, which is why saveFileAttachment takes
        // substring(5) to recover the template id.
        return (StringUtil.isBlank(projectId) ||
                projectId.startsWith("TYPE_"));
    }

    /**
     * Retrieves a single file attachment with the specified 
     * criteria.
     * @param projectId The projectId of the file to retrieve.
     * @param componentId The component ID of the file to retrieve. 
     * If blank, it is not used as a criterion. 
     * @param fileId The fileId of the file to retrieve.
     * @return The FileAttachment for the given parameters. 
     */
    public FileAttachment findFileAttachment 
        (String projectId, String componentId, String fileId)
    {
        // Create the query criteria.
        Criteria criteria = createCriteria();
        // Get the places were the projectId is the same as the 
        // specified projectId. 
        criteria.add(Restrictions.eq("projectId", 
            		                 projectId));
        
        // If the componentId is not blank, add it to the criteria.
        if (!StringUtil.isBlank(componentId))
        	criteria.add(Restrictions.eq("componentId", 
        			                     componentId));
        
        // fileId is always a criterion; projectId is too, even when null, in which case eq matches
        // nothing in SQL.
        criteria.add(Restrictions.eq("fileId", fileId));

        // Get the results of the query.
        List<FileAttachment> faList = criteria.list();

        // If we have a valid list, return the first
        // file attachment. 
        if (faList != null && faList.size() > 0)
            return faList.get(0);

        // Otherwise, return null.
        return (null);
    }

    /**
     * Retrieves the file attachments of the specified template.
     * @param templateId The id of the template.
     * @return The FileAttachments of the given template. 
     */
    public List<FileAttachment> findTemplateFileAttachments 
        (String templateId)
    {
        // Create the query criteria.
        Criteria criteria = createCriteria();
        // Get the places were the projectId is the template's
        // "TYPE_" prefixed id. 
        criteria.add(Restrictions.eq("projectId", "TYPE_" + templateId));

        // Return the results of the query.
        return criteria.list();
    }

    /**
     * Returns the project-level FileAttachments (without a component)
     * for a specified projectId. 
     * @param projectId The projectId use as the search parameter. 
     * @return A List of FileAttachment for the specified 
     * projectId. 
     */
    public List<FileAttachment> findFileAttachments 
        (String projectId)
    {
        // Create the query criteria.
        Criteria criteria = createCriteria();
        // Get the places were the projectId is the same as the 
        // specified projectId. 
        criteria.add(Restrictions.eq("projectId", 
                                     projectId));
        
        // Project-level attachments may have either a null or an empty componentId, so both must
        // match.
        criteria.add( Restrictions.or( Restrictions.isNull("componentId"),
                                      Restrictions.eq("componentId", "")));

        // Return the results of the query.
        return (criteria.list());
    }

    /**
     * Looks up and returns a list of project-level file attachments
     * (without a component) with a given project Id, sorted.
     * 
     * @param projectId The id of the project to look via.
     * @return A list of all file attachments with the
     * specified parameters. 
     */
    public List<FileAttachment> findFileAttachmentsNameOrder 
        (String projectId)
    {
        // Creates the criteria for our query.
        final Criteria CRITERIA = createCriteria();
        
        // Same project-level filter as findFileAttachments, followed by an in-memory sort.
        CRITERIA.add( Restrictions.eq("projectId", projectId));
        // Null and empty componentId both mean "no component".
        CRITERIA.add( Restrictions.or(Restrictions.isNull("componentId"), Restrictions.eq("componentId", "") ) );

        // Receive the results of the query.
        List<FileAttachment> faList = CRITERIA.list();
        
        // Wrap the List in a synchronized List.
        faList = Collections.synchronizedList(faList);
        
        // Sort on the natural order
        Collections.sort(faList);

        // Returns the sorted list.
        return faList;
    }

    /**
     * Looks up and returns a list of all file attachments with a 
     * given project Id, sorted.
     * 
     * @param projectId The id of the project to look via.
     * @return A list of all file attachments of the project. 
     */
    public List<FileAttachment> findAllFileAttachmentsNameOrder
    (String projectId)
{
    // Creates the criteria for our query.
    final Criteria CRITERIA = createCriteria();
    
    // No componentId filter: returns project-level and component attachments together.
    CRITERIA.add( Restrictions.eq("projectId", projectId));
    // Receive the results of the query.
    List<FileAttachment> faList = CRITERIA.list();
    
    // Wrap the List in a synchronized List.
    faList = Collections.synchronizedList(faList);
    
    // Sort on the natural order
    Collections.sort(faList);

    // Returns the sorted list.
    return faList;
}

    /**
     * Looks up and returns a list of file attachments with a 
     * given project Id and component Id, sorted.
     * 
     * @param projectId The id of the project to look via.
     * @param componentId The id of the component to look via.
     * @return A list of all file attachments with the
     * specified parameters. 
     */
    public List<FileAttachment> findFileAttachmentsNameOrder 
        (String projectId, String componentId)
    {
        // Creates the criteria for our query.
        final Criteria CRITERIA = createCriteria();
        
        // componentId is matched exactly; a blank value matches only the empty string, not null.
        CRITERIA.add( Restrictions.eq("projectId", projectId));
        // Collections.sort on the results requires FileAttachment to implement Comparable.
        CRITERIA.add( Restrictions.eq("componentId", componentId));
        
        // Receive the results of the query.
        List<FileAttachment> faList = CRITERIA.list();
        
        // Wrap the List in a synchronized List.
        faList = Collections.synchronizedList(faList);
        
        // Sort on the natural order
        Collections.sort(faList);

        // Returns the sorted list.
        return faList;
    }

    /**
     * Saves a FileAttachment in a persistent environment
     *  
     * @param fa The FileAttachment to save.
     * @param isNewVersion If true, we create 
     * a new version of the FileAttachment. 
     * @param needAudit True if the file needs to be 
     * audited. 
     * @return The specified FileAttachment. 
     */
    public FileAttachment saveFileAttachment 
        (FileAttachment fa, boolean isNewVersion, boolean needAudit)
    {
        // Get the userId for the current transaction. 
        String userId = TempoContext.getUserId(); 

        // If we have a null or blank userId, throw an exception. 
        if (StringUtil.isBlank(userId))
            throw new IllegalArgumentException("Invalid User Id");

        // Set the value for isTemplate
        boolean isTemplate = isTemplate(fa.getProjectId());

        // If there is no value for the FileId, we create
        // the record first, to get an id. 
        if (StringUtil.isBlank(fa.getFileId()))
            PPMDAOFactory.getFileAttachmentDao().create(fa);

        // Sets the value of the versionId String to the
        // file attachment's versionId. 
        String versionId = fa.getVersionId();
        
        // If we are to create a new version fileversion,
        // set the versionId to the next id within the 
        // file versions. 
        if (isNewVersion)
        {
            // Set the value to the next version ID.
            versionId = getNextVersionId(fa.getFileId());
            
            // Use the helper method to create the file version.
            FileVersion fv = createFileVersion 
                (fa, versionId, 
                 isTemplate ? (StringUtil.isBlank(fa.getProjectId()) ? "" : fa.getProjectId().substring(5)) : null);

            // Set the file path to the new value. 
            fa.setFilePath(fv.getFilePath());
            
            // Add the version to the FileAttachment .
            fa.addVersion(fv);
        }

        // Set the new version ID for the FileAttachment .
        fa.setVersionId(versionId);
        
        // Save the object.
        makePersistent(fa);

        // If this is not a template and it needs to be
        // audited, we audit it. 
        if (!isTemplate && needAudit)
        {
            // fa has already been dereferenced several times above, so the null check on the next
            // statement never changes the outcome here.
            String comment = "Document updated to version number " + 
                             versionId + ".";

            if (fa != null)
                comment += " Previous document name: " + 
                           fa.getFileName() + ".";
            // getLockId() must not return null here, or this throws NullPointerException; a
            // non-empty lock id means the document stays checked out after check-in.
            if (fa.getLockId().length() > 0)
                comment += " Document kept checked-out.";

            // Audit is written only after makePersistent, so the logged version id is the one
            // actually saved.
            LogUtil.logProjectChange
                (userId, fa.getProjectId(), "Document: Check-In", 
                 fa.getFileName(), comment, "");
        }

        // Return the specified FileAttachment as persistent.
        return (fa);
    }

    /**
     * Creates a FileVersion object for a FileAttachment .
     * @param fa The FileAttachment  to create a new 
     * version for. 
     * @param versionId The version of the current 
     * FileAttachment. 
     * @param templateId If this is not null, we create
     * a file version in the core template. If null, 
     * we use the project folder. 
     * @return The created FileVersion. 
     */
    private FileVersion createFileVersion
        (FileAttachment fa, String versionId, String templateId)
    {
        // Create a new file version object. 
        FileVersion fv = PPMObjectFactory.createFileVersion();
        
        // Get a copy of the fileId. 
        String fileId = fa.getFileId();
        
        // Set the file ID to the file ID of the fileAttachment.
        fv.setFileId(fileId);
        
        // Set the rest of the fileversions properties with the 
        // value passed to this method and the value of the
        // FileAttachment .
        fv.setVersionId(versionId);
        // Copies the attachment's fields at this moment, so the version records the name and size
        // being checked in.
        fv.setProjectId(fa.getProjectId());
        fv.setComponentId(fa.getComponentId());
        fv.setUserId(TempoContext.getUserId());
        fv.setFileName(fa.getFileName());
        fv.setFileSize(fa.getFileSize());
        fv.setComments(
            CommonFunctions.
                getTermFromResourceBundle
                    ( "TempoCore", "document.added" ));
        // The path suffix uses Integer.parseInt, dropping the padding, e.g. "000000000003" gives
        // "<fileId>.3". Ids above Integer.MAX_VALUE throw NumberFormatException.
        fv.setTimeStamp(DateFormatUtil.getDateTimeString(new Date()));

        // Create a null String to contain the filepath. 
        String filePath = null;
        
        // If the template is not null, we'll create the 
        // file in the template folder in /Core/
        if (templateId != null)
            filePath = "/Core/WBS/" + 
                       templateId + 
                       "/Attachments/" + 
                       fileId + "." + 
                       Integer.parseInt(versionId);
        // Otherwise, we create the file in the project folder.
        else
            filePath = "/Project/" + 
                CommonConvertHelper.getSubDirName(fa.getProjectId()) + 
                "/" + 
                fa.getProjectId() + 
                "/Attachments/" + 
                fileId + "." + 
                Integer.parseInt(versionId);
        
        // Set the contents of FV to the path just created.
        fv.setFilePath(filePath);

        // Return the created FileVersion. 
        return (fv);
    }

    /**
     * Removes a valid FileAttachment from the persistent environment
     * @param fa The FileAttachment  to delete.
     */
    public void removeFileAttachment (FileAttachment fa)
    {
        // Deletes through the inherited generic DAO with no extra checks.
        delete(fa);        
    }    
}
