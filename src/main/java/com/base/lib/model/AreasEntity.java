/*
 * Models a versioned three-level area tree: the root holds a version and a list of DataBean, each
 * DataBean holds ChildrenBeanX items, and each of those holds ChildrenBean leaves. Every level has
 * an id, a name and a name_e string. At each level only name_e has a setter, so callers can
 * overwrite that one field after the tree is loaded while ids, names and children stay read-only.
 * All three levels implement Serializable, so the whole tree can be serialized as one object.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class AreasEntity implements Serializable {

    private String version;
    private List<DataBean> data;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Top level of the tree; children stays null unless populated, because no default list is
     * created.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String name_e;
        private List<ChildrenBeanX> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getName_e() {
            return name_e;
        }

        public void setName_e(String name_e) {
            this.name_e = name_e;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }
    }

    /**
     * Middle level, declared beside DataBean rather than inside it, while its own leaf type
     * ChildrenBean is nested within it.
     */
    public static class ChildrenBeanX implements Serializable {

        private String id;
        private String name;
        private String name_e;
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getName_e() {
            return name_e;
        }

        public void setName_e(String name_e) {
            this.name_e = name_e;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * Leaf level: it has no children field, so the tree always ends at depth three.
         */
        public static class ChildrenBean implements Serializable {

            private String id;
            private String name;
            private String name_e;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getName_e() {
                return name_e;
            }

            public void setName_e(String name_e) {
                this.name_e = name_e;
            }
        }
    }
}
