package com.borland.bms.teamfocus.story;

import com.borland.bms.teamfocus.sprint.Sprint;

import java.util.List;

public interface StoryService {

    Story getStory(String storyId);

    List<Story> searchStories(String projectId, String search);

    void removeStory(Story story);

    void removeStories(List<String> storyIds);

    /**
     * When ranked is false the story is saved without a rank in the backlog.
     */
    void saveBacklogStory(String projectId, String backlogId, boolean ranked, Story story);

    void saveBacklogStory(String projectId, String backlogId, boolean ranked, List<Story> stories);

    void saveSprintStory(String projectId, String releaseId, String sprintId, boolean rankHi, Story story);

    void saveStory(Story story);

    void decommitStory(String sprintId, String storyId);

    void decommitStory(Sprint sprint, Story story);

    /**
     * A null rank places the story after the highest rank in the sprint.
     */
    void commitStory(String releaseId, Sprint sprint, Float rank, Story story);

    List<Story> getChildStories(String projectId, String parentStoryId);

    List<Story> getRootStories(String projectId);
}
