package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>This class handles all variables within the xapplication. Variables are
 * kept in the session, page and cache scopes, each with a value and a default
 * value.</p>
 * <p>Expressions may reference variables in the form
 * <code>${name$}</code>. References are substituted one after the other until
 * no reference is left. If a variable is not found, the default value of the
 * referencing variable is used instead.</p>
 */
public class VariablesHandler
{
   private final static String SESSION  = "session";

   private final static String PAGE  = "page";

   private final static String CACHE  = "cache";

   /**
    * A variable refers to itself during evaluation.
    */
   public static final String ERR_REKURSIVE_EVALUATION = "245";

   /**
    * Parameter substitution failed.
    *
    * [EXPLAIN]
    * Parameter substitution in xapplication was not successfull. The cause for
    * this error can be incorrectly named parameters and/or missing or
    * malformed variable values in xapplication.
    */
   public static final String ERR_EVAL_NOT_SUCCESSFULL = "244";

   /**
    * A parameter was encountered in a document but its name is not in the
    * system.
    *
    * [EXPLAIN]
    * A parameter was encountered in a document but its name is not in the
    * system.
    */
   public static final String ERR_VAR_NOT_FOUND = "242";

   /**
    * scope of variable is not defined.
    */
   public static final String ERR_INVALID_SCOPE = "240";


   /**
    * these findings are used to identify an parameter
    */
   private final static String LEFT_DELIMITER  = "${";

   /**
    * these findings are used to identify an parameter
    */
   private final static String RIGHT_DELIMITER = "$}";

   /**
    * Index of the value and of the default value within a variable entry.
    */
   private static final int VALUE_IDX = 0, DEFAULT_IDX = 1;

   /**
    * Each map holds name -> String[2] {value, default}. Lookups search the cache scope, then the
    * page scope, then the session scope.
    */
   private final Map sessionVariables = new HashMap();
   private final Map pageVariables = new HashMap();
   private final Map cacheVariables = new HashMap();

   /**
    * Sets a variable in the variables handler for the scope given with the arguments.
    *@param name name of the variable
    *@param value value of the variable
    *@param defaultValue default value of the variable
    *@param scope scope of the variables (cache, page or session)
    *@exception XException ERR_INVALID_SCOPE if scope is not valid
    */
   public void setVariable(String name, String value, String defaultValue,
                            String scope)
      throws XException
   {
      // The scope is matched case-insensitively and must not be null. An existing entry in the
      // same scope is replaced; entries of the same name in other scopes remain but are shadowed
      // in lookup order.
      if (scope.equalsIgnoreCase(CACHE)) {
         cacheVariables.put(name, new String[] {value, defaultValue});
      } else if (scope.equalsIgnoreCase(SESSION)) {
         sessionVariables.put(name, new String[] {value, defaultValue});
      } else if (scope.equalsIgnoreCase(PAGE)) {
         pageVariables.put(name, new String[] {value, defaultValue});
      } else {
         throw new XException(ERR_INVALID_SCOPE);
      }
   }
   /**
    * Sets a variable without default value in the variables handler for the scope given with the arguments.
    *@param name name of the variable
    *@param value value of the variable
    *@param scope scope of the variables (cache, page or session)
    *@exception XException ERR_INVALID_SCOPE if scope is not valid
    */
    public void setVariable(String name, String value, String scope)
      throws XException
   {
      // The default value is stored as null.
      setVariable(name, value, null, scope);
   }

   /**
    * Returns the value of a variable in the variables handler for the name given.
    * The value is looked up in different scopes with the following order:
    * cache, page, session
    * @param name name of the variable
    * @return the value of the variable if the variable with name is found otherwise null
    */
   public String getVariableValue(String name)
   {
      return getVariableValue(name, VALUE_IDX);
   }
   /*
    * Returns the value or the default value of a variable, selected with idx.
    * The variable is looked up in the cache, page and session scopes.
    *@param name name of the variable
    *@param idx VALUE_IDX for the value, DEFAULT_IDX for the default value
    *@return the selected value of the variable or null if it is not found
    */
   private String getVariableValue(String name, int idx)
   {
      // Only VALUE_IDX (0) and DEFAULT_IDX (1) are accepted.
      if (idx < 0 || idx >=  DEFAULT_IDX+1) {
         throw new PreconditionViolation("index 'idx' must be in range["
               +VALUE_IDX+".."+DEFAULT_IDX+"], but was "+idx);
      }
      String[] entry = (String[]) cacheVariables.get(name);
      // no entry in the cache, look in the page variables
      if (entry == null) {
         entry = (String[]) pageVariables.get(name);
      }
      // no entry in page variables, look in the session variables
      if (entry == null) {
         entry = (String[]) sessionVariables.get(name);
      }
      // An entry whose selected slot is null returns null, the same as a missing entry, so
      // getVariable reports such a variable as not found.
      return (entry != null) ? entry[idx] : null;
   }

   /**
    * Returns a variable found with the name given else an <code>{@link XException}</code> is thrown.
    * @param name name of the variable which is looked for
    * @return the value of the variable with the name given
    * @throws XException if no variable with the name given is found.
    */
   public String getVariable(String name)
      throws XException
   {
      String result = getVariableValue(name);
      if (result == null) {
         throw new XException(ERR_VAR_NOT_FOUND, name);
      }
      return result;
   }

   /**
    * Returns the default value of a variable. The default value replaces the
    * value of the variable in its scope.
    * @param name name of the variable
    * @return the default value of the variable
    * @throws XException if no default value for the name given is found.
    */
   public String getDefaultVariable(String name)
      throws XException
   {
      // The first scope whose entry has a non-null default wins; an entry with a null default
      // falls through to the next scope. The winning entry is rewritten so that its value equals
      // the default. For example, page {"a", "b"} becomes {"b", "b"} and "b" is returned.
      String result = null;
      // take the most recent request
      if (cacheVariables.get(name) != null && ((String[]) cacheVariables.get(name))[DEFAULT_IDX] != null) {
         result = ((String[]) cacheVariables.get(name))[DEFAULT_IDX];
         // actualize value, we take the default value as new value
         cacheVariables.remove(name);
         cacheVariables.put(name, new String[] {result, result});
      }
      if (result == null && pageVariables.get(name) != null
            && ((String[]) pageVariables.get(name))[DEFAULT_IDX] != null) {
         result = ((String[]) pageVariables.get(name))[DEFAULT_IDX];
         // actualize value, we take the default value as new value
         pageVariables.remove(name);
         pageVariables.put(name, new String[] {result, result});
      }
      if (result == null && sessionVariables.get(name) != null
            && ((String[]) sessionVariables.get(name))[DEFAULT_IDX] != null) {
         result = ((String[]) sessionVariables.get(name))[DEFAULT_IDX];
         // actualize value, we take the default value as new value
         sessionVariables.remove(name);
         sessionVariables.put(name, new String[] {result, result});
      }
      if (result == null) {
         throw new XException(ERR_VAR_NOT_FOUND, name);
      }
      return result;
   }

   /**
    * This method evaluates a given expression within the actual set of variables.
    * The computation of the expression is done by step-by-step substitution
    * of the first variable within the current expression. If a variable is not
    * found, the default value of the variable referencing it is used and the
    * evaluation starts again.
    * This method clears the cache variables.
    * To clear the page variables the method releasePageVariables must be called.
    * @param expression linear expression to be evalued
    * @return the value of the given expression
    * @throws XException the evaluation is not successfull
    */
   public String evaluatingReplace(String expression)
      throws XException
   {
      // history holds the names resolved since the last restart, and a repeated name is treated as
      // recursion.
      List       history      = new ArrayList();
      List       defaulted    = new ArrayList();
      String     workExpression = expression;
      String     current      = expression;
      String     variable     = "";
      try {
         // Each pass replaces one reference, until no reference is left or a lookup fails.
         while (workExpression != null && containsVariable(workExpression)) {
            variable = getFirstVariable(workExpression);
            current = workExpression;
            workExpression = replaceVariables(workExpression, history);
            // Null means a referenced variable was not found. If more than one name was tried and a
            // variable whose value contains that reference is found, that variable gets its default
            // once, stored in the cache scope. Because the cache shadows page and session,
            // evaluation restarts from the original expression with that default.
            if (workExpression == null) {
               try {
                  String s = getCallingVariable(variable);
                  if (history.size() > 1 && s != null && !defaulted.contains(s)) {
                     defaulted.add(s);
                     workExpression = getDefaultVariable(s);
                     setVariable(s, workExpression, workExpression, CACHE);
                     workExpression = expression;
                     history.clear();
                  } else {
                     // Without a usable calling variable the default of the missing name takes
                     // the place of its reference and the evaluation goes on.
                     workExpression = replaceByDefault(current, variable, expression);
                  }
               } catch (XException ec) {
                  if (ec.getId().equals(ERR_VAR_NOT_FOUND)) {
                     workExpression = null;
                  } else {
                     throw ec;
                  }
               }
            }
         }
         if (workExpression == null) {
            try {
               // Fallback: the default of the first name in history becomes the whole result.
               workExpression = getDefaultVariable((String) history.get(0));
            } catch (XException ec) {
               if (ec.getId().equals(ERR_VAR_NOT_FOUND)) {
                  workExpression = null;
               } else {
                  throw ec;
               }
            }
         }
         if (workExpression == null) {
            throw new XException(ERR_EVAL_NOT_SUCCESSFULL, expression);
         }
         return workExpression;
      } finally {
         // Cache entries written during restarts last until here, also when the evaluation fails.
         cacheVariables.clear();
      }
   }

   /*
    * Replaces the first reference to name in expression with the default value of name.
    * Without a default value the evaluation of original fails.
    */
   private String replaceByDefault(String expression, String name, String original)
      throws XException
   {
      String workVal;
      try {
         workVal = getDefaultVariable(name);
      } catch (XException ec) {
         if (ec.getId().equals(ERR_VAR_NOT_FOUND)) {
            throw new XException(ERR_EVAL_NOT_SUCCESSFULL, original);
         }
         throw ec;
      }
      String workVarWithDelimiter = LEFT_DELIMITER + name + RIGHT_DELIMITER;
      int   pos    = expression.indexOf(workVarWithDelimiter);
      return new StringBuffer(expression).replace(pos, pos + workVarWithDelimiter.length(),
            workVal).toString();
   }

   /*
    * Looks for the calling variable in the session and page variable maps
    */
   private String getCallingVariable(String variable)
   {
      // The session scope is searched before the page scope, and the cache scope is not searched.
      // HashMap order decides which variable is returned when several contain the reference.
      String workVarWithDelimiter = LEFT_DELIMITER + variable
            + RIGHT_DELIMITER;
      for (Iterator it = sessionVariables.keySet().iterator(); it.hasNext();) {
         String name = (String) it.next();
         String value = ((String[])sessionVariables.get(name))[VALUE_IDX];
         if (value != null && value.indexOf(workVarWithDelimiter) >= 0) {
            return name;
         }
      }
      for (Iterator it = pageVariables.keySet().iterator(); it.hasNext();) {
         String name = (String) it.next();
         String value = ((String[])pageVariables.get(name))[VALUE_IDX];
         if (value != null && value.indexOf(workVarWithDelimiter) >= 0) {
            return name;
         }
      }
      return null;
   }

   /*
    * Substitutes the first variable in the expression given with the value
    * looked up in the variable lists.
    * The variable(s) are stored in the history list to recognize infinite recursions.
    */
   private String replaceVariables(String expression, List history)
      throws XException
   {
      String     workVar = getFirstVariable(expression);
      // The repeated name is appended before throwing, so the message shows the loop, e.g.
      // (a)(b)(a).
      if (history.contains(workVar)) {
         history.add(workVar);
         throw new XException(ERR_REKURSIVE_EVALUATION, getCurrentSequence(history));
      }
      history.add(workVar);
      try {
         String     workVal = getVariable(workVar);
         StringBuffer     buffer = new StringBuffer(expression);
         String workVarWithDelimiter = LEFT_DELIMITER + workVar + RIGHT_DELIMITER;
         // Only the first occurrence of the reference is replaced in this pass.
         int   pos    = expression.indexOf(workVarWithDelimiter);
         int   rpos   = pos + workVarWithDelimiter.length();
         buffer.replace(pos, rpos, workVal);
         expression = buffer.toString();
      } catch (XException ec) {
         if (ec.getId().equals(ERR_VAR_NOT_FOUND)) {
            expression = null;
         } else {
            throw ec;
         }
      }
      return expression;
   }

   /**
    * This method looks, if a given expression contains a variable.
    * @param input expression to be evaluated
    * @return true if the input contains a variable
    */
   public boolean containsVariable     ( String input )
   {
      int   leftInString   = input.indexOf(LEFT_DELIMITER);
      int   rightInString  = input.indexOf(RIGHT_DELIMITER);
      // This is true only if the first "$}" comes after the first "${", so "$}x${" holds no
      // variable.
      return leftInString >= 0 && rightInString > leftInString;
   }

   /**
    * This method returns the first variable.
    * @param input expression to be evaluated
    * @return the first variable or null if there is none
    */
   public String getFirstVariable ( String input)
   {
      boolean flag         = false;
      // The name is the text between the first "${" and the first "$}", e.g. "x${a$}y${b$}" gives
      // "a".
      int     leftInString  = input.indexOf(LEFT_DELIMITER);
      int     rightInString = input.indexOf(RIGHT_DELIMITER);
      if (leftInString >= 0 && rightInString >= 0) {
         return input.substring(leftInString + LEFT_DELIMITER.length(), rightInString);
      }
      return null;
   }

   /**
    * Clears the page variables.
    */
   public void initPageVariables ()
   {
      pageVariables.clear();
   }

   /**
    * Clears the page variables.
    */
   public void releasePageVariables ()
   {
      // Identical to initPageVariables.
      initPageVariables();
   }

   /*
    * Encloses the sequence of variable names in brackets for better log understanding
    * e.g. (AAAA)(BBBB)(CCCC)
    */
   private String getCurrentSequence(List history)
   {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < history.size(); i++) {
         buffer.append("("+history.get(i)+")");
      }
      return buffer.toString();
   }
} // VariablesHandler
