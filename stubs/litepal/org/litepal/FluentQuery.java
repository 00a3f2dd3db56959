// Working stand-in for LitePal (org.litepal.FluentQuery), written from the app's callers.
package org.litepal;

import org.litepal.crud.ModelTable;

import java.util.List;

/** A query built by LitePal.where/order and run against one model class's table. */
public class FluentQuery {

    String[] conditions;
    private String orderBy;

    /** {@code column [asc|desc]}, as in SQL ORDER BY. */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return ModelTable.of(modelClass).query(ModelTable.clause(conditions), ModelTable.args(conditions), orderBy, null);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = ModelTable.of(modelClass).query(ModelTable.clause(conditions), ModelTable.args(conditions), orderBy, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count(Class<?> modelClass) {
        return ModelTable.of(modelClass).count(ModelTable.clause(conditions), ModelTable.args(conditions));
    }
}
