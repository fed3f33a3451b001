package com.borland.bms.teamfocus.report.querybuilder;

import com.borland.bms.teamfocus.report.querybuilder.error.ConditionIsNotValidException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Model for condition.
 * It is used by <code>QueryBuilder</code>
 */
public class Condition {

    /**
     * This field contains condition between ()  <br/>
     * Example <br/>
     * (PROJ.name = ? or PROJ.number = ?)
     */
    private final String condition;

    /**
     * This contain parameters for <code>condition</code>  field.
     */
    private final Object[] parameters;
    /**
     * Indicate the type of concatenation
     */
    private final Type type;

    private QueryBuilder.ConditionStatementList andConditions;

    private QueryBuilder.ConditionStatementList orConditions;

    /**
     * Default constructor
     *
     * @param String condition
     * @param Object[] parameters
     */
    public Condition(final String condition, final Object... parameters) {
        // Conditions built from a string default to AND, the way they join sibling conditions in
        // getStringCondition.
        this(Type.AND, condition, parameters);
    }

    /**
     * The collection becomes an array in its iteration order, which is the order the placeholders
     * are bound in.
     */
    public Condition(final String condition, final Collection<?> parameters) {
        this(Type.AND, condition, parameters.toArray());
    }


    /**
     * Constructor
     *
     * @param Type type - type of concatenation between <code>condition</code>   and other conditions
     * @param String condition
     * @param Object[] parameters
     */
    public Condition(final Type type, final String condition, final Object... parameters) {
        // The nested AND and OR lists are created lazily by their getters, so a simple condition
        // starts without them.
        this.condition = condition;
        this.parameters = parameters;
        this.type = type;
        this.orConditions = null;
        this.andConditions = null;
        // validate throws when the count of '?' outside quotes differs from the number of
        // parameters, so a bad condition fails here rather than when the query runs.
        validate();
    }

    public Condition(final Condition... andConditions) {
        this(Type.AND, andConditions);
    }

    public Condition(Type type, List<Condition> conditions) {
        this(type, conditions.toArray(new Condition[conditions.size()]));
    }

    /**
     * Builds a group condition with no text, no parameters and no type. Null or blank entries are
     * skipped, but a null array is rejected.
     */
    public Condition(final Type type, final Condition... conditions) {
        if (conditions == null) {
            throw new NullPointerException("Condition list cannot be null");
        }

        // Any type other than OR, null included, puts the conditions in the AND list.
        if (Type.OR == type) {
            getOrConditions().addAll(conditions);
        } else {
            getAndConditions().addAll(conditions);
        }

        // The type stays null, so getStringCondition never joins this group's own text to its
        // nested lists.
        this.type = null;
        this.condition = null;
        this.parameters = null;

        validate();
    }

    /**
     * Throws ConditionIsNotValidException with the counts, repeating the checks of isValid.
     * Example: "a = ? and b = ?" with one parameter fails with 1 against 2.
     */
    private void validate() {

        if (!isValid() && condition != null) {
            int value = countOccurence(condition, '?');

            if (parameters != null && value != parameters.length) {
                throw new ConditionIsNotValidException("Condition is not valid. Params len is: "
                        + parameters.length + " but i count "
                        + value
                        + " parameters in query (question marks).");
            }

            if (parameters == null && value > 0) {
                throw new ConditionIsNotValidException("Condition is not valid. Cannot find params but i count "
                        + value
                        + " parameters in query (question marks).");
            }
        }
    }

    /**
     * Tabs and line breaks are ignored, but spaces are not, so " (a)" does not count as bracketed.
     * The bracket opened by the first character must close at the last, so "(a) or (b)" does not
     * count as bracketed.
     */
    private boolean isSurroundedByBracket(String condition) {

        if (condition != null) {
            condition = condition.replaceAll("\n", "");
            condition = condition.replaceAll("\t", "");
            condition = condition.replaceAll("\r", "");
            if (condition.length() > 0 && condition.charAt(0) == '(' && condition.charAt(condition.length() - 1) == ')'
                    && closesAtEnd(condition)) {
                return true;
            }

            return false;
        }
        return false;
    }

    private boolean closesAtEnd(String condition) {
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < condition.length(); i++) {
            char c = condition.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')' && --depth == 0 && i < condition.length() - 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * It resolution condition and build condition string.
     * The condition need enclose between brackets.
     */
    public String getStringCondition() {
        StringBuilder builder = new StringBuilder();
        StringBuilder stringBuilder = new StringBuilder();
        String and = getAndConditions().build();
        String or = getOrConditions().build();

        // Only OR children. The own text is joined to them with its own type, so a default AND
        // condition gives "(text) AND c1 OR c2".
        if (and.length() == 0 && or.length() != 0) { // only or
            if (!isSimpleConditionEmpty()) {
                if (type == Type.OR) {
                    boolean isWithBracket = isSurroundedByBracket(this.condition);

                    if (!isWithBracket) {
                        stringBuilder.append("(");
                    }

                    stringBuilder.append(this.condition);

                    if (!isWithBracket) {
                        stringBuilder.append(")");
                    }

                    stringBuilder.append(" OR ").append(or);
                } else {
                    boolean isWithBracket = isSurroundedByBracket(this.condition);

                    if (!isWithBracket) {
                        stringBuilder.append("(");
                    }

                    stringBuilder.append(this.condition);

                    if (!isWithBracket) {
                        stringBuilder.append(") ");
                    }

                    stringBuilder.append("AND ").append(or);
                }

            } else {
                stringBuilder.append(or);
            }
        } else if (or.length() == 0 && and.length() != 0) {
            if (!isSimpleConditionEmpty()) {
                if (type == Type.AND) {
                    boolean isWithBracket = isSurroundedByBracket(this.condition);

                    if (!isWithBracket) {
                        stringBuilder.append("(");
                    }

                    stringBuilder.append(this.condition);

                    if (!isWithBracket) {
                        stringBuilder.append(") ");
                    }

                    stringBuilder.append("AND ").append(and);
                } else {
                    boolean isWithBracket = isSurroundedByBracket(this.condition);

                    if (!isWithBracket) {
                        stringBuilder.append("(");
                    }

                    stringBuilder.append(this.condition);

                    if (!isWithBracket) {
                        stringBuilder.append(") ");
                    }

                    stringBuilder.append("OR ").append(and);
                }

            } else {
                stringBuilder.append(and);

            }

        } else if (and.length() != 0 && or.length() != 0) {

            boolean isWithBracket = isSurroundedByBracket(this.condition);
            stringBuilder.append("(");
            // add current condition
            if (!isSimpleConditionEmpty() && this.type == Type.AND) {
                if (!isWithBracket) {
                    stringBuilder.append("(" + this.condition + ") AND ");
                } else {
                    stringBuilder.append(this.condition + " AND ");
                }
            }

            stringBuilder.append(and);

            stringBuilder.append(")");

            stringBuilder.append(" OR ").append("(");

            // add current condition
            if (!isSimpleConditionEmpty() && this.type == Type.OR) {
                if (!isWithBracket) {
                    stringBuilder.append("(" + this.condition + ") OR ");
                } else {
                    stringBuilder.append(this.condition + " OR ");
                }
            }

            stringBuilder.append(or);

            stringBuilder.append(")");

        } else {
            if (!isSimpleConditionEmpty()) {
                boolean isWithBracket = isSurroundedByBracket(this.condition);

                if (!isWithBracket) {
                    stringBuilder.append("(" + this.condition + ")");
                } else {
                    stringBuilder.append(this.condition);
                }
            }
        }

        if (stringBuilder.length() > 0) {

            // Children that are empty as a whole are not counted, so a single real part is not
            // wrapped twice.
            int count = getValidCount(getAndConditions()) + getValidCount(getOrConditions());

            if (!isSimpleConditionEmpty()) {
                count += 1;
            }

            if (count > 1) {
                builder.append("(");
            }
            builder.append(stringBuilder);

            if (count > 1) {
                builder.append(")");
            }
        }

        return builder.toString();
    }

    private boolean isSimpleConditionEmpty() {
        return this.condition == null || this.condition.trim().length() <= 0;
    }

    private int getValidCount(QueryBuilder.ConditionStatementList conditions) {
        if (conditions == null) {
            return 0;
        }

        int count = 0;
        for (Condition condition : conditions.getList()) {
            if (!condition.isEmpty()) {
                count++;
            }
        }

        return count;
    }

    protected boolean isEmpty(List<Condition> conditions) {

        if (conditions == null) {
            return true;
        }

        for (Condition condition : conditions) {
            if (!condition.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * It resolution condition and build parameters list.
     * The condition has the priority.
     *
     * @return List<Object> parameters for condition.
     */
    public List<Object> getParameters() {
        List<Object> params = new ArrayList<Object>();

        if (!getAndConditions().isEmpty() && !getOrConditions().isEmpty() && this.type == Type.OR) {
            appendParams(params, getAndConditions());

            if (this.parameters != null) {
                for (Object object : this.parameters) {
                    params.add(object);
                }
            }
        } else {
            if (this.parameters != null) {
                for (Object object : this.parameters) {
                    params.add(object);
                }
            }

            appendParams(params, getAndConditions());
        }

        // OR children are always printed last, so their parameters are always added last.
        appendParams(params, getOrConditions());

        return params;
    }

    /**
     * Append all parameters from <code>statementList</code>     into <code>params</code> parameters.
     *
     * @param List <code>Object<code/> params
     * @param QueryBuilder.ConditionStatementList statementList
     */
    private void appendParams(List<Object> params, QueryBuilder.ConditionStatementList statementList) {

        if (statementList != null) {
            for (Condition c : statementList.getList()) {
                for (Object object : c.getParameters()) {
                    params.add(object);
                }
            }
        }
    }

    /**
     * Checks if this condition is valid or not.
     *
     * @return true if is valid or not.
     */
    public boolean isValid() {
        if (this.condition != null) {
            int value = countOccurence(this.condition, '?');

            if (this.parameters != null && value != this.parameters.length) {
                return false;
            }

            if (this.parameters == null && value > 0) {
                return false;
            }

        }

        return true;
    }

    /**
     * A single quote switches counting off until the next single quote, so a '?' inside a SQL
     * string literal does not count as a placeholder. An escaped '' turns it off and back on
     * again.
     */
    private int countOccurence(final String string, final char character) {
        boolean search = true;

        int count = 0;
        for (int i = 0; i < string.length(); i++) {
            char charAt = string.charAt(i);

            if (charAt == '\'') {
                search = !search;
            }

            if (search && charAt == '?') {
                count++;
            }
        }

        return count;
    }

    /**
     * Append to <code>whereClause when condition is not null.</code>
     *
     * @param String conditionType - " AND " or " OR "
     * @param StringBuilder whereClause
     * @param List <code>Object</code> params
     * @param QueryBuilder.ConditionStatementList conditions
     */
    static void append(final String conditionType, final StringBuilder whereClause, final List<Object> params, final QueryBuilder.ConditionStatementList conditions) {
        // The separator is written only before a condition that is not empty, so an empty
        // condition adds nothing.
        for (final Condition condition : conditions.getList()) {
            if (!condition.isEmpty()) {
                if (whereClause.length() > 0) {
                    whereClause.append(conditionType);
                }
                whereClause.append(condition.getStringCondition());
                params.addAll(condition.getParameters());
            }
        }
    }

    @Override
    public String toString() {
        return getStringCondition();
    }

    /**
     * Empty means no non-empty children, no parameters and blank text. A condition with text but
     * no parameters is therefore not empty.
     */
    public boolean isEmpty() {
        return this.getAndConditions().isEmpty() && this.getOrConditions().isEmpty() && (this.parameters == null || this.parameters.length == 0) && (this.condition == null || (this.condition != null && this.condition.trim().length() == 0));
    }

    /**
     * Return all AND criterions
     *
     * @return
     */
    protected synchronized QueryBuilder.ConditionStatementList getAndConditions() {
        if (this.andConditions == null) {
            this.andConditions = new QueryBuilder.ConditionStatementList();
            this.andConditions.setSeparator(" AND ");
        }
        return this.andConditions;
    }

    /**
     * Return all OR criterions
     *
     * @return
     */
    protected synchronized QueryBuilder.ConditionStatementList getOrConditions() {
        if (this.orConditions == null) {
            this.orConditions = new QueryBuilder.ConditionStatementList();
            this.orConditions.setSeparator(" OR ");
        }
        return this.orConditions;
    }

    /**
     * Add OR criterion using <code>condition</code> and <code>Object</code> parameters when parameter object is not null
     *
     * @param condition criterion
     * @param parameter parameter for criterion
     */
    public void orIfNotNull(final String condition, final Object parameter) {
        // The condition gets exactly one parameter, so its text must contain exactly one '?' or
        // the constructor throws.
        if (parameter != null) {
            getOrConditions().add(new Condition(condition, parameter));
        }
    }

    /**
     * Add OR criterion using <code>condition</code> and <code>Object</code> parameters
     *
     * @param condition criterion
     * @param parameters parameter for criterion
     */
    public void or(final String condition, final Object... parameters) {
        getOrConditions().add(new Condition(condition, parameters));
    }

    /**
     * Add AND criterion using <code>condition</code> and <code>object</code> parameters when parameter object is not null
     *
     * @param condition criterion
     * @param parameter parameter for criterion
     */
    public void andIfNotNull(final String condition, final Object parameter) {
        if (parameter != null) {
            getAndConditions().add(new Condition(condition, parameter));
        }
    }

    /**
     * Add AND criterion using <code>condition</code> and <code>Object</code> parameters
     *
     * @param condition criterion
     * @param parameters parameter for criterion
     */
    public void and(final String condition, final Object... parameters) {
        getAndConditions().add(new Condition(condition, parameters));
    }

    /**
     * Defines in what way conditions have to be concatenated
     */
    public enum Type {

        AND, OR;
    }

}
