/*
 * Builds WHERE-condition and sort-column fragments of SQL text from table filter and sort-order
 * DTOs, using a set of space-padded keyword and operator constants. parseTableFilter walks the
 * column search entries, normalises each entry's words in processForEscapeCharacters, turns them
 * into one parenthesised condition in processSearchOptionInternal, and joins the conditions with
 * AND. Search values are not written into the text: each becomes a "?" marker while its value is
 * appended to the caller's args list, so that list must be shared through one build and its order
 * matches the order of the markers. parseSortOrder produces a comma-separated column list with
 * directions, and both parsers reject description columns with a WarrantyException. The
 * createSqlInOpValueList methods instead write the values into the text as quoted literals.
 */
package com.ralnoro.mfg.solutions.swa.core.common.misc;

import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSearchEntryDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.ColumnSortOrderDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SearchOptionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.SortDirectionDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableFilterDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyCommonExceptionCode;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * {SQLUtil} :
 * Utility class for providing some of the commonly used functionalities related to SQL.
 */
public class SQLUtil {

    /**
     * Represents SQL null
     */
    public static final String SQL_NULL = "NULL";

    /**
     * The delimiter used in the values list
     */
    public static final String LIST_ITEM_DELIM = ",";


    /**
     * The list item delim for the IN operator.
     */
    public static final String IN_OP_ITEM_DELIM = ",";

    /**
     * Regex to split a sql stmt.
     */
    public static final String SQL_ARG_DELIM_REGEX = "\\?";

    /// All the standard delimiters
    public static final String SELECT = " SELECT ";
    public static final String DISTINCT = " DISTINCT ";
    public static final String COUNT = " COUNT ";
    public static final String FROM = " FROM ";
    public static final String WHERE = " WHERE ";
    public static final String SCHEMA_TABLE_SEPARATOR = ".";
    public static final String TABLE_COLUMN_SEPARATOR = ".";
    public static final String SQL_ARG_DELIM = "?";
    /**
     * Keywords and operators carry their own surrounding spaces so fragments can be concatenated
     * without extra spacing, e.g. a column name, EQ and SQL_ARG_DELIM give "NAME = ?".
     */
    public static final String AND = " AND ";
    public static final String OR = " OR ";
    public static final String IN = " IN ";
    public static final String LIKE = " LIKE ";
    /**
     * The LIKE wildcard added around search words; processSearchStringForWildCards escapes it when
     * it occurs inside a word.
     */
    public static final String LIKE_WILDCARD = "%";
    public static final String NOT = " NOT ";
    public static final String COMMA = ", ";
    public static final String ASTERISK = "*";
    public static final String LPAREN = " (";
    public static final String RPAREN = ") ";
    public static final String SINGLE_QUOTE = "'";
    public static final String EQ = " = ";
    /**
     * Used for the NOT_EQUAL_TO search option in place of a symbolic operator.
     */
    public static final String NE = " NE ";
    public static final String LT = " < ";
    public static final String GT = " > ";
    public static final String LE = " <= ";
    public static final String GE = " >= ";
    public static final String UPCASE = " UPCASE ";

    public static final String ORDER_BY = " ORDER BY ";
    public static final String DESC = " DESC ";
    public static final String ASC = " ASC ";

    public static final String L1 = "L1";
    public static final String L2 = "L2";

    public static final String AS_NUMOBS = " AS NUMOBS";
    /**
     * A condition that is false for every row, so a WHERE clause made of it selects nothing.
     */
    public static final String NO_ROWS_TO_RETURN_WHERE_CLAUSE = " 0 = 1 ";

    public static final String CREATE = " CREATE ";
    public static final String TABLE = " TABLE ";
    public static final String LABEL = " LABEL ";
    public static final String FORMAT = " FORMAT ";
    public static final String NUM = " NUM ";
    public static final String CHAR = " CHAR ";
    public static final String FORMAT_WIDTH_DOT = ".";
    public static final String INSERT_INTO = " INSERT INTO ";
    public static final String VALUES = " VALUES ";

    public static final String TOTAL_ROW_COUNT = "TOTAL_ROW_COUNT";

    public static final String FUNCTION_DATE_PART = " DATEPART ";
    public static final String AS = " AS ";

    public static final String TRIM = " TRIM ";

    public static final int INVALID_ROW_COUNT = -1;

    // Escape handling for LIKE patterns.
    public static final String ESCAPE = " ESCAPE ";
    /**
     * The LIKE escape character; processSearchStringForWildCards puts it before each caret,
     * percent sign and underscore found in a search word.
     */
    public static final String ESCAPE_CHARACTER_CHARET = "^";
    public static final String ESCAPE_CHARACTER_PERCENT = "%";
    public static final String ESCAPE_CHARACTER_UNDERSCORE = "_";

    /**
     * Creates a "like" argument from the specified prefix, arg, and postfix values
     * and adds it to the query args.
     *
     * @param prefix  the prefix string of this ejb qry like arg
     * @param arg     the arg to create the like arg from
     * @param postfix the postfix string of this ejb qry like arg
     * @param args    the query args the like arg is added to
     * @return the parameter marker of the like arg
     */
    private static String createLikeArg(String prefix, Object arg, String postfix, List<Object> args) {
        StringBuffer buf = new StringBuffer();
        if (prefix != null) {
            buf.append(prefix);
        }
        buf.append(arg);
        if (postfix != null) {
            buf.append(postfix);
        }

        // Only the marker is returned and the combined value goes into args, so the caller must
        // append the marker at once to keep marker order and args order aligned; a null prefix or
        // postfix is left out, e.g. prefix "%", arg "ab", postfix null adds "%ab".
        args.add(buf.toString());
        return SQL_ARG_DELIM;
    }

    /**
     * Processes a column search entry (input words + search option) and
     * return the processed query.
     *
     * @return a string representing SQL corresponding to a search entry.
     */
    private static String processSearchOption(ColumnSearchEntryDTO cse, List<Object> args) {
        StringBuffer query = new StringBuffer();

        /** Process the search entry if it has words or search option.*/
        if (cse != null) {
            // Words come back trimmed for character columns; a null or empty list yields an empty
            // string, which parseTableFilter treats as "no condition".
            List<String> words = processForEscapeCharacters(cse);

            if (words != null && words.size() > 0)
                processSearchOptionInternal(cse, query, words, args);
        }

        return query.toString();
    }

    /**
     * Appends one condition wrapped in " (" and ") " for the entry's search option, with one
     * sub-condition per word, and adds one value to args for each "?" it writes; when the column
     * name is empty or the option is null nothing at all is appended.
     */
    private static void processSearchOptionInternal(ColumnSearchEntryDTO cse, StringBuffer query, List<String> words, List<Object> args) {

        if (cse != null && cse.getColumnMeta() != null) {
            String columnName = cse.getColumnMeta().getName();

            if (!StringUtils.isEmpty(columnName) && cse.getSearchOption() != null) {
                query.append(LPAREN);

                // Each word becomes "UPCASE (col) LIKE UPCASE (?)" with "%word%" bound, joined by
                // OR; e.g. words "ab", "cd" bind "%ab%" and "%cd%" and match a row containing
                // either.
                if (cse.getSearchOption().equals(SearchOptionDTO.CONTAINS_ONE_OR_MORE_WORDS)) {
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        String prefix = LIKE_WILDCARD;
                        String postfix = LIKE_WILDCARD;
                        String searchString = words.get(j);

                        query.append(UPCASE);
                        query.append(LPAREN);
                        query.append(columnName);
                        query.append(")").append(" ");
                        query.append(LIKE);

                        processSearchStringForWildCardsAndUpdateQuery(query, prefix, postfix, searchString, args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.CONTAINS_ALL_THE_WORDS)) {
                    // Same "%word%" pattern as above, but joined by AND, so every word must occur
                    // in the column.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(AND);
                        }

                        String prefix = LIKE_WILDCARD;
                        String postfix = LIKE_WILDCARD;
                        String searchString = words.get(j);

                        query.append(UPCASE);
                        query.append(LPAREN);
                        query.append(columnName);
                        query.append(")").append(" ");
                        query.append(LIKE);

                        processSearchStringForWildCardsAndUpdateQuery(query, prefix, postfix, searchString, args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.CONTAINS_THE_EXACT_PHRASE)) {
                    // Whole-value match: "UPCASE (col) = UPCASE (?)" with the word bound as is; no
                    // wildcards are added and no escaping is applied, since "=" does not treat %
                    // or _ specially.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        String postfix = null;
                        String prefix = null;

                        query.append(UPCASE);
                        query.append(LPAREN);
                        query.append(columnName);
                        query.append(")").append(" ");
                        query.append(EQ);

                        query.append(UPCASE);
                        query.append(LPAREN);
                        query.append(createLikeArg(prefix, words.get(j), postfix, args));
                        query.append(")").append(" ");
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.STARTS_WITH_ONE_OR_MORE_WORDS)) {
                    // Only a trailing wildcard is added, so "ab" binds "ab%" and matches values
                    // starting with it; words are joined by OR.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        String prefix = null;
                        String postfix = LIKE_WILDCARD;
                        String searchString = words.get(j);

                        query.append(UPCASE);
                        query.append(LPAREN);
                        query.append(columnName);
                        query.append(")").append(" ");
                        query.append(LIKE);

                        processSearchStringForWildCardsAndUpdateQuery(query, prefix, postfix, searchString, args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.STARTS_WITH_THE_EXACT_PHRASE)) {
                    // Builds the same "word%" pattern, OR-joined, as the
                    // STARTS_WITH_ONE_OR_MORE_WORDS branch.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        String prefix = null;
                        String postfix = LIKE_WILDCARD;
                        String searchString = words.get(j);

                        query.append(UPCASE);
                        query.append(LPAREN);
                        query.append(columnName);
                        query.append(")").append(" ");
                        query.append(LIKE);

                        processSearchStringForWildCardsAndUpdateQuery(query, prefix, postfix, searchString, args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.ENDS_WITH_ONE_OR_MORE_WORDS)) {
                    // Only a leading wildcard is added, so "ab" binds "%ab" and matches values
                    // ending with it; words are joined by OR.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        String prefix = LIKE_WILDCARD;
                        String postfix = null;
                        String searchString = words.get(j);

                        query.append(UPCASE);
                        query.append(LPAREN);
                        query.append(columnName);
                        query.append(")").append(" ");
                        query.append(LIKE);

                        processSearchStringForWildCardsAndUpdateQuery(query, prefix, postfix, searchString, args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.ENDS_WITH_THE_EXACT_PHRASE)) {
                    // Builds the same "%word" pattern, OR-joined, as the
                    // ENDS_WITH_ONE_OR_MORE_WORDS branch.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        String prefix = LIKE_WILDCARD;
                        String postfix = null;
                        String searchString = words.get(j);

                        query.append(UPCASE);
                        query.append(LPAREN);
                        query.append(columnName);
                        query.append(")").append(" ");
                        query.append(LIKE);

                        processSearchStringForWildCardsAndUpdateQuery(query, prefix, postfix, searchString, args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.NOT_CONTAINING_ANY_WORDS)) {
                    // Each word gives "NOT LIKE %word%" and the parts are AND-joined, so a row
                    // passes only when none of the words occur in the column.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(AND);
                        }

                        String prefix = LIKE_WILDCARD;
                        String postfix = LIKE_WILDCARD;
                        String searchString = words.get(j);

                        query.append(UPCASE);
                        query.append(LPAREN);
                        query.append(columnName);
                        query.append(")").append(" ");
                        query.append(NOT);
                        query.append(LIKE);

                        processSearchStringForWildCardsAndUpdateQuery(query, prefix, postfix, searchString, args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.NOT_CONTAINING_ALL_WORDS)) {
                    // Each word gives "NOT LIKE %word" with a leading wildcard only, and the parts
                    // are OR-joined.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        String prefix = LIKE_WILDCARD;
                        String postfix = null;
                        String searchString = words.get(j);

                        query.append(UPCASE);
                        query.append(LPAREN);
                        query.append(columnName);
                        query.append(")").append(" ");
                        query.append(NOT);
                        query.append(LIKE);

                        processSearchStringForWildCardsAndUpdateQuery(query, prefix, postfix, searchString, args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.EQUAL_TO)) {
                    // Comparison options go through appendSql, which writes "col op ?" without
                    // UPCASE; e.g. words "5", "7" on a numeric column give " (AMOUNT = ? OR AMOUNT
                    // = ?) " with args 5.0 and 7.0.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        appendSql(query, EQ, cse.getColumnMeta(), words.get(j).toString(), args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.GREATER_THAN)) {
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        appendSql(query, GT, cse.getColumnMeta(), words.get(j).toString(), args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.LESS_THAN)) {
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        appendSql(query, LT, cse.getColumnMeta(), words.get(j).toString(), args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.GREATER_THAN_OR_EQUAL_TO)) {
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        appendSql(query, GE, cse.getColumnMeta(), words.get(j).toString(), args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.LESS_THAN_OR_EQUAL_TO)) {
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        appendSql(query, LE, cse.getColumnMeta(), words.get(j).toString(), args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.NOT_EQUAL_TO)) {
                    // NE parts are AND-joined, so the column must differ from every word.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(AND);
                        }

                        appendSql(query, NE, cse.getColumnMeta(), words.get(j).toString(), args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.NOT_GREATER_THAN)) {
                    // The negated options map onto the opposite operator: NOT_GREATER_THAN uses
                    // <=, and the three branches below use >=, < and > in the same way.
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        appendSql(query, LE, cse.getColumnMeta(), words.get(j).toString(), args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.NOT_LESS_THAN)) {
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        appendSql(query, GE, cse.getColumnMeta(), words.get(j).toString(), args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.NOT_GREATER_THAN_OR_EQUAL_TO)) {
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        appendSql(query, LT, cse.getColumnMeta(), words.get(j).toString(), args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.NOT_LESS_THAN_OR_EQUAL_TO)) {
                    int nWords = words.size();

                    for (int j = 0; j < nWords; ++j) {
                        if (j > 0) {
                            query.append(OR);
                        }

                        appendSql(query, GT, cse.getColumnMeta(), words.get(j).toString(), args);
                    }
                } else if (cse.getSearchOption().equals(SearchOptionDTO.BETWEEN)) {
                    // Uses the first word as the lower bound and the last as the upper, both
                    // inclusive; with a single word both bounds are that word, and middle words
                    // are ignored.
                    appendSql(query, GE, cse.getColumnMeta(), words.get(0).toString(), args);
                    query.append(AND);
                    appendSql(query, LE, cse.getColumnMeta(), words.get(words.size() - 1).toString(), args);
                } else if (cse.getSearchOption().equals(SearchOptionDTO.INTERNAL_EQUAL_TO_ONE_OR_MORE_VALUES)) {

                    // Builds "(col) IN (?,?,?)" with one marker per word and adds all words to
                    // args in list order; StringUtils.repeat with the separator yields "?,?,?" for
                    // three words.
                    query.append(LPAREN);
                    query.append(columnName);
                    query.append(") ");
                    query.append(IN);
                    query.append(LPAREN);
                    query.append(StringUtils.repeat(SQL_ARG_DELIM, IN_OP_ITEM_DELIM, words.size()));
                    args.addAll(words);
                    query.append(") ");

                } else {
                    // Any search option not handled above stops the build instead of silently
                    // dropping the filter.
                    throw new IllegalArgumentException("Unknown column search option: " + cse.getSearchOption());
                }

                // Closes the parenthesis opened before the branches, so the whole entry stays one
                // unit when parseTableFilter joins entries with AND.
                query.append(RPAREN);
            }
        }
    }


    /**
     * Escapes LIKE wildcards inside the word, appends "UPCASE (?)" for the pattern built from
     * prefix, word and postfix, and adds " ESCAPE '^'" only when escaping changed the word; e.g.
     * "50%" with prefix and postfix "%" binds "%50^%%" followed by ESCAPE '^'.
     */
    private static void processSearchStringForWildCardsAndUpdateQuery(StringBuffer query,
                                                                      String prefix, String postfix,
                                                                      String searchString, List<Object> args) {
        String processedSearchStringForWildCard = processSearchStringForWildCards(searchString);
        // Stays empty for words without special characters, so plain patterns carry no ESCAPE
        // clause.
        String escapeString = "";
        if (null != processedSearchStringForWildCard &&
                !processedSearchStringForWildCard.equalsIgnoreCase(searchString)) {
            // Process escape characters.
            escapeString = ESCAPE + "'" + ESCAPE_CHARACTER_CHARET + "'";
            // The escaped form replaces the word only after the comparison above, which needs the
            // original to tell whether anything changed.
            searchString = processedSearchStringForWildCard;
        }

        query.append(UPCASE);
        query.append(LPAREN);
        query.append(createLikeArg(prefix, searchString, postfix, args));
        query.append(")").append(" ");
        query.append(escapeString);
    }

    private static String processSearchStringForWildCards(String searchString) {

        // No processing is required for null or blank input string.
        if (null == searchString || !StringUtils.isNotBlank(searchString)) {
            return searchString;
        }

        // Each special character kind is escaped, the escape character first.
        if (searchString.contains(ESCAPE_CHARACTER_CHARET)) {
            // The caret is doubled first; if it ran after the percent and underscore steps, the
            // carets they insert would be doubled as well, e.g. "a^b%" becomes "a^^b^%" only in
            // this order.
            searchString = searchString.replace(ESCAPE_CHARACTER_CHARET, ESCAPE_CHARACTER_CHARET + ESCAPE_CHARACTER_CHARET);
        }
        if (searchString.contains(ESCAPE_CHARACTER_PERCENT)) {
            searchString = searchString.replace(ESCAPE_CHARACTER_PERCENT, ESCAPE_CHARACTER_CHARET + ESCAPE_CHARACTER_PERCENT);
        }
        if (searchString.contains(ESCAPE_CHARACTER_UNDERSCORE)) {
            searchString = searchString.replace(ESCAPE_CHARACTER_UNDERSCORE, ESCAPE_CHARACTER_CHARET + ESCAPE_CHARACTER_UNDERSCORE);
        }

        return searchString;
    }

    /**
     * For a non-character column the entry's word list is returned as it is, nulls included; for a
     * character column a new list is built in which null words are dropped, blank words are kept
     * unchanged and other words are trimmed, e.g. " ab " becomes "ab". Null is returned when a
     * character column's words are null.
     */
    private static List<String> processForEscapeCharacters(ColumnSearchEntryDTO cse) {

        if (cse != null) {
            if (!cse.getColumnMeta().isCharacter()) {
                return cse.getWords();
            } else {
                List<String> words = new ArrayList<String>();
                if (cse.getWords() != null) {
                    for (String word : cse.getWords()) {
                        if (word != null) {
                            if (StringUtils.isBlank(word)) {
                                words.add(word);
                            } else {
                                words.add(word.trim());
                            }
                        }
                    }

                    return words;
                }
            }

        }

        return null;
    }

    /**
     * Creates a SQL list (comma delimited) of the values in the specified
     * Collection using the SQL IN operator.
     *
     * @param values the values to append to the where clause
     * @return a SQL list (comma delimited) of the values in the specified
     * Collection using the SQL IN operator.
     */
    public static String createSqlInOpValueList(Collection<String> values) {
        // Each value is wrapped in single quotes and written into the text, with no "?" markers;
        // e.g. ["A", "B"] gives "'A','B'", an empty collection gives "", and a null element
        // becomes 'null' through StringBuffer.append.
        StringBuffer listStr = new StringBuffer();
        Iterator<String> itr = values.iterator();

        for (int i = 0; itr.hasNext(); ++i) {
            if (i > 0)
                listStr.append(SQLUtil.IN_OP_ITEM_DELIM);

            String value = itr.next();
            value = quoteIt(value);
            listStr.append(value);
        }

        return listStr.toString();
    }

    /**
     * Creates a SQL list (comma delimited) of the values in the specified Collection
     * using the SQL IN operator and converts strings to upper case.
     *
     * @param values the upcase values to append to the where clause
     * @return a SQL list (comma delimited) of the values in the specified
     * Collection using the SQL IN operator and converts strings to upper case.
     */
    public static String createSqlInOpValueListInUpcase(Collection<String> values) {
        // Like createSqlInOpValueList, but each non-null value is upper-cased with the default
        // locale before quoting, e.g. ["a", "b"] gives "'A','B'".
        StringBuffer listStr = new StringBuffer();
        Iterator<String> itr = values.iterator();

        for (int i = 0; itr.hasNext(); ++i) {
            if (i > 0)
                listStr.append(SQLUtil.IN_OP_ITEM_DELIM);

            String value = itr.next();
            if (value != null)
                value = value.toUpperCase();

            value = quoteIt(value);

            listStr.append(value);
        }

        return listStr.toString();
    }

    /**
     * Surround this with single quotes.  The arg is invoked on by .toString().
     *
     * @param toQuote the object to surround with single quotes
     * @return the object surrounded by single quotes
     */
    static String quoteIt(Object toQuote) {
        // The argument is appended through StringBuffer.append(Object), so null yields 'null'.
        StringBuffer buf = new StringBuffer("'");
        buf.append(toQuote);
        buf.append("'");
        return buf.toString();
    }

    /**
     * Helper method which appends the sql column name, suffixed with a specified operation type,
     * and appended with a parameter marker; the search string, as a number for a non-character
     * column, is added to the query args.
     *
     * @param sql           the String buffer of the sql being built
     * @param operationType the comparison operator to append after the column name
     * @param column        the ColumnMeta describing the column's attributes
     * @param searchWord    the value to compare the column against
     * @param args          the query args the search word is added to
     */
    private static void appendSql(StringBuffer sql, String operationType, ColumnMeta column, String searchWord, List<Object> args) {
        // Writes "col op ?" and binds the word as a String for character columns or as a Double
        // otherwise; Double.valueOf throws NumberFormatException when a word on a non-character
        // column is not numeric, e.g. "12.5" on column AMOUNT with GT gives "AMOUNT > ?" and binds
        // 12.5.
        sql.append(column.getName());
        sql.append(operationType);
        sql.append(SQL_ARG_DELIM);
        args.add(column.isCharacter() ? searchWord : Double.valueOf(searchWord));
    }

    /**
     * Parse the table filter to create a where clause; the search words are added to
     * the given args, in the order of the where clause's parameter markers.
     *
     * @return the where clause like filter
     */
    public static String parseTableFilter(TableFilterDTO filter, List<Object> args) throws WarrantyException {
        // j counts the conditions already appended, so AND is written only between conditions and
        // never at the start; an empty list of entries yields "".
        StringBuffer queryWhereCondition = new StringBuffer();
        List<ColumnSearchEntryDTO> cseList = filter.getColumnSearchEntries();
        int j = 0;
        int nCse = cseList.size();

        for (int i = 0; i < nCse; ++i) {
            ColumnSearchEntryDTO cse = cseList.get(i);
            if (cse != null) {
                // A description column aborts the whole build; values already added to args by
                // earlier entries stay in the caller's list.
                if (cse.getColumnMeta().isDescriptionColumn()) {
                    throw new WarrantyException(WarrantyCommonExceptionCode.SORT_NOT_SUPPORTED_ON_DESCRIPTION_COLUMN,
                            "Sorting feature is not supported on description columns");
                } else {
                    // Entries with no option or no words still reach the missing-data check below.
                    if (cse.getSearchOption() != null && cse.getWords() != null) {
                        String searchCondition = processSearchOption(cse, args);
                        // An empty result (no usable words, empty column name) adds neither the
                        // condition nor an AND.
                        if (searchCondition.length() > 0) {
                            if (j > 0)
                                queryWhereCondition.append(SQLUtil.AND);

                            queryWhereCondition.append(searchCondition);

                            ++j;
                        }
                    }

                    // The IS NOT NULL condition is added independently of the search condition, so
                    // an entry can contribute both, joined by AND.
                    if (cse.isExcludeMissingData()) {
                        if (j > 0)
                            queryWhereCondition.append(SQLUtil.AND);

                        processHideMissingData(queryWhereCondition, cse);
                        ++j;
                    }
                }
            }
        }

        return queryWhereCondition.toString();
    }

    /**
     * Appends " (NAME IS NOT NULL ) " for the entry's column; it takes no values, so args is
     * untouched.
     */
    private static void processHideMissingData(StringBuffer queryWhereCondition, ColumnSearchEntryDTO cse) {
        queryWhereCondition.append(LPAREN);
        queryWhereCondition.append(cse.getColumnMeta().getName());
        queryWhereCondition.append(" IS NOT NULL ");
        queryWhereCondition.append(RPAREN);
    }

    /**
     * Builds "col ASC , col2 DESC " without an ORDER BY keyword; a null sort order or one without
     * columns gives "". A column whose direction is neither ASCENDING nor DESCENDING gets its name
     * with no direction after it. Sorting on a description column throws.
     */
    public static String parseSortOrder(ColumnSortOrderDTO sortOrder) throws WarrantyException {
        StringBuffer queryClause = new StringBuffer();

        if (sortOrder != null && sortOrder.hasColumns()) {
            List<ColumnMeta> sortColumns = sortOrder.getColumns();
            int len = sortColumns.size();

            for (int i = 0; i < len; ++i) {
                if (i > 0)
                    queryClause.append(COMMA);

                ColumnMeta column = sortColumns.get(i);

                if (column.isDescriptionColumn()) {
                    throw new WarrantyException(WarrantyCommonExceptionCode.SORT_NOT_SUPPORTED_ON_DESCRIPTION_COLUMN,
                            "Sorting feature is not supported on description columns");
                } else {
                    queryClause.append(column.getName());
                    if (sortOrder.getSortDirection(column).equals(SortDirectionDTO.ASCENDING)) {
                        queryClause.append(ASC);
                    } else if (sortOrder.getSortDirection(column).equals(SortDirectionDTO.DESCENDING)) {
                        queryClause.append(DESC);
                    }
                }
            }
        }

        return queryClause.toString();
    }
} // eof SQLUtil.java
