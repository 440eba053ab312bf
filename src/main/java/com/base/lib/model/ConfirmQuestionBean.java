/*
 * Write-only Serializable question: its type, check, content and option list can be set but not
 * read back through this class.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ConfirmQuestionBean implements Serializable {

    private int type;
    private String check;
    private String content;
    /**
     * Uses the fully qualified java.util.List because List is not imported in this file.
     */
    private java.util.List<OptionBean> option;

    public void setType(int type) {
        this.type = type;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOption(java.util.List<OptionBean> option) {
        this.option = option;
    }

    /**
     * Each option pairs a name with an int checked value; both are set-only.
     */
    public static class OptionBean implements Serializable {

        private String name;
        private int checked;

        public void setName(String name) {
            this.name = name;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }
    }
}
