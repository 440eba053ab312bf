/*
 * Holds a questionnaire as an image plus a list of questions, where each question doubles as a
 * multi-type list entry and holds its options. A question's type is fixed after filling. A
 * question's content, and each option's checked state and content, have setters so answers can be
 * written back into the same objects.
 */
package com.base.lib.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement MultiItemEntity; only CheckBean does.
 */
public class QuestionnaireEntity implements Serializable {

    private String img;
    private List<CheckBean> check;

    public String getImg() {
        return img;
    }

    public List<CheckBean> getCheck() {
        return check;
    }

    public static class CheckBean implements Serializable, MultiItemEntity {

        private String check;
        private int type;
        /**
         * empty is an int and reads 0 when never assigned.
         */
        private int empty;
        private String content;
        private List<OptionBean> option;

        /** QuestionnairAdapter view type: 1 single choice, 2 multiple choice, 3 text. */
        @Override
        public int getItemType() {
            return type;
        }

        public String getCheck() {
            return check;
        }

        public int getType() {
            return type;
        }

        public int getEmpty() {
            return empty;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public static class OptionBean implements Serializable {

            private String name;
            private int vals;
            /**
             * checked is an int, not a boolean, and reads 0 until set through setChecked.
             */
            private int checked;
            private String content;

            public String getName() {
                return name;
            }

            public int getVals() {
                return vals;
            }

            public int getChecked() {
                return checked;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
