-- MariaDB schema of the server (MariaDB 10.11, InnoDB, utf8mb4).
--
-- Every table that the Hibernate mappings (resources/hibernate/*.hbm.xml), the JDBC DAOs
-- (com.melvario.itimpact.data.Base*DatabaseDao, com.melvario.itimpact.dao.*DatabaseDao) and the SQL
-- strings of the code name. Tables are T_<Name>, columns C_<Property> (cut to 28 characters after
-- "C_" as CommonAdminHelper.getDBColumnName does). Ids are the 12 digit strings of T_TableId.
-- Dates and amounts of the older tables are stored as text (yyyy-MM-dd, decimal text), as the
-- JDBC code and the SQL in the tree read and write them.
--
-- The SQL of the code spells some table names in lower case (t_demand, t_projectlog, the views of
-- MySqlViewGenerator): the server needs lower_case_table_names=1 on a case sensitive file system.
--
-- The end of the file holds the rows the start needs: the id counters and the first
-- administrator (the start reads its settings with defaults, so no settings rows are needed).
-- Loading the file twice leaves an existing database as it is.

SET NAMES utf8mb4;

CREATE TABLE IF NOT EXISTS T_ActiveFilter (
  C_UserId VARCHAR(100) NOT NULL,
  C_ViewId VARCHAR(100) NOT NULL,
  C_FilterId VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ViewId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ActiveViewFilter (
  C_UserId VARCHAR(100) NOT NULL,
  C_ViewId VARCHAR(100) NOT NULL,
  C_ViewFilterId VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ViewId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ALMMetricResponse (
  C_LegaQuestionId VARCHAR(100) NOT NULL,
  C_Response LONGTEXT,
  PRIMARY KEY (C_LegaQuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_AlmReport (
  C_AlmReportId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(255),
  PRIMARY KEY (C_AlmReportId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_AlmReportCustomCategory (
  C_AlmReportId VARCHAR(100) NOT NULL,
  C_CustomCategoryId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_AlmReportId, C_CustomCategoryId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_AlmReportRole (
  C_AlmReportId VARCHAR(100) NOT NULL,
  C_RoleId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_AlmReportId, C_RoleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Backlog (
  C_BacklogId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  C_Owner VARCHAR(255),
  C_Category VARCHAR(255),
  C_Activated BIT(1),
  C_LastSyncDate DATETIME,
  C_DefaultFilterId VARCHAR(255),
  C_BacklogType INT,
  C_BacklogFilterId VARCHAR(100),
  PRIMARY KEY (C_BacklogId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_BacklogFilter (
  C_BacklogFilterId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_BacklogFilterId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_BacklogFilterReq (
  C_BacklogFilterId VARCHAR(100) NOT NULL,
  C_RequirementId VARCHAR(100) NOT NULL,
  C_BacklogId VARCHAR(100),
  PRIMARY KEY (C_BacklogFilterId, C_RequirementId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_BacklogFilterXLink (
  C_BacklogFilterId VARCHAR(100) NOT NULL,
  C_XLinkId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_BacklogFilterId, C_XLinkId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_BacklogProject (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_BacklogId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProjectId, C_BacklogId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_BacklogRequirement (
  C_BacklogId VARCHAR(100) NOT NULL,
  C_Rank FLOAT,
  C_RequirementId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_BacklogId, C_RequirementId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_BMSVersion (
  C_Key VARCHAR(100) NOT NULL,
  C_Value VARCHAR(255),
  PRIMARY KEY (C_Key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_BudgetClassDim (
  C_BudgetClassId INT NOT NULL AUTO_INCREMENT,
  C_FullId VARCHAR(255),
  C_Name LONGTEXT,
  PRIMARY KEY (C_BudgetClassId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_BusinessObjective (
  C_ObjectiveId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  C_Value LONGTEXT,
  C_UserId VARCHAR(255),
  PRIMARY KEY (C_ObjectiveId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ColumnSelection (
  C_SelectionId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  C_ViewId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Global VARCHAR(255),
  C_ColumnIdList LONGTEXT,
  PRIMARY KEY (C_SelectionId, C_UserId, C_ViewId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ColumnSelectionColumn (
  C_ViewId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  C_ColumnId VARCHAR(100) NOT NULL,
  C_SelectionId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ViewId, C_UserId, C_ColumnId, C_SelectionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ComponentState (
  C_UserId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_Expanded VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ProjectId, C_ComponentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ConfidenceEnum (
  C_EnumId VARCHAR(100) NOT NULL,
  C_Value VARCHAR(255),
  C_Sequence INT,
  C_DefaultValue BIT(1),
  C_Deletable BIT(1),
  PRIMARY KEY (C_EnumId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_CostCenterDim (
  C_CostCenterId INT NOT NULL AUTO_INCREMENT,
  C_FullId VARCHAR(255),
  C_Name LONGTEXT,
  PRIMARY KEY (C_CostCenterId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_CostResourceFact (
  C_Id INT NOT NULL AUTO_INCREMENT,
  C_TimeId INT,
  C_ResId INT,
  C_TaskId INT,
  C_ProjId INT,
  C_CostCenterId INT,
  C_BudgetClassId INT,
  C_TaskTypeId INT,
  C_PlannedCost DOUBLE,
  C_SpentCost DOUBLE,
  C_RemainingCost DOUBLE,
  C_LastModifiedOn DATETIME,
  PRIMARY KEY (C_Id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_CurrencyConversion (
  C_CurrencyId VARCHAR(100) NOT NULL,
  C_ToCurrencyId VARCHAR(100) NOT NULL,
  C_ToCurrencyRate VARCHAR(255),
  PRIMARY KEY (C_CurrencyId, C_ToCurrencyId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_CurrencyData (
  C_CurrencyId VARCHAR(100) NOT NULL,
  C_Name VARCHAR(255),
  PRIMARY KEY (C_CurrencyId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_CurrencyRate (
  C_CurrencyCode VARCHAR(100) NOT NULL,
  C_Rate DECIMAL(19,4),
  PRIMARY KEY (C_CurrencyCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_CustomCategory (
  C_FullId VARCHAR(100) NOT NULL,
  C_CategoryId VARCHAR(255),
  C_ParentId VARCHAR(255),
  C_ParentName LONGTEXT,
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  C_Properties LONGTEXT,
  C_SubSetSize VARCHAR(255),
  C_Access VARCHAR(255),
  C_SelectionMode VARCHAR(255),
  C_ValueMode VARCHAR(255),
  C_Value VARCHAR(255),
  C_CurrencyV VARCHAR(255),
  C_ApplicableIds LONGTEXT,
  C_DisplayList LONGTEXT,
  PRIMARY KEY (C_FullId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DailyTaskResourceCost (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_ResourceId VARCHAR(100) NOT NULL,
  C_Date VARCHAR(100) NOT NULL,
  C_Cost VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_ComponentId, C_ResourceId, C_Date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DailyTaskResourceHour (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_ResourceId VARCHAR(100) NOT NULL,
  C_Date VARCHAR(100) NOT NULL,
  C_Hours VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_ComponentId, C_ResourceId, C_Date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Demand (
  C_DemandId VARCHAR(100) NOT NULL,
  C_RequestTypeId VARCHAR(255),
  C_StatusId VARCHAR(255),
  C_SubmittedToId VARCHAR(255),
  C_SubmittedById VARCHAR(255),
  C_RequestTime DATETIME,
  C_ProjectId VARCHAR(255),
  C_OverrideSubmittedTo VARCHAR(255),
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  PRIMARY KEY (C_DemandId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandArtifact (
  C_DemandArtifactId VARCHAR(100) NOT NULL,
  C_DemandId VARCHAR(255),
  C_ProjectId VARCHAR(255),
  C_TypeId VARCHAR(255),
  C_PromoteTime DATETIME,
  C_Flag VARCHAR(255),
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  PRIMARY KEY (C_DemandArtifactId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandArtifactRequirement (
  C_DemandArtifactId VARCHAR(100) NOT NULL,
  C_RequirementId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_DemandArtifactId, C_RequirementId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandAssociation (
  C_DemandAssociationId VARCHAR(100) NOT NULL,
  C_DemandId VARCHAR(255),
  C_AssociationTypeId VARCHAR(255),
  C_UserId VARCHAR(255),
  PRIMARY KEY (C_DemandAssociationId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandAssociationType (
  C_AssociationTypeId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  PRIMARY KEY (C_AssociationTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandComment (
  C_DemandCommentId VARCHAR(100) NOT NULL,
  C_DemandId VARCHAR(255),
  C_CommentTitle VARCHAR(255),
  C_UserId VARCHAR(255),
  C_TimeStamp DATETIME,
  C_Comment LONGTEXT,
  PRIMARY KEY (C_DemandCommentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandForm (
  C_FormId VARCHAR(100) NOT NULL,
  C_UnAnsweredQuestions VARCHAR(255),
  C_ResponseOptions VARCHAR(255),
  C_ApplicabilityNotSet VARCHAR(255),
  C_AssocSubmittedTo VARCHAR(255),
  C_AssocSubmittedBy VARCHAR(255),
  C_StatusNotSet VARCHAR(255),
  C_SummaryTypeId INT,
  C_SummaryLabel VARCHAR(255),
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  C_Instructions LONGTEXT,
  C_LayoutQuestionList LONGTEXT,
  C_AssociationNotSet VARCHAR(255) DEFAULT 'N',
  PRIMARY KEY (C_FormId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandFormAssociation (
  C_FormId VARCHAR(100) NOT NULL,
  C_AssociationTypeId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_FormId, C_AssociationTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandFormDependentQuestion (
  C_FormId VARCHAR(100) NOT NULL,
  C_QuestionId VARCHAR(100) NOT NULL,
  C_DependentQuestionId VARCHAR(100) NOT NULL,
  C_PropertyId VARCHAR(255),
  PRIMARY KEY (C_FormId, C_QuestionId, C_DependentQuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandFormQuestion (
  C_FormId VARCHAR(100) NOT NULL,
  C_QuestionId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_FormId, C_QuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandFormRequestType (
  C_FormId VARCHAR(100) NOT NULL,
  C_RequestTypeId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_FormId, C_RequestTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandFormStatus (
  C_FormId VARCHAR(100) NOT NULL,
  C_StatusId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_FormId, C_StatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandFormSummary (
  C_DemandId VARCHAR(100) NOT NULL,
  C_FormId VARCHAR(100) NOT NULL,
  C_Value DOUBLE,
  PRIMARY KEY (C_DemandId, C_FormId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandQuestion (
  C_QuestionId VARCHAR(100) NOT NULL,
  C_ResponseTypeId VARCHAR(255),
  C_Tag LONGTEXT,
  C_Required VARCHAR(255),
  C_Format VARCHAR(255),
  C_Question LONGTEXT,
  C_Instructions LONGTEXT,
  PRIMARY KEY (C_QuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandQuestionProperty (
  C_PropertyId VARCHAR(100) NOT NULL,
  C_Key VARCHAR(255),
  C_Value LONGTEXT,
  C_QuestionId VARCHAR(100),
  PRIMARY KEY (C_PropertyId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandRelationship (
  C_DemandRelationshipId VARCHAR(100) NOT NULL,
  C_DemandRelationshipTypeId VARCHAR(255),
  C_SourceId VARCHAR(255),
  C_TargetId VARCHAR(255),
  PRIMARY KEY (C_DemandRelationshipId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandRelationshipType (
  C_DemandRelationshipTypeId VARCHAR(100) NOT NULL,
  C_DemandRelationshipName VARCHAR(255),
  PRIMARY KEY (C_DemandRelationshipTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandRequestType (
  C_RequestTypeId VARCHAR(100) NOT NULL,
  C_ViewFilterId VARCHAR(255),
  C_LegaQuestionId VARCHAR(255),
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  PRIMARY KEY (C_RequestTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandResponse (
  C_ResponseId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(255),
  C_DemandId VARCHAR(255),
  C_QuestionId VARCHAR(255),
  C_TimeStamp DATETIME,
  C_Summary LONGTEXT,
  PRIMARY KEY (C_ResponseId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandResponseType (
  C_ResponseTypeId VARCHAR(100) NOT NULL,
  C_ResponseTypeName VARCHAR(255),
  PRIMARY KEY (C_ResponseTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandStatus (
  C_StatusId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  PRIMARY KEY (C_StatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DemandStatusTransition (
  C_FromStatusId VARCHAR(100) NOT NULL,
  C_ToStatusId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_FromStatusId, C_ToStatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DepartmentValue (
  C_DepartmentId VARCHAR(100) NOT NULL,
  C_DepartmentHeadId VARCHAR(255),
  C_DepartmentValue VARCHAR(255),
  C_Description VARCHAR(255),
  PRIMARY KEY (C_DepartmentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Document (
  C_DocumentId VARCHAR(100) NOT NULL,
  C_FileSize VARCHAR(255),
  C_EncType VARCHAR(255),
  C_VersionId VARCHAR(255),
  C_FileName LONGTEXT,
  C_FilePath LONGTEXT,
  C_Description LONGTEXT,
  PRIMARY KEY (C_DocumentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_DocumentResponse (
  C_ResponseId VARCHAR(100) NOT NULL,
  C_DocumentId VARCHAR(255),
  PRIMARY KEY (C_ResponseId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_FileAttachment (
  C_FileId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(255),
  C_ComponentId VARCHAR(255),
  C_FileName LONGTEXT,
  C_FilePath LONGTEXT,
  C_FileSize VARCHAR(255),
  C_EncType VARCHAR(255),
  C_Description VARCHAR(255),
  C_LockId VARCHAR(255),
  C_VersionId VARCHAR(255),
  PRIMARY KEY (C_FileId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_FileVersion (
  C_FileId VARCHAR(100) NOT NULL,
  C_VersionId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(255),
  C_TimeStamp VARCHAR(255),
  C_UserId VARCHAR(255),
  C_FileSize VARCHAR(255),
  C_FileName LONGTEXT,
  C_FilePath LONGTEXT,
  C_Comments VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_FileId, C_VersionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Filter (
  C_FilterId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(255),
  C_ViewId VARCHAR(255),
  C_Name VARCHAR(255),
  PRIMARY KEY (C_FilterId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_GlobalPolicySetting (
  C_ResourceId VARCHAR(100) NOT NULL,
  C_Value LONGTEXT,
  PRIMARY KEY (C_ResourceId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_GroupValue (
  C_GroupId VARCHAR(100) NOT NULL,
  C_GroupValue VARCHAR(255),
  C_Description VARCHAR(255),
  PRIMARY KEY (C_GroupId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_HoursResourceFact (
  C_Id INT NOT NULL AUTO_INCREMENT,
  C_TimeId INT,
  C_ResId INT,
  C_TaskId INT,
  C_TaskTypeId INT,
  C_ProjId INT,
  C_UId INT,
  C_SkillClassId INT,
  C_CostCenterId INT,
  C_ResourceStatusId INT,
  C_PlannedHours DOUBLE,
  C_SpentHours DOUBLE,
  C_RemainingHours DOUBLE,
  C_AvailableHours DOUBLE,
  C_LaborRate DOUBLE,
  C_PlannedLaborCost DOUBLE,
  C_SpentLaborCost DOUBLE,
  C_RemainingLaborCost DOUBLE,
  C_AvailableLaborCost DOUBLE,
  C_LastModifiedOn DATETIME,
  PRIMARY KEY (C_Id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_InterDependency (
  C_DependencyId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(255),
  C_SourceId VARCHAR(255),
  C_TargetId VARCHAR(255),
  C_ForeignId VARCHAR(255),
  C_TypeId VARCHAR(255),
  C_Name VARCHAR(255),
  C_CustomCategoryId VARCHAR(255),
  PRIMARY KEY (C_DependencyId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LastView (
  C_UserId VARCHAR(100) NOT NULL,
  C_ViewId VARCHAR(100) NOT NULL,
  C_LastSubViewId VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ViewId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaComputation (
  C_LegaComputationId VARCHAR(100) NOT NULL,
  C_SummaryLabel VARCHAR(255),
  C_Formatting VARCHAR(255),
  C_ComputationTypeId VARCHAR(255),
  C_RollupTypeId VARCHAR(255),
  C_DiscountRate VARCHAR(255),
  C_Access VARCHAR(255),
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  C_DisplayList LONGTEXT,
  C_LeftIdList LONGTEXT,
  C_RightIdList LONGTEXT,
  C_CompIdList LONGTEXT,
  C_AttrIdList LONGTEXT,
  C_Formula LONGTEXT,
  C_ThresholdConditions LONGTEXT,
  PRIMARY KEY (C_LegaComputationId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaCoreData (
  C_LegaQuestionId VARCHAR(100) NOT NULL,
  C_LegaResponseTypeId VARCHAR(255),
  C_LegaSummaryTypeId VARCHAR(255),
  C_SummaryLabel VARCHAR(255),
  C_NotUsed VARCHAR(255),
  C_Formatting VARCHAR(255),
  C_Access VARCHAR(255),
  C_Question LONGTEXT,
  C_DisplayList LONGTEXT,
  C_QuestionHtml LONGTEXT,
  C_Instructions LONGTEXT,
  C_Tag VARCHAR(255),
  C_AnsweredAbove VARCHAR(255),
  C_Required VARCHAR(255),
  C_ReadOnly VARCHAR(255),
  C_HasHtml LONGTEXT,
  C_IncludeInViews VARCHAR(255),
  PRIMARY KEY (C_LegaQuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaCustomLabel (
  C_OrderId VARCHAR(100) NOT NULL,
  C_Label LONGTEXT,
  PRIMARY KEY (C_OrderId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaCustomResponse (
  C_LegaQuestionId VARCHAR(100) NOT NULL,
  C_LegaCustomResponseId VARCHAR(100) NOT NULL,
  C_Response LONGTEXT,
  C_Score VARCHAR(255),
  C_Icon VARCHAR(255),
  PRIMARY KEY (C_LegaQuestionId, C_LegaCustomResponseId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaDiscussion (
  C_LogId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(255),
  C_ComponentId VARCHAR(255),
  C_LogTime VARCHAR(255),
  C_UserId VARCHAR(255),
  C_Comment LONGTEXT,
  C_Tag LONGTEXT,
  PRIMARY KEY (C_LogId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaFilterAxes (
  C_UserId VARCHAR(100) NOT NULL,
  C_FocusAxis LONGTEXT,
  C_InvestmentAxis LONGTEXT,
  C_BenefitAxis LONGTEXT,
  C_BreakdownAxis LONGTEXT,
  C_ImpactAxis LONGTEXT,
  C_TimeAxis LONGTEXT,
  C_IconColor VARCHAR(255),
  PRIMARY KEY (C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaForm (
  C_LegaFormId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Description VARCHAR(255),
  C_Instructions VARCHAR(255),
  C_RequiredList LONGTEXT,
  C_RelationList LONGTEXT,
  C_NumQuestions VARCHAR(255),
  C_RedLabel VARCHAR(255),
  C_RedValue VARCHAR(255),
  C_YellowLabel VARCHAR(255),
  C_YellowValue VARCHAR(255),
  C_GreenLabel VARCHAR(255),
  C_GreyLabel VARCHAR(255),
  C_ResponseOptions VARCHAR(255),
  C_CCValueList LONGTEXT,
  C_LayoutQuestionList LONGTEXT,
  C_QuestionDependencyList LONGTEXT,
  C_IncludeProjectId VARCHAR(255),
  C_ProjectEdit VARCHAR(255),
  C_Publish VARCHAR(255),
  C_GroupProperties LONGTEXT,
  C_CCIdList LONGTEXT,
  PRIMARY KEY (C_LegaFormId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaFormCustomCategory (
  C_LegaFormId VARCHAR(100) NOT NULL,
  C_Sequence INT,
  C_CustomCategoryId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_LegaFormId, C_CustomCategoryId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaFormDepartmentValue (
  C_LegaFormId VARCHAR(100) NOT NULL,
  C_DepartmentId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_LegaFormId, C_DepartmentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaFormGroupValue (
  C_LegaFormId VARCHAR(100) NOT NULL,
  C_GroupId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_LegaFormId, C_GroupId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaFormQuestion (
  C_LegaFormId VARCHAR(100) NOT NULL,
  C_Sequence INT,
  C_LegaQuestionId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_LegaFormId, C_LegaQuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaFormRole (
  C_LegaFormId VARCHAR(100) NOT NULL,
  C_RoleId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_LegaFormId, C_RoleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaFormStatusValue (
  C_LegaFormId VARCHAR(100) NOT NULL,
  C_StatusId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_LegaFormId, C_StatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaFormTypeValue (
  C_LegaFormId VARCHAR(100) NOT NULL,
  C_TypeId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_LegaFormId, C_TypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaIcon (
  C_IconId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_ImageFile LONGTEXT,
  PRIMARY KEY (C_IconId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaQuestion (
  C_LegaQuestionId VARCHAR(100) NOT NULL,
  C_LegaResponseTypeId VARCHAR(255),
  C_LegaSummaryTypeId VARCHAR(255),
  C_Tag LONGTEXT,
  C_NotUsed VARCHAR(255),
  C_AnsweredAbove VARCHAR(255),
  C_Formatting VARCHAR(255),
  C_Required VARCHAR(255),
  C_ReadOnly VARCHAR(255),
  C_HasHtml LONGTEXT,
  C_IncludeInViews VARCHAR(255),
  C_Access VARCHAR(255),
  C_Question LONGTEXT,
  C_QuestionHtml LONGTEXT,
  C_DisplayList LONGTEXT,
  C_Instructions LONGTEXT,
  C_SummaryLabel VARCHAR(255),
  PRIMARY KEY (C_LegaQuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaResource (
  C_LegaResourceId VARCHAR(100) NOT NULL,
  C_Value LONGTEXT,
  PRIMARY KEY (C_LegaResourceId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaResponse (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_LegaQuestionId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  C_Response LONGTEXT,
  C_TimeStamp VARCHAR(255),
  C_CurrencyCode VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_LegaQuestionId, C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaResponseType (
  C_LegaResponseTypeId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  PRIMARY KEY (C_LegaResponseTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaResponseTypeSummaryType (
  C_LegaResponseTypeId VARCHAR(100) NOT NULL,
  C_LegaSummaryTypeId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_LegaResponseTypeId, C_LegaSummaryTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaSort (
  C_UserId VARCHAR(100) NOT NULL,
  C_ViewName VARCHAR(100) NOT NULL,
  C_Attr1 VARCHAR(255),
  C_Flag1 VARCHAR(255),
  C_Attr2 VARCHAR(255),
  C_Flag2 VARCHAR(255),
  C_Attr3 VARCHAR(255),
  C_Flag3 VARCHAR(255),
  C_TaskOwner VARCHAR(255),
  C_TSTaskOwner VARCHAR(255),
  C_TSAnchorDate VARCHAR(255),
  C_ResourceCategory VARCHAR(255),
  C_ResourceType VARCHAR(255),
  C_ResourceInterval VARCHAR(255),
  C_ResourceStartDate VARCHAR(255),
  C_ResourceEndDate VARCHAR(255),
  C_ResourceMode VARCHAR(255),
  C_ResourceNumColumns VARCHAR(255),
  C_TaskFilterId VARCHAR(255),
  C_ColumnSelectionId VARCHAR(255),
  C_TSHideShowNA VARCHAR(255),
  C_TSHideShowOte VARCHAR(255),
  C_Global VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ViewName)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaSummary (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_LegaQuestionId VARCHAR(100) NOT NULL,
  C_CurrencyCode VARCHAR(255),
  C_FormattedSummary LONGTEXT,
  C_Summary LONGTEXT,
  C_NumericSummary DOUBLE,
  C_LegaCustomResponseId VARCHAR(255),
  C_ProjectInfoComputed VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_LegaQuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaSummaryType (
  C_LegaSummaryTypeId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  PRIMARY KEY (C_LegaSummaryTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaView (
  C_ViewId VARCHAR(100) NOT NULL,
  C_ViewName VARCHAR(255),
  PRIMARY KEY (C_ViewId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaViewFilter (
  C_ViewFilterId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  C_Name VARCHAR(255),
  C_Scope VARCHAR(255),
  C_IgnoreFilter VARCHAR(255),
  C_DependantTypeList LONGTEXT,
  C_AssociationList LONGTEXT,
  C_VTEList LONGTEXT,
  C_PCategoryIDList LONGTEXT,
  C_PCategoryValueList LONGTEXT,
  C_MinimumSD VARCHAR(255),
  C_MaximumSD VARCHAR(255),
  C_MinimumPCD VARCHAR(255),
  C_MaximumPCD VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ViewFilterId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaViewFilterCustomCategory (
  C_UserId VARCHAR(100) NOT NULL,
  C_LegaViewFilterId VARCHAR(100) NOT NULL,
  C_CustomCategoryId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_LegaViewFilterId, C_CustomCategoryId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaViewFilterDepartment (
  C_UserId VARCHAR(100) NOT NULL,
  C_LegaViewFilterId VARCHAR(100) NOT NULL,
  C_DepartmentId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_LegaViewFilterId, C_DepartmentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaViewFilterGroup (
  C_UserId VARCHAR(100) NOT NULL,
  C_LegaViewFilterId VARCHAR(100) NOT NULL,
  C_GroupId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_LegaViewFilterId, C_GroupId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaViewFilterProcess (
  C_UserId VARCHAR(100) NOT NULL,
  C_LegaViewFilterId VARCHAR(100) NOT NULL,
  C_ProcessId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_LegaViewFilterId, C_ProcessId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaViewFilterProject (
  C_UserId VARCHAR(100) NOT NULL,
  C_LegaViewFilterId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_LegaViewFilterId, C_ProjectId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaViewFilterStatus (
  C_UserId VARCHAR(100) NOT NULL,
  C_LegaViewFilterId VARCHAR(100) NOT NULL,
  C_StatusId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_LegaViewFilterId, C_StatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaViewFilterType (
  C_UserId VARCHAR(100) NOT NULL,
  C_LegaViewFilterId VARCHAR(100) NOT NULL,
  C_TypeId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_LegaViewFilterId, C_TypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LegaViewFilterUser (
  C_UserId VARCHAR(100) NOT NULL,
  C_LegaViewFilterId VARCHAR(100) NOT NULL,
  C_TempoUserId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_LegaViewFilterId, C_TempoUserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_LocaleData (
  C_LocaleId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_LocaleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_MultipleChoiceResponse (
  C_ResponseId VARCHAR(100) NOT NULL,
  C_QuestionPropertyId VARCHAR(255),
  PRIMARY KEY (C_ResponseId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_MyActiveView (
  C_UserId VARCHAR(100) NOT NULL,
  C_ViewId VARCHAR(100) NOT NULL,
  C_MyViewId VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ViewId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_MyView (
  C_MyViewId VARCHAR(100) NOT NULL,
  C_ViewId VARCHAR(255),
  C_UserId VARCHAR(255),
  C_Name VARCHAR(255),
  C_Description VARCHAR(255),
  PRIMARY KEY (C_MyViewId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_MyViewProperty (
  C_PropertyId VARCHAR(100) NOT NULL,
  C_Key VARCHAR(255),
  C_Value LONGTEXT,
  C_MyViewId VARCHAR(100),
  PRIMARY KEY (C_PropertyId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Obstacle (
  C_ObstacleId VARCHAR(100) NOT NULL,
  C_StatusId VARCHAR(255),
  C_AssignedToId VARCHAR(255),
  C_SprintId VARCHAR(255),
  C_BlocksSprint BIT(1),
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  C_Resolution LONGTEXT,
  PRIMARY KEY (C_ObstacleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ObstacleTask (
  C_ObstacleId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ObstacleId, C_ProjectId, C_ComponentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PageSize (
  C_UserId VARCHAR(100) NOT NULL,
  C_ViewName VARCHAR(100) NOT NULL,
  C_Size VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ViewName)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PlannedCellValue (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_ResourceId VARCHAR(100) NOT NULL,
  C_CellId VARCHAR(100) NOT NULL,
  C_Value VARCHAR(255),
  C_OwnerId VARCHAR(100) NOT NULL DEFAULT '',
  PRIMARY KEY (C_ProjectId, C_ComponentId, C_ResourceId, C_CellId, C_OwnerId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PolicyComponentXML (
  C_RoleId VARCHAR(100) NOT NULL,
  C_PolicyComponentId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_RoleId, C_PolicyComponentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PolicyConditionElement (
  C_RoleId VARCHAR(100) NOT NULL,
  C_PolicyComponentId VARCHAR(100) NOT NULL,
  C_ConditionGroupId VARCHAR(100) NOT NULL,
  C_ConditionElementId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_RoleId, C_PolicyComponentId, C_ConditionGroupId, C_ConditionElementId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PolicyConditionElementDomain (
  C_ConditionGroupId VARCHAR(100) NOT NULL,
  C_ConditionElementId VARCHAR(100) NOT NULL,
  C_DisplayedName VARCHAR(255),
  C_CustomName VARCHAR(255),
  PRIMARY KEY (C_ConditionGroupId, C_ConditionElementId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PolicyConditionGroupDomain (
  C_ConditionGroupId VARCHAR(100) NOT NULL,
  C_DisplayedName VARCHAR(255),
  C_CustomName VARCHAR(255),
  C_LookupName VARCHAR(255),
  PRIMARY KEY (C_ConditionGroupId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PolicyCubeElement (
  C_RoleId VARCHAR(100) NOT NULL,
  C_PolicyComponentId VARCHAR(100) NOT NULL,
  C_TemplateGroupId VARCHAR(100) NOT NULL,
  C_TemplateElementId VARCHAR(100) NOT NULL,
  C_ConditionValue LONGTEXT,
  C_Permissions VARCHAR(255),
  C_PermittedValues LONGTEXT,
  PRIMARY KEY (C_RoleId, C_PolicyComponentId, C_TemplateGroupId, C_TemplateElementId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PolicyTemplateElementDomain (
  C_TemplateGroupId VARCHAR(100) NOT NULL,
  C_TemplateElementId VARCHAR(100) NOT NULL,
  C_DisplayedName VARCHAR(255),
  C_CustomName VARCHAR(255),
  PRIMARY KEY (C_TemplateGroupId, C_TemplateElementId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PolicyTemplateGroupDomain (
  C_TemplateGroupId VARCHAR(100) NOT NULL,
  C_DisplayedName VARCHAR(255),
  C_CustomName VARCHAR(255),
  PRIMARY KEY (C_TemplateGroupId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PortfolioMetric (
  C_ColumnId VARCHAR(100) NOT NULL,
  C_Mode VARCHAR(255),
  PRIMARY KEY (C_ColumnId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Portlet (
  C_PortletId VARCHAR(100) NOT NULL,
  C_PortletGroupId VARCHAR(255),
  C_Name VARCHAR(255),
  C_UserId VARCHAR(255),
  PRIMARY KEY (C_PortletId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PortletGroup (
  C_PortletGroupId VARCHAR(100) NOT NULL,
  C_Name VARCHAR(255),
  C_UserId VARCHAR(255),
  C_Properties VARCHAR(255),
  PRIMARY KEY (C_PortletGroupId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_PortletProperty (
  C_PropertyId VARCHAR(100) NOT NULL,
  C_Key VARCHAR(255),
  C_Value LONGTEXT,
  C_PortletId VARCHAR(100),
  PRIMARY KEY (C_PropertyId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Profile (
  C_UserId VARCHAR(100) NOT NULL,
  C_UserName VARCHAR(255),
  C_FirstName VARCHAR(255),
  C_LastName VARCHAR(255),
  C_MiddleInitial VARCHAR(255),
  C_Title VARCHAR(255),
  C_DepartmentName VARCHAR(255),
  C_DepartmentId VARCHAR(255),
  C_DepartmentCode VARCHAR(255),
  C_Field1 LONGTEXT,
  C_Field2 LONGTEXT,
  C_Field3 LONGTEXT,
  C_Field4 LONGTEXT,
  C_Field5 LONGTEXT,
  C_Field6 LONGTEXT,
  C_EmailAddress VARCHAR(255),
  C_Theme VARCHAR(255),
  C_SkillClassId VARCHAR(255),
  C_SkillClassPercentages VARCHAR(255),
  C_CostCenterId VARCHAR(255),
  C_HoursPerWeek VARCHAR(255),
  C_CalendarId VARCHAR(255),
  C_ManagerId VARCHAR(255),
  C_LaborRate VARCHAR(255),
  C_CurrencyLR VARCHAR(255),
  C_ExternalId VARCHAR(255),
  C_SyncData LONGTEXT,
  C_Locale VARCHAR(255),
  C_CurrencyMode VARCHAR(255),
  C_CurrencyCode VARCHAR(255),
  PRIMARY KEY (C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Project (
  C_Id VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Department VARCHAR(255),
  C_Group VARCHAR(255),
  C_Type VARCHAR(255),
  C_Status VARCHAR(255),
  C_LastDiscussion LONGTEXT,
  C_RequestorId VARCHAR(255),
  C_ManagerId VARCHAR(255),
  C_SubmittedToId VARCHAR(255),
  C_SponsorId VARCHAR(255),
  C_OwnerId VARCHAR(255),
  C_RequestDate VARCHAR(20),
  C_PlannedCompletionDate VARCHAR(20),
  C_StartDate VARCHAR(20),
  C_PlannedCost VARCHAR(32),
  C_SpentCost VARCHAR(32),
  C_CurrencyPC VARCHAR(255),
  C_CurrencySC VARCHAR(255),
  C_PlannedManHours VARCHAR(32),
  C_SpentManHours VARCHAR(32),
  C_TimesheetModel VARCHAR(255),
  C_TotalSubscribers VARCHAR(255),
  C_CompositePoints VARCHAR(255),
  C_TimeStamp VARCHAR(255),
  C_BaseLineStartDate VARCHAR(20),
  C_BaseLinePlannedCompletionDat VARCHAR(255),
  C_BaseLinePlannedCost VARCHAR(32),
  C_CurrencyBLPC VARCHAR(255),
  C_BaseLinePlannedManHours VARCHAR(32),
  C_ForcedHealth VARCHAR(255),
  C_PCOverride VARCHAR(255),
  C_SCOverride VARCHAR(255),
  C_PMOverride VARCHAR(255),
  C_SMOverride VARCHAR(255),
  C_CDOverride VARCHAR(255),
  C_SDOverride VARCHAR(255),
  C_ExternalId VARCHAR(255),
  C_TDCalendar VARCHAR(255),
  C_TSCalendar VARCHAR(255),
  C_Currency VARCHAR(255),
  C_ResourceRollupStatusList LONGTEXT,
  C_ProcessId VARCHAR(255),
  C_SyncData LONGTEXT,
  C_BaseLinePlannedCompletionDate VARCHAR(20),
  C_Percentage VARCHAR(32),
  C_PercentageModel VARCHAR(255),
  PRIMARY KEY (C_Id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectCategoryRelation (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_FullId VARCHAR(100) NOT NULL,
  C_ValueId VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_FullId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectCategoryValue (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_FullId VARCHAR(100) NOT NULL,
  C_ValueId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProjectId, C_FullId, C_ValueId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectComponent (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_TaskNumber VARCHAR(255),
  C_TemplateId VARCHAR(255),
  C_ComponentName LONGTEXT,
  C_Description LONGTEXT,
  C_Notes LONGTEXT,
  C_StartDate VARCHAR(255),
  C_StartDateDependency VARCHAR(255),
  C_StartDateDependencyAdjustmen VARCHAR(255),
  C_TargetDate VARCHAR(255),
  C_TargetDateDependency VARCHAR(255),
  C_TargetDateDependencyAdjustme VARCHAR(255),
  C_AdvancedRule VARCHAR(255),
  C_AdvancedIds LONGTEXT,
  C_StatusId VARCHAR(255),
  C_OwnerId VARCHAR(255),
  C_PriorityId VARCHAR(255),
  C_TypeId VARCHAR(255),
  C_PlannedManHours VARCHAR(255),
  C_SpentManHoursModel VARCHAR(255),
  C_SpentManHours VARCHAR(255),
  C_SkillClassId VARCHAR(255),
  C_ManHourCostCenterId VARCHAR(255),
  C_Percentage VARCHAR(255),
  C_PercentageModel VARCHAR(255),
  C_PlannedCost VARCHAR(255),
  C_SpentCost VARCHAR(255),
  C_BudgetClassId VARCHAR(255),
  C_BudgetCostCenterId VARCHAR(255),
  C_ExpiredDate VARCHAR(255),
  C_LastUpdated VARCHAR(255),
  C_Flag VARCHAR(255),
  C_DynamicResources VARCHAR(255),
  C_ManHoursResourceList LONGTEXT,
  C_CostResourceList LONGTEXT,
  C_DurationModel VARCHAR(255),
  C_WorkloadDistModel VARCHAR(255),
  C_ExternalId VARCHAR(255),
  C_SyncData LONGTEXT,
  C_SummaryMode VARCHAR(255),
  C_ParentId VARCHAR(255),
  C_ChildList LONGTEXT,
  C_Properties LONGTEXT,
  C_URI VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_ComponentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectConfidentiality (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_Confidentiality VARCHAR(255),
  C_AccessList LONGTEXT,
  PRIMARY KEY (C_ProjectId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectCoreMetric (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_LegaQuestionId VARCHAR(100) NOT NULL,
  C_Value LONGTEXT,
  C_NumericValue DECIMAL(19,4),
  C_Time VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_LegaQuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectDescription (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_Body LONGTEXT,
  PRIMARY KEY (C_ProjectId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectDim (
  C_ProjId INT NOT NULL AUTO_INCREMENT,
  C_ProjectId VARCHAR(255),
  C_Name LONGTEXT,
  PRIMARY KEY (C_ProjId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectLog (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_LogId VARCHAR(100) NOT NULL,
  C_LogTime VARCHAR(255),
  C_UserId VARCHAR(255),
  C_UserNameDepartment VARCHAR(255),
  C_AttrName VARCHAR(255),
  C_AttrValue LONGTEXT,
  C_ChangeComment LONGTEXT,
  PRIMARY KEY (C_ProjectId, C_LogId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectManager (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProjectId, C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectMember (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProjectId, C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectMetric (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_LegaComputationId VARCHAR(100) NOT NULL,
  C_NumericValue DECIMAL(19,4),
  C_RollupNumericValue DECIMAL(19,4),
  C_Time VARCHAR(255),
  C_Value LONGTEXT,
  PRIMARY KEY (C_ProjectId, C_LegaComputationId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectNotificationRecipient (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProjectId, C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectOwner (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProjectId, C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectRelease (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ReleaseId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProjectId, C_ReleaseId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectRequirement (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_RequirementId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProjectId, C_RequirementId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectSponsor (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProjectId, C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectSubmittedTo (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProjectId, C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectSubscription (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_SubscriberId VARCHAR(100) NOT NULL,
  C_Points VARCHAR(255),
  C_SubscribedTime VARCHAR(255),
  C_PointsSetTime VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_SubscriberId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ProjectUserTimeStamp (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  C_TimeStamp VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ReleaseAgileResource (
  C_ReleaseAgileResourceId VARCHAR(100) NOT NULL,
  C_ReleaseId VARCHAR(255),
  C_UserId VARCHAR(255),
  C_PlannedModel VARCHAR(255),
  C_PlannedValue DOUBLE,
  PRIMARY KEY (C_ReleaseAgileResourceId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ReleaseAttr (
  C_ReleaseId VARCHAR(100) NOT NULL,
  C_TargetCapacity INT,
  C_ActualCapacity INT,
  C_RemainingCapacity INT,
  C_CapacityUnit VARCHAR(255),
  C_ParentId VARCHAR(255),
  C_DefaultFilterId VARCHAR(255),
  C_SprintLength INT,
  C_SprintPrefix VARCHAR(255),
  C_AutoCreated BIT(1),
  PRIMARY KEY (C_ReleaseId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ReleaseSprint (
  C_ReleaseId VARCHAR(100) NOT NULL,
  C_SprintId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ReleaseId, C_SprintId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_RemainingCellValue (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_ResourceId VARCHAR(100) NOT NULL,
  C_CellId VARCHAR(100) NOT NULL,
  C_OwnerId VARCHAR(100) NOT NULL,
  C_Value LONGTEXT,
  PRIMARY KEY (C_ProjectId, C_ComponentId, C_ResourceId, C_CellId, C_OwnerId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Requirement (
  C_RequirementId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Description VARCHAR(255),
  C_DescRichText BIT(1),
  C_Status VARCHAR(255),
  C_Notes VARCHAR(255),
  C_NotesRichText BIT(1),
  C_Size INT,
  C_BusinessValue BIGINT,
  C_AcceptanceCriteria LONGTEXT,
  C_AccCritRichText BIT(1),
  C_Category VARCHAR(255),
  C_Confidence VARCHAR(255),
  C_SubmittedBy VARCHAR(255),
  C_AcceptedBy VARCHAR(255),
  C_ExternalRef VARCHAR(255),
  C_ExternalId VARCHAR(255),
  C_Owner VARCHAR(255),
  C_Committed BIT(1),
  C_ModificationDate DATETIME,
  C_URI VARCHAR(255),
  C_ContainerURI VARCHAR(255),
  C_XLinkURI VARCHAR(255),
  C_ParentId VARCHAR(255),
  PRIMARY KEY (C_RequirementId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_RequirementRelationship (
  C_RequirementId VARCHAR(100),
  C_RequirementRelationshipId VARCHAR(255),
  C_ProjectId VARCHAR(255),
  C_RelatedReqId VARCHAR(255),
  C_ReqRelTypeId VARCHAR(255),
  C_LeafReqInd BIT(1)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceCalendar (
  C_CalendarId VARCHAR(100) NOT NULL,
  C_Name VARCHAR(255),
  C_WeekendDays VARCHAR(255),
  C_AvailableHours VARCHAR(255),
  PRIMARY KEY (C_CalendarId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceCalendarBlackoutDate (
  C_CalendarId VARCHAR(100) NOT NULL,
  C_BlackoutDate VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_CalendarId, C_BlackoutDate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceDim (
  C_ResId INT NOT NULL AUTO_INCREMENT,
  C_TaskId INT,
  C_ProjId INT,
  C_ResourceId VARCHAR(255),
  C_ComponentId VARCHAR(255),
  C_ProjectId VARCHAR(255),
  PRIMARY KEY (C_ResId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceFilter (
  C_FilterId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  C_Name VARCHAR(255),
  C_TaskFilterId VARCHAR(255),
  C_HideZeros VARCHAR(255),
  PRIMARY KEY (C_UserId, C_FilterId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceFilterBudgetClass (
  C_UserId VARCHAR(100) NOT NULL,
  C_FilterId VARCHAR(100) NOT NULL,
  C_BudgetClassId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_FilterId, C_BudgetClassId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceFilterCostCenter (
  C_UserId VARCHAR(100) NOT NULL,
  C_FilterId VARCHAR(100) NOT NULL,
  C_CostCenterId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_FilterId, C_CostCenterId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceFilterSkillClass (
  C_UserId VARCHAR(100) NOT NULL,
  C_FilterId VARCHAR(100) NOT NULL,
  C_SkillClassId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_FilterId, C_SkillClassId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceFilterStatus (
  C_UserId VARCHAR(100) NOT NULL,
  C_FilterId VARCHAR(100) NOT NULL,
  C_StatusId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_FilterId, C_StatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceFilterTaskType (
  C_UserId VARCHAR(100) NOT NULL,
  C_FilterId VARCHAR(100) NOT NULL,
  C_TaskTypeId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_FilterId, C_TaskTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceFilterTeam (
  C_UserId VARCHAR(100) NOT NULL,
  C_FilterId VARCHAR(100) NOT NULL,
  C_TeamId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_FilterId, C_TeamId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceStatus (
  C_StatusId VARCHAR(100) NOT NULL,
  C_StatusName VARCHAR(255),
  PRIMARY KEY (C_StatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ResourceStatusDim (
  C_ResourceStatusId INT NOT NULL AUTO_INCREMENT,
  C_StatusId VARCHAR(255),
  PRIMARY KEY (C_ResourceStatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Role (
  C_RoleId VARCHAR(100) NOT NULL,
  C_RoleName VARCHAR(255),
  C_Description VARCHAR(255),
  C_TypeId VARCHAR(255),
  C_TypeName VARCHAR(255),
  PRIMARY KEY (C_RoleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Session (
  C_SessionId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100),
  C_StartTime DATETIME,
  PRIMARY KEY (C_SessionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_SkillClassDim (
  C_SkillClassId INT NOT NULL AUTO_INCREMENT,
  C_FullId VARCHAR(255),
  C_Name LONGTEXT,
  C_Rate DOUBLE,
  PRIMARY KEY (C_SkillClassId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Sprint (
  C_SprintId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  C_StartDate DATE,
  C_EndDate DATE,
  C_Status VARCHAR(255),
  C_PlannedCapacity INT,
  C_ActualCapacity INT,
  C_RemainingCapacity INT,
  C_TeamId VARCHAR(255),
  C_CapacityUnit VARCHAR(255),
  C_XLinkId VARCHAR(255),
  PRIMARY KEY (C_SprintId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_SprintMetric (
  C_SprintId VARCHAR(100) NOT NULL,
  C_MetricType VARCHAR(100) NOT NULL,
  C_TimeStamp DATETIME NOT NULL,
  C_Value FLOAT,
  PRIMARY KEY (C_SprintId, C_MetricType, C_TimeStamp)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_SprintRequirement (
  C_SprintId VARCHAR(100) NOT NULL,
  C_Rank FLOAT,
  C_RequirementId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_SprintId, C_RequirementId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_SprintTask (
  C_SprintId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_SprintId, C_ProjectId, C_ComponentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_StatusValue (
  C_StatusId VARCHAR(100) NOT NULL,
  C_StatusValue VARCHAR(255),
  C_Description VARCHAR(255),
  C_Color VARCHAR(255),
  C_TrackingEnforced VARCHAR(255),
  PRIMARY KEY (C_StatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_StoryStatusEnum (
  C_EnumId VARCHAR(100) NOT NULL,
  C_Value VARCHAR(255),
  C_Sequence INT,
  C_DefaultValue BIT(1),
  C_Deletable BIT(1),
  PRIMARY KEY (C_EnumId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_StoryTask (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_StoryId VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_ComponentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_SubscribedProject (
  C_UserId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(100) NOT NULL,
  C_NewInstructions LONGTEXT,
  C_NewTaskIds LONGTEXT,
  PRIMARY KEY (C_UserId, C_ProjectId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_SummaryColumn (
  C_ViewId VARCHAR(100) NOT NULL,
  C_LegaQuestionId VARCHAR(100) NOT NULL,
  C_Position VARCHAR(255),
  C_Label LONGTEXT,
  C_Tooltip LONGTEXT,
  C_Type VARCHAR(255),
  C_DataType VARCHAR(255),
  C_Formatting VARCHAR(255),
  PRIMARY KEY (C_ViewId, C_LegaQuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TableId (
  C_TableName VARCHAR(100) NOT NULL,
  C_NextId BIGINT,
  PRIMARY KEY (C_TableName)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TaskAssoc (
  C_ReleaseId VARCHAR(100) NOT NULL,
  C_TaskId VARCHAR(100) NOT NULL,
  C_SprintId VARCHAR(255),
  C_ProjectId VARCHAR(255),
  C_StoryId VARCHAR(255),
  PRIMARY KEY (C_ReleaseId, C_TaskId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TaskDependency (
  C_SourceProjectId VARCHAR(100) NOT NULL,
  C_SourceTaskId VARCHAR(100) NOT NULL,
  C_TargetProjectId VARCHAR(100) NOT NULL,
  C_TargetTaskId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_SourceProjectId, C_SourceTaskId, C_TargetProjectId, C_TargetTaskId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TaskDim (
  C_TaskId INT NOT NULL AUTO_INCREMENT,
  C_ProjId INT,
  C_ProjectId VARCHAR(255),
  C_ComponentId VARCHAR(255),
  C_Name LONGTEXT,
  C_TypeId VARCHAR(255),
  PRIMARY KEY (C_TaskId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TaskMetric (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_RemainingManHours VARCHAR(255),
  C_PlannedCost VARCHAR(255),
  C_SpentCost VARCHAR(255),
  C_RemainingCost VARCHAR(255),
  C_PlannedManHours VARCHAR(255),
  C_SpentManHours VARCHAR(255),
  C_PlannedLaborCost VARCHAR(255),
  C_SpentLaborCost VARCHAR(255),
  C_RemainingLaborCost VARCHAR(255),
  C_Percentage VARCHAR(255),
  C_Properties LONGTEXT,
  C_TaskStartDate VARCHAR(255),
  C_TaskTargetDate VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_ComponentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TaskPriority (
  C_PriorityId VARCHAR(100) NOT NULL,
  C_PriorityName VARCHAR(255),
  PRIMARY KEY (C_PriorityId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TaskProjectDependency (
  C_SourceProjectId VARCHAR(100) NOT NULL,
  C_SourceTaskId VARCHAR(100) NOT NULL,
  C_TargetProjectId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_SourceProjectId, C_SourceTaskId, C_TargetProjectId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TaskResource (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_ResourceId VARCHAR(100) NOT NULL,
  C_TypeId VARCHAR(255),
  C_UserId VARCHAR(255),
  C_StatusId VARCHAR(255),
  C_Name VARCHAR(255),
  C_Comments LONGTEXT,
  C_PlannedValue VARCHAR(255),
  C_PlannedValueAuto VARCHAR(255),
  C_PlannedModel VARCHAR(255),
  C_SpentValue VARCHAR(255),
  C_SpentValueAuto VARCHAR(255),
  C_SpentModel VARCHAR(255),
  C_RemainingValue VARCHAR(255),
  C_RemainingValueAuto VARCHAR(255),
  C_RemainingModel VARCHAR(255),
  C_Percentage VARCHAR(255),
  C_SkillClassId VARCHAR(255),
  C_BudgetClassId VARCHAR(255),
  C_CostCenterId VARCHAR(255),
  C_CurrencyPC VARCHAR(255),
  C_CurrencySC VARCHAR(255),
  C_CurrencyRC VARCHAR(255),
  C_ParentResourceId VARCHAR(255),
  C_PlannedManualDistribution LONGTEXT,
  PRIMARY KEY (C_ProjectId, C_ComponentId, C_ResourceId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TaskStatus (
  C_StatusId VARCHAR(100) NOT NULL,
  C_StatusName VARCHAR(255),
  PRIMARY KEY (C_StatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TaskTemplate (
  C_TemplateId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  PRIMARY KEY (C_TemplateId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TaskTypeDim (
  C_TaskTypeId INT NOT NULL AUTO_INCREMENT,
  C_TypeId VARCHAR(255),
  C_Name LONGTEXT,
  PRIMARY KEY (C_TaskTypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_Team (
  C_TeamId VARCHAR(100) NOT NULL,
  C_Name VARCHAR(255),
  C_Enable CHAR(1),
  PRIMARY KEY (C_TeamId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TeamUser (
  C_TeamId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_TeamId, C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TemplateProjectComponent (
  C_TemplateId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_ComponentName LONGTEXT,
  C_Description LONGTEXT,
  C_Notes LONGTEXT,
  C_AdvancedIds LONGTEXT,
  C_AdvancedRule VARCHAR(255),
  C_DurationModel VARCHAR(255),
  C_LastUpdated VARCHAR(255),
  C_OwnerId VARCHAR(255),
  C_ParentId VARCHAR(255),
  C_ChildList LONGTEXT,
  C_Percentage VARCHAR(255),
  C_PercentageModel VARCHAR(255),
  C_PriorityId VARCHAR(255),
  C_Properties LONGTEXT,
  C_StartDate VARCHAR(255),
  C_StartDateDependency VARCHAR(255),
  C_StartDateDependencyAdjustmen VARCHAR(255),
  C_StatusId VARCHAR(255),
  C_TargetDate VARCHAR(255),
  C_TargetDateDependency VARCHAR(255),
  C_TargetDateDependencyAdjustme VARCHAR(255),
  C_TaskNumber VARCHAR(255),
  C_TypeId VARCHAR(255),
  C_WorkloadDistModel VARCHAR(255),
  C_ManHoursResourceList LONGTEXT,
  C_CostResourceList LONGTEXT,
  C_ProjectId VARCHAR(255),
  C_PlannedManHours VARCHAR(255),
  C_SpentManHoursModel VARCHAR(255),
  C_SpentManHours VARCHAR(255),
  C_SkillClassId VARCHAR(255),
  C_ManHourCostCenterId VARCHAR(255),
  C_PlannedCost VARCHAR(255),
  C_SpentCost VARCHAR(255),
  C_BudgetClassId VARCHAR(255),
  C_BudgetCostCenterId VARCHAR(255),
  C_ExpiredDate VARCHAR(255),
  C_Flag VARCHAR(255),
  C_DynamicResources VARCHAR(255),
  C_ExternalId VARCHAR(255),
  C_SummaryMode VARCHAR(255),
  C_SyncData LONGTEXT,
  PRIMARY KEY (C_TemplateId, C_ComponentId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TempoConfig (
  C_Group VARCHAR(100) NOT NULL,
  C_Name VARCHAR(100) NOT NULL,
  C_Value LONGTEXT,
  PRIMARY KEY (C_Group, C_Name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TempoData (
  C_AttributeId VARCHAR(100) NOT NULL,
  C_Value LONGTEXT,
  PRIMARY KEY (C_AttributeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TempoDataLoad (
  C_LoadId VARCHAR(100) NOT NULL,
  C_LowestId VARCHAR(100),
  C_HighestId VARCHAR(100),
  C_IgnoreStatusIdList LONGTEXT,
  PRIMARY KEY (C_LoadId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TempoReport (
  C_UserId VARCHAR(100) NOT NULL,
  C_ReportId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_MainViewId VARCHAR(255),
  C_ViewId VARCHAR(255),
  C_Global VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ReportId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TextResponse (
  C_ResponseId VARCHAR(100) NOT NULL,
  C_Text LONGTEXT,
  PRIMARY KEY (C_ResponseId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TimeBasedResponse (
  C_LegaQuestionId VARCHAR(100) NOT NULL,
  C_IntervalType VARCHAR(255),
  C_FirstCellType VARCHAR(255),
  C_FirstCellDate VARCHAR(255),
  C_LastCellType VARCHAR(255),
  C_LastCellDate VARCHAR(255),
  C_SpecifiedCells LONGTEXT,
  PRIMARY KEY (C_LegaQuestionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TimeCellValue (
  C_ProjectId VARCHAR(100) NOT NULL,
  C_ComponentId VARCHAR(100) NOT NULL,
  C_ResourceId VARCHAR(100) NOT NULL,
  C_CellId VARCHAR(100) NOT NULL,
  C_OwnerId VARCHAR(100) NOT NULL,
  C_Value VARCHAR(255),
  PRIMARY KEY (C_ProjectId, C_ComponentId, C_ResourceId, C_CellId, C_OwnerId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TimeDim (
  C_TimeId INT NOT NULL AUTO_INCREMENT,
  C_Date DATE,
  C_DayOfWeek INT,
  C_DayOfMonth INT,
  C_DayOfYear INT,
  C_Week INT,
  C_Month INT,
  C_Quarter INT,
  C_Year INT,
  PRIMARY KEY (C_TimeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TimesheetStatus (
  C_UserId VARCHAR(100) NOT NULL,
  C_WeekId VARCHAR(100) NOT NULL,
  C_Status VARCHAR(255),
  PRIMARY KEY (C_UserId, C_WeekId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TypeIcon (
  C_TypeId VARCHAR(100) NOT NULL,
  C_IconId VARCHAR(255),
  C_StackLevel VARCHAR(255),
  PRIMARY KEY (C_TypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_TypeValue (
  C_TypeId VARCHAR(100) NOT NULL,
  C_TypeValue VARCHAR(255),
  C_Description VARCHAR(255),
  C_TemplateIdList LONGTEXT,
  C_DataList LONGTEXT,
  PRIMARY KEY (C_TypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_User (
  C_UserId VARCHAR(100) NOT NULL,
  C_UserName VARCHAR(255),
  C_PassWord VARCHAR(255),
  C_LoggedOn VARCHAR(255),
  C_Encrypted VARCHAR(255),
  PRIMARY KEY (C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_UserCapacity (
  C_UserCapacityId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(100) NOT NULL,
  C_UserCapacityName VARCHAR(255),
  C_StartDate VARCHAR(255),
  C_EndDate VARCHAR(255),
  C_DailyCapacity VARCHAR(255),
  C_LaborRate VARCHAR(255),
  PRIMARY KEY (C_UserId, C_UserCapacityId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_UserCapacityFact (
  C_Id INT NOT NULL AUTO_INCREMENT,
  C_TimeId INT,
  C_UId INT,
  C_LaborRate DOUBLE,
  C_DailyCapacityHours DOUBLE,
  C_DailyCapacityLaborCost DOUBLE,
  C_LastModifiedOn DATETIME,
  PRIMARY KEY (C_Id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_UserDim (
  C_UId INT NOT NULL AUTO_INCREMENT,
  C_UserId VARCHAR(255),
  C_FirstName VARCHAR(255),
  C_LastName VARCHAR(255),
  C_DepartmentId VARCHAR(255),
  C_ManagerId VARCHAR(255),
  C_UserName VARCHAR(255),
  PRIMARY KEY (C_UId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_UserProjectAlert (
  C_UserId VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(100) NOT NULL,
  C_NewInstructions BIT(1),
  C_ExpiredForms BIT(1),
  C_ExpiredTasks BIT(1),
  C_NewTasks BIT(1),
  C_ExpiredTaskAdvDays VARCHAR(255),
  C_ProgressAge VARCHAR(255),
  C_PriorityAge VARCHAR(255),
  C_WorkflowAlertDays VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ProjectId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_UserResponse (
  C_ResponseId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(255),
  PRIMARY KEY (C_ResponseId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_UserRoleRelation (
  C_UserId VARCHAR(100) NOT NULL,
  C_RoleId VARCHAR(255),
  C_Disabled VARCHAR(255),
  PRIMARY KEY (C_UserId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_UserRoleRelationRole (
  C_UserId VARCHAR(100) NOT NULL,
  C_RoleId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_UserId, C_RoleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_UserSkillDim (
  C_UId INT NOT NULL,
  C_SkillClassId INT NOT NULL,
  C_UserId VARCHAR(255),
  C_Percentage INT,
  PRIMARY KEY (C_UId, C_SkillClassId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_UserTimeStamp (
  C_UserId VARCHAR(100) NOT NULL,
  C_ViewName VARCHAR(100) NOT NULL,
  C_ProjectId VARCHAR(100) NOT NULL,
  C_TimeStamp VARCHAR(255),
  PRIMARY KEY (C_UserId, C_ViewName, C_ProjectId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_UserViewSettings (
  C_UserId VARCHAR(100) NOT NULL,
  C_ViewId VARCHAR(100) NOT NULL,
  C_Key VARCHAR(100) NOT NULL,
  C_Value LONGTEXT,
  PRIMARY KEY (C_UserId, C_ViewId, C_Key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_View (
  C_ViewId VARCHAR(100) NOT NULL,
  C_Name VARCHAR(255),
  C_Description VARCHAR(255),
  PRIMARY KEY (C_ViewId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ViewColumn (
  C_ViewId VARCHAR(100) NOT NULL,
  C_ColId VARCHAR(100) NOT NULL,
  C_ColType VARCHAR(100) NOT NULL,
  C_ColName VARCHAR(255),
  PRIMARY KEY (C_ViewId, C_ColId, C_ColType)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ViewLabel (
  C_ViewId VARCHAR(100) NOT NULL,
  C_DisplayedName VARCHAR(255),
  C_Tooltip LONGTEXT,
  PRIMARY KEY (C_ViewId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ViewLayout (
  C_UserId VARCHAR(100) NOT NULL,
  C_ViewId VARCHAR(100) NOT NULL,
  C_Layout LONGTEXT,
  PRIMARY KEY (C_UserId, C_ViewId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_ViewProperty (
  C_PropertyId VARCHAR(100) NOT NULL,
  C_Key VARCHAR(255),
  C_Value LONGTEXT,
  C_ViewId VARCHAR(100),
  PRIMARY KEY (C_PropertyId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_WorkflowAction (
  C_ActionId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  PRIMARY KEY (C_ActionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_WorkflowAlert (
  C_StatusId VARCHAR(100) NOT NULL,
  C_AlertId VARCHAR(100) NOT NULL,
  C_TargetId VARCHAR(255),
  C_Duration VARCHAR(255),
  C_CalendarId VARCHAR(255),
  C_UpLevels VARCHAR(255),
  PRIMARY KEY (C_StatusId, C_AlertId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_WorkflowAlertNamedValue (
  C_StatusId VARCHAR(100) NOT NULL,
  C_AlertId VARCHAR(100) NOT NULL,
  C_NamedId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_StatusId, C_AlertId, C_NamedId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_WorkflowInstruction (
  C_StatusId VARCHAR(100) NOT NULL,
  C_RoleId VARCHAR(100) NOT NULL,
  C_Instructions LONGTEXT,
  PRIMARY KEY (C_StatusId, C_RoleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_WorkflowProcess (
  C_ProcessId VARCHAR(100) NOT NULL,
  C_Name LONGTEXT,
  C_Description LONGTEXT,
  PRIMARY KEY (C_ProcessId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_WorkflowProcessRoleValue (
  C_ProcessId VARCHAR(100) NOT NULL,
  C_RoleId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProcessId, C_RoleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_WorkflowProcessStatusValue (
  C_ProcessId VARCHAR(100) NOT NULL,
  C_StatusId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProcessId, C_StatusId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_WorkflowProcessTypeValue (
  C_ProcessId VARCHAR(100) NOT NULL,
  C_TypeId VARCHAR(100) NOT NULL,
  PRIMARY KEY (C_ProcessId, C_TypeId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_WorkflowSubmission (
  C_StatusId VARCHAR(100) NOT NULL,
  C_AssociationId VARCHAR(100) NOT NULL,
  C_ConditionId VARCHAR(100) NOT NULL,
  C_UserId VARCHAR(255),
  C_OrderId VARCHAR(255),
  PRIMARY KEY (C_StatusId, C_AssociationId, C_ConditionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_WorkflowSubmissionModeValue (
  C_StatusId VARCHAR(100) NOT NULL,
  C_AssociationId VARCHAR(100) NOT NULL,
  C_ModeId VARCHAR(255),
  PRIMARY KEY (C_StatusId, C_AssociationId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS T_XLink (
  C_XLinkId VARCHAR(100) NOT NULL,
  C_URI VARCHAR(1024),
  PRIMARY KEY (C_XLinkId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

-- T_Project is written both by com.borland.gemini.focus.model.Release, whose text fields hold ""
-- when unset, and read by com.borland.bms.ppm.project.Project, whose fields of these columns are
-- dates and numbers: an empty text is stored as NULL, which both read as "not given".
CREATE TRIGGER IF NOT EXISTS T_Project_EmptyToNullInsert BEFORE INSERT ON T_Project FOR EACH ROW
  SET NEW.C_RequestDate = NULLIF(NEW.C_RequestDate, ''),
    NEW.C_PlannedCompletionDate = NULLIF(NEW.C_PlannedCompletionDate, ''),
    NEW.C_StartDate = NULLIF(NEW.C_StartDate, ''),
    NEW.C_BaseLineStartDate = NULLIF(NEW.C_BaseLineStartDate, ''),
    NEW.C_BaseLinePlannedCompletionDate = NULLIF(NEW.C_BaseLinePlannedCompletionDate, ''),
    NEW.C_PlannedCost = NULLIF(NEW.C_PlannedCost, ''),
    NEW.C_SpentCost = NULLIF(NEW.C_SpentCost, ''),
    NEW.C_PlannedManHours = NULLIF(NEW.C_PlannedManHours, ''),
    NEW.C_SpentManHours = NULLIF(NEW.C_SpentManHours, ''),
    NEW.C_BaseLinePlannedCost = NULLIF(NEW.C_BaseLinePlannedCost, ''),
    NEW.C_BaseLinePlannedManHours = NULLIF(NEW.C_BaseLinePlannedManHours, ''),
    NEW.C_Percentage = NULLIF(NEW.C_Percentage, '');
CREATE TRIGGER IF NOT EXISTS T_Project_EmptyToNullUpdate BEFORE UPDATE ON T_Project FOR EACH ROW
  SET NEW.C_RequestDate = NULLIF(NEW.C_RequestDate, ''),
    NEW.C_PlannedCompletionDate = NULLIF(NEW.C_PlannedCompletionDate, ''),
    NEW.C_StartDate = NULLIF(NEW.C_StartDate, ''),
    NEW.C_BaseLineStartDate = NULLIF(NEW.C_BaseLineStartDate, ''),
    NEW.C_BaseLinePlannedCompletionDate = NULLIF(NEW.C_BaseLinePlannedCompletionDate, ''),
    NEW.C_PlannedCost = NULLIF(NEW.C_PlannedCost, ''),
    NEW.C_SpentCost = NULLIF(NEW.C_SpentCost, ''),
    NEW.C_PlannedManHours = NULLIF(NEW.C_PlannedManHours, ''),
    NEW.C_SpentManHours = NULLIF(NEW.C_SpentManHours, ''),
    NEW.C_BaseLinePlannedCost = NULLIF(NEW.C_BaseLinePlannedCost, ''),
    NEW.C_BaseLinePlannedManHours = NULLIF(NEW.C_BaseLinePlannedManHours, ''),
    NEW.C_Percentage = NULLIF(NEW.C_Percentage, '');

-- The display of a project's category value, which the portfolio views (ViewDatabaseDao,
-- ProjectMgmtOverviewDatabaseDao, ColumnSelectionViewDatabaseDao) and the view generators read
-- from T_ProjectCategoryRelation.C_ValueId: the ids of a multi-valued category stand there joined
-- by commas. customcatMV: the names of the category values (T_CustomCategory.C_FullId), joined by
-- ", " in the order of the ids. customcatProjMV: a category whose values are projects keeps each as
-- the category's full id, "|" and the project id; the names of those projects, likewise.
CREATE OR REPLACE FUNCTION customcatMV(valueIds TEXT) RETURNS TEXT READS SQL DATA
  RETURN (SELECT GROUP_CONCAT(C_Name ORDER BY FIND_IN_SET(C_FullId, valueIds) SEPARATOR ', ')
    FROM T_CustomCategory WHERE FIND_IN_SET(C_FullId, valueIds) > 0);
CREATE OR REPLACE FUNCTION customcatProjMV(valueIds TEXT) RETURNS TEXT READS SQL DATA
  RETURN (SELECT GROUP_CONCAT(C_Name ORDER BY LOCATE(CONCAT('|', C_Id, ','), CONCAT(valueIds, ',')) SEPARATOR ', ')
    FROM T_Project WHERE LOCATE(CONCAT('|', C_Id, ','), CONCAT(valueIds, ',')) > 0);

-- Performance logs of com.melvario.util.logging (DumpDBLogCommand writes them, the graph commands
-- read them).
CREATE TABLE IF NOT EXISTS PerfTest (
  name VARCHAR(45) DEFAULT NULL,
  description VARCHAR(500) DEFAULT NULL,
  buildid VARCHAR(20) DEFAULT NULL,
  starttime TIMESTAMP NULL DEFAULT NULL,
  endtime TIMESTAMP NULL DEFAULT NULL,
  id INT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (id),
  CONSTRAINT PerfTestNameUniqueKey UNIQUE (name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

CREATE TABLE IF NOT EXISTS PerfTestData (
  time_stamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  data VARCHAR(45) DEFAULT NULL,
  type VARCHAR(45) DEFAULT NULL,
  response INT UNSIGNED DEFAULT NULL,
  perftest_id INT NOT NULL,
  id INT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (id),
  CONSTRAINT fk_perftestdata_perftest FOREIGN KEY (perftest_id) REFERENCES PerfTest (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_general_ci;

-- ---------------------------------------------------------------------------------------------
-- Rows the start needs.
-- ---------------------------------------------------------------------------------------------

-- Id counters: C_NextId is the last id handed out for the table (DatabaseDao.IdServiceCommand and
-- DatabaseDaoFactory.getNextId read the row without a null check; GeminiIdGenerator adds missing
-- rows itself). The seeded user and role below end at 000000000001 and 000000000002.
INSERT IGNORE INTO T_TableId (C_TableName, C_NextId) VALUES
  ('AlmReport', 0),
  ('Backlog', 0),
  ('BacklogFilter', 0),
  ('ColumnSelection', 0),
  ('ConfidenceEnumValue', 0),
  ('CustomCategory', 0),
  ('DepartmentValue', 0),
  ('FileAttachment', 0),
  ('GroupValue', 0),
  ('LegaComputation', 0),
  ('LegaCustomResponse', 0),
  ('LegaDiscussion', 0),
  ('LegaForm', 0),
  ('LegaIcon', 0),
  ('LegaQuestion', 0),
  ('LegaViewFilter', 0),
  ('Project', 0),
  ('ProjectComponent', 0),
  ('ProjectLog', 0),
  ('Requirement', 0),
  ('ResourceCalendar', 0),
  ('ResourceFilter', 0),
  ('Role', 2),
  ('Sprint', 0),
  ('StatusValue', 0),
  ('StoryStatusEnumValue', 0),
  ('TaskResource', 0),
  ('TaskTemplate', 0),
  ('TemplateProjectComponent', 0),
  ('TempoReport', 0),
  ('TypeValue', 0),
  ('User', 1),
  ('UserProfile', 1),
  ('WorkflowAction', 0),
  ('WorkflowAlert', 0),
  ('WorkflowProcess', 0);

-- The first administrator: user 000000000001 (LicenseManager.ADMIN_USER_ID), user name "admin",
-- in the Administrator role 000000000002 (PolicyInfo.ADMINISTRATOR_ROLE_ID), whose role type
-- 000000000004 is LicenseManager.ADMIN_USER. The sign-in (LoginManager.login, which decrypts the
-- message of the client with BmsEncryption, then AdminCube.logOn) compares the clear password
-- with C_PassWord, so the password is stored as it is typed: admin
INSERT IGNORE INTO T_Role (C_RoleId, C_RoleName, C_Description, C_TypeId, C_TypeName) VALUES
  ('000000000002', 'Administrator', 'System administrator', '000000000004', NULL);
INSERT IGNORE INTO T_User (C_UserId, C_UserName, C_PassWord, C_LoggedOn, C_Encrypted) VALUES
  ('000000000001', 'admin', 'admin', NULL, NULL);
INSERT IGNORE INTO T_UserRoleRelation (C_UserId, C_RoleId, C_Disabled) VALUES
  ('000000000001', '000000000002', '');
INSERT IGNORE INTO T_UserRoleRelationRole (C_UserId, C_RoleId) VALUES
  ('000000000001', '000000000002');
INSERT IGNORE INTO T_Profile (C_UserId, C_UserName, C_FirstName, C_LastName) VALUES
  ('000000000001', 'admin', 'System', 'Administrator');

-- The policy catalogue: the template groups and elements that PolicyCheck checks (the pairs of
-- policy/role_mapping.txt, named there), the permitted value lists that PolicyCheck and PolicyInfo
-- read (000000000001/000000000076 statuses, /000000000081 types, 000000000002/000000000251
-- custom categories) and the notification elements that RecipientManager maps (names of
-- PolicyConstants); a missing element is refused with InvalidDomainNameException. The condition
-- groups (C_LookupName as PolicyInfo and PolicyManagerHelper.updateDisplayLabels read it) and the
-- user associations that PolicyCheck puts in a policy's state (PolicyConstants).
INSERT IGNORE INTO T_PolicyTemplateGroupDomain (C_TemplateGroupId, C_DisplayedName) VALUES
  ('000000000001', 'Project'),
  ('000000000002', 'System'),
  ('000000000003', 'Notification');
INSERT IGNORE INTO T_PolicyTemplateElementDomain (C_TemplateGroupId, C_TemplateElementId, C_DisplayedName) VALUES
  ('000000000001', '000000000010', 'canCopyInvestment'),
  ('000000000001', '000000000011', 'canDeleteInvestment'),
  ('000000000001', '000000000016', 'canDesignateInvestmentRequestor'),
  ('000000000001', '000000000017', 'canDesignateInvestmentSponsor'),
  ('000000000001', '000000000019', 'canDesignateInvestmentOwner'),
  ('000000000001', '000000000021', 'canDesignateInvestmentManager'),
  ('000000000001', '000000000023', 'canDesignateInvestmentSubmittedTo'),
  ('000000000001', '000000000026', 'canSpecifyTotalSpentManhours'),
  ('000000000001', '000000000031', 'canSpecifyTotalSpentBudget'),
  ('000000000001', '000000000036', 'canSpecifyInvestmentComponentDates'),
  ('000000000001', '000000000041', 'canSpecifyType'),
  ('000000000001', '000000000046', 'canSpecifyGroup'),
  ('000000000001', '000000000047', 'canSpecifyProcess'),
  ('000000000001', '000000000051', 'canSpecifyOrganization'),
  ('000000000001', '000000000056', 'canSpecifyStatus'),
  ('000000000001', '000000000061', 'canManageHealth'),
  ('000000000001', '000000000066', 'canEditInvestmentComponentDescription'),
  ('000000000001', '000000000071', 'canEditInvestmentComponentName'),
  ('000000000001', '000000000074', 'canManageInvestmentTasks'),
  ('000000000001', '000000000075', 'canSetStatusAlertCalendar'),
  ('000000000001', '000000000076', 'PERMITTED_STATUS_VALUES'),
  ('000000000001', '000000000081', 'PERMITTED_TYPE_VALUES'),
  ('000000000001', '000000000086', 'canConfirmProgress'),
  ('000000000001', '000000000096', 'canViewProject'),
  ('000000000001', '000000000101', 'canDesignateInvestmentTeamMembers'),
  ('000000000001', '000000000104', 'canAccessConfidentialProject'),
  ('000000000001', '000000000106', 'canSpecifyConfidentiality'),
  ('000000000001', '000000000108', 'canSpecifyInterDependency'),
  ('000000000001', '000000000110', 'canSpecifyNotificationRecipients'),
  ('000000000001', '000000000112', 'canSpecifyCustomCategory'),
  ('000000000001', '000000000131', 'canBeInvestmentManager'),
  ('000000000001', '000000000133', 'canBeInvestmentSponsor'),
  ('000000000001', '000000000134', 'canBeInvestmentOwner'),
  ('000000000001', '000000000136', 'canBeInvestmentRequestor'),
  ('000000000001', '000000000138', 'canBeInvestmentSubmittedTo'),
  ('000000000001', '000000000139', 'canManageBacklogs'),
  ('000000000001', '000000000140', 'canManageStories'),
  ('000000000001', '000000000141', 'canManageSprints'),
  ('000000000001', '000000000142', 'canManageReleases'),
  ('000000000001', '000000000144', 'canManageObstacles'),
  ('000000000002', '000000000041', 'canMakeRequests'),
  ('000000000002', '000000000046', 'canCDEBusinessObjectives'),
  ('000000000002', '000000000051', 'canCreateInvestments'),
  ('000000000002', '000000000056', 'canCDEUserAccounts'),
  ('000000000002', '000000000061', 'canCDETypes'),
  ('000000000002', '000000000063', 'canCDETemplates'),
  ('000000000002', '000000000066', 'canCDEGroups'),
  ('000000000002', '000000000071', 'canCDEOrganizations'),
  ('000000000002', '000000000076', 'canCDEStatus'),
  ('000000000002', '000000000081', 'canEditForms, canEditQuestions, canAddDeleteForms, canAddDeleteQuestions'),
  ('000000000002', '000000000086', 'canCDERolePolicies'),
  ('000000000002', '000000000091', 'canSetHealthThresholds'),
  ('000000000002', '000000000096', 'canSetImpactProfileDataAgingThresholds'),
  ('000000000002', '000000000101', 'canManageWorkflowSubmissionRules'),
  ('000000000002', '000000000106', 'canManageCoreData'),
  ('000000000002', '000000000113', 'canSeeSensitiveData'),
  ('000000000002', '000000000114', 'canManageGlobalReports'),
  ('000000000002', '000000000115', 'canSeeLaborRates'),
  ('000000000002', '000000000143', 'canManageDemandItems'),
  ('000000000002', '000000000206', 'canExportPortfolios'),
  ('000000000002', '000000000211', 'canManageCustomCategories'),
  ('000000000002', '000000000216', 'canCDEUserInformation'),
  ('000000000002', '000000000246', 'dontUseMaxPageSizeLimit'),
  ('000000000002', '000000000251', 'MANAGABLE_CUSTOM_CATEGORIES'),
  ('000000000002', '000000000300', 'canApproveTimesheetsForAll'),
  ('000000000002', '000000000301', 'canApproveTimesheetsForDepartment'),
  ('000000000002', '000000000302', 'canApproveTimesheetsForCostCenter'),
  ('000000000002', '000000000303', 'canApproveTimesheetsForManagement'),
  ('000000000002', '000000000304', 'canSendSystemEmails'),
  ('000000000002', '000000000305', 'canManageGlobalDocuments'),
  ('000000000002', '000000000540', 'canManagerResourceCalendars'),
  ('000000000002', '000000000601', 'canAccessDirectory'),
  ('000000000002', '000000000602', 'canAccessBatchChanges'),
  ('000000000002', '000000000610', 'canAccessLicenseExpireAlert'),
  ('000000000002', '000000000611', 'canSpecifyTracking'),
  ('000000000002', '000000000612', 'canLimitUsersByOrganization'),
  ('000000000003', '000000000001', 'recieveNotificationForStatusChange'),
  ('000000000003', '000000000006', 'recieveNotificationForGroupChange'),
  ('000000000003', '000000000011', 'recieveNotificationForOrganizationChange'),
  ('000000000003', '000000000016', 'recieveNotificationForTypeChange'),
  ('000000000003', '000000000021', 'recieveNotificationForSubmittedToChange'),
  ('000000000003', '000000000026', 'recieveNotificationForManagerChange'),
  ('000000000003', '000000000031', 'recieveNotificationForRequestorChange'),
  ('000000000003', '000000000032', 'recieveNotificationForSponsorChange'),
  ('000000000003', '000000000033', 'recieveNotificationForOwnerChange, recieveNotificationForExternalDateChange'),
  ('000000000003', '000000000036', 'recieveNotificationForBudgetChange'),
  ('000000000003', '000000000038', 'recieveNotificationForManHoursChange'),
  ('000000000003', '000000000041', 'recieveNotificationForDateChange'),
  ('000000000003', '000000000051', 'recieveNotificationForObjectiveChange'),
  ('000000000003', '000000000056', 'recieveNotificationWhenDesignatedSubmittedTo'),
  ('000000000003', '000000000061', 'recieveNotificationWhenDesignatedRequestor'),
  ('000000000003', '000000000066', 'recieveNotificationWhenDesignatedManager'),
  ('000000000003', '000000000067', 'recieveNotificationWhenDesignatedSponsor'),
  ('000000000003', '000000000068', 'recieveNotificationWhenDesignatedOwner'),
  ('000000000003', '000000000071', 'THRESHOLD_ALERT'),
  ('000000000003', '000000000076', 'recieveNotificationWhenDesignatedTaskOwner'),
  ('000000000003', '000000000081', 'recieveNotificationWhenNewInvestmentCreated'),
  ('000000000003', '000000000086', 'recieveNotificationForInvestmentNameDescriptionChanges'),
  ('000000000003', '000000000091', 'recieveNotificationForTaskStatusDescriptionChanges'),
  ('000000000003', '000000000096', 'recieveNotificationForTaskAssignmentChanges'),
  ('000000000003', '000000000101', 'recieveNotificationForTaskResourceInfoChanges'),
  ('000000000003', '000000000106', 'canReceiveDemandInfoChange');
INSERT IGNORE INTO T_PolicyConditionGroupDomain (C_ConditionGroupId, C_DisplayedName, C_LookupName) VALUES
  ('000000000001', 'Association', 'ASSOCIATION'),
  ('000000000002', 'Status', 'INV_STATUS'),
  ('000000000003', 'Type', 'INV_TYPE');
INSERT IGNORE INTO T_PolicyConditionElementDomain (C_ConditionGroupId, C_ConditionElementId, C_DisplayedName) VALUES
  ('000000000001', '000000000001', 'REQUESTOR'),
  ('000000000001', '000000000002', 'IT_MANAGER'),
  ('000000000001', '000000000003', 'SAME_ORGANIZATION'),
  ('000000000001', '000000000004', 'SUBMITTED_TO'),
  ('000000000001', '000000000005', 'SPONSOR'),
  ('000000000001', '000000000006', 'OWNER'),
  ('000000000001', '000000000007', 'TEAM_MEMBER');

-- The policy of the Administrator role: its role type passes every check (FilteredPolicyCheck),
-- but the values a check permits and who receives notifications are read from the role's policy
-- itself. One unconditional component: every status and type may be set
-- (PolicyCheck.getPermittedStatusValues, getPermittedTypeValues) and every notification that
-- RecipientManager maps from a role's policy is received.
INSERT IGNORE INTO T_PolicyComponentXML (C_RoleId, C_PolicyComponentId) VALUES
  ('000000000002', '000000000001');
INSERT IGNORE INTO T_PolicyCubeElement (C_RoleId, C_PolicyComponentId, C_TemplateGroupId, C_TemplateElementId, C_ConditionValue, C_Permissions, C_PermittedValues) VALUES
  ('000000000002', '000000000001', '000000000001', '000000000076', 'U', '1', 'ALL'),
  ('000000000002', '000000000001', '000000000001', '000000000081', 'U', '1', 'ALL'),
  ('000000000002', '000000000001', '000000000003', '000000000001', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000006', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000011', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000016', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000021', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000026', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000031', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000032', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000033', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000036', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000038', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000041', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000051', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000056', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000061', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000066', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000067', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000068', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000071', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000076', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000081', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000086', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000091', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000096', 'U', '1', ''),
  ('000000000002', '000000000001', '000000000003', '000000000101', 'U', '1', '');

-- The version of the project dependency graph: BMSVersionServiceImpl increments it as an integer
-- on every change of the interdependencies, and ProjectDependencyGraph compares it on each lookup.
INSERT IGNORE INTO T_BMSVersion (C_Key, C_Value) VALUES ('PROJECT_DEPENDENCY_GRAPH_VERSION', '0');

-- Core data items that the project metrics read when the computation engine recomputes a project
-- (BaseMetricImpl.getCoreData, ProjectHealthProjectMetricImpl; an empty C_NotUsed means in use).
INSERT IGNORE INTO T_LegaCoreData (C_LegaQuestionId, C_SummaryLabel, C_NotUsed, C_Question) VALUES
  ('StartDate', 'StartDate', '', 'StartDate'),
  ('CompletionDate', 'CompletionDate', '', 'CompletionDate'),
  ('Today', 'Today', '', 'Today'),
  ('PlannedCost', 'PlannedCost', '', 'PlannedCost'),
  ('SpentCost', 'SpentCost', '', 'SpentCost'),
  ('RemainingCost', 'RemainingCost', '', 'RemainingCost'),
  ('PlannedLaborCost', 'PlannedLaborCost', '', 'PlannedLaborCost'),
  ('SpentLaborCost', 'SpentLaborCost', '', 'SpentLaborCost'),
  ('RemainingLaborCost', 'RemainingLaborCost', '', 'RemainingLaborCost'),
  ('PlannedManHours', 'PlannedManHours', '', 'PlannedManHours'),
  ('SpentManHours', 'SpentManHours', '', 'SpentManHours'),
  ('RemainingManHours', 'RemainingManHours', '', 'RemainingManHours'),
  ('ProjectPercent', 'ProjectPercent', '', 'ProjectPercent'),
  ('ProjectHealth', 'ProjectHealth', '', 'ProjectHealth'),
  ('ProfileCurrency', 'ProfileCurrency', '', 'ProfileCurrency'),
  ('ProgressCurrency', 'ProgressCurrency', '', 'ProgressCurrency'),
  ('TotalTasks', 'TotalTasks', '', 'TotalTasks'),
  ('OpenTasks', 'OpenTasks', '', 'OpenTasks'),
  ('ClosedTasks', 'ClosedTasks', '', 'ClosedTasks');

-- The view filter of every view where none is made active (AdminCube.DEFAULT_VIEW_FILTER, the
-- fallback of the portfolio views' DAOs): global, all projects.
INSERT IGNORE INTO T_LegaViewFilter (C_ViewFilterId, C_UserId, C_Name, C_Scope, C_IgnoreFilter) VALUES
  ('Global_000000000001', '000000000000', 'All Projects', 'Global', 'TRUE');
-- Core data items that the form filters read (FormServiceImpl: whether Type, Department and Group
-- are in use; an empty C_NotUsed means in use).
INSERT IGNORE INTO T_LegaCoreData (C_LegaQuestionId, C_SummaryLabel, C_NotUsed, C_Question) VALUES
  ('Type', 'Type', '', 'Type'),
  ('Department', 'Department', '', 'Department'),
  ('Group', 'Group', '', 'Group');

-- System settings without which a job cannot run: a new task's start lag in days
-- (TaskDefaulter parses it as a number).
INSERT IGNORE INTO T_LegaResource (C_LegaResourceId, C_Value) VALUES
  ('G_TASK_START_LAG', '0');

-- The roots of the resource categories: the skill classes, cost centers and budget classes hang
-- under them (parentId "SkillClass", "CostCenter", "BudgetClass"), and SystemActionHandler's
-- getCustomCategory, by which the task and user imports find them by name, reads their children.
INSERT IGNORE INTO T_CustomCategory (C_FullId, C_CategoryId, C_Name) VALUES
  ('SkillClass', 'SkillClass', 'SkillClass'),
  ('CostCenter', 'CostCenter', 'CostCenter'),
  ('BudgetClass', 'BudgetClass', 'BudgetClass');

-- The default column of the resource reports' project view: where the user has chosen no columns
-- of a view and the view has no summary column, the view's table (ColumnSelectionViewDatabaseDao
-- getColumns, which GeneralResourceReport reads) falls back to the view's COREDATA_Project row.
INSERT IGNORE INTO T_SummaryColumn (C_ViewId, C_LegaQuestionId, C_Position) VALUES
  ('ExecutionProfileCostTableView', 'COREDATA_Project', '0');
