/* Stand-in for LitePal (org.litepal), not served: a query built by LitePal.where(...). */
package org.litepal;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String mWhere;
    private final String[] mArgs;

    /** conditions[0] is the SQL where clause with ? placeholders, the rest are its arguments. */
    FluentQuery(String[] conditions) {
        mWhere = conditions == null || conditions.length == 0 ? null : conditions[0];
        mArgs = conditions == null || conditions.length <= 1
                ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDatabase.query(modelClass, mWhere, mArgs);
    }
}
