/*
 * Static helpers that index projects or project names by id in hash maps, list their ids in input
 * order, and XML-encode text through CommonFormatHelper. The methods share no state.
 */
package com.borland.bms.ppm.project.util;

import com.borland.bms.ppm.project.Project;
import com.borland.gemini.project.data.ProjectName;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectUtil {

    public static Map<String, Project> toMap(Collection<Project> projects) {

        // When two projects share an id, the later one in iteration order replaces the earlier, so
        // the map can be smaller than the collection.
        Map<String, Project> projectMap = new HashMap<>();

        for (Project project : projects) {
            projectMap.put(project.getId(), project);
        }

        return projectMap;
    }

    public static Map<String, ProjectName> toProjectNameMap(List<ProjectName> projects) {

        Map<String, ProjectName> projectNameMap = new HashMap<>();

        for (ProjectName projectName : projects) {
            projectNameMap.put(projectName.getId(), projectName);
        }

        return projectNameMap;
    }


    public static List<String> toIdList(List<Project> projects) {
        List<String> projectIds = new ArrayList<>();

        // Order and duplicate ids are kept, giving one entry per project.
        for (Project project : projects) {
            projectIds.add(project.getId());
        }

        return projectIds;
    }

    public static List<String> toIdListProjectName(List<ProjectName> projects) {
        List<String> projectIds = new ArrayList<>();

        for (ProjectName project : projects) {
            projectIds.add(project.getId());
        }

        return projectIds;
    }

    public static String encode(String toencode){
        // A null input yields an empty string instead of reaching the encoder.
        if (null==toencode) return "";
        return CommonFormatHelper.encodeXML(toencode);
    }
}
