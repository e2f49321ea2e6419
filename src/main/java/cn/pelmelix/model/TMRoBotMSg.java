package cn.pelmelix.model;

/**
 * Parts of a robot answer: suggested questions, links in its text and a menu of questions.
 */
public class TMRoBotMSg {

    public static class SuggestQuestionsBean {
        private String question;
        private String intentJson;
        private int recId;

        public String getQuestion() {
            return question;
        }

        public String getIntentJson() {
            return intentJson;
        }

        public int getRecId() {
            return recId;
        }
    }

    public static class linkDescDtosBean {
        private String linkPlaceholder;
        private int linkType;
        private String linkUrlApp;
        private String linkValue;

        public String getLinkPlaceholder() {
            return linkPlaceholder;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkUrlApp() {
            return linkUrlApp;
        }

        public String getLinkValue() {
            return linkValue;
        }
    }

    public static class MenuAnswerListBean {
        private String cateName;
        private String question;
        private int recId;

        public String getCateName() {
            return cateName;
        }

        public String getQuestion() {
            return question;
        }

        public int getRecId() {
            return recId;
        }
    }
}
