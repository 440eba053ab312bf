/*
 * Serializable collection folder with id, name, an item count stored as a string and a FileBean
 * preview. Its select flag starts false and is the only field with a setter.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class CollectFolderEntity implements Serializable {

    private String id;
    private String name;
    private String num;
    private FileBean file;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public FileBean getFile() {
        return file;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Preview content for the folder, reusing the resource_type, imgs and video trio also found in
     * CollectEntity. The lists may be null because none is created by default.
     */
    public static class FileBean implements Serializable {

        private String resource_type;
        private List<String> imgs;
        private String video;

        public String getResource_type() {
            return resource_type;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getVideo() {
            return video;
        }
    }
}
