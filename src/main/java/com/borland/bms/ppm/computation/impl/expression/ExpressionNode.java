package com.borland.bms.ppm.computation.impl.expression;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed computation formula. Its data is "type:value": an operator node
 * ("operator:sum", "operator:presentvalue:0.05") has the operands as children, a leaf names a
 * constant, core data, question, computation or present value ("presentvalue:questionId:rate").
 */
public class ExpressionNode
   {
   /**
    * Text before the first ':' of the node data, such as "operator" or "constant".
    */
   private String  type;
   /**
    * Everything after the first ':', or null when the data has no ':'. For "presentvalue:q1:5" the
    * value is "q1:5".
    */
   private String  value;

   // display name, filled by ExpressionNodeParser.populateNames
   private String  name;

   // rate of a present value leaf
   private String  discountRate;

   // condition under which an operator node is evaluated; null means always
   private ConditionNode condition;

   /**
    * Never null. getChildren hands out this live list, so changes made through it alter the tree.
    */
   private List<ExpressionNode> children = new ArrayList<ExpressionNode>();

   /**
    * Leaves type and value null. The parser uses such a node as a throwaway root.
    */
   public ExpressionNode()
      {
      }

   public ExpressionNode(String data)
      {
      // only the first ':' separates the type, the value may hold more of them
      String[] d = data.split(":", 2);
      setType(d[0]);
      if (d.length == 2)
         {
         setValue(d[1]);
         }
      }

   public String getType()
      {
      return type;
      }

   public void setType(String type)
      {
      this.type = type;
      }

   public String getValue()
      {
      return value;
      }

   public void setValue(String value)
      {
      this.value = value;
      }

   public String getName()
      {
      return name;
      }

   public void setName(String name)
      {
      this.name = name;
      }

   public String getDiscountRate()
      {
      return discountRate;
      }

   public void setDiscountRate(String discountRate)
      {
      this.discountRate = discountRate;
      }

   public ConditionNode getCondition()
      {
      return condition;
      }

   public void setCondition(ConditionNode condition)
      {
      this.condition = condition;
      }

   public void add(ExpressionNode node)
      {
      children.add(node);
      }

   public List<ExpressionNode> getChildren()
      {
      return children;
      }

   public int getChildCount()
      {
      return children.size();
      }

   public ExpressionNode getChild(int index)
      {
      return children.get(index);
      }
   }
