package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.Iterator;

/**
 * This is the stuff to turn a container of query elements
 * into a DocumentManagement query expression, something like
 * // expr::productstock[stockdata/departmentid = "Sales"]
 */
public class QueryBuilder {

   private QueryContainer container;

   /**
    * Create a QueryBuilder for the given container.
    *
    * @param container the QueryContainer containing all queryItems (to be
    *    turned into a single query)
    */
   public QueryBuilder(QueryContainer container) {
      if (container == null) {
         throw new PreconditionViolation("container cannot be null");
      }
      this.container = container;
   }

   /**
    * Create a query from from the content ot the current container.
    *
    * @return the query expression.
    */
   public String buildQueryExpression() {
      // Conditions and sort clauses are all attached to "/" plus the doctype.
      String rootPath = new StringBuffer().append("/").append(container.getDoctype()).toString();

      StringBuffer queryBuffer = new StringBuffer();
      queryBuffer.append(rootPath);

      boolean first = true;

      // loop 1: append all condition clauses

      for (Iterator items = container.items(); items.hasNext(); ) {
         Object o = items.next();
         // Only these item kinds add conditions. QuerySort items are handled by the sort loops,
         // and any other item kind is ignored.
         if ((o instanceof QueryElement) || (o instanceof QueryGroup)
            || (o instanceof QueryRange) || (o instanceof QueryFilter)) {

            QueryItem qi = (QueryItem) o;
            String work = qi.buildQueryExpression(rootPath);
             // The first condition opens the predicate and later ones are joined with " and ". For
             // example, two items give "/doc[c1 and c2]".
             if (first) {
                queryBuffer.append("[");
             } else {
                queryBuffer.append(" and ");
             }
            queryBuffer.append(work);
            first = false;
         }
      }

      if (!first) {
         queryBuffer.append("]");
      }

      // first is reused to track whether " sortby (" has been written yet.
      first = true;
      // loop 2: append sortby clauses, find all >0 sequence values
      for (int seq = 1; seq < 10; seq++) {
         for (Iterator items = container.items(); items.hasNext(); ) {
            Object o = items.next();
            if (o instanceof QuerySort) {
               QuerySort qs = (QuerySort) o;
               if (qs.getSequence() == seq) {
                  if (first) {
                     queryBuffer.append(" sortby (");
                     first = false;
                  } else {
                     queryBuffer.append(", ");
                  }
                  queryBuffer.append(qs.buildQueryExpression());
               }
            }
         }
      }

      // loop 3: append sortby clauses: append all 0 sequence values
      for (Iterator items = container.items(); items.hasNext(); ) {
         Object o = items.next();
         if (o instanceof QuerySort) {
            QuerySort qs = (QuerySort) o;
            if (qs.getSequence() == 0) {
               if (first) {
                  queryBuffer.append(" sortby (");
                  first = false;
               } else {
                  queryBuffer.append(", ");
               }
               queryBuffer.append(qs.buildQueryExpression());
            }
         }
      }

      if (!first) {
         queryBuffer.append(")");
      }
      return queryBuffer.toString();
   }

}
