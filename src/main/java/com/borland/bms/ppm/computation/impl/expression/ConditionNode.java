package com.borland.bms.ppm.computation.impl.expression;

import java.util.ArrayList;
import java.util.List;

/**
 * A node in a condition tree. It is either a boolean operator (and, or) over its children, or a
 * leaf that compares operand against value.
 */
public class ConditionNode
   {
   // a node can be a boolean operator (and, or), or an numeric operator (lt, gt, eq etc).
   private String  operator; // could be numeric or boolean op

   // used for numeric operations, a boolean operation leaves operand and value null
   private String  operand;
   private String  type;
   private String  value;

   //Children of an operator node (boolean lt, gt, eq comparisons etc)
   private List<ConditionNode> children = new ArrayList<ConditionNode>();

   public ConditionNode()
      {
      }

   /**
    * "boolop:op" gives a boolean node, and four colon-separated fields give
    * type:operand:operator:value. Any other shape leaves every field null. Operand and operator
    * must not contain a colon, or the split yields more than four fields.
    */
   public ConditionNode(String data)
      {
      // operator is actually an operator like lt, gt etc
      // operator can also be boolen operator such as and, or. (operand here == null)
      String[] d = data.split(":");
      if (d.length == 2 && d[0].equals("boolop"))
         {
         setType(d[0]);
         setOperator(d[1]);
         }
      else if (d.length == 4)
         {
         setType(d[0]);
         setOperand(d[1]);
         setOperator(d[2]);
         // Only the value is unescaped, since it is the only field that may hold separator
         // characters.
         setValue(decodeValue(d[3]));
         }
      }

   public String getOperator()
      {
      return operator;
      }

   public void setOperator(String operatorType)
      {
      this.operator = operatorType;
      }

   public String getOperand()
      {
      return operand;
      }

   public void setOperand(String operand)
      {
      this.operand = operand;
      }

   public String getType()
      {
      return type;
      }

   public void setType(String operandType)
      {
      this.type = operandType;
      }

   public String getValue()
      {
      return value;
      }

   public void setValue(String value)
      {
      this.value = value;
      }

   public void add(ConditionNode node)
      {
      children.add(node);
      }

   /**
    * Returns the live list, so changes made by callers affect this node.
    */
   public List<ConditionNode> getChildren()
      {
      return children;
      }

   public int getChildCount()
      {
      return children.size();
      }

   public ConditionNode getChild(int index)
      {
      return children.get(index);
      }

   /**
    * Replaces the list. Later add calls write into the list that was passed in.
    */
   public void setChildren(List<ConditionNode> children)
      {
      this.children = children;
      }

   @Override
   public String toString()
      {
      StringBuilder sb = new StringBuilder();
      traverse(this, sb);

      return sb.toString();
      }

   /**
    * A parent is written as "[" type:value, then its children, then "]". A leaf is written as ","
    * type:value. For example, parent P with leaves A and B gives
    * "[P.type:P.value,A.type:A.value,B.type:B.value]".
    */
   private static void traverse(ConditionNode node, StringBuilder resuilt)
      {
      if (node.getChildren().size() > 0)
         {
         // have a child, so mark this as a head or operator
         if (resuilt.length() > 0 && (resuilt.charAt(resuilt.length() - 1) != ' '))
            resuilt.append(" ");
         resuilt.append("[");
         }
      else
         {
         // child encapsulates the comma, so only add when the node is not a parent
         resuilt.append(",");
         }
      resuilt.append(node.getType() + ":" + node.getValue());

      for (ConditionNode childNode : node.getChildren())
         {
         traverse(childNode, resuilt);
         }

      if (node.getChildren().size() > 0)
         {
         // have children, close now we're done
         resuilt.append("]");
         }
      }

   // encode the separator chars of a value - partial urlencode used
   private static String encodeValue(String s)
      {
      if (s == null) return "";
      s = s.replace(",", "%2C");
      s = s.replace(":", "%3A");
      s = s.replace(" ", "%20");
      s = s.replace("[", "%5B");
      s = s.replace("]", "%5D");
      return s;
      }

   /**
    * Escapes are reversed in the opposite order from encodeValue. Any "%2C", "%3A", "%20", "%5B"
    * or "%5D" text in a value becomes the literal character.
    */
   private static String decodeValue(String s)
      {
      if (s == null) return "";
      // partial urldecode, reverse of encodeValue
      s = s.replace("%5D", "]");
      s = s.replace("%5B", "[");
      s = s.replace("%20", " ");
      s = s.replace("%3A", ":");
      s = s.replace("%2C", ",");
      return s;
      }
   }
