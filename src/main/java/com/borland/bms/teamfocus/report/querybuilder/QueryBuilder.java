package com.borland.bms.teamfocus.report.querybuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class is used to create the query string for conditions.
 * The conditions between "(" and ")" is handle by <code>Condition</code>    class.
 * The <code>QueryBuilder</code>    class get condition from <code>Condition.getStringCondition()<code/> method
 */
public abstract class QueryBuilder<In, Out> {

    /**
     * The marker placed in a condition's text by andIfNotEmpty(String, Collection). It is replaced
     * by one '?' per element.
     */
    protected static String QUESTIN_MARKS_MARKER = "${QM}";
    protected StatementList<String> selects;
    protected StatementList<String> deletes;
    protected StatementList<String> updates;
    protected StatementList<String> froms;
    protected ConditionStatementList havings;
    protected StatementList<String> groupBys;
    protected StatementList<String> outerJoins;
    protected StatementList<String> leftJoins;
    protected ConditionStatementList andConditions;
    protected ConditionStatementList orConditions;
    protected StatementList<String> orderBy;
    protected Integer limit, firstResult;

    public QueryBuilder() {
    }

    public QueryBuilder(final String select) {
        this();
        // Rejects a null or blank select before it is stored.
        this.errorIfIsEmpty(select);
        this.select(select);
    }

    /**
     * Add LEFT JOIN join criterion. <code>join</code> is simple criterion.
     *
     * @param String join
     */
    public void leftJoin(final String join) {
        this.errorIfIsEmpty(join);
        this.getLeftJoins().add(join);
    }

    /**
     * Add LEFT JOIN FETCH join criterion. <code>join</code> is simple criterion.
     *
     * @param String join
     */
    public void leftJoinFetch(final String join) {
        this.errorIfIsEmpty(join);
        // The "LEFT JOIN " prefix of the list comes before this entry, giving " LEFT JOIN FETCH
        // x".
        this.getLeftJoins().add("FETCH " + join);
    }

    /**
     * @param String from
     * @see #leftJoin(String)
     */
    public void from(final String from) {
        this.getFroms().add(from);
    }

    /**
     * @see #leftJoin(String)
     */
    public void delete(final String string) {
        this.getDeletes().add(string);
    }

    /**
     * @see #leftJoin(String)
     */
    public void update(final String string) {
        this.getUpdates().add(string);
    }

    /**
     * @param outerJoin
     */
    public void outerJoin(final String outerJoin) {
        this.getOuterJoins().add(outerJoin);
    }

    /**
     * Add HAVING criterion using <code>simpleCondition</code>    criterion.
     *
     * @param String simple condition
     */
    public void having(final String simpleCondition) {
        // Only text without '?' gets past validation, because a condition built with no parameters
        // must have no placeholders.
        this.getHaving().add(new Condition(simpleCondition));
    }

    /**
     * Add HAVING criterion using <code>condition</code> and <code>Object</code> parameters.
     *
     * @param condition criterion
     * @param parameters parameters for criterion
     */
    public void having(final String condition, final Object... parameters) {
        this.getHaving().add(new Condition(condition, parameters));
    }

    /**
     * Add GROUPBY criterion using <code>cause</code>    criterion.
     *
     * @param String cause
     */
    public void groupBy(final String cause) {
        this.getGroupBy().add(cause);
    }

    /**
     * Add ORDER BY criterion using <code>cause</code>    criterion.
     *
     * @param String cause
     */
    public void orderBy(final String cause) {
        this.getOrderBy().add(cause);
    }

    /**
     * Set the maximum number of rows to fetch.
     *
     * @param number
     */
    public void limit(final Integer number) {
        this.limit = number;
    }

    public void setFirstResult(final Integer value) {
        this.firstResult = value;
    }

    public void select(final String select) {
        this.getSelects().add(select);
    }

    /**
     * AND parameters come before OR parameters, which matches toQueryString, where the OR
     * conditions follow the AND conditions.
     */
    public List<Object> getParams() {
        List<Object> params = new ArrayList<Object>();

        appendParams(params, this.getAndConditions().getList());
        appendParams(params, this.getOrConditions().getList());
        appendParams(params, this.getHaving().getList());

        return params;
    }

    /**
     * Append all parameters in <code>conditions</code>    into <code>params<code/> list.
     *
     * @param params
     * @param conditions
     */
    private void appendParams(final List<Object> params, final List<Condition> conditions) {
        for (Condition condition : conditions) {
            params.addAll(condition.getParameters());
        }
    }

    /**
     * Add AND criterion using <code>condition</code> and <code>object</code> parameters
     *
     * @param condition criterion
     * @param objects parameters for criterion
     */
    public void and(final String condition, final Object... objects) {
        this.getAndConditions().add(new Condition(condition, objects));
    }

    /**
     * Add AND criterion using <code>condition</code> and <code>object</code> parameters when parameter object is not null
     *
     * @param condition criterion
     * @param object parameter for criterion
     */
    public void andIfNotNull(final String condition, final Object object) {
        if (object != null) {
            this.getAndConditions().add(new Condition(condition, object));
        }
    }

    /**
     * Add AND criterion using <code>condition</code> and <code>parameter</code> parameters when parameter is not null or empty
     *
     * @param condition criterion
     * @param parameter parameter for criterion
     */
    public void andIfNotEmpty(final String condition, final String parameter) {
        // A blank string counts as empty, so whitespace alone adds no condition.
        if (parameter != null && parameter.length() != 0 && parameter.trim().length() != 0) {
            this.getAndConditions().add(new Condition(condition, parameter));
        }
    }

    /**
     * Add AND criterion using <code>condition</code> and <code>List of objects</code>     parameters when parameter is not null or empty
     *
     * @param condition  the text for query put {@link #QUESTIN_MARKS_MARKER} for dynamic count mark questions
     * @param parameters parameter for criterion
     */
    public void andIfNotEmpty(final String condition, final Collection<?> parameters) {
        // An empty collection adds nothing, because the marker would turn into "()" and SQL does
        // not accept that in an IN list.
        if (parameters != null && parameters.size() != 0) {
            this.getAndConditions().add(new Condition(this.putQuestionMarks(condition, parameters), parameters));
        }
    }

    /**
     * Replaces {@link #QUESTIN_MARKS_MARKER} in <code>String<code/> string with one question mark per element of the collection
     *
     * @param string
     * @param collection
     * @return
     */
    private String putQuestionMarks(String string, final Collection<?> collection) {
        if (string != null) {
            String questionMarks = getQuestionMarksBracket(collection.size());
            String questionMarksWithoutBracket = getQuestionMarks(collection.size());
            String replace = string.replaceAll(" ", "");
            replace = replace.replaceAll("\n", "");
            replace = replace.replaceAll("\t", "");
            replace = replace.replaceAll("\r", "");
            int indexOf;

            // indexOf is a literal search, while replaceAll above takes a regex; that is why
            // "${QM}" is never given to replaceAll.
            while ((indexOf = replace.indexOf(QUESTIN_MARKS_MARKER)) >= 0) {
                char previousChar = ' ';
                if (indexOf > 0) {
                    previousChar = replace.charAt(indexOf - 1);
                }

                int nextIndex = (indexOf + QUESTIN_MARKS_MARKER.length());
                char nextChar = ' ';
                if (replace.length() > nextIndex) {
                    nextChar = replace.charAt(nextIndex);
                }

                if (previousChar == '(' && nextChar == ')') {
                    string = string.replace(QUESTIN_MARKS_MARKER, questionMarksWithoutBracket);
                    replace = replace.replace(QUESTIN_MARKS_MARKER, questionMarksWithoutBracket);
                } else {
                    string = string.replace(QUESTIN_MARKS_MARKER, questionMarks);
                    replace = replace.replace(QUESTIN_MARKS_MARKER, questionMarks);
                }
            }
        }

        return string;
    }

    /**
     * Add OR criterion using <code>condition</code> and <code>Object</code> parameters when parameter is not null and not empty.
     *
     * @param condition criterion
     * @param parameter parameter for criterion
     */
    public void orIfNotEmpty(final String condition, final String parameter) {
        if (parameter != null && parameter.length() != 0 && parameter.trim().length() != 0) {
            this.getOrConditions().add(new Condition(condition, parameter));
        }
    }

    /**
     * Append to <code>orderBy<code/> <code>ASC<code/>    sufix.
     */
    public void setAsc() {
        // The suffix is written once after the whole ORDER BY list, so it covers the last column
        // only, and a later call replaces it.
        this.getOrderBy().setSufix(" ASC ");
    }

    /**
     * Append to <code>orderBy<code/> <code>DESC<code/>    sufix.
     */
    public void setDesc() {
        this.getOrderBy().setSufix(" DESC ");
    }

    /**
     * Add OR criterion using <code>condition</code> and <code>Object</code> parameters
     *
     * @param condition criterion
     * @param objects parameters for criterion
     */
    public void or(final String condition, final Object... objects) {
        this.getOrConditions().add(new Condition(condition, objects));
    }

    /**
     * Add OR criterion using <code>condition</code> and <code>Object</code> parameters when parameter object is not null
     *
     * @param condition criterion
     * @param object parameter for criterion
     */
    public void orIfNotNull(final String condition, final Object object) {
        if (object != null) {
            this.getOrConditions().add(new Condition(condition, object));
        }
    }

    /**
     * Add AND <code>condition<code/> to <code>andConditions</code>  list.
     *
     * @params Condition condition
     */
    public void and(final Condition condition) {
        this.getAndConditions().add(condition);
    }

    /**
     * Add OR <code>condition<code/> to <code>orConditions</code>  list.
     *
     * @params Condition condition
     */
    public void or(final Condition condition) {
        this.getOrConditions().add(condition);
    }

    /**
     * Checks if String is empty not allow null strings too.
     *
     * @param param
     */
    private void errorIfIsEmpty(final String param) {
        if (param == null) {
            throw new NullPointerException("String parameter cannot be null");
        }

        if (param.trim().length() == 0) {
            throw new IllegalArgumentException("String parameter cannot be empty");
        }
    }

    /**
     * Return concatenated question marks with separator as ","
     * in format "?,?"
     *
     * @param number of question marks.
     * @return
     */
    public String getQuestionMarks(final int number) throws IllegalArgumentException {
        // A number of 0 or less gives "", and the bracket form then gives "()".
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < number; i++) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append("?");
        }

        return builder.toString();
    }

    /**
     * Return concatenated question marks with separator as ","
     * in format (?,?)
     *
     * @param number of question marks.
     * @return
     * @see #getQuestionMarks(int)
     */
    public String getQuestionMarksBracket(final int number) {
        return "(" + this.getQuestionMarks(number) + ")";
    }

    /**
     * @param params
     * @return
     * @see #toQueryString()
     */
    public String toQueryString(final List<Object> params) {
        String select = this.getSelects().build();
        String del = this.getDeletes().build();
        String upd = this.getUpdates().build();
        int count = 0;

        if (select.length() > 0) {
            count++;
        }

        if (del.length() > 0) {
            count++;
        }

        if (upd.length() > 0) {
            count++;
        }

        // Having more than one of select, delete and update throws, since their texts would run
        // together.
        if (count > 1) {
            throw new RuntimeException("Cannot delete, select, and update at the same time.");
        }

        select += del + upd;

        String from = this.getFroms().build();
        String leftJoin = this.getLeftJoins().build();
        String outerJoin = this.getOuterJoins().build();

        String sandConditions = this.getAndConditions().build();
        // The OR group is added to the AND group with " OR " and no brackets, so "a AND b OR c"
        // follows SQL precedence. When there are no AND conditions, " WHERE " goes in front of the
        // OR group instead.
        String where = sandConditions.length() == 0 ? "" : " WHERE ";
        String sorConditions;
        if ((sorConditions = this.getOrConditions().build()).length() > 0) {
            if (where.length() == 0) {
                sorConditions = " WHERE " + sorConditions;
            } else {
                sorConditions = " OR " + sorConditions;
            }
        }

        String groupBy = this.getGroupBy().build();
        String having = this.getHaving().build();
        String orderBy = this.getOrderBy().build();

        // The order of clauses is fixed here, whatever order the builder methods were called in.
        // Nothing puts spaces between the SELECT items and the FROM prefix except the prefixes
        // themselves.
        String queryString = select + from + leftJoin + outerJoin + where + sandConditions
                + sorConditions + groupBy + having + orderBy;

        return queryString;
    }

    /**
     * @see #toQueryString(List)
     */
    public String toQueryString() {
        return this.toQueryString(new ArrayList<Object>());
    }

    /**
     * Use DISTINCT in
     * <code>SELECT</code> clause.
     *
     * @param distinctValue
     */
    public void setDistinct(final boolean distinctValue) {
        if (distinctValue) {
            this.getSelects().setPrefix("SELECT DISTINCT ");
        } else {
            this.getSelects().setPrefix("SELECT ");
        }
    }

    protected synchronized StatementList<String> getSelects() {
        if (this.selects == null) {
            this.selects = new StatementList<String>("SELECT ");
            this.selects.setSeparator(", ");
        }
        return this.selects;
    }

    protected synchronized StatementList<String> getDeletes() {
        if (this.deletes == null) {
            this.deletes = new StatementList<String>("DELETE ");
            this.deletes.setSeparator(", ");
        }
        return this.deletes;
    }

    protected synchronized StatementList<String> getUpdates() {
        if (this.updates == null) {
            this.updates = new StatementList<String>("UPDATE ");
            this.updates.setSeparator(", ");
        }
        return this.updates;
    }

    protected synchronized StatementList<String> getLeftJoins() {
        if (this.leftJoins == null) {
            // The prefix and the separator are the same, so every join gets its own keyword.
            this.leftJoins = new StatementList<String>(" LEFT JOIN ");
            this.leftJoins.setSeparator(" LEFT JOIN ");
        }
        return this.leftJoins;
    }

    protected synchronized ConditionStatementList getHaving() {
        if (this.havings == null) {
            this.havings = new ConditionStatementList();
            this.havings.setSeparator(" AND ");
            this.havings.setPrefix(" HAVING ");
        }
        return this.havings;
    }

    protected synchronized StatementList<String> getFroms() {
        if (this.froms == null) {
            this.froms = new StatementList<String>(" FROM ");
            this.froms.setSeparator(", ");
        }
        return this.froms;
    }

    protected synchronized StatementList<String> getOuterJoins() {
        if (this.outerJoins == null) {
            this.outerJoins = new StatementList<String>(" OUTER JOIN ");
            this.outerJoins.setSeparator(" OUTER JOIN ");
        }
        return this.outerJoins;
    }

    protected synchronized StatementList<Condition> getAndConditions() {
        if (this.andConditions == null) {
            this.andConditions = new ConditionStatementList();
            this.andConditions.setSeparator(" AND ");
        }
        return this.andConditions;
    }

    protected synchronized StatementList<Condition> getOrConditions() {
        if (this.orConditions == null) {
            this.orConditions = new ConditionStatementList();
            this.orConditions.setSeparator(" OR ");
        }
        return this.orConditions;
    }

    protected synchronized StatementList<String> getOrderBy() {
        if (this.orderBy == null) {
            this.orderBy = new StatementList<String>(" ORDER BY ");
            this.orderBy.setSeparator(", ");
        }
        return this.orderBy;
    }

    protected synchronized StatementList<String> getGroupBy() {
        if (this.groupBys == null) {
            this.groupBys = new StatementList<String>(" GROUP BY ");
            this.groupBys.setSeparator(", ");
        }
        return this.groupBys;
    }

    @Override
    public String toString() {
        return System.identityHashCode(this) + " " + this.toQueryString();
    }

    public abstract Out build(In in);

    public abstract <E> List<E> getResultList(In in);

    public abstract <E> E getSingleResult(In in);

    /**
     * Model for <code>QueryBuilder</code>  statements
     */
    static class StatementList<E> {
        private List<E> statement;
        private String prefix;
        private boolean appendPrefixIfListEmpty;
        private String sufix;
        private boolean appendSufixIfListEmpty;
        /**
         * Delimeter between statements
         */
        private String separator;


        public StatementList() {
            this.statement = new ArrayList<E>();
            this.appendPrefixIfListEmpty = false;
            this.appendSufixIfListEmpty = false;
            this.separator = " ";

        }

        /**
         * The prefix and suffix are written only when the list is not empty, unless the matching
         * IfListEmpty flag is set. Each element is added with toString, which for a Condition is
         * its bracketed text.
         */
        public String build() {

            final StringBuilder builder = new StringBuilder();
            if (this.prefix != null) {
                if (this.appendPrefixIfListEmpty && this.statement.size() == 0) {
                    builder.append(this.prefix);
                } else if (this.statement.size() > 0) {
                    builder.append(this.prefix);
                }
            }

            for (int i = 0; i < this.getList().size(); i++) {
                if (i > 0) {
                    builder.append(this.separator);
                }

                E element = this.getList().get(i);
                builder.append(element);
            }

            if (this.sufix != null) {
                if (this.appendSufixIfListEmpty && this.statement.size() == 0) {
                    builder.append(this.sufix);
                } else if (this.statement.size() > 0) {
                    builder.append(this.sufix);
                }
            }

            return builder.toString();
        }

        public void setSeparator(final String separator) {
            this.separator = separator;
        }

        public String getSeparator() {
            return this.separator;
        }

        public StatementList(final String prefix) {
            this();
            this.setPrefix(prefix);
        }

        public StatementList(final String prefix, final boolean appendPrefixIfListEmpty) {
            this();
            this.setPrefix(prefix);
            this.appendPrefixIfListEmpty = appendPrefixIfListEmpty;
        }

        public void setPrefix(final String prefix) {
            this.prefix = prefix;
        }

        public String getPrefix() {
            return this.prefix;
        }

        public String getSufix() {
            return this.sufix;
        }

        public void setSufix(final String string) {
            this.sufix = string;
        }

        /**
         * A null element, or one whose toString is blank, throws. Conditions with no text and no
         * content therefore cannot be added one by one.
         */
        public void add(final E statement) {
            if (this.isEmpty(statement)) {
                throw new IllegalArgumentException("Argument is empty");
            }
            this.statement.add(statement);
        }

        private boolean isEmpty(final E element) {

            if (element == null) {
                return true;
            }

            final String string = element.toString();
            return string.length() == 0 || string.trim().length() == 0;
        }

        public List<E> getList() {
            return this.statement;
        }

        /**
         * Unlike add, this skips empty elements without throwing. A null array throws
         * NullPointerException.
         */
        void addAll(final E[] conditions) {
            for (final E e : conditions) {
                if (this.isEmpty(e)) {
                    continue;
                }
                this.add(e);
            }
        }
    }

    static class ConditionStatementList extends StatementList<Condition> {
        /**
         * Empty when every condition is empty, so a list made only of empty groups counts as empty
         * even though it has entries.
         */
        public boolean isEmpty() {
            boolean empty = true;

            for (Condition cond : this.getList()) {
                if (!cond.isEmpty()) {
                    empty = false;
                    break;

                }
            }

            return empty;
        }
    }


}
