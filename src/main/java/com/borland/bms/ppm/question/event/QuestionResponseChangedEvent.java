package com.borland.bms.ppm.question.event;

import com.borland.bms.framework.event.BMSEvent;

/**
 * This event is used to notify any listeners that a QuestionResponse has been changed.
 */
public final class QuestionResponseChangedEvent extends BMSEvent {

    /**
     * Together with questionId, names the response that changed; the acting user goes to the
     * BMSEvent base.
     */
    private String projectId;
    private String questionId;

    /**
     * Constructor, specify the acting user
     *
     * @param userId
     */
    public QuestionResponseChangedEvent(String userId, String projectId, String questionId) {
        // Argument order is user, project, then question; the two ids are both Strings, so
        // swapping them would still compile.
        super(userId);
        this.questionId = questionId;
        this.projectId = projectId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getQuestionId() {
        return questionId;
    }

}
