/*
 * Declares data access for Drug entities; each method takes a Kotlin Continuation as its last
 * argument, so Kotlin callers see these as suspend functions.
 */
package app.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import net.evnotec.tools.db.entities.Drug;

public interface CacheDao2  {
    Object deleteAll(List<? extends Drug> medicines, Continuation<? super Unit> continuation);

    Object getAllDrugs(Continuation<? super List<Drug>> continuation);

    Object insertDrug(Drug medicine, Continuation<? super Unit> continuation);

    Object updateDrug(Drug entity, Continuation<? super Unit> continuation);

    Object findDrugById(String id, Continuation<? super Drug> continuation);
}
