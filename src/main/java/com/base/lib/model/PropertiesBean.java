/*
 * Holds one named property with its list of values. Each value carries an id, a name and a mutable
 * ok flag that callers change through setOk.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class PropertiesBean implements Serializable {

    private String name;
    private List<ValsBean> vals;

    public String getName() {
        return name;
    }

    public List<ValsBean> getVals() {
        return vals;
    }

    public static class ValsBean implements Serializable {

        private String property_val_id;
        private String name;
        /**
         * Defaults to false and is the only field in the file with a setter.
         */
        private boolean ok;

        public String getProperty_val_id() {
            return property_val_id;
        }

        public String getName() {
            return name;
        }

        public boolean isOk() {
            return ok;
        }

        public void setOk(boolean ok) {
            this.ok = ok;
        }
    }
}
