/*
 * Parses feedback questions from a JSON array into Feedback objects. setData collects them in this
 * instance's feedbackList, appends to that list and returns it.
 */
package it.elnetro.deleat.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feedback {
    public static final String STAR_TYPE = "Star";
    public static final String FREE_TYPE = "Free";
    private String feedbackId;
    private String feedbackQuestionId;
    private String feedbackLanguageId;
    private String feedbackText;
    private String feedbackType;
    private String feedbackAnswer;
    private List<Feedback> feedbackList = new ArrayList<>();

    /**
     * Every element must carry id, because get throws JSONException when it is missing; the loop
     * then aborts, leaving the items parsed so far in feedbackList. The other keys are optional,
     * and an absent key leaves its field null.
     */
    public List<Feedback> setData(JSONArray feedbackArray) throws JSONException {
        for (int j = 0; j < feedbackArray.length(); j++) {
            JSONObject objFeedback = feedbackArray.getJSONObject(j);

            // Proprieta Feedback
            Feedback feedback = new Feedback();

            // String.valueOf accepts numeric and text ids alike, turning 12 into "12"; questionid,
            // languageidfk and answer are handled the same way.
            feedback.setFeedbackId(String.valueOf(objFeedback.get("id")));

            if (objFeedback.has("questionid"))
                feedback.setFeedbackQuestionId(String.valueOf(objFeedback.get("questionid")));
            if (objFeedback.has("languageidfk"))
                feedback.setFeedbackLanguageId(String.valueOf(objFeedback.get("languageidfk")));

            if (objFeedback.has("text"))
                feedback.setFeedbackText(objFeedback.getString("text"));
            if (objFeedback.has("type"))
                feedback.setFeedbackType(objFeedback.getString("type"));
            if (objFeedback.has("answer"))
                feedback.setFeedbackAnswer(String.valueOf(objFeedback.get("answer")));

            // feedbackList is never cleared, so repeated calls on one instance accumulate, and the
            // list returned is that same field.
            feedbackList.add(feedback);

        }

        return feedbackList;
    }

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }


    public String getFeedbackQuestionId() {
        return feedbackQuestionId;
    }

    public void setFeedbackQuestionId(String feedbackQuestionId) {
        this.feedbackQuestionId = feedbackQuestionId;
    }

    public String getFeedbackLanguageId() {
        return feedbackLanguageId;
    }

    public void setFeedbackLanguageId(String feedbackLanguageId) {
        this.feedbackLanguageId = feedbackLanguageId;
    }

    public String getFeedbackText() {
        return feedbackText;
    }

    public void setFeedbackText(String feedbackText) {
        this.feedbackText = feedbackText;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedbackAnswer() {
        return feedbackAnswer;
    }

    public void setFeedbackAnswer(String feedbackAnswer) {
        this.feedbackAnswer = feedbackAnswer;
    }

    public List<Feedback> getFeedbackList() {
        return feedbackList;
    }

    public void setFeedbackList(List<Feedback> feedbackList) {
        this.feedbackList = feedbackList;
    }
}
