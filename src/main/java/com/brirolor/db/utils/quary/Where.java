/*
 * Builds a SQL selection and its bound arguments in step: each condition appends "column operator
 * ?" and exactly one value, so placeholders and arguments always match in count and order. Quary
 * reads both through the package-private getters.
 */
package com.brirolor.db.utils.quary;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件，如 Where.b("uid", "=", id).and("isAnswer", "=", "0")。
 * 列名和运算符写进 SQL，值作为参数绑定。
 */
public class Where {

    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();

    private Where() {
    }

    /**
     * The constructor is private, so every Where starts here with one condition. b("uid", "=",
     * "7").and("isAnswer", "=", "0") gives "uid = ? AND isAnswer = ?" with args ["7", "0"].
     */
    public static Where b(String column, String operator, String value) {
        return new Where().add(column, operator, value);
    }

    public Where and(String column, String operator, String value) {
        mSelection.append(" AND ");
        return add(column, operator, value);
    }

    private Where add(String column, String operator, String value) {
        mSelection.append(column).append(' ').append(operator).append(" ?");
        mArgs.add(value);
        return this;
    }

    String getSelection() {
        return mSelection.toString();
    }

    String[] getArgs() {
        return mArgs.toArray(new String[0]);
    }
}
