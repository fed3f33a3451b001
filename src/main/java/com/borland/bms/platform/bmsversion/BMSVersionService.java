/*
 * Declares the fixed set of version attribute keys, and a get and save pair that reads and writes
 * one string value per key. Callers can pass only the keys the enum lists.
 */
package com.borland.bms.platform.bmsversion;

public interface BMSVersionService {
    static enum BMSVersionAttributeKey {
        PROJECT_DEPENDENCY_GRAPH_VERSION,
        BuildVersion,
        FileAttachmentPKSchemaChange,
        LegaCompAccessChange,
        LegaDiscussionPKSchemaChange,
        PolicyVersion,
        ProjDiscussSchemaChange,
        RecomputeResourceId,
        RecomputeTaskResource,
        ResCalSchemaChange,
        ResourceIdCleanup,
        TempoVersion,
        ResourceReportNightlyETL
    }


    public String getBMSVersion(BMSVersionAttributeKey versionAttrKey);


    public void saveBMSVersion(BMSVersionAttributeKey versionAttrKey, String value);

}
