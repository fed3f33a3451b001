/*
 * Turns the inherited query state into a Hibernate Query on the given Session and runs it for a
 * list or a single result; build renders the query string, applies paging, then binds parameters
 * by position.
 */
package com.borland.bms.teamfocus.report.querybuilder;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class HibernateQueryBuilder extends QueryBuilder<Session, Query> {
    
    @Override
    public Query build(final Session in) {
        Query query = in.createQuery(this.toQueryString());

        if (this.firstResult != null) {
            query.setFirstResult(this.firstResult);
        }

        if (this.limit != null) {
            query.setMaxResults(this.limit);
        }

        // Parameters come back in AND, OR, then HAVING order, the same order toQueryString writes
        // those clauses, so index i binds the i-th placeholder, counted from 0.
        List<Object> params = getParams();

        for (int i = 0; i < params.size(); i++) {
            query.setParameter(i, params.get(i));
        }

        return query;
    }
    
    @Override
    public <T> List<T> getResultList(Session in) {
        return build(in).list();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getSingleResult(Session in) {
        return (T) build(in).uniqueResult();
        
    }
    
}
