package app.dao;

import java.util.List;

import kotlin.coroutines.Continuation;

import net.evnotec.tools.db.entities.Drug;

/**
 * Suspend style DAO: each method takes a coroutine Continuation and returns its result as Object.
 */
public interface CacheDao2  {
    Object insertAll(List medicines, Continuation continuation);

    Object getAll(Continuation continuation);

    Object insert(Drug medicine, Continuation continuation);

    Object delete(Drug entity, Continuation continuation);

    Object findByName(String name, Continuation continuation);
}
