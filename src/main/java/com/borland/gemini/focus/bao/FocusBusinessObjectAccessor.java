/*
 * Joins all seven accessor interfaces into a single combined contract.
 */
package com.borland.gemini.focus.bao;

public interface FocusBusinessObjectAccessor extends BacklogBAO, ObstacleBAO, ReleaseBAO, SprintBAO, RequirementBAO,
        StoryStatusEnumBAO, ConfidenceEnumBAO {
}
