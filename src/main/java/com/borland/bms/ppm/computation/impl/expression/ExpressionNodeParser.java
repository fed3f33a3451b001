/*
 * Converts a whitespace-separated, parenthesised prefix notation into an ExpressionNode tree, and
 * a comma-separated, bracketed notation into ConditionNode trees; it can also label every node of
 * an expression tree for display. parse splits the input into tokens and passes them to the
 * recursive parseHelper, which opens a child on each "(" token and returns to its caller when a
 * token ends in ")". A leading bracketed part of a token becomes the current node's condition
 * through parseCondition. getComputationIds walks a parsed tree, and populateNames walks one to
 * set names from resource bundles and from the core data, question and computation services.
 */
package com.borland.bms.ppm.computation.impl.expression;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.computation.Computation;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.question.Question;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a Lisp-like string notation into an ExpressionNode tree.
 */
public class ExpressionNodeParser {

    /**
     * Collects the value of every node typed "computation", depth first, in pre-order; duplicates
     * are kept. A null result from parse for malformed or null input gives an empty list.
     */
    public static List<String> getComputationIds(String expressionString) {
        ExpressionNode root = parse(expressionString);
        List<String> result = new ArrayList<String>();

        if (root != null) {
            getComputationsHelper(root, result);
        }

        return result;
    }

    private static void getComputationsHelper(ExpressionNode node, List<String> result) {
        if ("computation".equals(node.getType())) {
            result.add(node.getValue());
        }
        for (ExpressionNode child : node.getChildren()) {
            getComputationsHelper(child, result);
        }
    }

    /**
     * Parses the passed string into an ExpressionNode tree.
     * 
     * @return root node
     */
    public static ExpressionNode parse(String expressionString) {
        System.out.println("parse " + expressionString);
        if (expressionString == null) {
            return null;
        }
        // The root only holds nodes while parsing: parseHelper attaches every top-level node to
        // it, and a tree is returned only if exactly one was attached.
        ExpressionNode root = new ExpressionNode();
        // Splitting on single whitespace characters turns a run of spaces into empty tokens, which
        // parseHelper skips; it also means no condition or node value can contain whitespace.
        String[] tokens = expressionString.split("\\s");
        parseHelper(root, tokens, 0);
        // E.g. "(sum a b)" gives the tokens "(sum", "a" and "b)", which make one sum node with
        // children a and b, and that node is returned; "a b" gives two top-level nodes and an
        // empty string gives none, so both return null.
        if (root.getChildCount() == 1) {
            return root.getChild(0);
        }
        return null;
    }

    /**
     * Parses the passed string into an ConditionNode tree.
     * 
     * @return root node
     */
    public static ConditionNode parseCondition(String expressionString) {
        System.out.println("parse " + expressionString);
        if (expressionString == null) {
            return null;
        }
        ConditionNode root = new ConditionNode();
        // Same holder scheme as parse but split on commas, so "[a,b]" gives "[a" and "b]": a node
        // built from a with child b, which is returned.
        String[] tokens = expressionString.split(",");
        parseConditionHelper(root, tokens, 0);
        if (root.getChildCount() == 1) {
            return root.getChild(0);
        }
        return null;
    }

    /**
     * Adds leaves to parent from index on; a token opening with "[" starts a child built from the
     * rest of the token, and recursion fills that child. Returns the index just before the token
     * holding the closing "]", so the for loop's increment revisits that token.
     */
    private static int parseConditionHelper(ConditionNode parent, String[] tokens, int index) {
        int i;
        for (i = index; i < tokens.length; i++) {
            String token = tokens[i];
            System.out.println(i + " parent " + parent.getOperand() + " " + token);
            if (token.startsWith("[")) {
                ConditionNode node = new ConditionNode(token.substring(1));
                parent.add(node);
                i = parseConditionHelper(node, tokens, i + 1);
            } else if (token.endsWith("]")) {
                // Only the text before the first "]" becomes a leaf, and the token is overwritten
                // with what follows, so for "b]]" the caller sees "]" on revisiting it and closes
                // its own level too.
                int p = token.indexOf("]");
                String data = token.substring(0, p);
                if (!"".equals(data)) {
                    parent.add(new ConditionNode(data));
                }
                tokens[i] = token.substring(p + 1);
                return i - 1;
            } else {
                if (token.length() > 0) {
                    parent.add(new ConditionNode(token));
                }
            }
        }
        return i;
    }

    /**
     * Each token is a leaf, an opener or a closer, and the return value is the index just before
     * the token that closed this level. Closing tokens are rewritten in place while parsing, so
     * the array ends up altered.
     */
    private static int parseHelper(ExpressionNode parent, String[] tokens, int index) {
        int i = index;

        while (i < tokens.length) {
            String token = tokens[i];

            // A leading "[...]" sets the condition of the node being filled rather than adding a
            // child; any text after the last "]" is handled as an ordinary token in the same pass,
            // so "[x](sum" sets the condition and then opens sum.
            if (token.startsWith("[")) {
                int lastIndex = token.lastIndexOf("]");
                parent.setCondition(parseCondition(token.substring(0, lastIndex + 1)));
                if (token.length() == lastIndex + 1) {
                    i++;
                    continue;
                } else {
                    token = token.substring(lastIndex + 1);
                }
            }
            if (token.startsWith("(")) {
                ExpressionNode node = new ExpressionNode(token.substring(1));
                parent.add(node);
                // After the child returns, the i++ below steps back onto the token that closed the
                // child, which now holds only the text after its first ")".
                i = parseHelper(node, tokens, i + 1);
            } else if (token.endsWith(")")) {
                // For "b))" the leaf b is added and the token becomes ")", so the parent closes
                // when it revisits it; blank data, as from a lone ")", adds nothing, and data
                // starting with "[" becomes this node's condition instead of a child.
                int p = token.indexOf(")");
                String data = token.substring(0, p);
                if (StringUtil.isNotBlank(data)) {
                    if (data.startsWith("[")) {
                        parent.setCondition(parseCondition(data));
                    } else {
                        parent.add(new ExpressionNode(data));
                    }
                }
                tokens[i] = token.substring(p + 1);
                return i - 1;
            } else {
                if (token.length() > 0) {
                    parent.add(new ExpressionNode(token));
                }
            }
            i++;
        }
        // Running out of tokens without a closer returns tokens.length, which also ends the loop
        // of every enclosing call.
        return i;
    }

    /**
     * Populates names of all leaf and operator nodes.
     */
    public static void populateNames(ExpressionNode node) throws Exception {
        // Operator names depend only on the value; an operator value not listed here keeps
        // whatever name it had.
        if ("operator".equals(node.getType())) {
            if ("sum".equals(node.getValue())) {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Sum"));
            } else if ("subtract".equals(node.getValue())) {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Subtract"));
            } else if ("divide".equals(node.getValue())) {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Divide"));
            } else if ("average".equals(node.getValue())) {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Average"));
            } else if ("min".equals(node.getValue())) {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Min"));
            } else if ("max".equals(node.getValue())) {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Max"));
            } else if ("multiply".equals(node.getValue())) {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Multiply"));
            } else if (node.getValue().startsWith("presentvalue")) {
                // For "presentvalue:5" the second ":"-separated part, here 5, is passed as an
                // argument to the bundle term; without a ":" the plain term is used.
                String[] value = node.getValue().split(":");
                if (value.length > 1) {
                    node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.PresentValueDiscount", value[1]));
                } else {
                    System.out.println("present value: " + node.getValue());
                    node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.PresentValue"));
                }
            }
        } else if ("constant".equals(node.getType())) {
            node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Constant") + ": " + node.getValue());
        } else if ("coredata".equals(node.getType())) {
            // The node value is read as a core data type id; a null result is only logged and then
            // falls through to the name chain below.
            CoreData coreData = ServiceFactory.getInstance().getCoreDataService()
                    .getCoreData(CoreData.CORE_DATA_TYPE.fromCoreDataTypeId(node.getValue()));
            if (coreData == null) {
                System.out.println("can't find core data: " + node.getValue());
            }
            // The name is chosen in order: decoded summary label, then the custom label from the
            // bundle, then the raw core data id. When the core data is missing, the node's own
            // value stands in as the id.
            String name = coreData == null ? "" : decode(coreData.getSummaryLabel());
            if (StringUtil.isBlank(name) && coreData != null) {
                String key = "coredata.customlabel." + coreData.getCoreDataId();
                name = CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "CustomLabels", key);
            }
            if (StringUtil.isBlank(name)) {
                name = coreData == null ? node.getValue() : coreData.getCoreDataId();
            }
            node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.CoreData") + ": "
                    + name);
        } else if ("question".equals(node.getType())) {
            // A question id that isn't found gives the defunct label rather than an error.
            Question q = ServiceFactory.getInstance().getQuestionService().getQuestion(node.getValue());
            if (q == null) {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.QuestionDefunct"));
            } else {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Question") + ": " + decode(q.getTag()) + ": "
                        + decode(q.getQuestion()));
            }
        } else if ("computation".equals(node.getType())) {
            Computation comp = ServiceFactory.getInstance().getCustomComputationService().getComputation(node.getValue());
            if (comp == null) {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.ComputationDefunct"));
            } else {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Computation") + ": " + decode(comp.getName()));
            }
        } else if ("presentvalue".equals(node.getType())) {
            // The value must hold a question id and a discount rate joined by ":", e.g. "q7:5"
            // gives id q7 and rate 5; with no ":" data[1] throws ArrayIndexOutOfBoundsException.
            // The rate is stored before the lookup, so it is kept even for a defunct question.
            String[] data = node.getValue().split(":");
            String questionId = data[0];
            node.setDiscountRate(data[1]);
            Question q = ServiceFactory.getInstance().getQuestionService().getQuestion(questionId);
            if (q == null) {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.QuestionDefunct"));
            } else {
                node.setName(CommonFunctions.getTermFromResourceBundle(TempoContext.getUserId(), "AdminDialogs", "expressionNode.Question") + ": " + decode(q.getTag()) + ": "
                        + decode(q.getQuestion()));
            }
        }

        // Children are named after their parent whatever its type, so the whole subtree is
        // labelled; any exception from a lookup propagates out of the whole walk.
        for (ExpressionNode c : node.getChildren()) {
            populateNames(c);
        }
    }

    /**
     * Null becomes "" so callers can concatenate and test for blankness without null checks; other
     * text is decoded by HTMLCodec.
     */
    protected static String decode(String s) {
        if (s == null) {
            return "";
        }
        return (HTMLCodec.getInstance().decode(s));
    }

}
