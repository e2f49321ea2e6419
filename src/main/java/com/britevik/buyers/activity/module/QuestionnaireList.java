package com.britevik.buyers.activity.module;

import java.util.ArrayList;

/** The questionnaire's choices as its raw data files list them: sourcing reasons, personal use and source types. */
public class QuestionnaireList {
    private ArrayList<Questionnaire> multipleChoice;
    private ArrayList<Questionnaire> personalUse;
    private ArrayList<Questionnaire> sourceType;

    public ArrayList<Questionnaire> getMultipleChoice() { return multipleChoice; }
    public void setMultipleChoice(ArrayList<Questionnaire> multipleChoice) { this.multipleChoice = multipleChoice; }
    public ArrayList<Questionnaire> getPersonalUse() { return personalUse; }
    public void setPersonalUse(ArrayList<Questionnaire> personalUse) { this.personalUse = personalUse; }
    public ArrayList<Questionnaire> getSourceType() { return sourceType; }
    public void setSourceType(ArrayList<Questionnaire> sourceType) { this.sourceType = sourceType; }
}
