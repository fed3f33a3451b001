/*
 * Builds a spreadsheet import template for projects, reads a filled-in template back into rows of
 * key/value pairs, and creates one project from such a row. `createProjectImportTemplateXLS`
 * writes the header row: the core fields the user may see, then every project custom category.
 * `importFromXLS` reads the first sheet of an uploaded file in the shared temp directory. It
 * matches header text, case-insensitively, against the same labels plus certain question
 * summaries, and resolves each cell to an id and display value. The position of each pair in a row
 * is its slot number. `createProjectFromImportVector` depends on that slot layout to save one row
 * as a project.
 */
package com.melvario.itimpact.actionhandlers.importer;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actiondata.KeyValuePair;
import com.melvario.itimpact.actionhandlers.ImportMappingActionHandler;
import com.melvario.itimpact.actionhandlers.ProjectActionHandler;
import com.melvario.itimpact.actionhandlers.SystemActionHandler;
import com.melvario.itimpact.actionhandlers.user.UserBO;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ValueManager;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.LegaQuestionSet;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.database.ProjectDoesNotExistException;
import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;
import com.melvario.util.dataformatting.ExportPortfolioDataFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * This class contains the functionality for performing XLS import of projects.
 * This class will retrieve project custom categories and display them
 * in the template.  It will then parse an import XLS file according to the
 * template.
 *
 * @see Importer Importer
 */
public class ProjectImporter extends Importer
{
   /**
    * Looked up once when the class loads and shared by all calls; they are used only when an
    * imported row is saved.
    */
   private static ProjectViewManager projectManager =
      SystemManager.getApplicationManager().getProjectManager();
   private static ValueManager valueManager =
      SystemManager.getApplicationManager().getValueManager();
   private static final ITimpactAdminManager itimpactAdminManager =
      SystemManager.getAdministrator().getITimpactAdminManager();
   /**
    * Directory that uploaded import files must live in. `importFromXLS` resolves file names
    * against it and rejects any name whose canonical path falls outside it.
    */
   public static String m_tmpDir =
      SystemManager.getAdministrator().getITimpactAdminManager().getLegaTempDir();
   /**
    * Shared codec that decodes labels and names before comparing them and encodes cell values
    * before they go into a pair.
    */
   private static HTMLCodec m_codec = HTMLCodec.getInstance();

   /**
    * Slot numbers of the core fields inside each imported row vector. Custom categories and
    * questions take the slots after these, starting at 17. `createProjectFromImportVector`
    * switches on the same numbers, so all three places must stay in step.
    */
   private static final int PROJECT_NAME = 0;
   private static final int PROJECT_DESCRIPTION = 1;
   private static final int PROJECT_STATUS = 2;
   private static final int PROJECT_TYPE = 3;
   private static final int PROJECT_GROUP = 4;
   private static final int PROJECT_DEPARTMENT = 5;
   private static final int PROJECT_REQUESTIOR = 6;
   private static final int PROJECT_SUBMITTED_TO = 7;
   private static final int PROJECT_MANAGER = 8;
   private static final int PROJECT_OWNER = 9;
   private static final int PROJECT_SPONSOR = 10;
   private static final int PROJECT_STARTDATE = 11;
   private static final int PROJECT_COMPLETIONDATE = 12;
   private static final int PROJECT_PLANNEDHOURS = 13;
   private static final int PROJECT_SPENTHOURS = 14;
   private static final int PROJECT_PLANNEDCOST = 15;
   private static final int PROJECT_SPENTCOST = 16;


   /**
    * Creates the XLS import template for projects, with one column per
    * visible core field and per project custom category.
    */
   public static String createProjectImportTemplateXLS(String currentUserId)
   {
      HTMLCodec codec = HTMLCodec.getInstance();
	  
     // The category list gives both the extra template columns and, in `importFromXLS`, the header
     // names that are accepted for categories.
     List<CustomCategory> customCategories = ServiceFactory.getInstance().getCustomCategoryService().getAllProjectCustomCategories();
      
	  // The policy check must be initialized for the user before any visibility query is made on
	  // it.
	  PolicyCheck pc = PolicyCheckFactory.create(currentUserId);
      pc.initialize(currentUserId);
      
      // Each flag is true only when the field is in use and this user may see it; a false flag
      // leaves that column out of the template.
      boolean useType = isUsed("Type", pc);
      boolean useStatus = isUsed("Status", pc);
      boolean useDescription = isUsed("ProjectDescription", pc);
      boolean useGroup = isUsed("Group", pc);
      boolean useDepartment = isUsed("Department", pc);
      boolean useRequestor = isUsed("RequestorId", pc);
      boolean useSubmittedTo = isUsed("SubmittedToId", pc);
      boolean useManager = isUsed("ManagerId", pc);
      boolean useOwner = isUsed("OwnerId", pc);
      boolean useStart = isUsed("StartDate", pc);
      boolean useCompletion = isUsed("CompletionDate", pc);
      boolean usePlannedMH = isUsed("PlannedManHours", pc);
      boolean useSpentMH = isUsed("SpentManHours", pc);
      boolean usePlannedCost = isUsed("PlannedCost", pc);
      boolean useSpentCost = isUsed("SpentCost", pc);
      boolean useSponsor = isUsed("SponsorId", pc);
      // Equals the number of core slot constants, so the array can hold every core column plus one
      // column per category.
      int MaxNumOfCoreHeaders = 17;
     
      int count = 0;
      String[] columns = new String[customCategories.size() + MaxNumOfCoreHeaders];
      // The project name column is always written, whatever the policy says, because a row is
      // identified by it.
      columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "Project"));
      if (useDescription) columns[count++] = CommonFunctions.displayTermFromResourceBundle("TempoCore", "projectimporter.description");
      if (useStatus) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "Status"));
      if (useType) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "Type"));
      if (useGroup) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "Group"));
      if (useDepartment) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "Department"));
      if (useRequestor) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "RequestorId"));
      if (useSubmittedTo) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "SubmittedToId")); 
      if (useManager) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "ManagerId"));
      if (useOwner) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "OwnerId"));
      if (useSponsor) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "SponsorId"));
      if (useStart) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "StartDate"));
      if (useCompletion) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "CompletionDate")); 
      if (usePlannedMH) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "PlannedManHours"));
      if (useSpentMH) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "SpentManHours"));
      if (usePlannedCost) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "PlannedCost"));
      if (useSpentCost) columns[count++] = codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "SpentCost"));
      	  
      // Category headers are written in lower case, while core labels keep their case. This still
      // works because `importFromXLS` lower-cases every header cell before looking it up.
      for (CustomCategory customCategory : customCategories) {
    	  String columnName = customCategory.getName();
         columnName = codec.decode(columnName).toLowerCase();
         columns[count++] = columnName;
      }

      // Copies only the filled part of the array. For example, 5 visible core fields and 2
      // categories give count 7 out of 19 allocated slots.
      String[] trimmedColumns = new String[count];
      for (int i = 0; i < count; i++) trimmedColumns[i] = columns[i];
      // The shared `Importer` base writes the actual workbook from these column names and returns
      // its result string.
      return createImportTemplateXLS(trimmedColumns);
   }

   /**
    *  Performs top level function for importing from an XLS file.
    */
   public static Vector importFromXLS(String currentUserId, String xlsFileName)
   {
      // The same per-user visibility rules are applied again while reading, so a user cannot
      // import into fields hidden from them even with a hand-made header.
      PolicyCheck pc = PolicyCheckFactory.create(currentUserId);
      pc.initialize(currentUserId);

      // Each expected header is the user's display label, decoded, lower-cased and trimmed, so it
      // can be compared with header cells normalized in the same way.
      String PROJECT_NAME_HEADER           = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "Project")).toLowerCase().trim();
      String PROJECT_DESCRIPTION_HEADER    = CommonFunctions.displayTermFromResourceBundle("TempoCore", "projectimporter.description").toLowerCase().trim();
      String PROJECT_STATUS_HEADER         = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "Status")).toLowerCase().trim();
      String PROJECT_TYPE_HEADER           = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "Type")).toLowerCase().trim();
      String PROJECT_GROUP_HEADER          = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "Group")).toLowerCase().trim();
      String PROJECT_DEPARTMENT_HEADER     = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "Department")).toLowerCase().trim();
      String PROJECT_REQUESTIOR_HEADER     = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "RequestorId")).toLowerCase().trim();
      String PROJECT_SUBMITTED_TO_HEADER   = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "SubmittedToId")).toLowerCase().trim();
      String PROJECT_MANAGER_HEADER        = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "ManagerId")).toLowerCase().trim();
      String PROJECT_OWNER_HEADER          = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "OwnerId")).toLowerCase().trim();
      String PROJECT_SPONSOR_HEADER        = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "SponsorId")).toLowerCase().trim();
      String PROJECT_STARTDATE_HEADER      = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "StartDate")).toLowerCase().trim();
      String PROJECT_COMPLETIONDATE_HEADER = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "CompletionDate")).toLowerCase().trim();
      String PROJECT_PLANNEDHOURS_HEADER   = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "PlannedManHours")).toLowerCase().trim();
      String PROJECT_SPENTHOURS_HEADER     = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "SpentManHours")).toLowerCase().trim();
      String PROJECT_PLANNEDCOST_HEADER    = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "PlannedCost")).toLowerCase().trim();
      String PROJECT_SPENTCOST_HEADER      = m_codec.decode(CommonFunctions.getDisplayLabel(currentUserId, "SpentCost")).toLowerCase().trim();

      // Maps normalized header text to a slot number. Because this is a `HashMap`, a later label
      // that normalizes to the same text replaces the earlier mapping.
      HashMap<String, Integer> importedProjectHeaderMap = new HashMap<String, Integer>();
      importedProjectHeaderMap.put(PROJECT_NAME_HEADER, new Integer(PROJECT_NAME));
      importedProjectHeaderMap.put(PROJECT_DESCRIPTION_HEADER, new Integer(PROJECT_DESCRIPTION));
      importedProjectHeaderMap.put(PROJECT_STATUS_HEADER, new Integer(PROJECT_STATUS));
      importedProjectHeaderMap.put(PROJECT_TYPE_HEADER, new Integer(PROJECT_TYPE));
      importedProjectHeaderMap.put(PROJECT_GROUP_HEADER, new Integer(PROJECT_GROUP));
      importedProjectHeaderMap.put(PROJECT_DEPARTMENT_HEADER, new Integer(PROJECT_DEPARTMENT));
      importedProjectHeaderMap.put(PROJECT_REQUESTIOR_HEADER, new Integer(PROJECT_REQUESTIOR));
      importedProjectHeaderMap.put(PROJECT_SUBMITTED_TO_HEADER, new Integer(PROJECT_SUBMITTED_TO));
      importedProjectHeaderMap.put(PROJECT_MANAGER_HEADER, new Integer(PROJECT_MANAGER));
      importedProjectHeaderMap.put(PROJECT_OWNER_HEADER, new Integer(PROJECT_OWNER));
      importedProjectHeaderMap.put(PROJECT_SPONSOR_HEADER, new Integer(PROJECT_SPONSOR));
      importedProjectHeaderMap.put(PROJECT_STARTDATE_HEADER, new Integer(PROJECT_STARTDATE));
      importedProjectHeaderMap.put(PROJECT_COMPLETIONDATE_HEADER, new Integer(PROJECT_COMPLETIONDATE));
      importedProjectHeaderMap.put(PROJECT_PLANNEDHOURS_HEADER, new Integer(PROJECT_PLANNEDHOURS));
      importedProjectHeaderMap.put(PROJECT_SPENTHOURS_HEADER, new Integer(PROJECT_SPENTHOURS));
      importedProjectHeaderMap.put(PROJECT_PLANNEDCOST_HEADER, new Integer(PROJECT_PLANNEDCOST));
      importedProjectHeaderMap.put(PROJECT_SPENTCOST_HEADER, new Integer(PROJECT_SPENTCOST));

      List<CustomCategory> customCategories = ServiceFactory.getInstance().getCustomCategoryService().getAllProjectCustomCategories();
      // Category slots follow the 17 core slots in the order the service returns them. For
      // example, two categories get slots 17 and 18, and `headerMapSize` ends at 19.
      int headerMapSize = 17;
      for (CustomCategory cc : customCategories) {
         String columnName = cc.getName();
         columnName = m_codec.decode(columnName).toLowerCase();        
         importedProjectHeaderMap.put(columnName, new Integer(headerMapSize++));
      }
      
      int questionsIndex = headerMapSize;
      // Maps a question header to its question id, so the default branch below can tell question
      // columns from category columns.
      HashMap questionIdMap = new HashMap();
      // Ids of questions whose responses may span several lines; their values keep line breaks,
      // while every other value has them flattened.
      HashSet multiLineTextQR = new HashSet();
 
      ITimpactAdminManager adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
      LegaQuestionSet questionsSet = adminManager.getLegaQuestionSet();

      // Questions are given slots after the categories. Only questions with a non-empty summary
      // label and one of the three listed response type ids become importable columns.
      Iterator iter = questionsSet.getAllIter();
      while (iter.hasNext())
      {
         LegaQuestion question = (LegaQuestion) iter.next();
         String columnName = m_codec.decode(question.getSummaryLabel()).trim();
         String responseType = question.getLegaResponseTypeId();

         if (columnName.length() > 0 &&
             (responseType.equals("000000000001") ||
              responseType.equals("000000000007") ||
              responseType.equals("000000000101"))) {
            columnName = columnName.toLowerCase();
            questionIdMap.put(columnName, question.getLegaQuestionId());
            importedProjectHeaderMap.put(columnName, new Integer(headerMapSize++));
            if (responseType.equals("000000000007")) multiLineTextQR.add(question.getLegaQuestionId());
         }
      }

      // User lists are loaded once per import, and every row's name lookups search these lists
      // rather than querying again.
      Vector requestorUserList = UserBO.getAllRequestors();
      Vector ownerUserList = UserBO.getAllOwners();
      Vector managerUserList = SystemActionHandler.getAllProjectManagers();
      Vector submittedtToUserList = UserBO.getAllSubmittedTos();
      Vector sponsorUserList = UserBO.getAllSponsors();
      
      // Result: one Vector per non-empty data row, each holding `headerMapSize` pairs indexed by
      // slot. It is left empty if the file does not exist, and set to null on any failure.
      Vector table = new Vector();
      ImportMappingActionHandler imah = new ImportMappingActionHandler();
      // Currency used for cost cells when the cell itself does not supply one.
      String defaultCurrencyCode = LocaleInfo.getCurrencyCode(currentUserId);
      // Stays false unless the path check passes. It decides below whether the uploaded file is
      // deleted.
      boolean inTempDir = false;

      try {
         File xlsFile = new File(m_tmpDir + "/" + xlsFileName);
         // Compares canonical paths, so a name containing parent-directory segments that resolve
         // outside the temp directory fails here and the whole import returns null.
         inTempDir = isInTempDir(xlsFile);
         if (!inTempDir) {
            throw new MelvarioImportException("The XLS file name is not valid.");
         }
         // A missing file is not an error; the method then returns the empty table.
         if (xlsFile.exists()) {
            //create workbook and sheet objects to read from
  					Workbook wb = null;
  					Workbook workbook;
  					// Names ending in xlsx are opened as OOXML workbooks, and every other name as
  					// the older binary format.
  					if (xlsFileName.endsWith("xlsx")) {
  						workbook = new XSSFWorkbook(m_tmpDir + "/" + xlsFileName);
  					} else{
  						workbook = new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(m_tmpDir + "/" + xlsFileName)));
  					} 
            // Only the first sheet is read. Its first row must hold the headers.
            Sheet sheet = workbook.getSheetAt(0);
            Row row=null;
            // getLastRowNum is the index of the last row that exists. Blank rows in the middle of
            // the sheet are still counted, so sheet.getRow(i) below can return null for them.
            int rowCount = sheet.getLastRowNum() + 1;
            // Maps a column index to its normalized header text, only for headers found in the
            // header map. Unknown columns get no entry and their cells are skipped.
            HashMap orderMap = new HashMap();
            int colCount = 0;

            if (rowCount > 0) {
               row = sheet.getRow(0);
               // A sheet with no rows never gets here, because then `getLastRowNum()` is -1 and
               // `rowCount` is 0.
               colCount = row.getLastCellNum()+1;

               for (int j = 0; j < colCount; j++) {
                  Cell thisCell= row.getCell((short)j);
                  // Reading headers stops at the first missing cell, so any columns after a gap in
                  // the header row are ignored.
                  if (thisCell == null) break;

                  String columnType = thisCell.getStringCellValue().trim();
                  columnType = columnType.toLowerCase();
                  Integer mappedType = importedProjectHeaderMap.get(columnType);
                  // If two columns carry the same header, both map to the same slot, and the later
                  // column's value overwrites the earlier one in each row.
                  if (mappedType != null) orderMap.put(new Integer(j), columnType);
               }
            }
            else {
               throw new MelvarioImportException("The XLS formatted file did not contain the required headers.");
            }

            // Pre-fills one row per data line with empty pairs, so that `set(headerIndex, …)`
            // works for any slot and slots without a matching column stay as empty pairs.
            for (int tableRow = 0; tableRow < rowCount-1; tableRow++) {
               Vector v = new Vector(headerMapSize);
               for (int h = 0; h < headerMapSize; h++) v.add(new KeyValuePair("",""));

               table.add(v);
            }

            for (int i = 1; i < rowCount; i++) {
               row = sheet.getRow(i);
               if (row == null) {
                  // Blank sheet rows are marked null here and removed after the loop, so that row
                  // index i always maps to table index i-1 while reading.
                  table.set(i-1, null);
                  continue;
               }
               // Reset for each row. It is only set, and only read, inside the user-field cases.
               boolean isMultiValueAssociation = false;
               Vector tableRow = (Vector)table.get(i-1);

               for (int j = 0; j < colCount; j++) {
                  int headerIndex = -1;
                  String columnType = (String)orderMap.get(new Integer(j));
                  // `headerIndex` stays -1 for columns with no recognized header. Such cells are
                  // read but never stored, because of the `columnType` check below.
                  if (columnType != null)  headerIndex = importedProjectHeaderMap.get(columnType).intValue();

                  // Empty cells and cells that are neither numeric nor text keep the literal "Not
                  // Set".
                  String value = "Not Set", currencyCode = null;
                  Cell cell = row.getCell((short)j);
                  if (cell != null) {
                     if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
                        // A numeric cell always becomes a decimal string such as "1500.0". The
                        // date branch below relies on that dot to tell a number from typed text.
                        value = Double.toString(cell.getNumericCellValue());
                        if (headerIndex == PROJECT_PLANNEDCOST || headerIndex == PROJECT_SPENTCOST) {
                           // Only the two core cost columns take their currency from the cell's
                           // formatting in the workbook.
                           currencyCode = ExportPortfolioDataFormatter.getCurrencyCode(workbook, cell, defaultCurrencyCode);
                        }
                     }
                     else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
                        value = cell.getStringCellValue();
                     }
                  }
                  if (columnType != null) {
                     String itemName = value.trim();
                     String itemID = "";
                     Vector ul = null;
                     // Each case produces an id (`itemID`) and a display value (`itemName`). When
                     // a case leaves the id empty, for example because the user may not see that
                     // field, the pair's value becomes null further down.
                     switch (headerIndex) {
                        case (PROJECT_NAME):
                           // Name and description have no lookup. A fixed non-empty id is enough
                           // to keep the text value in the pair.
                           itemID = "000000000000";
                           break;
                        case (PROJECT_DESCRIPTION):
                           if (pc.canSeeCoreData("ProjectDescription"))
                              itemID = "000000000000";
                           break;
                        case (PROJECT_STATUS):
                           if (pc.canSeeCoreData("Status"))
                              itemID = imah.getStatusMapping(itemName);
                           break;
                        case (PROJECT_TYPE):
                           if (pc.canSeeCoreData("Type"))
                              itemID = imah.getTypeMapping(itemName);
                           break;
                        case (PROJECT_GROUP):
                           if (pc.canSeeCoreData("Group"))
                              itemID = imah.getGroupMapping(itemName);
                           break;
                        case (PROJECT_DEPARTMENT):
                           if (pc.canSeeCoreData("Department"))
                              itemID = imah.getDepartmentMapping(itemName);
                           break;
                        case (PROJECT_REQUESTIOR):
                           if (pc.canSeeCoreData("RequestorId")) {
                              // The name is decoded and matched against any name form
                              // (`UserBO.ANY_NAME`) among the users allowed in this role.
                              ul = UserBO.getUsersByName(m_codec.decode(itemName), requestorUserList, UserBO.ANY_NAME);
                              isMultiValueAssociation = CommonFunctions.isMutliValuedAssociation("RequestorId");
                              // If the field allows several users, all matches are joined into one
                              // id string. Otherwise only the first match is used, and no match
                              // gives an empty id.
                              if(isMultiValueAssociation) {
                                 itemID = UserBO.convertToStringList(ul);
                              } else {
                                 itemID = ul.size() > 0 ? ((UserView) ul.get(0)).getUserId() : "";
                              }      
                              // The display value is replaced by the user's full name and
                              // department derived from the resolved id, not the text typed in the
                              // cell.
                              itemName = m_codec.decode(CommonFunctions.getFullNameDepartmentForUser(itemID));
                           }
                           break;
                        case (PROJECT_SUBMITTED_TO):
                           if (pc.canSeeCoreData("SubmittedToId")) {
                              ul = UserBO.getUsersByName(m_codec.decode(itemName), submittedtToUserList, UserBO.ANY_NAME);
                              isMultiValueAssociation = CommonFunctions.isMutliValuedAssociation("SubmittedToId");
                              if(isMultiValueAssociation) {
                                 itemID = UserBO.convertToStringList(ul);
                              } else {
                                 itemID = ul.size() > 0 ? ((UserView) ul.get(0)).getUserId() : "";
                              }      
                              itemName = m_codec.decode(CommonFunctions.getFullNameDepartmentForUser(itemID));        
                           }
                           break;
                        case (PROJECT_MANAGER):
                           if (pc.canSeeCoreData("ManagerId")) {
                              ul = UserBO.getUsersByName(m_codec.decode(itemName), managerUserList, UserBO.ANY_NAME);
                              isMultiValueAssociation = CommonFunctions.isMutliValuedAssociation("ManagerId");
                              if(isMultiValueAssociation) {
                                 itemID = UserBO.convertToStringList(ul);
                              } else {
                                 itemID = ul.size() > 0 ? ((UserView) ul.get(0)).getUserId() : "";
                              }      
                              itemName = m_codec.decode(CommonFunctions.getFullNameDepartmentForUser(itemID));
                           }
                           break;
                        case (PROJECT_OWNER):
                           if (pc.canSeeCoreData("OwnerId")) {
                              ul = UserBO.getUsersByName(m_codec.decode(itemName), ownerUserList, UserBO.ANY_NAME);
                              isMultiValueAssociation = CommonFunctions.isMutliValuedAssociation("OwnerId");
                              if(isMultiValueAssociation) {
                                 itemID = UserBO.convertToStringList(ul);
                              } else {
                                 itemID = ul.size() > 0 ? ((UserView) ul.get(0)).getUserId() : "";
                              }      
                              itemName = m_codec.decode(CommonFunctions.getFullNameDepartmentForUser(itemID));
                           }
                           break;
                        case (PROJECT_SPONSOR):
                           if (pc.canSeeCoreData("SponsorId")) {
                              ul = UserBO.getUsersByName(m_codec.decode(itemName), sponsorUserList, UserBO.ANY_NAME);
                              isMultiValueAssociation = CommonFunctions.isMutliValuedAssociation("SponsorId");
                              if(isMultiValueAssociation) {
                                 itemID = UserBO.convertToStringList(ul);
                              } else {
                                 itemID = ul.size() > 0 ? ((UserView) ul.get(0)).getUserId() : "";
                              }      
                              itemName = m_codec.decode(CommonFunctions.getFullNameDepartmentForUser(itemID));
                           }
                           break;
                        case (PROJECT_STARTDATE):
                        case (PROJECT_COMPLETIONDATE):
                           // A date is used only when its own visibility check passes. Otherwise
                           // the id stays empty and the value is dropped.
                           if ((headerIndex == PROJECT_STARTDATE && pc.canSeeCoreData("StartDate")) ||
                               (headerIndex == PROJECT_COMPLETIONDATE && pc.canSeeCoreData("CompletionDate")))
                           {
                              try {
                                 // it's probably a milli value
                                 itemID = itemName;
                                 String sDate = itemName.trim();
                                 if (sDate.length() > 0) {
                                    // This handles numeric cells. For example, "45000.0" is cut to
                                    // "45000", parsed as a long and formatted for the user. Text
                                    // without a dot makes `indexOf` return -1, so `substring`
                                    // throws and control passes to the text parser below.
                                    sDate = sDate.substring(0, sDate.indexOf("."));
                                    long lDate = Long.parseLong(sDate);
                                    itemName = CommonFunctions.getDateString(currentUserId, lDate, "y-m-d");
                                 }
                              }
                              catch (Exception e) {
                                 try {
                                    // it's probably a string value
                                    itemID = itemName;
                                    String sDate = itemName.trim();
                                    if (sDate.length() > 0) {
                                       // The second attempt accepts text in yyyy-MM-dd form only.
                                       // The id keeps the raw cell text, and the display value
                                       // becomes the formatted date.
                                       SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                       Date date = formatter.parse(sDate);
                                       itemName = CommonFunctions.getDateStringFromDate(date);
                                    }
                                 }
                                 catch (Exception ex) {
                                    // If both parses fail, the date is treated as not set: the id
                                    // is emptied and the pair's value becomes null.
                                    itemID = "";
                                    itemName = m_codec.encode("Not Set");
                                 }
                              }
                           }
                           break;
                        case (PROJECT_PLANNEDHOURS):
                        case (PROJECT_SPENTHOURS):
                        case (PROJECT_PLANNEDCOST):
                        case (PROJECT_SPENTCOST):
                           if ((headerIndex == PROJECT_PLANNEDHOURS && pc.canSeeCoreData("PlannedManHours")) ||
                               (headerIndex == PROJECT_SPENTHOURS && pc.canSeeCoreData("SpentManHours")) ||
                               (headerIndex == PROJECT_PLANNEDCOST && pc.canSeeCoreData("PlannedCost")) ||
                               (headerIndex == PROJECT_SPENTCOST && pc.canSeeCoreData("SpentCost")))
                           {
                              itemID = "";
                              // The id is set to the final display value, so the saver reads the
                              // number from the value, not from a lookup.
                              if (itemName != null) {
                                 try {
                                    // For example, a planned cost cell of 1500.0 is parsed,
                                    // formatted to two decimals and, with a currency code of USD,
                                    // stored as USD_ followed by the number.
                                    // `createProjectFromImportVector` later strips everything up
                                    // to the last underscore.
                                    double d = Double.parseDouble(itemName);
                                    itemName = CommonFunctions.formatDoublePrecision(d, 2);
                                    if (headerIndex == PROJECT_PLANNEDCOST ||
                                        headerIndex == PROJECT_SPENTCOST) {
                                       itemName = currencyCode + "_" + itemName;
                                    }
                                 }
                                 catch (NumberFormatException nfe) {
                                    itemName = "";
                                 }
                                 itemID = itemName;
                              }
                           }
                           break;
                        // Anything that is not a core slot is either a question, given an id of
                        // "q" plus the question id, or a custom category, whose id comes from the
                        // category mapping for the cell text.
                        default:
                           if (questionIdMap.get(columnType) != null)
                              itemID = "q" + (String) questionIdMap.get(columnType);
                           else
                              itemID = imah.getCustomCategoryMapping(columnType, itemName);
                           break;
                     }
                     // Empty display values are normalized to "Not Set" before encoding, so that
                     // checks further on only need to compare against that one text.
                     if (itemName.length() == 0) itemName = "Not Set";
                     // Line breaks are flattened to spaces for every value except responses to
                     // multi-line text questions.
                     if (!itemID.startsWith("q") || !multiLineTextQR.contains(itemID.substring(1))) {
                        itemName = itemName.replace('\n', ' ');
                        itemName = itemName.replace('\r', ' ');
                     }
                     // Extra handling applies only to question columns whose response type is the
                     // first of the three accepted ids. The response type and formatting are
                     // looked up again through the admin manager.
                     if (itemID.startsWith("q") &&
                         itimpactAdminManager.getLegaQuestion(itemID.substring(1)).getLegaResponseTypeId().
                         equals("000000000001"))
                     {
                        if (itimpactAdminManager.getLegaQuestion(itemID.substring(1)).getFormatting().
                            equals("000000000001"))
                        {
                           if (!"Not Set".equals(itemName))
                           {
                              // With this formatting, a numeric answer gets the currency code of
                              // its cell and the same CODE_number form as the core costs. Its id
                              // prefix becomes an upper-case Q, which the saver accepts as a
                              // question as well.
                              currencyCode = ExportPortfolioDataFormatter.getCurrencyCode(workbook, cell, defaultCurrencyCode);
                              try {
                                 double d = Double.parseDouble(itemName);
                                 itemName = currencyCode + "_" + itemName;
                                 itemID = itemID.replace("q", "Q");
                              }
                              catch (Exception e) {
                                 itemName = "Not Set";
                              }
                           }
                        }
                        else
                        {
                           // Without that formatting, the answer must parse as a number; otherwise
                           // it becomes "Not Set".
                           if (itemName == null) {
                              itemName = "";
                           }
                           else if (itemName.length() == 0) {
                              itemName = "";
                           }
                           else if (!"Not Set".equals(itemName))
                           {
                              try {
                                 double d = Double.parseDouble(itemName);
                              }
                              catch (Exception e) {
                                 itemName = "Not Set";
                              }
                           }
                        }
                     }

                     itemName = m_codec.encode(itemName);
                     // An empty id means the field was hidden, could not be resolved or failed to
                     // parse. The value is then null, and the saver skips such pairs.
                     itemName = (itemID.length() == 0) ? null : itemName;
                     KeyValuePair kvp = new KeyValuePair(itemID, itemName);
                     // The pair lands in the slot for its header, not at the column position in
                     // the sheet.
                     tableRow.set(headerIndex, kvp);
                  }
               }
            }
            // Drops the null markers for blank sheet rows, so the result holds only rows that were
            // present.
            table.removeAll(Collections.singleton(null));
         }
      }
      catch(Exception e) {
         // Any failure, including an unreadable workbook or the temp-directory check, ends the
         // import with a null table instead of an exception.
         e.printStackTrace();
         table = null;
      }

      // The upload is removed whether the import worked or not, but only for names that resolved
      // inside the temp directory.
      File file = new File(m_tmpDir + "/" + xlsFileName);
      // Only a name that passed the temp-directory check gets a delete call.
      if (inTempDir) {
         file.delete();
      }

      return table;
   }

   private static boolean isInTempDir(File file) throws IOException {
      // Both sides are made canonical before the prefix test, so symbolic links and ".." segments
      // are resolved first. `Path.startsWith` compares whole path elements, not character
      // prefixes.
      return file.getCanonicalFile().toPath().startsWith(
         new File(m_tmpDir + "/").getCanonicalFile().toPath());
   }

   /**
    *  Validates search order mappings of XLS output.  It ensures that
    *  mappings exist for status, type, group, and departments.  It ensures
    *  that requestors exist as well.
    */
   public static HashMap validateXLSImportMappings(Vector table)
   {
      // Result: for each checked column label, the distinct cell values not found among the
      // system's values for that field.
      HashMap mappingTable = new HashMap();
      Vector colSpecs = new Vector();
      colSpecs.add("project");
      colSpecs.add("description");
      colSpecs.add("Status");
      colSpecs.add("Type");
      colSpecs.add("Group");
      colSpecs.add("Department");
      colSpecs.add("Requestor");

      Vector statusValues = SystemActionHandler.getAllStatusValues(SystemActionHandler.STRING_FORMAT);
      Vector typeValues = SystemActionHandler.getAllTypeValues(SystemActionHandler.STRING_FORMAT);
      Vector groupValues = SystemActionHandler.getAllGroupValues(SystemActionHandler.STRING_FORMAT);
      Vector departmentValues = SystemActionHandler.getAllDepartmentValues(SystemActionHandler.STRING_FORMAT);
      Vector requestorValues = SystemActionHandler.getAllRequestorValues(SystemActionHandler.STRING_FORMAT);

      // Indexed in parallel with `colSpecs`. Columns 0 and 1 have no value list, which is why the
      // loop below starts at column 2.
      Vector colSystemValuesList = new Vector();
      colSystemValuesList.add(null);
      colSystemValuesList.add(null);
      colSystemValuesList.add(statusValues);
      colSystemValuesList.add(typeValues);
      colSystemValuesList.add(groupValues);
      colSystemValuesList.add(departmentValues);
      colSystemValuesList.add(requestorValues);

      HTMLCodec.getInstance();

      for (int i = 0; i < table.size(); i++) {
         Vector row = (Vector) table.get(i);
         Vector systemValues = null;
         String colValue = null;

         for (int j = 2; j < row.size(); j++)
         {
            systemValues = (Vector) colSystemValuesList.get(j);
            colValue = (String) row.get(j);

            // A value missing from the system list is recorded under its column label once,
            // however many rows repeat it.
            if (systemValues.indexOf(colValue) == -1) {
               String key = (String) colSpecs.get(j);
               if (mappingTable.get(key) == null)
                  mappingTable.put(key, new Vector());

               Vector list = (Vector) mappingTable.get(key);
               if (list.indexOf(colValue) == -1) {
                  list.add(colValue);
               }
            }
         }
      }
      return mappingTable;
   }
   
   /**
    * True only when `getNotUsed` returns a string of length zero for this field and the policy
    * lets this user see it.
    */
   private static boolean isUsed(String id, PolicyCheck policyCheck) {
      return CommonFunctions.getNotUsed(id).length() == 0 &&
                       policyCheck.canSeeCoreData(id);
   }
      

   /**
    * Saves one row built by `importFromXLS` as a new project and returns the id that the project
    * manager gives back. The position of each pair must match the slot constants. Slots from 17
    * onward are sorted into question answers and category assignments, which are saved after the
    * project exists.
    */
   public static String createProjectFromImportVector(String currentUserId,
      Vector vProject) throws ProjectDoesNotExistException
   {
      ProjectActionHandler pah = new ProjectActionHandler();
      PolicyCheck pc = PolicyCheckFactory.create(currentUserId);
      pc.initialize(currentUserId);

      String projectId = "";
      // Filled field by field from the row, then saved once, so that the categories and answers
      // can be attached to the id it returns.
      Project project = new Project();
      String description = "";
      Vector customCategoryList = new Vector();
      Vector questionList = new Vector();
      String projectName = "";
      HTMLCodec codec = HTMLCodec.getInstance();

      for (int i = 0; i < vProject.size(); i++)
      {
         KeyValuePair kvp = (KeyValuePair) vProject.get(i);
         String key = kvp.getKey();
         String value = kvp.getValue();

         // Pairs with a null value, which `importFromXLS` produces for hidden or unresolved
         // fields, are skipped, so the project keeps its defaults for them.
         if (key != null && value != null)
         {
            // A value equal to the user's localized "not set" term becomes empty before it is used
            // in any field.
            String notSet = CommonFunctions.getEncodedTermFromResourceBundle(
               currentUserId, "Controls", "controls.common.notset");
            String decodedValue = codec.decode(value);
            value = (decodedValue.equals(notSet)) ? "" : value;

            // The switch uses the position i, so a row with pairs in any other order would fill
            // the wrong project fields.
            switch (i)
            {
               case (PROJECT_NAME):
                  // An empty name is stored as 'Not Set'.
                  value = (value.length() == 0) ? "Not%20Set" : value;
                  project.setName(value);
                  projectName = value;
                  break;
               case (PROJECT_DESCRIPTION):
                  if (pc.canSeeCoreData("ProjectDescription"))
                     description = value;
                  break;
               case (PROJECT_STATUS):
                  // Lookup fields store the resolved id from the key; the display value is only
                  // used for name, description, dates and numbers.
                  if (pc.canSeeCoreData("Status"))
                     project.setStatus(key);
                  break;
               case (PROJECT_TYPE):
                  if (pc.canSeeCoreData("Type"))
                     project.setType(key);
                  break;
               case (PROJECT_GROUP):
                  if (pc.canSeeCoreData("Group"))
                     project.setGroup(key);
                  break;
               case (PROJECT_DEPARTMENT):
                  if (pc.canSeeCoreData("Department"))
                     project.setDepartment(key);
                  break;
               case (PROJECT_REQUESTIOR):
                  if (pc.canSeeCoreData("RequestorId"))
                     project.setRequestorId(key);
                  break;
               case (PROJECT_SUBMITTED_TO):
                  // Multi-user fields accept the comma-separated id list that `importFromXLS`
                  // builds when a field allows several users.
                  if (pc.canSeeCoreData("SubmittedToId"))
                     project.setProjectSubmittedTos(toStringList(key));
                  break;
               case (PROJECT_MANAGER):
                  if (pc.canSeeCoreData("ManagerId"))
                     project.setProjectManagers(toStringList(key));
                  break;
               case (PROJECT_OWNER):
                  if (pc.canSeeCoreData("OwnerId"))
                     project.setProjectOwners(toStringList(key));
                  break;
               case (PROJECT_SPONSOR):
                  if (pc.canSeeCoreData("SponsorId"))
                     project.setProjectSponsors(toStringList(key));
                  break;
               case (PROJECT_STARTDATE):
                  // Dates are parsed from the display value that the import formatted for the
                  // user, not from the raw cell text kept in the key.
                  if (pc.canSeeCoreData("StartDate"))
                     project.setStartDate(DateFormatUtil.parseDate(value));
                  break;
               case (PROJECT_COMPLETIONDATE):
                  if (pc.canSeeCoreData("CompletionDate"))
                     project.setPlannedCompletionDate(DateFormatUtil.parseDate(value));
                  break;
               case (PROJECT_PLANNEDHOURS):
                  if (pc.canSeeCoreData("PlannedManHours"))
                     project.setPlannedManHours(NumberFormatUtil.convertToBigDecimal(
                        value));
                  break;
               case (PROJECT_SPENTHOURS):
                  if (pc.canSeeCoreData("SpentManHours"))
                     project.setSpentManHours(NumberFormatUtil.convertToBigDecimal(
                        value));
                  break;
               case (PROJECT_PLANNEDCOST):
                  if (pc.canSeeCoreData("PlannedCost"))
                     project.setPlannedCost(new Money(
                        NumberFormatUtil.convertToBigDecimal(StringUtil.substringAfterLast(value, "_"))));
                  break;
               case (PROJECT_SPENTCOST):
                  if (pc.canSeeCoreData("SpentCost"))
                     project.setSpentCost(new Money(
                        NumberFormatUtil.convertToBigDecimal(StringUtil.substringAfterLast(value, "_"))));
                  break;
               default:
                  // Remaining slots are categories or questions. Keys starting with q or Q go to
                  // the answers; every other non-empty key is a category assignment.
                  if (key.length() > 0) {
                       if (key.startsWith("q") || key.startsWith("Q"))
                          questionList.add(kvp);
                       else
                          customCategoryList.add(kvp);
                  }
                  break;
            }
         }
      }
      try {
         project.setId("fastadd");
         // The project is created here first. Category assignments and answers below need the id
         // this call returns.
         projectId = projectManager.updateProjectInfoByUser(currentUserId,
            project, description, "", "");
         int poll = 0;
         for (int catIndex = 0; catIndex < customCategoryList.size(); catIndex++) {
            poll++;
            KeyValuePair kvp = (KeyValuePair) customCategoryList.get(catIndex);
            String catID = kvp.getKey();

            if (catID.length() > 0) {
               // The first 20 characters of the stored category key are passed alongside the full
               // key.
               String fullID = catID.substring(0, 20);
               pah.setProjectCategoryId(currentUserId, projectId, fullID,
                  catID);
            }
            if (poll == 50) {
               poll = 0;
            }
         }

         poll = 0;
         for (int i = 0; i < questionList.size(); i++) {
            poll++;
            KeyValuePair kvp = (KeyValuePair) questionList.get(i);
            // Drops the one-character q or Q prefix to get the question id.
            String qId = (kvp.getKey()).substring(1, kvp.getKey().length());
            String value = kvp.getValue();
            // The encoded "Not Set" form is saved as an empty answer.
            value = (value.equals("Not%20Set")) ? "" : value;
            valueManager.setLegaResponse(projectId, qId, currentUserId, value);
            if (poll == 50) {
               poll = 0;
            }
         }
      }
      catch (ProjectDoesNotExistException pdnee)
      {
         // This exception is passed on to the caller. Any other failure is printed, and whatever
         // id was obtained so far (empty if saving the project failed) is returned.
         throw pdnee;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return projectId;
   }

   /**
    * Helper method for converting String to List&lt;String&gt;. It is used to distinct handling of
    * single valued and multi valued request properties.
    * 
    * @param key converted string
    * @return string list
    */
   private static List<String> toStringList(String key) {
       List<String> result = new ArrayList<String>();
       // The key is split on commas into a list of user ids; a key with one id gives a one-element
       // list.
       if (key.split(",").length > 0) result = StringUtil.csvStringToList(key);   
       else result.add(key);
       return result;
   }
 }
