package com.borland.bms.teamfocus.story;

import com.borland.bms.teamfocus.sprint.Sprint;

import java.util.List;

public interface StoryService {

    Story getStory(String storyId);

    List<Story> searchStories(String projectId, String search);

    void removeStory(Story story);

    void removeStories(List<String> storyIds);

    /**
     * When addUnranked is true the story is saved without a rank in the backlog.
     */
    void saveBacklogStory(String projectId, String backlogId, boolean addUnranked, Story story);

    void saveBacklogStory(String projectId, String backlogId, boolean addUnranked, List<Story> stories);

    void saveSprintStory(String projectId, String backlogId, String sprintId, boolean addUnranked, Story story);

    void saveStory(Story story);

    void decommitStory(String projectId, String backlogId);

    void decommitStory(Sprint sprint, Story story);

    /**
     * The rel value is passed through as a Float alongside the sprint.
     */
    void commitStory(String projectId, Sprint sprint, Float rel, Story story);

    List<Story> getChildStories(String projectId, String parentStoryId);

    List<Story> getRootStories(String projectId);
}
