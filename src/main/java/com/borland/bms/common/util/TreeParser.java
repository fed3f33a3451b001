/*
 * Turns a whitespace-separated parenthesized string into a tree of named nodes under a node named
 * "root", and renders such trees back to text. parse splits the string into tokens and hands them
 * to the recursive parseHelper. That method opens a child level on each token beginning with "("
 * and closes it on a token ending with ")". It rewrites the closing token in the shared array so
 * the enclosing level sees the rest of it. toString rebuilds a compact parenthesized form and
 * toTreeString an indented outline; several steps print progress to standard output.
 */
package com.borland.bms.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Parses string into tree */
public class TreeParser {

    /** Tree node with children */
    public static class Node {

        private String name;

        private List<Node> children = new ArrayList();

        public Node(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }


        public void addChild(Node child) {
        	System.out.println(name + "  add child " + child.getName());
            children.add(child);
        }
        
        @SuppressWarnings("unchecked")
		public List<Node> getChildren(){
        	return children;
        }
    }

    /**
     * Parses parent child relationships definition into tree structure
     * @param s parent child relationships definition,
     * e.g.
     * <pre>
     * ( 0 ( 3 ) ( 5 ) ( 6 ) ( 1 ( 2 ) ( 4 ) ) )
     * </pre>
     * @return root node of the parsed tree
     */
    public static Node parse(String s) {
    	System.out.println("parse "+s);
        Node root = new Node("root");
        // Splitting on single whitespace characters leaves empty tokens where spaces repeat;
        // parseHelper skips them.
        String[] tokens = s.split("\\s");
        parseHelper(root, tokens, 0);
        return root;
    }

    /**
     * Returns the index the caller should resume from, and the caller adds one to it; the
     * top-level call in parse ignores the value.
     */
    private static int parseHelper(Node parent, String[] tokens, int index) {
        int i = index;

        while (i < tokens.length) {
            String token = tokens[i];
            System.out.println(i+" parent "+parent.getName()+" " + token);
            if (token.startsWith("(")) {
                // The text after "(" names the new node, so "(1" gives node "1" and a lone "("
                // gives a node with an empty name; the tokens that follow become its children
                // until a closing token.
                Node node = new Node(token.substring(1));
                parent.addChild(node);
                i = parseHelper(node, tokens, i + 1);
            } else if (token.endsWith(")")) {
                // Only the first ")" is used on each visit. For "4))" this level adds child "4",
                // stores ")" back into the array and returns i-1, so after the caller's i++ the
                // caller sees ")" at the same index. It adds nothing, stores "" and returns, and
                // the level above then skips the empty token.
                int p = token.indexOf(")");
                String data = token.substring(0,p);
                if(!"".equals(data)){
                	parent.addChild(new Node(data));
                }
                // leave the rest of the token to be processed again by the caller
                tokens[i] = token.substring(p + 1);
                return i-1;
            } else if (token.length()>0) {
                parent.addChild(new Node(token));
               
            }
            i++;
        }
        return i;
    }

    public static String toTreeString(Node node) {
        StringBuilder sb = new StringBuilder();
        traverseTree(node, sb, 0);
        return sb.toString();
    }

    public static String toString(Node node) {
        StringBuilder sb = new StringBuilder();
        traverse(node, sb);
        return sb.toString();
    }

    private static void traverse(Node node, StringBuilder result) {

        // A node with children opens with "(" and gets a space before it only if the text so far
        // does not end in one, while a leaf is always preceded by a space; root with leaves a and
        // b gives "(root a b)".
        if (node.getChildren().size() > 0) {
        	if(result.length()>0 && result.charAt(result.length()-1)!=' '){
        		result.append(" ");
        	}
            result.append("(");
        }
        else{
        	result.append(" ");
        }

        result.append(node.getName());

        Iterator<Node> i = node.children.iterator();

        while (i.hasNext()) {
            Node childNode = i.next();

            traverse(childNode, result);
        }

        if (node.getChildren().size() > 0) {
            result.append(")");
        }
    }

    private static void traverseTree(Node node, StringBuilder result, int level) {
        // Indents two spaces per depth level and writes one line per node, in pre-order.
        for (int i = 0; i < level; i++) {
            result.append("  ");
        }
        result.append(node.getName() + "\n");

        Iterator<Node> i = node.children.iterator();

        while (i.hasNext()) {
            Node childNode = i.next();
            traverseTree(childNode, result, level + 1);
        }
    }

}
